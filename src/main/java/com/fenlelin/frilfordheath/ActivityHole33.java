/*
 * Shows one hole's screen: its bundled forward image, a sponsor banner read from the Parse
 * "Banners" class, and three straight-line yardages from the GPS position to fixed green points.
 * onCreate binds the TextViews first, then requests a single GPS fix that MyLocationListener turns
 * into the three distances. Choosing refresh requests another single fix through the same
 * listener, and onPause removes any pending request. The sponsor banner and the flyover and green
 * menu items each open another activity through the shared Intent field i.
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

public class ActivityHole33 extends ActionBarActivity {

	/**
	 * Fields so that refreshGPS and onPause work on the same manager and listener registered in
	 * onCreate.
	 */
	LocationManager myLoc;
	LocationListener myLocListener;
	/**
	 * Hold the near, middle and far yardages; bound by initialize and filled only by
	 * MyLocationListener.
	 */
	TextView Front, Middle, Back;
	/**
	 * Shared by every Intent started here, from menu items and the banner click alike.
	 */
	Intent i;
	Bitmap bmp;
	ImageView iv;
	ParseImageView bannerImage;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_view);

		// Has to run before the GPS request, since the listener writes to these views.
		initialize();

		// location services
		myLoc = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		myLocListener = new MyLocationListener();
		// A null Looper means the callback runs on the main thread's looper, which lets the
		// listener update views directly.
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener,
				null);

		// forward image
		InputStream is = getResources().openRawResource(R.drawable.hole33_fw);
		// Returns null if the resource can't be decoded; the stream is closed afterwards because
		// the Bitmap no longer reads it.
		bmp = BitmapFactory.decodeStream(is);
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		iv = (ImageView) findViewById(R.id.ivHoleFW);
		iv.setImageBitmap(bmp);

		// get banner from parse server
		ParseQuery<ParseObject> query = ParseQuery
				.getQuery("Banners");
		// Network first, with the cached result used only if the network fetch fails.
		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
		// Retrieve the banner object by id
		query.getInBackground("83sxAJBfZH",
				new GetCallback<ParseObject>() {
					public void done(ParseObject banner, ParseException e) {
						// On error the banner keeps its layout default and gets no click listener.
						if (e == null) {
							bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
							bannerImage.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									i = new Intent(
											ActivityHole33.this,
											ActivityLink33.class);
									startActivity(i);
								}
							});

							// Reads this hole's own column of the shared banner object; a missing
							// file leaves the image as it was, yet the click listener above stays
							// set.
							ParseFile bannerAd = (ParseFile) banner
									.get("hole33");

							if (bannerAd != null) {

								bannerImage.setParseFile(bannerAd);
								bannerImage.loadInBackground();
							}
						}
					}
				});

	}

	// inflate action bar Menu
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.hole1view, menu);
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			boolean result = false;

			// true marks the item handled; unlisted ids fall through to the superclass.
			switch (item.getItemId()) {

			case R.id.action_refresh:

				// Requests a fresh fix that overwrites all three yardages when it arrives.
				refreshGPS();
				result = true;
				break;
			case R.id.action_flyover:

				i = new Intent(this, ActivityVideo33.class);
				startActivity(i);
				result = true;
				break;
			case R.id.action_green:

				i = new Intent(this, ActivityGreen33.class);
				startActivity(i);
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
			}

			return result;
		}

	// set text views
	private void initialize() {

		Front = (TextView) findViewById(R.id.tvFront);
		Middle = (TextView) findViewById(R.id.tvMiddle);
		Back = (TextView) findViewById(R.id.tvBack);

	};

	// method to set location updates
	private void refreshGPS() {

		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener,
				null);

	};

	// stop GPS when app is in background
	@Override
	protected void onPause() {

		// turn off GPS updates
		myLoc.removeUpdates(myLocListener);
		// Removing the listener keeps a pending fix from arriving while hidden; no request is made
		// on return, so yardages change only through refresh.
		super.onPause();
	}

	// inner class to set LocationListener
	public class MyLocationListener implements LocationListener {

		// When location changes
		@Override
		public void onLocationChanged(Location loc) {

			// Haversine = straight line distance to 3 points

			loc.getLatitude();
			loc.getLongitude();

			// enter values for holes
			float lon1nr = -1.377640F;
			// Target points in degrees held as float, so they and the current position carry about
			// seven significant digits.
			float lat1nr = 51.684860F;
			float lon1mid = -1.377470F;
			float lat1mid = 51.684840F;
			float lon1far = -1.377340F;
			float lat1far = 51.684770F;

			// get updated current location and convert to float
			float lon2 = (float) loc.getLongitude();
			float lat2 = (float) loc.getLatitude();

			// calculate distance
			// straight line distance code below

			// Green NR
			float dLatNR = (float) ((lat2 - lat1nr) * Math.PI / 180);
			// Haversine: differences and latitudes are converted to radians, a = sin²(dLat/2) +
			// cos(lat1)·cos(lat2)·sin²(dLon/2), and c = 2·atan2(√a, √(1−a)) gives the central
			// angle.
			float dLonNR = (float) ((lon2 - lon1nr) * Math.PI / 180);
			float latInRadiansNR1 = (float) (lat1nr * Math.PI / 180);
			float latInRadiansNR2 = (float) (lat2 * Math.PI / 180);

			float aNR = (float) ((float) Math.sin(dLatNR / 2) * Math.sin(dLatNR / 2) + Math
					.sin(dLonNR / 2)
					* Math.sin(dLonNR / 2)
					* Math.cos(latInRadiansNR1)
					* Math.cos(latInRadiansNR2));
			// Example: c = 0.00005 radians gives 6962560 × 0.00005 = 348.128, rounded to 348 and
			// shown as "348.0 Yds"; at the point itself a = 0 and the text is "0.0 Yds".
			float cNR = (float) (2 * Math.atan2(Math.sqrt(aNR), Math
					.sqrt(1 - aNR)));
			// Earth radius in yards
			float dNR = Math.round(6962560F * cNR);

			// Math.round gives a whole number, so the tenths digit reads 0; the default locale
			// decides the decimal separator.
			String eNR = String.format("%.01f", dNR);

			// set text for NR
			Front.setText(eNR + " Yds");
			// set text color for NR
			Front.setTextSize(14);
			Front.setTextColor(Color.RED);
			Front.setTypeface(null, Typeface.BOLD);

			// Green MID

			float dLatMID = (float) ((lat2 - lat1mid) * Math.PI / 180);
			// Repeats the near-point steps for the middle point, written to Middle.
			float dLonMID = (float) ((lon2 - lon1mid) * Math.PI / 180);
			float latInRadiansMID1 = (float) (lat1mid * Math.PI / 180);
			float latInRadiansMID2 = (float) (lat2 * Math.PI / 180);

			float aMID = (float) ((float) Math.sin(dLatMID / 2) * Math.sin(dLatMID / 2) + Math
					.sin(dLonMID / 2)
					* Math.sin(dLonMID / 2)
					* Math.cos(latInRadiansMID1)
					* Math.cos(latInRadiansMID2));
			float cMID = (float) (2 * Math.atan2(Math.sqrt(aMID), Math
					.sqrt(1 - aMID)));
			// Earth radius in yards
			float dMID = Math.round(6962560F * cMID);

			String eMID = String.format("%.01f", dMID);

			// set text for midfairway
			Middle.setText(eMID + " Yds");
			// set text color for midfairway
			Middle.setTextSize(14);
			Middle.setTextColor(Color.BLACK);
			Middle.setTypeface(null, Typeface.BOLD);

			// Green FAR

			float dLatFAR = (float) ((lat2 - lat1far) * Math.PI / 180);
			// Repeats them for the far point, written to Back.
			float dLonFAR = (float) ((lon2 - lon1far) * Math.PI / 180);
			float latInRadiansFAR1 = (float) (lat1far * Math.PI / 180);
			float latInRadiansFAR2 = (float) (lat2 * Math.PI / 180);

			float aFAR = (float) ((float) Math.sin(dLatFAR / 2) * Math.sin(dLatFAR / 2) + Math
					.sin(dLonFAR / 2)
					* Math.sin(dLonFAR / 2)
					* Math.cos(latInRadiansFAR1)
					* Math.cos(latInRadiansFAR2));
			float cFAR = (float) (2 * Math.atan2(Math.sqrt(aFAR), Math
					.sqrt(1 - aFAR)));
			// Earth radius in yards
			float dFAR = Math.round(6962560F * cFAR);

			String eFar = String.format("%.01f", dFAR);

			// set text for farfairway
			Back.setText(eFar + " Yds");
			// set text color for farfairway
			Back.setTextSize(14);
			Back.setTextColor(Color.BLUE);
			Back.setTypeface(null, Typeface.BOLD);

		}

		// When location provider changes
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		/**
		 * Provider events are ignored; with GPS off no fix arrives and the views keep their layout
		 * text.
		 */
		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

	}

}
