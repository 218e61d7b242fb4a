/*
 * Shows one hole screen: the hole image from a bundled drawable, a sponsor banner fetched from the
 * Parse "Banners" object, and three distances from the device's GPS fix to fixed near, middle and
 * back points. onCreate binds the three text views, then asks for a single GPS fix, whose listener
 * fills them in. It then loads the image and starts the background banner query. The menu can
 * request a new fix or open the flyover video and green screens, and onPause cancels any fix still
 * pending.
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
import android.view.View.OnClickListener;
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

public class ActivityHole20 extends ActionBarActivity {

	ParseImageView bannerImage;
	/**
	 * Bound by initialize(); MyLocationListener writes the near, middle and back distances into
	 * them without null checks.
	 */
	TextView Front, Middle, Back;
	Bitmap bmp;
	ImageView iv;
	/**
	 * One field reused for every launch, from both the banner click and the menu.
	 */
	Intent i;

	/**
	 * Kept in fields so that refreshGPS() and onPause() act on the same manager and listener that
	 * onCreate registered.
	 */
	LocationManager myLoc;
	LocationListener myLocListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_view);

		// Has to run before any fix is delivered, because the listener writes straight into these
		// views.
		initialize();

		myLoc = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		myLocListener = new MyLocationListener();
		// Asks the GPS provider for one fix only. A null Looper delivers the callback on this main
		// thread, so the listener may touch views directly, and any later fix needs refreshGPS().
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
		
		// Decodes the hole image from the raw resource stream and closes the stream afterwards; a
		// failure to close is only printed.
		InputStream is = getResources()
				.openRawResource(R.drawable.hole20_fw);
		bmp = BitmapFactory.decodeStream(is);
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		iv = (ImageView) findViewById(R.id.ivHoleFW);
		iv.setImageBitmap(bmp);

		ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
		// Tries the network first and falls back to the cached copy when the network request
		// fails.
		query.setCachePolicy(CachePolicy.NETWORK_ELSE_CACHE);
		// Fetches one Banners object by a fixed id. On any error the callback does nothing, so the
		// banner gets neither an image nor a click handler.
		query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
			@Override
			public void done(ParseObject object, ParseException e) {
				if (e == null) {
					bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
					// The handler is attached even when the hole20 file is absent, so a blank
					// banner still opens ActivityLink20.
					bannerImage.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							i = new Intent(ActivityHole20.this,
									ActivityLink20.class);
							startActivity(i);

						}
					});
					ParseFile bannerAd = (ParseFile) object.get("hole20");
					// A missing hole20 field leaves the banner image unset; loadInBackground
					// fetches the file data asynchronously.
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

	/**
	 * Returns true for the three items handled here and passes any other item to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = false;
		switch (item.getItemId()) {
		case R.id.action_refresh:
			// The shown distances stay unchanged until the new fix arrives.
			refreshGPS();
			retval = true;
			break;
		case R.id.action_flyover:
			i = new Intent(this, ActivityVideo20.class);
			startActivity(i);
			retval = true;
			break;
		case R.id.action_green:
			i = new Intent(this, ActivityGreen20.class);
			startActivity(i);
			retval = true;
			break;
		default:
			retval = super.onOptionsItemSelected(item);
		}
		return retval;
	}

	private void initialize() {
		Front = (TextView) findViewById(R.id.tvFront);
		Middle = (TextView) findViewById(R.id.tvMiddle);
		Back = (TextView) findViewById(R.id.tvBack);
	}

	private void refreshGPS() {
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
	}

	@Override
	protected void onPause() {
		// Cancels a single update that has not fired yet, so no fix is written to this screen
		// after it is left.
		myLoc.removeUpdates(myLocListener);
		super.onPause();
	}

	/**
	 * Turns each fix into three great-circle (haversine) distances and writes them, rounded, into
	 * Front, Middle and Back.
	 */
	public class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location loc) {
			loc.getLatitude();
			loc.getLongitude();
			
			// Near, middle and far target points as longitude/latitude in decimal degrees; a
			// negative longitude is west.
			float lon1nr = (float) -1.36951;
			float lat1nr = (float) 51.67681;
			float lon1mid = (float) -1.36974;
			float lat1mid = (float) 51.67692;
			float lon1far = (float) -1.36998;
			float lat1far = (float)	51.67702;

			// Multiplies the central angle in radians straight into the displayed unit, so the
			// product is shown as "Yds" with no further conversion.
			float earthRadius = (float) 6962560.0; 

			float lon2 = (float) loc.getLongitude();
			float lat2 = (float) loc.getLatitude();

			// distance to near

			float dLatNR = (float) ((lat2 - lat1nr) * Math.PI / 180);
			float dLonNR = (float) ((lon2 - lon1nr) * Math.PI / 180);
			float lat1inRadiansNR = (float) (lat1nr * Math.PI / 180);
			float lat2inRadiansNR = (float) (lat2 * Math.PI / 180);
			// a = sin²(dLat/2) + cos(lat1)·cos(lat2)·sin²(dLon/2), and c is the central angle.
			// Example: a fix 0.0001° of latitude away gives c ≈ 1.745e-6 rad; times 6962560 this
			// is ≈ 12.15, which rounds to 12.
			float aNR = (float) ((float) Math.sin(dLatNR / 2) * Math.sin(dLatNR / 2)
					+ Math.sin(dLonNR / 2) * Math.sin(dLonNR / 2)
					* Math.cos(lat1inRadiansNR) * Math.cos(lat2inRadiansNR));
			float cNR = (float) (2 * Math.atan2(Math.sqrt(aNR), Math.sqrt(1 - aNR)));
			// Because the value is rounded to a whole number first, the one-decimal format always
			// ends in .0, so 12 is shown as "12.0 Yds".
			float dNR = (float) Math.round(earthRadius * cNR);
			String eNR = String.format("%.01f", dNR);

			// Each target has its own colour: red near, black middle, blue back.
			Front.setText(eNR + " Yds");
			Front.setTextSize(14);
			Front.setTextColor(Color.RED);
			Front.setTypeface(null, Typeface.BOLD);

			// distance to middle

			float dLatMID = (float) ((lat2 - lat1mid) * Math.PI / 180);
			// Same haversine steps as above, measured to the middle point.
			float dLonMID = (float) ((lon2 - lon1mid) * Math.PI / 180);
			float lat1inRadiansMID = (float) (lat1mid * Math.PI / 180);
			float lat2inRadiansMID = (float) (lat2 * Math.PI / 180);
			float aMID = (float) ((float) Math.sin(dLatMID / 2) * Math.sin(dLatMID / 2)
					+ Math.sin(dLonMID / 2) * Math.sin(dLonMID / 2)
					* Math.cos(lat1inRadiansMID) * Math.cos(lat2inRadiansMID));
			float cMID = (float) (2 * Math.atan2(Math.sqrt(aMID), Math.sqrt(1 - aMID)));
			float dMID = (float) (Math.round(earthRadius * cMID));
			String eMID = String.format("%.01f", dMID);

			Middle.setText(eMID + " Yds");
			Middle.setTextSize(14);
			Middle.setTextColor(Color.BLACK);
			Middle.setTypeface(null, Typeface.BOLD);

			// distance to far

			float dLatFAR = (float) ((lat2 - lat1far) * Math.PI / 180);
			// Same steps again, measured to the far point, with the result going to Back.
			float dLonFAR = (float) ((lon2 - lon1far) * Math.PI / 180);
			float lat1inRadiansFAR = (float) (lat1far * Math.PI / 180);
			float lat2inRadiansFAR = (float) (lat2 * Math.PI / 180);
			float aFAR = (float) ((float) Math.sin(dLatFAR / 2) * Math.sin(dLatFAR / 2)
					+ Math.sin(dLonFAR / 2) * Math.sin(dLonFAR / 2)
					* Math.cos(lat1inRadiansFAR) * Math.cos(lat2inRadiansFAR));
			float cFAR = (float) (2 * Math.atan2(Math.sqrt(aFAR), Math.sqrt(1 - aFAR)));
			float dFAR = (float) (Math.round(earthRadius * cFAR));
			String eFar = String.format("%.01f", dFAR);

			Back.setText(eFar + " Yds");
			Back.setTextSize(14);
			Back.setTextColor(Color.BLUE);
			Back.setTypeface(null, Typeface.BOLD);

		}

		/**
		 * Provider and status changes are ignored; the distances change only when a fix arrives.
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
