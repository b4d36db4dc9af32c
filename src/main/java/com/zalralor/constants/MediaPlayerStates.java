/*
 * States MediaPlayerService sends observers; REFRESH_TITLE only announces a new stream title.
 */
package com.zalralor.constants;

public enum MediaPlayerStates {
	LOADING, DESTROYED, PLAYING, PAUSED, COMPLETED, REFRESH_TITLE, IDLE
}
