/*
 * Plays the music section's feed as a looping playlist and reports state, progress and
 * connectivity to static observers. play wraps the index, replaces the MediaPlayer, prepares it
 * asynchronously and starts a thread that reads ICY stream titles. onPrepared starts playback and
 * a one-second progress loop, and onCompletion plays the next track. Callbacks from a replaced
 * player are ignored.
 */
package com.zalralor.mediaplayer;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.zalralor.app_4412.R;
import com.zalralor.config.ConfigManager;
import com.zalralor.constants.MediaPlayerStates;
import com.zalralor.dataaccess.DataAccess;
import com.zalralor.events.OnDataReadyAdapter;
import com.zalralor.framework.AbstractDataRowModel;
import com.zalralor.models.DataRow;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the playlist of the config's music section (the K_LINK of each row is the track's url) and
 * tells the registered observers of its state, its progress and network changes.
 */
public class MediaPlayerService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
	public static final String TAG = MediaPlayerService.class.getName();
	/**
	 * Takes the text up to the first "';": StreamTitle='A - B';StreamUrl=''; gives A - B.
	 */
	private static final Pattern STREAM_TITLE = Pattern.compile("StreamTitle='(.*?)';");
	/**
	 * Copy-on-write, so observers may register or unregister while a notification loop iterates a
	 * snapshot.
	 */
	private static final List<MediaPlayerObserverAdapter> observers = new CopyOnWriteArrayList<MediaPlayerObserverAdapter>();
	private static MediaPlayerService running;

	/**
	 * Built on the main thread, where the service is created, so posted runnables run there.
	 */
	private final Handler handler = new Handler();
	private List<DataRow> playlist = new ArrayList<DataRow>();
	private int current;
	/**
	 * Volatile because the metadata thread compares it with its own player to know when to stop.
	 */
	private volatile MediaPlayer player;
	private MediaPlayerStates state = MediaPlayerStates.LOADING;
	private volatile boolean mpegStream;
	private String songTitle = "";

	private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			for (MediaPlayerObserverAdapter observer : observers) {
				observer.handleNetworkStateChanged(isNetworkUp());
			}
		}
	};

	private final Runnable progressUpdater = new Runnable() {
		public void run() {
			// Reposts itself only while playing, so pause, completion or release ends the loop;
			// resume starts it again.
			if (isPlaying()) {
				for (MediaPlayerObserverAdapter observer : observers) {
					observer.handleProgressChanged(getProgress(), getElapsedTime());
				}
				handler.postDelayed(this, 1000);
			}
		}
	};

	public static void registerObserver(MediaPlayerObserverAdapter observer) {
		// A repeated registration is ignored, so an observer is told of each event once.
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public static void unRegisterObserver(MediaPlayerObserverAdapter observer) {
		observers.remove(observer);
	}

	/** The running service, or null. */
	public static MediaPlayerService get() {
		return running;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = this;
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// Only success is handled: on error the playlist stays empty and play does nothing.
		DataAccess.newInstance().getFreshData(ConfigManager.get().getSectionUrl("MusicViewController"), "Music", new OnDataReadyAdapter() {
			@Override
			public void onDataReady(Object data) {
				playlist = ((AbstractDataRowModel) data).getData();
				setState(MediaPlayerStates.IDLE);
			}
		}, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		running = null;
		unregisterReceiver(networkReceiver);
		release();
		setState(MediaPlayerStates.DESTROYED);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void setState(MediaPlayerStates newState) {
		// REFRESH_TITLE is passed on but not stored, so getPlayerState keeps reporting PLAYING or
		// whatever state was current.
		if (newState != MediaPlayerStates.REFRESH_TITLE) {
			state = newState;
		}
		for (MediaPlayerObserverAdapter observer : observers) {
			observer.handleStateChanged(newState);
		}
	}

	private void release() {
		if (player != null) {
			player.release();
			// Null makes the metadata loop end and causes the released player's callbacks to be
			// ignored.
			player = null;
		}
	}

	private void play(int index) {
		if (playlist.isEmpty()) {
			return;
		}
		// Wraps both ways: with 3 tracks, index -1 gives 2 and index 3 gives 0.
		current = (index + playlist.size()) % playlist.size();
		// The old player is released first, so it can no longer match player in later callbacks.
		release();
		songTitle = "";
		mpegStream = false;
		setState(MediaPlayerStates.LOADING);
		String url = playlist.get(current).getValue(R.string.K_LINK);
		player = new MediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		try {
			player.setDataSource(url);
			// Returns at once; onPrepared starts playback when the player is ready.
			player.prepareAsync();
			// The title is read over a second connection to the same url.
			readStreamTitle(url, player);
		} catch (Exception e) {
			// On failure the state stays LOADING until another play call.
			Log.e(TAG, url, e);
		}
	}

	/**
	 * An audio/mpeg stream asked with "Icy-MetaData: 1" that answers with icy-metaint sends a
	 * metadata block after every icy-metaint bytes of audio; its StreamTitle is the song's title.
	 */
	private void readStreamTitle(final String url, final MediaPlayer streamPlayer) {
		new Thread() {
			public void run() {
				try {
					URLConnection connection = new URL(url).openConnection();
					connection.setRequestProperty("Icy-MetaData", "1");
					// Gives 0 when the header is absent, so the loop never runs.
					int metaInt = connection.getHeaderFieldInt("icy-metaint", 0);
					mpegStream = "audio/mpeg".equals(connection.getContentType());
					DataInputStream in = new DataInputStream(connection.getInputStream());
					byte[] audio = new byte[metaInt];
					// Checked only between blocks, so after a track change the thread may finish
					// one more read.
					while (mpegStream && metaInt > 0 && player == streamPlayer) {
						in.readFully(audio);
						// The length byte counts 16-byte units: 2 gives 32 bytes, and 0 gives an
						// empty block that matches nothing.
						byte[] metadata = new byte[in.readUnsignedByte() * 16];
						in.readFully(metadata);
						Matcher matcher = STREAM_TITLE.matcher(new String(metadata, "UTF-8"));
						if (matcher.find()) {
							onStreamTitle(matcher.group(1), streamPlayer);
						}
					}
					in.close();
				} catch (Exception e) {
					// End of stream and network errors both end the thread here.
					Log.i(TAG, "Stream metadata ended", e);
				}
			}
		}.start();
	}

	private void onStreamTitle(final String title, final MediaPlayer streamPlayer) {
		handler.post(new Runnable() {
			public void run() {
				// Rechecked on the main thread, since the track may have changed; an unchanged
				// title notifies no one.
				if (player == streamPlayer && !title.equals(songTitle)) {
					songTitle = title;
					setState(MediaPlayerStates.REFRESH_TITLE);
				}
			}
		});
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mp == player) {
			resume();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mp == player) {
			setState(MediaPlayerStates.COMPLETED);
			playNextItem();
		}
	}

	public MediaPlayerStates getPlayerState() {
		return state;
	}

	public void startStreaming() {
		// Restarts the current track from its start; before any play the index is 0.
		play(current);
	}

	public void resume() {
		if (player != null) {
			player.start();
			setState(MediaPlayerStates.PLAYING);
			handler.post(progressUpdater);
		}
	}

	public void pause() {
		if (isPlaying()) {
			player.pause();
			setState(MediaPlayerStates.PAUSED);
		}
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public void playNextItem() {
		play(current + 1);
	}

	public void playPrevItem() {
		play(current - 1);
	}

	/** The current track's row (artist, title, album); an empty row before the playlist is loaded. */
	public DataRow getCurrentPlayingItem() {
		return playlist.isEmpty() ? new DataRow(new JSONObject()) : playlist.get(current);
	}

	/** How far the track has played, in percent. */
	public int getProgress() {
		int duration = player == null ? 0 : player.getDuration();
		// Example: 30000 ms into 120000 ms gives 25; an unknown or zero duration gives 0.
		return duration > 0 ? player.getCurrentPosition() * 100 / duration : 0;
	}

	/** The played time as m:ss. */
	public String getElapsedTime() {
		int seconds = player == null ? 0 : player.getCurrentPosition() / 1000;
		// Example: 125 seconds gives 2:05.
		return String.format("%d:%02d", seconds / 60, seconds % 60);
	}

	public boolean isNetworkUp() {
		NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	public boolean getMpegStream() {
		return mpegStream;
	}

	public String getShoutCastSongTitle() {
		return songTitle;
	}
}
