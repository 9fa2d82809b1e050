/*
 * Writes debug messages through a single print method, gated by a constant flag. The d0 and d1
 * overloads send either a fixed marker text or the given value under their own fixed tags.
 */
package iddk.book.a21140067;

import android.util.Log;

public final class MyLog 
{
	private static final boolean isDebugEnable = true;

	public static void d0() 
	{
		print("!!!!!!!","d0");
	}
	
	public static void d0(Integer number) 
	{
		print("!!!!!!!#d0",String.valueOf(number));
	}
	
	public static void d0(String msg) 
	{
		print("!!!!!!!#d0",msg);
	}
	
	public static void d1() 
	{
		print("!!!!!!!","d1");
	}
	
	public static void d1(Integer number) 
	{
		print("!!!!!!!#d1", String.valueOf(number));
	}
	
	public static void d1(String msg) 
	{
		print("!!!!!!!#d1",msg);
	}
	
	public static void print(String tag,String msg) 
	{
		if (isDebugEnable) 
		{
			Log.d(tag,msg);
		}
	}
	
	private MyLog()
	{
		
	}
}
