/*
 * Drives the screen for one golf hole: it shows a flyover image decoded from a resource, loads a
 * sponsor banner from a Parse query, and turns a GPS fix into yardages to a front, middle and back
 * point. MyLocationListener fills the three TextViews found by initialize, and the options menu
 * either asks for a new fix or opens this hole's video or green screen. Location requests are
 * one-shot, so the labels change only when a fix is delivered after onCreate or after a refresh.
 */
package com.fenlelin.frilfordheath;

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

public class ActivityHole43 extends ActionBarActivity {

	LocationManager myLoc;
	LocationListener myLocListener;
	Bitmap bmp;
	ImageView iv;
	Intent i;
	TextView Front, Middle, Back;
	ParseImageView bannerImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_view);

		// The listener's writes depend on these views, so this lookup has to happen before any fix
		// is requested.
		initialize();

		// Load GPS/LocationManager

		myLoc = (LocationManager) getSystemService(LOCATION_SERVICE);
		myLocListener = new MyLocationListener();
		// One fix per request; the result arrives on the main thread's Looper because none is
		// passed, which lets the listener set text directly.
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener,
				null);

		// Display Flyover

		InputStream is = getResources().openRawResource(R.drawable.hole43_fw);
		bmp = BitmapFactory.decodeStream(is);
		// The Bitmap already holds the decoded pixels, so the resource stream is closed right
		// away.
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		iv = (ImageView) findViewById(R.id.ivHoleFW);
		iv.setImageBitmap(bmp);

		// GET BANNER IMAGE

		ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");

		// Tries the network first and uses a cached copy of the object when the network call
		// fails.
		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);

		// Runs off the main thread; done is called once with either the object or an exception.
		query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {

			@Override
			public void done(ParseObject object, ParseException e) {
				if (e == null) {

					bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);

					bannerImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							i = new Intent(ActivityHole43.this,
									ActivityLink43.class);
							startActivity(i);

						}
					});

					// The image comes from this hole's own field; a null field skips the load but
					// leaves the click handler in place.
					ParseFile bannerAd = (ParseFile) object.get("hole43");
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
	switch (item.getItemId()) {
	// action with ID action_refresh was selected
	case R.id.action_refresh:
		refreshGPS();
		return true;
		// action with ID action_flyover was selected
	case R.id.action_flyover:
		i = new Intent(this, ActivityVideo43.class);
		startActivity(i);
		return true;
		// action with ID action_green was selected
	case R.id.action_green:
		i = new Intent(this, ActivityGreen43.class);
		startActivity(i);
		return true;
	default:
		break;
	}

	return super.onOptionsItemSelected(item);
}

/**
 * Looks up the TextViews that display the front, middle and back distances.
 */

private void initialize() {
	Front = (TextView) findViewById(R.id.tvFront);
	Middle = (TextView) findViewById(R.id.tvMiddle);
	Back = (TextView) findViewById(R.id.tvBack);
}

/**
 * In order for the user to constantly get the most current distance, there
 * needs to be a way to refresh the GPS in order to get the new data. This
 * procedure is done here, in refreshGPS().
 */

private void refreshGPS() {

	// Registers the same listener again, so this also works after onPause has removed it.
	myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener,
			null);
}

@Override
protected void onPause() {
	myLoc.removeUpdates(myLocListener);
	super.onPause();
}

/**
 * Computes a haversine great-circle distance from the fix to each of three plot points and writes
 * each result to its own TextView in its own colour.
 */
public class MyLocationListener implements LocationListener {

	@Override
	public void onLocationChanged(Location loc) {
		float R = 6962560; // radius of the earth in yards
		loc.getLatitude();
		loc.getLongitude();

		// PLOTS

		// N R
		float lat1nr = 51.686730f;
		float lon1nr = (float) -1.354856;

		// M D
		float lat1mid = (float) 51.686670;
		float lon1mid = (float) -1.354723;

		// F R
		float lat1far = (float) 51.686620;
		float lon1far = (float) -1.354601;

		// Front Plot

		float lon2 = (float) loc.getLongitude();
		float lat2 = (float) loc.getLatitude();

		float dLat1 = (float) (Math.PI * (lat2 - lat1nr) / 180.0);
		float dLon1 = (float) (Math.PI * (lon2 - lon1nr) / 180.0);

		// The plot latitude is converted to radians only after dLat1 and dLon1 used its degree
		// value; reversing these steps would mix degrees and radians.
		lat1nr = (float) (Math.PI * lat1nr / 180.0);
		float lat2Rad = (float) (Math.PI * lat2 / 180.0);

		// Haversine formula
		float a1 = (float) ((float) Math.sin(dLat1 / 2) * Math.sin(dLat1 / 2) + Math
				.sin(dLon1 / 2) * Math.sin(dLon1 / 2) * Math.cos(lat1nr)
				* Math.cos(lat2Rad));
		// For a fix 0.0001 degrees of longitude east of the plot, cos² of the latitude is about
		// 0.384, so a is about 2.9e-13, c about 1.08e-6 and d1 about 7.53 yards, which rounds to 8
		// and shows as "8.0 Yds".
		float c1 = (float) (2 * Math.atan2(Math.sqrt(a1), Math.sqrt(1 - a1)));
		float d1 = R * c1;
		d1 = Math.round(d1);
		String s1 = String.format("%.01f", d1);
		Front.setText(s1 + " Yds");
		Front.setTextSize(14);
		Front.setTextColor(Color.RED);
		Front.setTypeface(null, Typeface.BOLD);

		// Middle Plot

		float dLat2 = (float) (Math.PI * (lat2 - lat1mid) / 180.0);
		float dLon2 = (float) (Math.PI * (lon2 - lon1mid) / 180.0);

		lat1mid = (float) (Math.PI * lat1mid / 180.0);
		lat2Rad = (float) (Math.PI * lat2 / 180.0);

		// Haversine formula
		float a2 = (float) ((float) Math.sin(dLat2 / 2) * Math.sin(dLat2 / 2) + Math
				.sin(dLon2 / 2) * Math.sin(dLon2 / 2) * Math.cos(lat1mid)
				* Math.cos(lat2Rad));
		float c2 = (float) (2 * Math.atan2(Math.sqrt(a2), Math.sqrt(1 - a2)));
		float d2 = R * c2;
		d2 = Math.round(d2);
		String s2 = String.format("%.01f", d2);
		Middle.setText(s2 + " Yds");
		Middle.setTextSize(14);
		Middle.setTextColor(Color.BLACK);
		Middle.setTypeface(null, Typeface.BOLD);

		// Far Plot

		float dLat3 = (float) (Math.PI * (lat2 - lat1far) / 180.0);
		float dLon3 = (float) (Math.PI * (lon2 - lon1far) / 180.0);

		lat1far = (float) (Math.PI * lat1far / 180.0);
		lat2Rad = (float) (Math.PI * lat2 / 180.0);

		// Haversine formula
		float a3 = (float) ((float) Math.sin(dLat3 / 2) * Math.sin(dLat3 / 2) + Math
				.sin(dLon3 / 2) * Math.sin(dLon3 / 2) * Math.cos(lat1far)
				* Math.cos(lat2Rad));
		float c3 = (float) (2 * Math.atan2(Math.sqrt(a3), Math.sqrt(1 - a3)));
		float d3 = R * c3;
		d3 = Math.round(d3);
		String s3 = String.format("%.01f", d3);
		Back.setText(s3 + " Yds");
		Back.setTextSize(14);
		Back.setTextColor(Color.BLUE);
		Back.setTypeface(null, Typeface.BOLD);
	}

	/**
	 * These callbacks do nothing, so turning GPS off leaves the last yardages on screen.
	 */
	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	}
}
