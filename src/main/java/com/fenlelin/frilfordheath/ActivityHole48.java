/*
 * Shows the screen for one hole: a fairway picture decoded from a bundled resource, a sponsor
 * banner loaded from a Parse "Banners" object, and three yardage readouts. onCreate binds the
 * readout views, asks GPS for one fix, and starts the banner query in the background. When the fix
 * arrives, MyLocationListener computes distances to three fixed points and writes them into the
 * readouts. The action bar's refresh item asks for another single fix, and the flyover and green
 * items open the activities for this hole.
 */
package com.fenlelin.frilfordheath;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseImageView;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.IOException;
import java.io.InputStream;

public class ActivityHole48 extends ActionBarActivity {

	LocationManager myLoc;
	LocationListener myLocListener;

	Intent i;
	Bitmap bmp;
	ImageView iv;

	ParseImageView bannerImage;

	TextView Front, Middle, Back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_view);

		// Binds the Front, Middle and Back views that onLocationChanged writes into on every fix.
		initialize();

		// gets location service
		myLoc = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		myLocListener = new MyLocationListener();
		// A null looper delivers the callback on the calling thread's looper, here the main
		// thread, so the listener can update views directly; only one fix is delivered per
		// request.
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);

		// for fairway view
		InputStream is = this.getResources().openRawResource(R.drawable.hole48_fw);
		bmp = BitmapFactory.decodeStream(is);
		// The stream is only closed after decodeStream has read it; a failed close is logged and
		// otherwise ignored.
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		iv = (ImageView) this.findViewById(R.id.ivHoleFW);
		iv.setImageBitmap(bmp);

		ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
		// NETWORK_ELSE_CACHE asks the server first and falls back to the cached object only when
		// the network request fails.
		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);

		// Query banners
		query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {

			public void done(ParseObject object, ParseException e) {
				// On any query error nothing happens, so the banner view gets neither a click
				// handler nor an image.
				if (e == null) {
					// sets a button to grab the image file from Parse
					bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
					// The click handler is attached whenever the query succeeds, even when the
					// hole48 field checked below is empty.
					bannerImage.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							i = new Intent(ActivityHole48.this,ActivityLink48.class);
							startActivity(i);
						}
					});
					ParseFile bannerAd = (ParseFile) object.get("hole48");
					// With no file under hole48 the banner stays blank; loadInBackground fetches
					// the image bytes asynchronously after setParseFile.
					if (bannerAd != null) {
						bannerImage.setParseFile(bannerAd);
						bannerImage.loadInBackground();
					}
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.hole1view, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
		// Each handled case returns true to consume the press; any other id is passed to the
		// superclass.
		case R.id.action_refresh:
			refreshGPS();
			return true;
		case R.id.action_flyover:
			i = new Intent(ActivityHole48.this, ActivityVideo48.class);
			startActivity(i);
			return true;
		case R.id.action_green:
			i = new Intent(ActivityHole48.this, ActivityGreen48.class);
			startActivity(i);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void initialize() {
		Front = (TextView) findViewById(R.id.tvFront);
		Middle = (TextView) findViewById(R.id.tvMiddle);
		Back = (TextView) findViewById(R.id.tvBack);
	}

	/**
	 * Reuses the same listener, so the new fix overwrites all three readouts.
	 */
	private void refreshGPS() {
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
	}

	/**
	 * Turn off GPS when leaving the application
	 */
	@Override
	protected void onPause() { 
		// Cancels any pending GPS request while paused; nothing here requests again on resume, so
		// new distances then come only from the refresh action.
		myLoc.removeUpdates(myLocListener);
		super.onPause();
	}

	public class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location loc) {

			loc.getLatitude();
			loc.getLongitude();

			// hole 48

			// near edge
			float lon1nr = -1.360133f;
			float lat1nr = 51.686775f;
			// middle
			float lon1mid = -1.360214f;
			float lat1mid = 51.686660f;
			// back
			float lon1far = -1.360321f;
			float lat1far = 51.686530f;

			float R = 6962560f; // Earth radius in yards

			float lat2, lon2;
			lon2 = (float) loc.getLongitude();
			lat2 = (float) loc.getLatitude();

			// Haversine for the front point: a = sin²(dLat/2) + cos(lat1)·cos(lat2)·sin²(dLon/2),
			// c = 2·atan2(√a, √(1−a)), distance = R·c. Example: standing 0.0009° of latitude due
			// south of the front point gives dLat ≈ 1.571e-5 rad and c ≈ 1.571e-5, so R·c ≈ 109.4,
			// which is rounded to 109 and shown as "109.0 Yds".
			float dLatNR = (float) (((lat2 - lat1nr) * Math.PI / 180));
			float dLonNR = (float) (((lon2 - lon1nr) * Math.PI / 180));
			float lat1inRadiansNR = (float) ((lat1nr * Math.PI / 180));
			float lat2inRadiansNR = (float) ((lat2 * Math.PI / 180));

			float aNR = (float) ((float) Math.sin(dLatNR / 2) * Math.sin(dLatNR / 2) 
					+ Math.sin(dLonNR / 2)
					* Math.sin(dLonNR / 2) * Math.cos(lat1inRadiansNR) * Math.cos(lat2inRadiansNR));

			float cNR = (float) (2.0 * Math.atan2(Math.sqrt(aNR), Math.sqrt(1.0f - aNR)));
			// Math.round returns an int, so only whole yards survive and the "%.01f" text always
			// ends in ".0".
			float dNR = Math.round(R * cNR);

			// format the distance in yards
			String eNR = String.format("%.01f", dNR);

			// The front readout is red, middle black and back blue; size and bold typeface are set
			// again on every fix.
			Front.setText(eNR + " Yds");
			Front.setTextSize(14);
			Front.setTextColor(Color.RED);
			Front.setTypeface(null, Typeface.BOLD);

			
			// Same steps as the front point, using the middle coordinates.
			float dLatMID = (float) (((lat2 - lat1mid) * Math.PI / 180));
			float dLonMID = (float) (((lon2 - lon1mid) * Math.PI / 180));
			float lat1inRadiansMID = (float) ((lat1mid * Math.PI / 180));
			float lat2inRadiansMID = (float) ((lat2 * Math.PI / 180));

			float aMID = (float) ((float) Math.sin(dLatMID / 2) 
					* Math.sin(dLatMID / 2) +
					Math.sin(dLonMID / 2) * Math.sin(dLonMID / 2)
					* Math.cos(lat1inRadiansMID) * Math.cos(lat2inRadiansMID));

			float cMID = (float) (2.0 * Math.atan2(Math.sqrt(aMID), Math.sqrt(1.0f - aMID)));
			float dMID = Math.round(R * cMID);

			// format the distance in yards
			String eMID = String.format("%.01f", dMID);
			
			Middle.setText(eMID + " Yds");
			Middle.setTextSize(14);
			Middle.setTextColor(Color.BLACK);
			Middle.setTypeface(null, Typeface.BOLD);


			// Same steps again, using the back coordinates.
			float dLatFAR = (float) (((lat2 - lat1far) * Math.PI / 180));
			float dLonFAR = (float) (((lon2 - lon1far) * Math.PI / 180));
			float lat1inRadiansFAR = (float) ((lat1far * Math.PI / 180));
			float lat2inRadiansFAR = (float) ((lat2 * Math.PI / 180));

			float aFAR = (float) ((float) Math.sin(dLatFAR / 2) * Math.sin(dLatFAR / 2) 
					+ Math.sin(dLonFAR / 2) * Math.sin(dLonFAR / 2)
					* Math.cos(lat1inRadiansFAR) * Math.cos(lat2inRadiansFAR));

			float cFAR = (float) (2.0 * Math.atan2(Math.sqrt(aFAR), Math.sqrt(1.0f - aFAR)));
			float dFAR = Math.round(R * cFAR);


			// format the distance in yards
			String eFar = String.format("%.01f", dFAR);

			Back.setText(eFar + " Yds");
			Back.setTextSize(14);
			Back.setTextColor(Color.BLUE);
			Back.setTypeface(null, Typeface.BOLD);

		}


		/**
		 * Provider callbacks do nothing, so only onLocationChanged changes the screen.
		 */
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}
}
