/*
 * Extends TextView with an optional custom font, named by the "customFont" attribute and loaded
 * from the assets "fonts/" folder. It also keeps the starting text size so the text can be shrunk
 * for long strings or restored later. init reads that size in every constructor, so setSize and
 * resetSize always work from the size set at construction.
 */
package iddk.book.a21140067;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public class TextViewPlus extends TextView
{	
	/**
	 * The starting size in pixels, as returned by getTextSize.
	 */
	float TextSize;
	final float scaledDensity = getResources().getDisplayMetrics().scaledDensity;

	public TextViewPlus(Context context) {
		super(context);
		init();
	}	
	
	public TextViewPlus(Context context, AttributeSet attrs) {
		super(context, attrs);	
		init(attrs);
	}	
	public TextViewPlus(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}	

	private void init() {		
		TextSize = getTextSize();
	}
	
	private void init(AttributeSet attrs) {
		init();

		// The "flg" tag marks a view whose font is already set, so tagged views skip loading the
		// font file.
		if (getTag() == null || !getTag().equals("flg"))
		try{
			String ttfName = attrs.getAttributeValue("http://schemas.android.com/apk/res/iddk.book.a21140067", "customFont");
			if (ttfName != null) {
				Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/" +ttfName);		
				setTypeface(tf);
				setTag("flg");
			}
		}catch(Exception e){Log.d("TextViewPlus", e.toString());}
	}

	public void resetSize() {		
		// setTextSize(float) takes scaled pixels, so the stored pixel size is divided by
		// scaledDensity to restore it exactly.
		setTextSize(TextSize/scaledDensity);
	}	
	
	public void setSize() {
		// Subtracts one pixel for every 3 characters and then converts to scaled pixels; for
		// example, 60 px with 30 characters and scaledDensity 2 gives (60-10)/2 = 25. The result
		// never goes below 8.
		int t = (int) ((TextSize - getText().length()/3)/scaledDensity);
		if (t < 8) {
			t = 8;
		}
		setTextSize(t);

	}
	
}
