// Stand-in for the Monkey engine's (mojo) Image class: a Bitmap split into frames side by side.
package com.RalleZo.ComixEscapeIV;

import android.graphics.Bitmap;

class c_Image
{
	static int m_DefaultFlags=0;
	Bitmap m_bitmap;
	int m_width;
	float m_tx;
	float m_ty;
	public final int p_Width(){
		return m_width;
	}
}
