/*
 * Plays one fixed YouTube video. onCreate inflates hole_video and starts player initialization
 * with this activity as the listener. The library then calls either the failure handler, which
 * shows a toast, or the success handler, which loads VIDEO.
 */
package com.fenlelin.frilfordheath;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * YouTubePlayerView must be hosted in a YouTubeBaseActivity; this one plays VIDEO once the player
 * is ready.
 */
public class ActivityVideo19 extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener {

	private static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";
	/**
	 * Only this value and the class name differ from the other ActivityVideo classes; the key
	 * above is the same in all of them.
	 */
	private static final String VIDEO = "YOUR_HOLE19_VIDEO_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_video);

		YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
		// Returns at once; the outcome arrives later in one of the two callbacks below.
		youTubeView.initialize(DEVELOPER_KEY, this);
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult error) {
		Toast.makeText(this, "Oh no! " + error.toString(), Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
			boolean wasRestored) {
		// wasRestored is ignored, so a restored player loads VIDEO again just as it does on first
		// start.
		player.loadVideo(VIDEO);

	}
}
