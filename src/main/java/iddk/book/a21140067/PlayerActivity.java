/*
 * Shows a second control screen with the same play, skip, shuffle and loop buttons, all backed by
 * the shared static Player. Each handler calls Player and then updateControlBtns, which redraws
 * the button backgrounds from Player's state and rebinds Player's seek bar and time labels to this
 * screen's views. A receiver registered in onCreate refreshes the controls when Player broadcasts
 * the ".next" action at the end of a track. onResume refreshes them too, so changes made on the
 * other screen show here.
 */
package iddk.book.a21140067;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

public class PlayerActivity extends Activity {

	public void BackBtnClick(View v) { // go to the previous track
		Player.back();
		updateControlBtns();
	}

	/**
	 * Finishing returns to the screen that opened this one.
	 */
	public void close(View v) { 
		finish();
	}

	public void ForwardBtnClick(View v) {
		Player.forward();
		updateControlBtns();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_activity);

		/*********Receiver for catching information about next track start*****/
		this.registerReceiver(new Receiver(), new IntentFilter(Intent.ACTION_MAIN+".next"));
		/*************************************************************************/
		
		//Resize bottom frame for phones and tablets;
		if(Functions.isPhone(this))findViewById(R.id.footer).getLayoutParams().height = (int)(80*getResources().getDisplayMetrics().density);
		else  findViewById(R.id.footer).getLayoutParams().height = (int)(116*getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onResume() {
		super.onResume();		
		updateControlBtns();
	}

	public void PlayBtnClick(View v) {
		Player.PlayPause();

		updateControlBtns();
	}

	public void RandomBtnClick(View v) { //imitate radio play
		Player.setRnd(!Player.isRnd());
		updateControlBtns();
	}

	public void RepeatBtnClick(View v) { // replay at the and of playlist
		Player.setLoop(!Player.isLooping());
		updateControlBtns();
	}

	private void updateControlBtns() {
		if (Player.isRnd())
			findViewById(R.id.RandomBTN).setBackgroundResource(R.drawable.random_btn_p);
		else findViewById(R.id.RandomBTN).setBackgroundResource(R.drawable.random_btn);
		if (Player.isLooping())
			findViewById(R.id.RepeatBTN).setBackgroundResource(R.drawable.repeat_btn_p);
		else findViewById(R.id.RepeatBTN).setBackgroundResource(R.drawable.repeat_btn);
		if (Player.isPlaying()) 
			findViewById(R.id.PlayBTN).setBackgroundResource(R.drawable.pause_btn);
		else findViewById(R.id.PlayBTN).setBackgroundResource(R.drawable.play_btn);

		Player.setSeekControls((SeekBar) findViewById(R.id.seekBar), (TextView) findViewById(R.id.elapsed_time_TV), (TextView) findViewById(R.id.total_time_TV));
	}

	private class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {			
			updateControlBtns();			
		}	
	}
}
