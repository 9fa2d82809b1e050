/*
 * Holds all playback state in static fields shared by both screens: the playlist, the current
 * MediaPlayer, the current track index, and the shuffle and loop flags. init must run first,
 * because it stores the context and loads the playlist. It also starts a background thread that
 * copies the player position into the bound seek bar every 500 ms. Screens bind their seek bar and
 * time labels through setSeekControls. When a track ends, the completion listener moves to the
 * next track and broadcasts the ".next" action so the screens can refresh.
 */
package iddk.book.a21140067;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Random;

import org.json.JSONObject;

final class Player {

	private static final int BOOK_ID = 1; 
	private static Context ctx; 
	/**
	 * -1 means no track has been loaded, or the last load failed; PlayPause and setSeekControls
	 * check for it.
	 */
	private static int currTrack = -1; 
	private static TextView currPosTV;
	private static TextView durTV;
	private static MediaPlayer mPlayer = new MediaPlayer();
	private static String[] playlist = null;
	private static boolean rnd = false; 
	private static boolean loop = false;
	private static SeekBar seekBar=null;
	/**
	 * Starts true, so the polling thread touches nothing until play() clears it; both accessors
	 * are synchronized on Player.class, the same lock the thread holds.
	 */
	private static boolean seekChangerThreadPause = true;	

	static int getCurrTrack() {
		return currTrack;
	}

	/**
	 * In shuffle mode it picks any index, which can be the current one. Otherwise, at the first
	 * track it wraps to the last only when looping is on and does nothing when it is off.
	 */
	static void back() { // go to the previous track
		if (rnd) play(new Random().nextInt(playlist.length));
		else if (currTrack<=0){
			if (loop) play (playlist.length-1);
		} else play(currTrack - 1);
	}

	/**
	 * Mirrors back(): past the last index it wraps to 0 only when looping is on, otherwise
	 * playback stays where it is.
	 */
	static void forward() { // go to the next track

		if (rnd) {
			play(new Random().nextInt(playlist.length));
		} else if (currTrack + 1 == playlist.length) {
			if (loop) play(0);
		} else {			
			play(currTrack + 1);
		}
	}

	static String[] getPlaylist() {
		return playlist;
	}

	/**
	 * The polling thread loops forever and is started on each call, so callers guard this with
	 * isNotInit.
	 */
	static void init(Context c) {
		loadPls(c);

		new Thread(new Runnable(){
			public void run() {
				while (true){
					try {Thread.sleep(500);} catch (Exception e) {Log.d("Player - init#", e.toString());}
					// Holds the lock from the check to the last read, so play() can't release the
					// player in between.
					synchronized (Player.class) {
						if (!isSeekChangerThreadPause()) {
							seekBar.setProgress(mPlayer.getCurrentPosition());
							seekBar.setMax(mPlayer.getDuration());
						}
					}
				}
			}
		}).start();
	}

	static boolean isLooping() {
		return loop;
	}

	static boolean isNotInit() {
		return (playlist == null);
	}

	static boolean isPlaying() {
		return mPlayer.isPlaying();
	}

	static boolean isRnd() {
		return rnd;
	}
	
	static synchronized boolean isSeekChangerThreadPause() {
		return seekChangerThreadPause;
	}

	/**
	 * Each array element is a JSON string describing one track.
	 */
	private static void loadPls(Context c) {
		ctx = c;
		playlist = ctx.getResources().getStringArray(R.array.tracks);

	}

	/**
	 * The track's "filename" loses its extension and is looked up as a raw resource; for example
	 * "ch01.mp3" becomes the raw name "ch01". The old player is released only after the new one
	 * has started, and the polling thread is paused during the swap.
	 */
	static void play(int track) { // play a specific track

		showNotificationIcon();
		
		MediaPlayer oldPlayer = mPlayer;
		try {			
			String fn = new JSONObject(playlist[track]).getString("filename");
			fn = fn.substring(0,fn.lastIndexOf("."));
			
			setSeekChangerThreadPause(true);
			
			oldPlayer.getDuration();
			mPlayer =  MediaPlayer.create(ctx, ctx.getResources().getIdentifier(fn, "raw", ctx.getPackageName()));		
			
			mPlayer.start();

			oldPlayer.release();
					
			setSeekChangerThreadPause(false);
			
			// This is set only after a successful start, so a failure leaves currTrack at -1
			// through the catch block.
			currTrack = track; 

			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){ // load following track when the current is completed
				public void onCompletion(MediaPlayer mp) {
					// The listener runs when the track finishes, and forward() may start another
					// track or do nothing at the end of the list.
					Player.forward();
					ctx.sendBroadcast((new Intent().setAction(Intent.ACTION_MAIN+".next")));
				}
			});			

		} catch (Exception e) {
			Log.d("Player - play#", e.toString());
			// Stops both players and leaves a fresh one, so later calls find a usable player.
			setSeekChangerThreadPause(true);
			oldPlayer.release();
			if (mPlayer != null) mPlayer.release();
			mPlayer = new MediaPlayer();
			currTrack = -1; 
		}
	}

	/**
	 * With nothing loaded, it starts track 0, or a random track in shuffle mode. Otherwise it
	 * toggles pause, keeping the polling thread and the notification icon in step with the playing
	 * state.
	 */
	static void PlayPause() { 		

		if (currTrack == -1) {
			if (rnd) currTrack = new Random().nextInt(playlist.length);
			else currTrack = 0;
			play(currTrack);
		}
		else if (mPlayer.isPlaying()) { 
			mPlayer.pause();
			setSeekChangerThreadPause(true);
			removeNotificationIcon();
		} else {
			setSeekChangerThreadPause(false);
			mPlayer.start(); 
			showNotificationIcon();
		}
	}

	static void setLoop(boolean b) {
		loop = b;
	}

	static void setRnd(boolean b) {
		rnd = b;
	}
	
	static synchronized void setSeekChangerThreadPause(boolean b) {
		seekChangerThreadPause = b;
	}
	
	/**
	 * The listener reformats the time labels on every progress change, including the changes
	 * written by the polling thread. When a track is loaded, the labels and the bar are filled at
	 * once, so a freshly shown screen does not wait for the next poll.
	 */
	static void setSeekControls(SeekBar sb, TextView currPos, TextView dur) { // set and update seekBar
		currPosTV = currPos;
		durTV = dur;
		seekBar = sb;
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				updateSeekControls(progress);
			}
			public void onStartTrackingTouch(SeekBar seekBar) {/*No need*/}
			public void onStopTrackingTouch(SeekBar seekBar) {/*No need*/}});	 		    			

		if (currTrack != -1) { //init
			seekBar.setMax(mPlayer.getDuration());

			updateSeekControls(mPlayer.getCurrentPosition());
			seekBar.setProgress(mPlayer.getCurrentPosition());
		}
	}

	/**
	 * Both values are divided as integers, so the seconds are truncated; progress 125400 ms gives
	 * 125 s, shown as "2:05". Seeking happens only while audio plays and the user is pressing the
	 * bar, so updates written by the polling thread don't seek.
	 */
	private static void updateSeekControls(int progress) {
		float p = progress/1000; // current position
		float m = seekBar.getMax()/1000; // duration
		int s = (int) (p%60);
		currPosTV.setText(""+(int)(p/60)+":"+((s>9)?s:"0"+s));
		s = (int) (m%60);
		durTV.setText(""+(int)(m/60)+":"+((s>9)?s:"0"+s));
		if (mPlayer.isPlaying() && seekBar.isPressed()) mPlayer.seekTo(progress);
		
	}
	
	static void showNotificationIcon() {
		/***********************************************************************
		 * Show an icon in the notification bar that opens the chapters screen.
		 ***********************************************************************/		

        NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        int icon = R.drawable.notification_icon;
        CharSequence tickerText = ctx.getString(R.string.notification_label);
        long when = System.currentTimeMillis();

        CharSequence contentTitle = ctx.getString(R.string.notification_label);
        CharSequence contentText = "";

        Intent notificationIntent = new Intent(ctx, ChaptersActivity.class);
        // Tapping the notification opens the chapters screen; the fixed BOOK_ID means each call
        // replaces the same notification instead of adding a new one.
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, 0);

        Notification notification = new Notification.Builder(ctx).setSmallIcon(icon).setTicker(tickerText).setWhen(when)
                .setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();

        mNotificationManager.notify(BOOK_ID, notification);
	}
	
	static void removeNotificationIcon() {
		/***********************************************************************
		 * Remove icon from the notification bar if the player doesn't play.
		 ***********************************************************************/
		
			NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(BOOK_ID);
	}	
	
}
