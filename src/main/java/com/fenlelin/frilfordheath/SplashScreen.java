package com.fenlelin.frilfordheath;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.parse.ParseAnalytics;

public class SplashScreen extends Activity {

	Thread logoTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		// A tapped push notification with no other target opens this splash screen, the launcher:
		// ParsePushBroadcastReceiver in the manifest does that.
		ParseAnalytics.trackAppOpened(getIntent());

		// Show the splash for four seconds, then open the main screen
		logoTimer = new Thread() {
			@Override
			public void run() {

				try {
					sleep(4000);
					Intent i = new Intent(SplashScreen.this, MainActivity.class);
					startActivity(i);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// Runs even if the sleep is interrupted, so the splash always closes. In that
					// case MainActivity is not opened.
					finish();
				}
			}
		};
		logoTimer.start();

	}

	@Override
	protected void onDestroy() {
		// Leaving or rotating the splash stops its timer, so MainActivity opens only once, and
		// not after the user has left.
		logoTimer.interrupt();
		super.onDestroy();
	}

}
