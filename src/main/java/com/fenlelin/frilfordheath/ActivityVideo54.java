/*
 * Plays one fixed YouTube video. onCreate inflates the player layout and starts initializing its
 * player view; the YouTube library then reports through one of the two listener methods, which
 * loads the video or toasts the failure reason.
 */
package com.fenlelin.frilfordheath;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class ActivityVideo54 extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    private static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";
    private static final String VIDEO = "ZDvq722RyGk";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hole_video);

        YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        // This call returns at once; the result reaches this activity later through its listener
        // methods.
        youTubeView.initialize(DEVELOPER_KEY, this);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // result.toString() gives the library's name for the failure reason.
        Toast.makeText(this, "Oh no! " + result.toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
            player.loadVideo(VIDEO);
    }
}
