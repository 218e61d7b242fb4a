// Stand-in for the YouTube Android player, which no registry serves and which needs the YouTube app
// on a device: the outcome of YouTubePlayerView.initialize.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
	/**
	 * Only SUCCESS; the real enum also names failures such as SERVICE_MISSING.
	 */
	SUCCESS
}
