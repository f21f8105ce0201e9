// Stand-in for the Monkey language runtime: its error and string slice.
package com.RalleZo.ComixEscapeIV;

class bb_std_lang
{
	public static void error(String t_message){
		throw new RuntimeException(t_message);
	}
	/**
	 * Negative bounds are clamped to zero here, unlike Monkey's slice, which counts them back from
	 * the string's end.
	 */
	public static String slice(String t_str,int t_from,int t_to){
		int t_len=t_str.length();
		t_from=Math.max(0,Math.min(t_from,t_len));
		t_to=Math.max(t_from,Math.min(t_to,t_len));
		return t_str.substring(t_from,t_to);
	}
}
