// Stand-in for the Monkey engine's (mojo) graphics module: loads images from the assets and draws
// on the android.graphics.Canvas of the frame being rendered, which MonkeyGame sets.
package com.RalleZo.ComixEscapeIV;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import java.io.IOException;
import java.io.InputStream;

class bb_graphics
{
	static Canvas g__canvas;
	static int g__color=Color.WHITE;
	static final Paint g__paint=new Paint(Paint.FILTER_BITMAP_FLAG);
	public static c_Image g_LoadImage(String t_path,int t_frames,int t_flags){
		c_Image t_image=new c_Image();
		try(InputStream t_in=bb_app.g__activity.getAssets().open(t_path)){
			t_image.m_bitmap=BitmapFactory.decodeStream(t_in);
		}catch(IOException t_e){
			return null;
		}
		t_image.m_width=t_image.m_bitmap.getWidth()/t_frames;
		// Only bit 1, the mid-handle, is read. Mojo's padding flags have no effect in this stub.
		if((t_flags&1)!=0){
			t_image.m_tx=t_image.m_width/2.0f;
			t_image.m_ty=t_image.m_bitmap.getHeight()/2.0f;
		}
		return t_image;
	}
	public static void g_DrawImage(c_Image t_image,float t_x,float t_y,int t_frame){
		g_DrawImage2(t_image,t_x,t_y,0.0f,1.0f,1.0f,t_frame);
	}
	public static void g_DrawImage2(c_Image t_image,float t_x,float t_y,float t_rotation,float t_scaleX,float t_scaleY,int t_frame){
		int t_w=t_image.m_width;
		int t_h=t_image.m_bitmap.getHeight();
		g__paint.setColorFilter(new LightingColorFilter(g__color,0));
		g__canvas.save();
		g__canvas.translate(t_x,t_y);
		g__canvas.rotate(-t_rotation);
		g__canvas.scale(t_scaleX,t_scaleY);
		g__canvas.drawBitmap(t_image.m_bitmap,new Rect(t_frame*t_w,0,t_frame*t_w+t_w,t_h),new RectF(-t_image.m_tx,-t_image.m_ty,t_w-t_image.m_tx,t_h-t_image.m_ty),g__paint);
		g__canvas.restore();
		g__paint.setColorFilter(null);
	}
	public static void g_SetColor(float t_r,float t_g,float t_b){
		g__color=Color.rgb((int)t_r,(int)t_g,(int)t_b);
		int t_alpha=g__paint.getAlpha();
		g__paint.setColor(g__color);
		g__paint.setAlpha(t_alpha);
	}
	public static void g_SetAlpha(float t_alpha){
		g__paint.setAlpha((int)(t_alpha*255.0f));
	}
	public static void g_DrawRect(float t_x,float t_y,float t_w,float t_h){
		g__canvas.drawRect(t_x,t_y,t_x+t_w,t_y+t_h,g__paint);
	}
	public static void g_Cls(float t_r,float t_g,float t_b){
		g__canvas.drawRGB((int)t_r,(int)t_g,(int)t_b);
	}
	public static void g_PushMatrix(){
		g__canvas.save();
	}
	public static void g_PopMatrix(){
		g__canvas.restore();
	}
	public static void g_Scale(float t_x,float t_y){
		g__canvas.scale(t_x,t_y);
	}
}
