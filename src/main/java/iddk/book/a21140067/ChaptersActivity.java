/*
 * Shows the book's chapter list and the shared playback controls, all driven by the static Player.
 * onCreate loads the playlist into Player if it is not loaded yet, and only then builds the list
 * from it. Taps on rows and buttons call Player and then updateControlBtns, which redraws the
 * button states, rebinds Player's seek bar to this screen's views and highlights the current row.
 * While the screen is resumed, a receiver listens for the ".next" broadcast that Player sends when
 * a track ends, and refreshes the controls.
 */
package iddk.book.a21140067;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ChaptersActivity extends Activity  implements AdapterView.OnItemClickListener {

	/**
	 * Registered in onResume and unregistered in onPause, so track-change updates reach this
	 * screen only while it is visible.
	 */
	private final Receiver BCR = new Receiver();
	/**
	 * The action matches the one Player broadcasts from its completion listener.
	 */
	private final IntentFilter IF = new IntentFilter(Intent.ACTION_MAIN+".next");
	private ListView LV;	
	private Button playBTN; 

	public void BackBtnClick(View v) { // go to the previous track
		Player.back();
		updateControlBtns();
	}

	/**
	 * Each playlist entry is a JSON string with "title" and "duration" keys; any parse error stops
	 * the loop, but the rows read so far are still shown.
	 */
	private void fillLV() {
		ArrayList<HashMap<String, String>> playlistRows = new ArrayList<HashMap<String, String>>(2);
		try {			
			for (String st : Player.getPlaylist()) {
				HashMap<String, String> row = new HashMap<String, String>();
				row.put("title", new JSONObject(st).getString("title"));
				row.put("duration", new JSONObject(st).getString("duration"));
				playlistRows.add(row);
			}
		} catch (Exception e) {Log.d("ChaptersActivity - fillLV#", e.toString());}
		String[] from = {"title", "duration"};
		LV = (ListView) findViewById(R.id.chapters_lV);
		SimpleAdapter sAdapter = new SimpleAdapter(getApplicationContext(), 
				playlistRows, R.layout.lv_item, from, new int[] {R.id.title, R.id.duration});		
		LV.setAdapter(sAdapter);
		LV.setOnItemClickListener(this);
	}

	public void ForwardBtnClick(View v) {
		Player.forward();
		updateControlBtns();
	}

	public void gotoInfoScreen(View v) { //go to info screen
		startActivity(new Intent().setClass(getApplicationContext(), InfoActivity.class));		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chapters_activity);

		//Resize bottom frame for phones and tablets;
		if(Functions.isPhone(this))findViewById(R.id.footer).getLayoutParams().height = (int)(80*getResources().getDisplayMetrics().density);
		else  findViewById(R.id.footer).getLayoutParams().height = (int)(116*getResources().getDisplayMetrics().density);
		
		// This must run before fillLV, which reads Player's playlist.
		if (Player.isNotInit()) Player.init(getApplicationContext()); // loads the playlist

		playBTN = (Button) findViewById(R.id.PlayBTN);
		((TextViewPlus)findViewById(R.id.name_of_the_author_TVP)).setSize();
		
		fillLV();
		// The current row can only be highlighted once its view exists. When the child count
		// reaches currTrack+1, that row has just been added (for example, track 2 when the third
		// child appears).
		LV.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {			
            public void onChildViewRemoved(View parent, View child) {}
            public void onChildViewAdded(View parent, View child) {
            	int ct = Player.getCurrTrack();
            	if (((ListView)parent).getChildCount()-1 == ct) updateLV(ct);
            }
        });
	}

	/**
	 * The adapter position is passed straight to Player as the track index, since the rows are
	 * built in playlist order.
	 */
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Player.play(position);
		updateControlBtns();
		updateLV(position);
	}

	@Override
	protected void onResume() {
		super.onResume();		
		registerReceiver(BCR, IF);
		updateControlBtns();
	}

	protected void onPause() {
		super.onPause();
		unregisterReceiver(BCR);
	}

	public void PlayBtnClick(View v) {
		Player.PlayPause();

		updateControlBtns();
	}

	public void RandomBtnClick(View v) { // imitate radio play
		Player.setRnd(!Player.isRnd());
		updateControlBtns();
	}

	public void RepeatBtnClick(View v){ // replay at the and of the playlist
		Player.setLoop(!Player.isLooping());
		updateControlBtns();
	}

	public void small_logoClick(View v) { // go to player screen
		startActivity(new Intent().setClass(getApplicationContext(), PlayerActivity.class));
	}

	/**
	 * Resets every visible row to the plain style and then highlights the child at index sel; if
	 * there is no such child (for example sel is -1), only the reset happens.
	 */
	private void updateLV(int sel) {
		View v=null;
		for (int i=0; i< LV.getChildCount(); i++) {
			v = LV.getChildAt(i);
			v.setBackgroundResource(R.drawable.lv_bg);
			((TextView)v.findViewById(R.id.title)).setTextColor(Color.argb(255, 0, 45, 88)); 	
			((TextView)v.findViewById(R.id.duration)).setTextColor(Color.argb(255, 0, 45, 88)); 	
		}
		v = LV.getChildAt(sel); 	
		if (v != null) {
			v.setBackgroundResource(R.drawable.lv_bg_p);
			((TextView)v.findViewById(R.id.title)).setTextColor(Color.argb(255, 239, 239, 239)); 
			((TextView)v.findViewById(R.id.duration)).setTextColor(Color.argb(255, 239, 239, 239));
		}
	}

	private void updateControlBtns() {
		if (Player.isRnd())
			findViewById(R.id.RandomBTN).setBackgroundResource(R.drawable.random_btn_p);
		else findViewById(R.id.RandomBTN).setBackgroundResource(R.drawable.random_btn);
		if (Player.isLooping())
			findViewById(R.id.RepeatBTN).setBackgroundResource(R.drawable.repeat_btn_p);
		else findViewById(R.id.RepeatBTN).setBackgroundResource(R.drawable.repeat_btn);
		if (Player.isPlaying()) 
			playBTN.setBackgroundResource(R.drawable.pause_btn);
		else playBTN.setBackgroundResource(R.drawable.play_btn);

		// Both screens call this, so the static seek bar and time labels follow whichever screen
		// refreshed last.
		Player.setSeekControls((SeekBar) findViewById(R.id.seekBar), (TextView) findViewById(R.id.elapsed_time_TV), (TextView) findViewById(R.id.total_time_TV));

		updateLV(Player.getCurrTrack()); 
	}

	private class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateControlBtns();			
		}	
	}
}
