/*
 * Checks that ActivityVideo01 passes its video id to the player; the stub view posts its ready
 * call to the main looper, so one idle lets loadVideo set the text.
 */
package com.fenlelin.frilfordheath;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class VideoTest extends ServerTest {

	@Test
	public void flyoverAsksThePlayerForTheHolesVideo() {
		ActivityVideo01 video = Robolectric.buildActivity(ActivityVideo01.class).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals("Flyover video __X6ohmw97Y",
				((TextView) video.findViewById(R.id.youtube_view)).getText().toString());
	}
}
