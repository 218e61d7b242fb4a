/*
 * Tests the hole screens. The three 18-hole lists in the drawer open ActivitySponsor01 to 54, each
 * sponsor page shows its image and then opens its ActivityHoleNN, and a hole screen turns a
 * simulated GPS fix into yards to the front, middle and back of its green. The helpers work
 * together: hole loads a screen by number, fix feeds it a location through Robolectric's shadow
 * location manager, and yards recomputes the expected distance in double precision. The refresh
 * test expects one fix per request and none while paused.
 */
package com.fenlelin.frilfordheath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseImageView;
import com.parse.ParseTestAccess;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class HoleTest extends ServerTest {

	/** Front, middle and back of the green, as latitude and longitude, for holes of each course. */
	static final double[][] GREENS = {
			{ 1, 51.6791, -1.3684, 51.67912, -1.36859, 51.6791, -1.36878 },
			{ 9, 51.67857, -1.36394, 51.67852, -1.36374, 51.67846, -1.3636 },
			{ 23, 51.68056, -1.38153, 51.68065, -1.38163, 51.68076, -1.3817 },
			{ 30, 51.6816, -1.37999, 51.68167, -1.38008, 51.68177, -1.38011 },
			{ 45, 51.68776, -1.354337, 51.68767, -1.354284, 51.68758, -1.354233 },
			{ 54, 51.67827, -1.362488, 51.678337, -1.362646, 51.678402, -1.362783 } };

	@Test
	public void everyRowOfTheThreeListsOpensItsOwnSponsorPage() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		String[] lists = { "Holes 1-18", "Holes 19-36", "Holes 37-54" };
		for (int course = 0; course < 3; course++) {
			// pick clicks a drawer row by its label, so renaming a section breaks this lookup.
			StartTest.pick(main, lists[course]);
			ListView rows = (ListView) main.findViewById(android.R.id.list);
			// Each list has 18 rows and row index 4 is "Hole 5", so labels count from one.
			assertEquals(18, rows.getCount());
			assertEquals("Hole 5", rows.getItemAtPosition(4));
			for (int row = 0; row < 18; row++) {
				rows.performItemClick(null, row, row);
				// Row r of list c must open sponsor c*18+r+1, zero-padded: row 4 of the second
				// list gives ActivitySponsor23. getNextStartedActivity removes the intent it
				// returns, so each row sees only its own.
				assertEquals(String.format("%s.ActivitySponsor%02d", getClass().getPackage().getName(),
						course * 18 + row + 1),
						shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			}
		}
	}

	@Test
	public void sponsorPageShowsItsImageThenOpensItsHoleAndCloses() throws Exception {
		final ActivitySponsor23 sponsor = Robolectric.buildActivity(ActivitySponsor23.class).setup().get();
		final ParseImageView image = (ParseImageView) sponsor.findViewById(R.id.adView);
		await("the sponsor image", () -> ParseTestAccess.fileOf(image) != null);
		assertTrue(ParseTestAccess.fileOf(image).getName().endsWith("hole23_fullscreen.png"));
		// Nothing is started straight away; peek leaves the queue untouched so the wait below
		// still finds the intent.
		assertNull(shadowOf(sponsor).peekNextStartedActivity());

		await("the hole screen", () -> shadowOf(sponsor).peekNextStartedActivity() != null);
		assertEquals(ActivityHole23.class.getName(),
				shadowOf(sponsor).getNextStartedActivity().getComponent().getClassName());
		// After starting the hole screen the sponsor page finishes itself.
		await("the sponsor page to close", sponsor::isFinishing);
	}

	@Test
	public void sponsorPageWithoutItsImageStillOpensItsHole() throws Exception {
		String route = "/classes/Fullscreen/aLMFqxE66W";
		// Keeps the hole50aFS file pointer before deleting the field, so finally can PUT it back
		// as it was.
		JSONObject image = master("GET", route, null).getJSONObject("hole50aFS");
		master("PUT", route, new JSONObject().put("hole50aFS", new JSONObject().put("__op", "Delete")));
		try {
			final ActivitySponsor50 sponsor = Robolectric.buildActivity(ActivitySponsor50.class).setup().get();
			// Even without its image the sponsor page must go on to ActivityHole50.
			await("the hole screen", () -> shadowOf(sponsor).peekNextStartedActivity() != null);
			assertEquals(ActivityHole50.class.getName(),
					shadowOf(sponsor).getNextStartedActivity().getComponent().getClassName());
		} finally {
			master("PUT", route, new JSONObject().put("hole50aFS", image));
		}
	}

	@Test
	public void holeScreensShowTheYardsToFrontMiddleAndBackOfTheirGreen() throws Exception {
		// Two points off each green's middle, each tried on a new hole screen; for hole 1 the
		// first offset is about 224 yards from the middle.
		double[][] offsets = { { 0.0013, -0.0021 }, { -0.0008, 0.0011 } };
		for (double[] green : GREENS) {
			for (double[] offset : offsets) {
				Activity hole = hole((int) green[0]).get();
				double lat = green[3] + offset[0];
				double lon = green[4] + offset[1];
				fix(hole, lat, lon);
				int[] views = { R.id.tvFront, R.id.tvMiddle, R.id.tvBack };
				for (int i = 0; i < 3; i++) {
					String shown = ((TextView) hole.findViewById(views[i])).getText().toString();
					// The screens show whole yards as a float, hence the ".0" the pattern demands.
					assertTrue(shown, shown.matches("\\d+\\.0 Yds"));
					// Columns 1+2i and 2+2i pick the front (i=0: columns 1 and 2), middle (3, 4)
					// or back (5, 6) point of the row.
					double expected = yards(green[1 + 2 * i], green[2 + 2 * i], lat, lon);
					// The screens work in float; the test in double.
					assertEquals("hole " + (int) green[0] + ": " + shown, expected,
							Double.parseDouble(shown.split(" ")[0]), 1.0);
				}
			}
		}
	}

	@Test
	public void refreshAsksForANewFixAndPauseStopsThePendingOne() {
		ActivityController<? extends Activity> controller = hole(30);
		Activity hole = controller.get();
		TextView front = (TextView) hole.findViewById(R.id.tvFront);
		fix(hole, 51.683, -1.383);
		String first = front.getText().toString();
		// A second fix with no new request is ignored, so the text stays as the first fix set it.
		fix(hole, 51.684, -1.384);
		assertEquals("one fix a request", first, front.getText().toString());

		// Refresh asks for another fix, so the same point now changes the front distance.
		shadowOf(hole).clickMenuItem(R.id.action_refresh);
		fix(hole, 51.684, -1.384);
		assertNotEquals(first, front.getText().toString());

		// Hole 45 is paused before any fix; the later fix must not reach it, so its text stays
		// empty.
		ActivityController<? extends Activity> paused = hole(45).pause();
		fix(paused.get(), 51.683, -1.383);
		assertEquals("", ((TextView) paused.get().findViewById(R.id.tvFront)).getText().toString());
	}

	@Test
	public void holeMenuAndBannerOpenThatHolesGreenFlyoverAndLink() throws Exception {
		Activity hole = hole(23).get();
		shadowOf(hole).clickMenuItem(R.id.action_green);
		// Each click starts one activity, and getNextStartedActivity takes them in order, so each
		// assertion checks the click just before it.
		assertEquals(ActivityGreen23.class.getName(), shadowOf(hole).getNextStartedActivity().getComponent().getClassName());
		shadowOf(hole).clickMenuItem(R.id.action_flyover);
		assertEquals(ActivityVideo23.class.getName(), shadowOf(hole).getNextStartedActivity().getComponent().getClassName());

		final ParseImageView banner = (ParseImageView) hole.findViewById(R.id.sponsorButton);
		await("the banner", () -> ParseTestAccess.fileOf(banner) != null);
		assertTrue(ParseTestAccess.fileOf(banner).getName().endsWith("hole23_banner.png"));
		banner.performClick();
		assertEquals(ActivityLink23.class.getName(), shadowOf(hole).getNextStartedActivity().getComponent().getClassName());
	}

	@SuppressWarnings("unchecked")
	static ActivityController<? extends Activity> hole(int n) {
		try {
			return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
					String.format("%s.ActivityHole%02d", HoleTest.class.getPackage().getName(), n))).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** A GPS fix at this point, from Robolectric's location manager. */
	static void fix(Activity activity, double lat, double lon) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		// Runs whatever the update posted to the main looper before the caller reads the views.
		ShadowLooper.idleMainLooper();
	}

	/** Haversine distance in yards, with the screens' earth radius of 6962560 yards. */
	static double yards(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		// Haversine: a is the squared half-chord, atan2 gives the central angle in radians, and
		// Math.round yields whole yards.
		return Math.round(6962560 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}
}
