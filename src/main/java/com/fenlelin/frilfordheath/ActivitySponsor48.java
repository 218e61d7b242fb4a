/*
 * Shows a sponsor image for hole 48 and then opens the hole screen. onCreate fetches one fixed
 * object of the Parse class "Fullscreen" and loads its "hole48aFS" file into the adView image.
 * Whether the fetch succeeds or fails, the callback calls openHoleAfterDelay. That method waits
 * four seconds on a separate thread, then starts ActivityHole48 and finishes this activity.
 */
package com.fenlelin.frilfordheath;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseImageView;
import com.parse.ParseObject;
import com.parse.ParseQuery;

public class ActivitySponsor48 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sponsor);

		ParseQuery<ParseObject> query = ParseQuery.getQuery("Fullscreen");
		// Uses the network first and falls back to a cached copy if the network fails.
		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
		query.getInBackground("aLMFqxE66W", new GetCallback<ParseObject>() {
			public void done(ParseObject object, ParseException e) {
				if (e == null) {
					ParseImageView fullScreenImage = (ParseImageView) findViewById(R.id.adView);
					ParseFile fullScreenAd = (ParseFile) object.get("hole48aFS");
					// If the field is missing, the view stays empty, but the delay and navigation
					// still run.
					if (fullScreenAd != null){
					fullScreenImage.setParseFile(fullScreenAd);
					fullScreenImage.loadInBackground();
					}
					openHoleAfterDelay();
				}
				else {
					// A failed fetch skips the image but still leads on to the hole screen.
					openHoleAfterDelay();
				}
			}
		});
	}

	public void openHoleAfterDelay() {

		Thread logoTimer = new Thread() {
			public void run() {
				try {
					sleep(4000);
					Intent i = new Intent(ActivitySponsor48.this,
							ActivityHole48.class);
					startActivity(i);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// Runs even after an interrupt, so this screen closes whether or not the hole
					// screen was started.
					finish();
				}
			}
		};
		logoTimer.start();
	}

}
