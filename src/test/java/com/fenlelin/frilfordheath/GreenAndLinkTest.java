/*
 * Checks the green and sponsor-link screens against the running Parse server: a green shows the
 * current pin position and a banner that opens its link screen, a link screen opens the stored
 * address or just closes, and both show "Check your Connection" once their record is gone.
 * Expected values are read from the server itself, and every change made with the master key is
 * undone in a finally block so later tests see the original data.
 */
package com.fenlelin.frilfordheath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.parse.ParseImageView;
import com.parse.ParseQuery;
import com.parse.ParseTestAccess;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class GreenAndLinkTest extends ServerTest {

	@Test
	public void greenShowsTodaysPinAndTheBannerThatOpensTheLink() throws Exception {
		final ActivityGreen05 green = Robolectric.buildActivity(ActivityGreen05.class).setup().get();
		final TextView pin = (TextView) green.findViewById(R.id.tvPin);
		// Waits for any text because the query answers asynchronously; the next assertion checks
		// the exact wording.
		await("the pin position", () -> pin.getText().length() > 0);
		// The expected text is built from the server's current hole5 value in that record, not
		// from a fixed string.
		String today = ParseQuery.getQuery("Pinposition").get("9s38lQPUSZ").getString("hole5");
		assertEquals("Today's Pin Position is " + today, pin.getText().toString());

		final ParseImageView banner = (ParseImageView) green.findViewById(R.id.sponsorButton);
		await("the banner", () -> ParseTestAccess.fileOf(banner) != null);
		assertTrue(ParseTestAccess.fileOf(banner).getName().endsWith("hole5_banner.png"));
		banner.performClick();
		assertEquals(ActivityLink05.class.getName(),
				shadowOf(green).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void greenWithoutTheRecordAsksToCheckTheConnection() throws Exception {
		// The test expects ActivityGreen40 to read the same Pinposition record as ActivityGreen05,
		// so deleting it makes the query fail.
		withoutRecord("Pinposition", "9s38lQPUSZ", () -> {
			ActivityGreen40 green = Robolectric.buildActivity(ActivityGreen40.class).setup().get();
			final TextView pin = (TextView) green.findViewById(R.id.tvPin);
			await("the failed query", () -> pin.getText().length() > 0);
			assertEquals("Check your Connection", pin.getText().toString());
			return null;
		});
	}

	@Test
	public void linkOpensTheSponsorsAddressOrJustClosesWithoutOne() throws Exception {
		// Gives hole7link an address; the finally block removes the field again with a Delete op
		// whatever the assertions do.
		master("PUT", "/classes/Banners/83sxAJBfZH", new JSONObject().put("hole7link", "https://example.org/hole7"));
		try {
			final ActivityLink07 link = Robolectric.buildActivity(ActivityLink07.class).setup().get();
			await("the link to close", link::isFinishing);
			Intent view = shadowOf(link).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("https://example.org/hole7", view.getDataString());
		} finally {
			master("PUT", "/classes/Banners/83sxAJBfZH",
					new JSONObject().put("hole7link", new JSONObject().put("__op", "Delete")));
		}

		// Hole 8 is expected to have no link, so its screen finishes without starting anything.
		final ActivityLink08 none = Robolectric.buildActivity(ActivityLink08.class).setup().get();
		await("the link to close", none::isFinishing);
		assertNull(shadowOf(none).getNextStartedActivity());
	}

	@Test
	public void linkWithAFailedQueryShowsTheToastAndCloses() throws Exception {
		// With the whole Banners record deleted the link query fails, and the screen should toast
		// and finish.
		withoutRecord("Banners", "83sxAJBfZH", () -> {
			final ActivityLink30 link = Robolectric.buildActivity(ActivityLink30.class).setup().get();
			await("the link to close", link::isFinishing);
			assertEquals("Check your Connection", ShadowToast.getTextOfLatestToast());
			return null;
		});
	}
}
