/*
 * Tests the app's entry points: the splash screen's delayed hand-off to MainActivity, the drawer's
 * first section and its sponsor-request form, which saves to the server's SponsorRequest class,
 * and the Parse push receiver that opens the splash when a notification is tapped. The pick
 * helper, also used by HoleTest, clicks a drawer row by its label and flushes the fragment
 * transaction so the new section's views can be looked up at once.
 */
package com.fenlelin.frilfordheath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.UserHandle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.parse.ParseObject;
import com.parse.ParsePushBroadcastReceiver;
import com.parse.ParseQuery;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartTest extends ServerTest {

	@Test
	public void splashOpensTheMainScreenAfterFourSecondsAndClosesUnlessLeft() throws Exception {
		// Destroyed right after setup; its delayed start must never fire, which the last assertion
		// checks.
		SplashScreen left = Robolectric.buildActivity(SplashScreen.class).setup().destroy().get();
		final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Nothing is started at once; the hand-off comes after a delay that must fit in await's
		// ten seconds.
		assertNull(shadowOf(splash).peekNextStartedActivity());

		await("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		await("the splash to close", splash::isFinishing);
		assertNull("a splash that was left opens nothing", shadowOf(left).peekNextStartedActivity());
	}

	@Test
	public void mainScreenShowsHomeFirstAndTheSponsorRequestWhenPicked() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// selectItem(0) in onCreate commits asynchronously; running the pending transaction puts
		// FragmentOne's views in place before the lookup.
		main.getFragmentManager().executePendingTransactions();
		ImageView home = (ImageView) main.findViewById(R.id.ivFullscreen2);
		// The home image must be a bitmap 320 pixels wide; any other drawable fails the cast.
		assertEquals(320, ((BitmapDrawable) home.getDrawable()).getBitmap().getWidth());

		pick(main, "Sponsor request");
		assertTrue(main.findViewById(R.id.EditTextName).isShown());
		assertEquals("Sponsor request", main.getTitle().toString());
	}

	@Test
	public void sponsorRequestIsSavedOnTheServerOrTellsTheFailure() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		pick(main, "Sponsor request");
		// Unique per run through nanoTime, so the query finds only this submission although
		// earlier runs left theirs on the server.
		final String name = "Golfer " + System.nanoTime();
		((EditText) main.findViewById(R.id.EditTextName)).setText(name);
		((EditText) main.findViewById(R.id.EditTextEmail)).setText("golfer@example.org");
		((Button) main.findViewById(R.id.ButtonSendFeedback)).performClick();

		// The save is asynchronous; its toast marks the end.
		await("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Your Details have been submitted", ShadowToast.getTextOfLatestToast());
		final ParseQuery<ParseObject> query = ParseQuery.getQuery("SponsorRequest").whereEqualTo("name", name);
		// find blocks until the server answers.
		List<ParseObject> saved = query.find();
		assertEquals("golfer@example.org", saved.get(0).getString("email"));

		// Keeps the current permissions for finally; the copy made next is a separate JSONObject,
		// so its put leaves the saved one unchanged.
		JSONObject permissions = master("GET", "/schemas/SponsorRequest", null).getJSONObject("classLevelPermissions");
		// An empty create map lets no one create, so the second save is refused.
		master("PUT", "/schemas/SponsorRequest", new JSONObject().put("classLevelPermissions",
				new JSONObject(permissions.toString()).put("create", new JSONObject())));
		try {
			// Clears the first toast so the wait below sees only the new one.
			ShadowToast.reset();
			((Button) main.findViewById(R.id.ButtonSendFeedback)).performClick();
			await("the failed save", () -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("Check your Connection", ShadowToast.getTextOfLatestToast());
		} finally {
			master("PUT", "/schemas/SponsorRequest", new JSONObject().put("classLevelPermissions", permissions));
		}
	}

	@Test
	public void tappedPushWithNoTargetOpensTheSplash() {
		Application app = RuntimeEnvironment.getApplication();
		// The broadcast for a tapped notification, limited to this app's package, with the alert
		// payload under com.parse.Data.
		Intent open = new Intent("com.parse.push.intent.OPEN").setPackage(app.getPackageName())
				.putExtra("com.parse.Data", "{\"alert\":\"Tee times are open\"}");
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(open, 0);
		// The manifest must route this action to ParsePushBroadcastReceiver first.
		assertEquals(ParsePushBroadcastReceiver.class.getName(), receivers.get(0).activityInfo.name);

		// The receiver opens its activity through a task stack, which Robolectric does not record.
		final List<Intent> started = new ArrayList<Intent>();
		new ParsePushBroadcastReceiver().onReceive(new ContextWrapper(app) {
			@Override
			public int startActivitiesAsUser(Intent[] intents, Bundle options, UserHandle user) {
				started.addAll(Arrays.asList(intents));
				return 0;
			}
		}, open);
		// The last intent of the stack is the one shown on top.
		assertEquals(SplashScreen.class.getName(),
				started.get(started.size() - 1).getComponent().getClassName());
	}

	/** Picks a section in the main screen's drawer. */
	static void pick(MainActivity main, String section) {
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		// Clicks every row whose label matches; a label with no match clicks nothing, and the test
		// fails later on missing views.
		for (int i = 0; i < drawer.getCount(); i++) {
			if (section.equals(drawer.getItemAtPosition(i))) {
				// getChildAt gives null for a row not laid out, which is harmless since
				// MainActivity's listener ignores the view.
				drawer.performItemClick(drawer.getChildAt(i), i, i);
			}
		}
		// Runs the replace committed by selectItem so the section's views exist on return.
		main.getFragmentManager().executePendingTransactions();
	}
}
