/*
 * Shows one hole's screen: a bundled fairway picture, a sponsor banner fetched from the Parse
 * "Banners" object, and three yardages from the device's GPS fix to fixed near, middle and far
 * coordinates. onCreate binds the three text views, asks the location service for a single GPS
 * fix, then loads the picture and starts the banner query. Each fix lands in MyLocationListener,
 * which writes haversine distances into the text views. The refresh menu item asks for another
 * single fix, onPause cancels any pending request, and the other menu items open the
 * ActivityVideo28 and ActivityGreen28 screens.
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
import com.parse.ParseQuery.CachePolicy;

import java.io.IOException;
import java.io.InputStream;

public class ActivityHole28 extends ActionBarActivity {

	ParseImageView bannerImage;
	LocationManager myLoc;
	/**
	 * Kept in a field so refreshGPS and onPause use the same listener instance that onCreate
	 * registered; removeUpdates only cancels a listener it is given.
	 */
	LocationListener myLocListener;
	ImageView iv;
	Bitmap bmp;
	TextView Front,Middle,Back;
	Intent i;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_view);

		// Binds Front, Middle and Back before any fix is requested, since onLocationChanged writes
		// to them without null checks.
		initialize();

		myLoc = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		myLocListener = new MyLocationListener();
		// Asks for one GPS fix only. A null looper delivers the callback on the calling main
		// thread, so the listener can touch views directly. No further fixes arrive until
		// refreshGPS is called.
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);

		// Hole picture

		InputStream is = getResources().openRawResource(R.drawable.hole28_fw);
		bmp = BitmapFactory.decodeStream(is);
		// The stream is closed once decoded; a close failure is only logged, and the decoded
		// bitmap is still shown.
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }

		iv = (ImageView) findViewById(R.id.ivHoleFW);
		iv.setImageBitmap(bmp);
		
		// Sponsor Image

				ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
				// Tries the network first and falls back to the locally cached result when the
				// request fails.
				query.setCachePolicy(CachePolicy.NETWORK_ELSE_CACHE);

				query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
					public void done(ParseObject object, ParseException e) {
						// On any query error the banner view gets neither an image nor a click
						// handler.
						if (e == null) {
							bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);

							bannerImage.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									
									i= new Intent(ActivityHole28.this,ActivityLink28.class);
									startActivity(i);
									
								}

							});

							ParseFile bannerAd = (ParseFile) object.get("hole28");
							// A missing hole28 field leaves the banner without an image, although
							// the click handler above is already attached.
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
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_refresh:
			refreshGPS();

			return true;

		case R.id.action_flyover:

			 i = new Intent(ActivityHole28.this, ActivityVideo28.class);
			startActivity(i);

			return true;
			
		case R.id.action_green:

			 i = new Intent(ActivityHole28.this, ActivityGreen28.class);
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

	private void refreshGPS() {

		// Re-requests a single GPS fix with the same listener; the text views change only when
		// that fix arrives.
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);

	}

	@Override
	protected void onPause() {

		// Cancels a fix still pending when the screen leaves the foreground, so the listener does
		// not write to a hidden screen; only refreshGPS asks again.
		myLoc.removeUpdates(myLocListener);
		super.onPause();
	}

	/* Class My Location Listener */

	public class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location loc) {

			loc.getLongitude();
			loc.getLatitude();

			// Target coordinates in decimal degrees; negative longitudes lie west of the prime
			// meridian.
			float lon1nr = -1.37116f;
			float lat1nr = 51.6786f;

			float lon1mid = -1.37135f;
			float lat1mid = 51.67866f;

			float lon1far = -1.37151f;
			float lat1far = 51.67872f;

			// Near Red

			float lon2 = (float) loc.getLongitude();
			float lat2 = (float) loc.getLatitude();

			// Haversine distance, radius given in yards
			float R2 = 6962560;

			float dLatNR = (float) ((lat2 - lat1nr) * Math.PI / 180);
			float dLonNR = (float) ((lon2 - lon1nr) * Math.PI / 180);

			float lat1inRadiansNR = (float) (lat1nr * Math.PI / 180);
			float lat2inRadiansNR = (float) (lat2 * Math.PI / 180);

			// Haversine term a = sin²(Δlat/2) + cos(lat1)·cos(lat2)·sin²(Δlon/2); c below is the
			// central angle in radians.
			float aNR = (float) ((float) Math.sin(dLatNR / 2) * Math.sin(dLatNR / 2) + Math.sin(dLonNR / 2) * Math.sin(dLonNR / 2)
					* Math.cos(lat1inRadiansNR) * Math.cos(lat2inRadiansNR));
			float cNR = (float) (2 * Math.atan2(Math.sqrt(aNR), Math.sqrt(1 - aNR)));
			// Math.round yields whole yards, so the formatted text always ends in .0. Example: a
			// fix 0.0001° of latitude from the target gives c ≈ 1.745e-6, and 6962560 × c ≈ 12.15,
			// shown as "12.0 Yds".
			float dNR = Math.round((R2 * cNR));
			String eNR = String.format("%.01f", dNR);

			Front.setText(eNR + " Yds");
			Front.setTextSize(14);
			Front.setTextColor(Color.RED);
			Front.setTypeface(null, Typeface.BOLD);

			// Middle

			float R3 = 6962560;

			// Same haversine steps as for the near point, against the middle coordinate.
			float dLatMID = (float) ((lat2 - lat1mid) * Math.PI / 180);
			float dLonMID = (float) ((lon2 - lon1mid) * Math.PI / 180);

			float lat1inRadiansMID = (float) (lat1mid * Math.PI / 180);
			float lat2inRadiansMID = (float) (lat2 * Math.PI / 180);

			float aMID = (float) ((float) Math.sin(dLatMID / 2) * Math.sin(dLatMID / 2) + Math.sin(dLonMID / 2) * Math.sin(dLonMID / 2)
					* Math.cos(lat1inRadiansMID) * Math.cos(lat2inRadiansMID));
			float cMID = (float) (2 * Math.atan2(Math.sqrt(aMID), Math.sqrt(1 - aMID)));
			float dMID = Math.round((R3 * cMID));
			String eMID = String.format("%.01f", dMID);

			Middle.setText(eMID + " Yds");
			Middle.setTextSize(14);
			Middle.setTextColor(Color.BLACK);
			Middle.setTypeface(null, Typeface.BOLD);

			// Back

			float R4 = 6962560;

			// Same steps again, against the far coordinate.
			float dLatFAR = (float) ((lat2 - lat1far) * Math.PI / 180);
			float dLonFAR = (float) ((lon2 - lon1far) * Math.PI / 180);

			float lat1inRadiansFAR = (float) (lat1far * Math.PI / 180);
			float lat2inRadiansFAR = (float) (lat2 * Math.PI / 180);

			float aFAR = (float) ((float) Math.sin(dLatFAR / 2) * Math.sin(dLatFAR / 2) + Math.sin(dLonFAR / 2) * Math.sin(dLonFAR / 2)
					* Math.cos(lat1inRadiansFAR) * Math.cos(lat2inRadiansFAR));
			float cFAR = (float) (2 * Math.atan2(Math.sqrt(aFAR), Math.sqrt(1 - aFAR)));
			float dFAR = Math.round((R4 * cFAR));
			String eFar = String.format("%.01f", dFAR);

			Back.setText(eFar + " Yds");
			Back.setTextSize(14);
			Back.setTextColor(Color.BLUE);
			Back.setTypeface(null, Typeface.BOLD);

		}

		/**
		 * Provider and status changes are ignored; the last yardages shown stay until a new fix
		 * arrives.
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

	}/* End of Class MyLocationListener */

}
