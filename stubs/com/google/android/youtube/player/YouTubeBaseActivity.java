// Stand-in for the YouTube Android player, which no registry serves and which needs the YouTube app
// on a device: the host activity that the video screens extend.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Empty here, unlike the real class, which manages its player views.
 */
public class YouTubeBaseActivity extends Activity {
}
