package iddk.book.a21140067;

import android.util.Log;

public final class MyLog 
{
	/**
	 * Compile-time switch; when false, every call below is a no-op.
	 */
	private static final boolean isDebugEnable = true;

	public static void d0() 
	{
		print("!!!!!!!","d0");
	}
	
	public static void d0(Integer str) 
	{
		print("!!!!!!!#d0",String.valueOf(str));
	}
	
	public static void d0(String str) 
	{
		print("!!!!!!!#d0",str);
	}
	
	public static void d1() 
	{
		print("!!!!!!!","d1");
	}
	
	public static void d1(Integer str) 
	{
		print("!!!!!!!#d1", String.valueOf(str));
	}
	
	public static void d1(String str) 
	{
		print("!!!!!!!#d1",str);
	}
	
	/**
	 * str is used as the log tag, str1 as the message.
	 */
	public static void print(String str,String str1) 
	{
		if (isDebugEnable) 
		{
			Log.d(str,str1);
		}
	}
	
	private MyLog()
	{
		
	}
}
