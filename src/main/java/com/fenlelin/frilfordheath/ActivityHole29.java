/*
 * Shows one hole's screen: a bundled fairway picture, a sponsor banner read from the "hole29"
 * field of a Parse "Banners" object, and GPS yardages to three fixed coordinates. onCreate binds
 * the text views, requests one GPS fix, decodes the picture and starts the banner query in the
 * background. MyLocationListener turns each fix into three haversine distances in yards and writes
 * them into the Front, Middle and Back views. The refresh menu item requests another single fix,
 * onPause cancels a pending one, and the other items open the ActivityVideo29 and ActivityGreen29
 * screens.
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

public class ActivityHole29 extends ActionBarActivity {
	
	ParseImageView bannerImage;
	LocationManager myLoc;
	/**
	 * One listener instance is shared by onCreate, refreshGPS and onPause so that removeUpdates
	 * cancels the same registration.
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

		// Runs before the fix request so the text views exist when onLocationChanged writes to
		// them.
		initialize();

		myLoc = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		myLocListener = new MyLocationListener();
		// Single fix only, delivered on the main thread because the looper argument is null; later
		// fixes need refreshGPS.
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);

	
		InputStream is =getResources().openRawResource(R.drawable.hole29_fw);
		bmp=BitmapFactory.decodeStream(is);
		// Closing failures are logged and ignored; the bitmap is already decoded by then.
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		
		iv = (ImageView) findViewById(R.id.ivHoleFW);
		iv.setImageBitmap(bmp);
		
		// Sponsor Image

				ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
				// Network result when reachable, otherwise the cached copy of the banner object.
				query.setCachePolicy(CachePolicy.NETWORK_ELSE_CACHE);

				query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
					public void done(ParseObject object, ParseException e) {
						// When the query fails the banner is left blank and not clickable.
						if (e == null) {
							bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);

							bannerImage.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									
									i= new Intent(ActivityHole29.this,ActivityLink29.class);
									startActivity(i);
									
								}

							});

							ParseFile bannerAd = (ParseFile) object.get("hole29");
							// With no file in the hole29 field, the banner stays blank but still
							// opens ActivityLink29 when tapped.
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
	// Reuses the hole1view menu resource, whose action_refresh, action_flyover and action_green
	// items are handled below.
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

			 i = new Intent(ActivityHole29.this, ActivityVideo29.class);
			startActivity(i);

			return true;
			
		case R.id.action_green:

			 i = new Intent(ActivityHole29.this, ActivityGreen29.class);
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

		// Same listener as onCreate; the yardages refresh only once the new fix arrives.
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);

	}

	@Override
	protected void onPause() {

		// Stops a pending fix from arriving while the screen is paused; nothing re-requests it on
		// resume except the refresh item.
		myLoc.removeUpdates(myLocListener);
		super.onPause();
	}

	/* Class My Location Listener */

	public class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location loc) {

			loc.getLongitude();
			loc.getLatitude();

			// Near, middle and far target points in decimal degrees, held as floats like the fix
			// coordinates below.
			float lon1nr = -1.37600f;
			float lat1nr = 51.67978f;

			float lon1mid = -1.37618f;
			float lat1mid = 51.67983f;

			float lon1far = -1.37636f;
			float lat1far = 51.67989f;

			// Near Red

			float lon2 = (float) loc.getLongitude();
			float lat2 = (float) loc.getLatitude();

			// Haversine distance, radius given in yards
			float R2 = 6962560;

			float dLatNR = (float) ((lat2 - lat1nr) * Math.PI / 180);
			float dLonNR = (float) ((lon2 - lon1nr) * Math.PI / 180);

			float lat1inRadiansNR = (float) (lat1nr * Math.PI / 180);
			float lat2inRadiansNR = (float) (lat2 * Math.PI / 180);

			// a = sin²(Δlat/2) + cos(lat1)·cos(lat2)·sin²(Δlon/2); atan2 on the next line gives
			// the central angle c in radians.
			float aNR = (float) ((float) Math.sin(dLatNR / 2) * Math.sin(dLatNR / 2) + Math.sin(dLonNR / 2) * Math.sin(dLonNR / 2)
					* Math.cos(lat1inRadiansNR) * Math.cos(lat2inRadiansNR));
			float cNR = (float) (2 * Math.atan2(Math.sqrt(aNR), Math.sqrt(1 - aNR)));
			// 6962560 × c rounded to whole yards, so "%.01f" always prints a trailing .0. Example:
			// a fix 0.0001° of latitude away gives c ≈ 1.745e-6, about 12.15 yards, shown as "12.0
			// Yds".
			float dNR = Math.round((R2 * cNR));
			String eNR = String.format("%.01f", dNR);

			Front.setText(eNR + " Yds");
			Front.setTextSize(14);
			Front.setTextColor(Color.RED);
			Front.setTypeface(null, Typeface.BOLD);

			// Middle

			float R3 = 6962560;

			// Repeats the near-point haversine against the middle coordinate.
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

			// Repeats it again against the far coordinate.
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
		 * Provider and status events are ignored; the views keep their last values.
		 */
		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
		}/* End of Class MyLocationListener */
	}
