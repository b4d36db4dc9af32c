package com.zalralor.mediaplayer;

import com.zalralor.constants.MediaPlayerStates;

/** Told by the MediaPlayerService of its state, progress and the network; extending classes override what they need. */
public class MediaPlayerObserverAdapter {

	public void handleProgressChanged(int progressState, String time) {
	}

	public void handleStateChanged(MediaPlayerStates state) {
	}

	public void handleNetworkStateChanged(boolean isNetworkUp) {
	}
}
