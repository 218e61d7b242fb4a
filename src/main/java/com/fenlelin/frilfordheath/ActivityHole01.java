/*
 * Shows a fairway image with live yardages. onCreate asks the GPS provider for a single fix, and
 * when the fix arrives MyLocationListener computes the great-circle distance from the device to
 * three fixed points. It writes those distances into the Front, Middle and Back views. The refresh
 * menu item repeats that single request, and onPause cancels any request still pending. A banner
 * fetched from Parse opens ActivityLink01, and the other menu items open ActivityVideo01 and
 * ActivityGreen01.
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

public class ActivityHole01 extends ActionBarActivity {

	/**
	 * The manager and listener are kept as fields so that onCreate, refreshGPS and onPause all use
	 * the same pair. removeUpdates only cancels requests made with this exact listener instance.
	 */
	LocationManager myLoc;

	LocationListener myLocListener;

	ParseImageView bannerImage;

	Intent i;

	// Set the yardage text values
	TextView Front;

	TextView Middle;

	TextView Back;

	Bitmap bmp;

	ImageView iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_view);

		// initialize has to run before any fix arrives, because onLocationChanged writes to the
		// three views it looks up.
		initialize();

		myLoc = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// The request below delivers at most one fix and then stops. Its null looper means the
		// callback runs on the calling thread's looper, here the main thread, so the listener can
		// update views directly.
		myLocListener = new MyLocationListener();

		// Request a location update
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener,
				null);

		// Read in the bitmap and set in imageview
		InputStream is = getResources().openRawResource(R.drawable.hole1_fw);
		bmp = BitmapFactory.decodeStream(is);
		// The bitmap is fully decoded by now, so closing the stream does not affect the displayed
		// image.
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		iv = (ImageView) findViewById(R.id.ivHoleFW);
		iv.setImageBitmap(bmp);

		// Query parse.com for banner ad
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
		// This uses the same shared banner object and network-then-cache policy as the green
		// screens. The click handler is attached only when the fetch succeeds.
		query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
			public void done(ParseObject object, ParseException e) {
				if (e == null) {
					bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
					bannerImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							i = new Intent(ActivityHole01.this,
									ActivityLink01.class);
							startActivity(i);
						}

					});
					// This screen's banner comes from column hole1. If that column is empty,
					// nothing is loaded, but the click handler is already set.
					ParseFile bannerAd = (ParseFile) object.get("hole1");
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
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.hole1view, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		boolean result = true;
		// Each handled item returns true. Any other item goes to the superclass, which decides the
		// result.
		switch (item.getItemId()) {
		// Refresh button selected
		case R.id.action_refresh:
			// Refresh displays nothing itself; the yardages change only when the next fix reaches
			// the listener.
			refreshGPS();
			break;
		case R.id.action_flyover:
			// Both shortcuts store a fresh Intent in the shared field i before starting it.
			i = new Intent(ActivityHole01.this, ActivityVideo01.class);
			startActivity(i);
			break;
		case R.id.action_green:
			i = new Intent(ActivityHole01.this, ActivityGreen01.class);
			startActivity(i);
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	private void initialize() {

		// Textviews
		Front = (TextView) findViewById(R.id.tvFront);
		Middle = (TextView) findViewById(R.id.tvMiddle);
		Back = (TextView) findViewById(R.id.tvBack);

	}

	private void refreshGPS() {
		// This passes the same stored listener, so a fix from either request runs through the same
		// distance code.
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener,
				null);
	}

	/* Remove the locationlistener updates when Activity is paused */
	@Override
	protected void onPause() {
		// Cancelling here stops a pending single request from delivering a fix while the screen is
		// paused.
		myLoc.removeUpdates(myLocListener);
		super.onPause();
	}

	public class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location loc) {
			loc.getLatitude();
			loc.getLongitude();

			// Coordinates of the front, middle and back of the green
			float lon1nr = -1.3684f;
			float lat1nr = 51.6791f;
			float lon1mid = -1.36859f;
			float lat1mid = 51.67912f;
			float lon1far = -1.36878f;
			float lat1far = 51.6791f;

			// From Location
			float lon2 = (float) loc.getLongitude();
			// The device position is narrowed to float to match the target coordinates.
			float lat2 = (float) loc.getLatitude();

			/**
			 * Compute Distance to Front of Green
			 **/

			// Convert to radians
			float dLatNR = (float) ((lat2 - lat1nr) * Math.PI / 180);
			float dLonNR = (float) ((lon2 - lon1nr) * Math.PI / 180);

			float lat1inRadiansNR = (float) (lat1nr * Math.PI / 180);
			float lat2inRadiansNR = (float) (lat2 * Math.PI / 180);

			// This is the haversine term a = sin²(Δlat/2) + cos(lat1)·cos(lat2)·sin²(Δlon/2),
			// which lies between 0 and 1.
			float aNR = (float) ((float) Math.sin(dLatNR / 2) * Math.sin(dLatNR / 2) + Math
					.sin(dLonNR / 2)
					* Math.sin(dLonNR / 2)
					* Math.cos(lat1inRadiansNR) * Math.cos(lat2inRadiansNR));

			// c is the central angle in radians. atan2(√a, √(1−a)) stays well behaved for the tiny
			// angles involved, where a is close to zero.
			float cNR = (float) (2 * Math.atan2(Math.sqrt(aNR),
					Math.sqrt(1 - aNR)));

			// Earth radius in yards
			float earth_radius = (float) 6962560;

			// Yards equal the radius times the angle, rounded to a whole yard. For example, an
			// angle of 0.0001 rad gives 696.256, which rounds to 696.
			float dNR = Math.round(earth_radius * cNR);

			// The value is already a whole number, so one decimal place always shows .0. For
			// example, 696 is displayed as "696.0 Yds".
			String eNR = String.format("%.01f", dNR);

			Front.setText(eNR + " Yds");
			// Styling is reapplied on every fix: front is red, middle is black and back is blue.
			Front.setTextSize(14f);
			Front.setTextColor(Color.RED);
			Front.setTypeface(null, Typeface.BOLD);

			/**
			 * Compute Distance to Middle of Green
			 **/

			// Convert to radians
			float dLatMID = (float) ((lat2 - lat1mid) * Math.PI / 180);
			// The middle distance repeats the front steps against the middle point; only the
			// target coordinates differ.
			float dLonMID = (float) ((lon2 - lon1mid) * Math.PI / 180);

			float lat1inRadiansMID = (float) (lat1mid * Math.PI / 180);
			float lat2inRadiansMID = (float) (lat2 * Math.PI / 180);

			float aMID = (float) ((float) Math.sin(dLatMID / 2)
					* Math.sin(dLatMID / 2) + Math.sin(dLonMID / 2)
					* Math.sin(dLonMID / 2) * Math.cos(lat1inRadiansMID)
					* Math.cos(lat2inRadiansMID));

			float cMID = (float) (2 * Math.atan2(Math.sqrt(aMID),
					Math.sqrt(1 - aMID)));

			float dMID = Math.round(earth_radius * cMID);

			String eMID = String.format("%.01f", dMID);

			Middle.setText(eMID + " Yds");
			Middle.setTextSize(14f);
			Middle.setTextColor(Color.BLACK);
			Middle.setTypeface(null, Typeface.BOLD);

			/**
			 * Compute Distance to Far of Green
			 **/

			// Convert to radians
			float dLatFAR = (float) ((lat2 - lat1far) * Math.PI / 180);
			// The back distance repeats the same steps against the far point.
			float dLonFAR = (float) ((lon2 - lon1far) * Math.PI / 180);

			float lat1inRadiansFAR = (float) (lat1far * Math.PI / 180);
			float lat2inRadiansFAR = (float) (lat2 * Math.PI / 180);

			float aFAR = (float) ((float) Math.sin(dLatFAR / 2)
					* Math.sin(dLatFAR / 2) + Math.sin(dLonFAR / 2)
					* Math.sin(dLonFAR / 2) * Math.cos(lat1inRadiansFAR)
					* Math.cos(lat2inRadiansFAR));

			float cFAR = (float) (2 * Math.atan2(Math.sqrt(aFAR),
					Math.sqrt(1 - aFAR)));

			float dFAR = Math.round(earth_radius * cFAR);

			String eFar = String.format("%.01f", dFAR);

			Back.setText(eFar + " Yds");
			Back.setTextSize(14f);
			Back.setTextColor(Color.BLUE);
			Back.setTypeface(null, Typeface.BOLD);
		}

		/**
		 * Status and provider changes are ignored, so disabling GPS leaves the last yardages on
		 * screen.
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
