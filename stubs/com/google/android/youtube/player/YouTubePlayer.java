// Stand-in for the YouTube Android player, which no registry serves and which needs the YouTube app
// on a device: the player that YouTubePlayerView hands to its listener.
package com.google.android.youtube.player;

/**
 * Only loadVideo here; the real interface also has cueVideo, play, pause and more.
 */
public interface YouTubePlayer {

	/** Asks the player for the video with this id. */
	void loadVideo(String videoId);

	/** Whatever hands out players; here, YouTubePlayerView. */
	interface Provider {
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
	}
}
