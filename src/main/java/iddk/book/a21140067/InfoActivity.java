/*
 * Shows the book's description, parsed from HTML in a string resource, in a scrollable text view.
 * Its back handler finishes the activity to return to the previous screen, and its logo handler
 * opens the player screen.
 */
package iddk.book.a21140067;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

public class InfoActivity extends Activity {

    public void gotoChaptersActivity(View v) {
    	finish();
    }     
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_activity);
		
		TextView tv =(TextView) findViewById(R.id.about_book);
        tv.setMovementMethod(new ScrollingMovementMethod());
        tv.setText(Html.fromHtml(getString(R.string.about_book)));		
	}
	
	public void small_logoClick(View v) { // go to player screen
		startActivity(new Intent().setClass(getApplicationContext(), PlayerActivity.class));
	}
}
