package com.zalralor.adnetwork;

/** An ad network, driven by the screen's lifecycle. */
public interface IAdNetwork {

	void requestAd();

	void pause();

	void resume();

	void destroy();
}
