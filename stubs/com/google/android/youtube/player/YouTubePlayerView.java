// Stand-in for the YouTube Android player, which no registry serves and which needs the YouTube app
// on a device. It plays nothing: it shows the id of the video that it was asked for.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	/** Returns at once; the listener hears of a ready player later, on the main thread. */
	public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
		// Ignores the key and always reports success, unlike the real view, which can call
		// onInitializationFailure.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitializationSuccess(YouTubePlayerView.this, new YouTubePlayer() {
					@Override
					public void loadVideo(String videoId) {
						setText("Flyover video " + videoId);
					}
				}, false);
			}
		});
	}
}
