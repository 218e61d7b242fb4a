/*
 * Shows one hole's screen with a bundled fairway picture, a sponsor banner fetched from Parse, and
 * three distances from the device's GPS fix to three fixed points on the hole. onCreate binds the
 * three TextViews, asks the LocationManager for one GPS fix, decodes the picture and starts the
 * banner query. Each fix reaches MyLocationListener, which computes the three distances and writes
 * them into the Front, Middle and Back views. The refresh menu item asks for another single fix,
 * and onPause unregisters the listener. The other menu items open this hole's flyover video and
 * green screens.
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

public class ActivityHole40 extends ActionBarActivity {

	/**
	 * initialize fills these, and MyLocationListener writes them on every fix, so they must be
	 * bound before the first location callback.
	 */
	TextView Front, Middle, Back;
	LocationManager myLoc; 
	LocationListener myLocListener;
	Bitmap bmp;
	/**
	 * Shared by the banner click handler and the menu handlers, so it only ever holds the most
	 * recently started Intent.
	 */
	Intent i;
	ImageView iv;
	ParseImageView bannerImage;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_view);
		
		// Runs before the location request so Front, Middle and Back are not null when
		// onLocationChanged writes to them.
		initialize();
		
		myLoc = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		myLocListener = new MyLocationListener();
		// Asks for one GPS fix only. With a null Looper the callback comes on the calling (main)
		// thread, so the listener may update views directly, and later fixes come only from
		// refreshGPS.
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
		
		InputStream is = getResources().openRawResource(R.drawable.hole40_fw);
		// decodeStream returns null if the resource cannot be decoded, and setImageBitmap(null)
		// then leaves the ImageView without a picture.
		bmp = BitmapFactory.decodeStream(is);
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		
		iv = (ImageView) findViewById(R.id.ivHoleFW);
		iv.setImageBitmap(bmp);
		
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
		// NETWORK_ELSE_CACHE tries the server first and falls back to a cached copy of the Banners
		// object when the network request fails.
		query.setCachePolicy(CachePolicy.NETWORK_ELSE_CACHE);
		query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
			public void done(ParseObject object, ParseException e) {
				// On any error the banner view is left as laid out and gets no click listener, so
				// tapping it does nothing.
				if (e == null) {
					bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
					bannerImage.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							i = new Intent(ActivityHole40.this,
									ActivityLink40.class);
							startActivity(i);
							
						}
					});
					
					// Each hole reads its own field of the shared banner object. When the field is
					// missing, the click listener is still set but no image is loaded.
					ParseFile bannerAd = (ParseFile) object.get("hole40");
					if (bannerAd != null) {
						bannerImage.setParseFile(bannerAd);
						bannerImage.loadInBackground();
					}
					
				}
			}
		});
		
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.hole1view, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		boolean returnValue = true;
		// Returns true for the three handled items and otherwise whatever the superclass reports
		// for the item.
		switch (item.getItemId()) {
		case R.id.action_refresh:
			refreshGPS();
			break;
		case R.id.action_flyover:
			i = new Intent(ActivityHole40.this, ActivityVideo40.class);
			startActivity(i);
			break;
		case R.id.action_green:
			i = new Intent(ActivityHole40.this, ActivityGreen40.class);
			startActivity(i);
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
			break;

		}
		return returnValue;
	}

	// ----------------------------------------------------------------------------------------------------
	// Application Methods other than onCreate and onOptions
	// ----------------------------------------------------------------------------------------------------

	private void initialize() {

		Front = (TextView) findViewById(R.id.tvFront);
		Middle = (TextView) findViewById(R.id.tvMiddle);
		Back = (TextView) findViewById(R.id.tvBack);

		
	}

	private void refreshGPS() {
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener,
				null);
		
	}

	@Override
	protected void onPause() {
		// Cancels any pending single-update request so no fix is delivered while paused; a new
		// reading then needs the refresh item.
		myLoc.removeUpdates(myLocListener);
		super.onPause();

	}
	
	//----------------------------------------------------------------------------------------------------
	//Location Listener
	//----------------------------------------------------------------------------------------------------

	public class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location loc) {

			loc.getLatitude();
			loc.getLongitude();

			// Near, middle and far reference points for this hole in degrees, held as float, which
			// keeps roughly seven significant digits.
			float lon1nr = (float) -1.355391; //gps long
			float lat1nr = (float) 51.685340; //gps lat
			float lon1mid = (float) -1.355295; //gps long
			float lat1mid = (float) 51.685455; //gps lat
			float lon1far = (float) -1.355228; //gps long
			float lat1far = (float) 51.685555; //gps lat
			float lon2 = (float) loc.getLongitude(); //current gps long
			float lat2 = (float) loc.getLatitude(); //current gps lat

			// -----------------------------------------------------------------------------------------------------
			// Near Calculation
			// -----------------------------------------------------------------------------------------------------
			float dLatNR = (float) ((lat2 - lat1nr) * Math.PI / 180);
			// Haversine formula: the coordinate differences and both latitudes are turned into
			// radians by multiplying by PI/180.
			float dLonNR = (float) ((lon2 - lon1nr) * Math.PI / 180);
			float lat1inRadiansNR = (float) (lat1nr * Math.PI / 180);
			float lat2inRadiansNR = (float) (lat2 * Math.PI / 180);
			// a is the squared half-chord; for real coordinates it stays between 0 and 1, so both
			// square roots passed to atan2 are defined.
			float aNR = (float) ((float) Math.sin(dLatNR / 2) * Math.sin(dLatNR / 2)
					+ Math.sin(dLonNR / 2) * Math.sin(dLonNR / 2)
					* Math.cos(lat1inRadiansNR) * Math.cos(lat2inRadiansNR));
			// c is the central angle in radians between the current fix and the near point.
			float cNR = (float) (2 * Math.atan2(Math.sqrt(aNR),
					Math.sqrt(1 - aNR)));
			// Scales the angle by 6962560 and rounds it to a whole number, so for example c =
			// 0.00001 gives 69.6256, which rounds to 70.
			float dNR = Math.round(6962560 * cNR);
			// Because dNR is already whole, %.01f always prints a single zero decimal (70 shows as
			// 70.0 Yds), and the decimal separator follows the device's default locale.
			String eNR = String.format("%.01f", dNR);

			Front.setText(eNR + " Yds");
			Front.setTextSize(14);
			Front.setTextColor(Color.RED);
			Front.setTypeface(null, Typeface.BOLD);

			// -----------------------------------------------------------------------------------------------------
			// Mid Calculation
			// -----------------------------------------------------------------------------------------------------

			float dLatMID = (float) ((lat2 - lat1mid) * Math.PI / 180);
			// Repeats the near steps against the middle point, and the result goes to Middle in
			// black.
			float dLonMID = (float) ((lon2 - lon1mid) * Math.PI / 180);
			float lat1inRadiansMID = (float) (lat1mid * Math.PI / 180);
			float lat2inRadiansMID = (float) (lat2 * Math.PI / 180);
			float aMID = (float) ((float) Math.sin(dLatMID / 2) * Math.sin(dLatMID / 2)
					+ Math.sin(dLonMID / 2) * Math.sin(dLonMID / 2)
					* Math.cos(lat1inRadiansMID) * Math.cos(lat2inRadiansMID));
			float cMID = (float) (2 * Math.atan2(Math.sqrt(aMID),
					Math.sqrt(1 - aMID)));
			float dMID = Math.round(6962560 * cMID);

			String eMID = String.format("%.01f", dMID);

			Middle.setText(eMID + " Yds");
			Middle.setTextSize(14);
			Middle.setTextColor(Color.BLACK);
			Middle.setTypeface(null, Typeface.BOLD);

			// -----------------------------------------------------------------------------------------------------
			// Far Calculation
			// -----------------------------------------------------------------------------------------------------

			float dLatFAR = (float) ((lat2 - lat1far) * Math.PI / 180);
			// Repeats the same steps against the far point, and the result goes to Back in blue.
			float dLonFAR = (float) ((lon2 - lon1far) * Math.PI / 180);
			float lat1inRadiansFAR = (float) (lat1far * Math.PI / 180);
			float lat2inRadiansFAR = (float) (lat2 * Math.PI / 180);
			float aFAR = (float) ((float) Math.sin(dLatFAR / 2) * Math.sin(dLatFAR / 2)
					+ Math.sin(dLonFAR / 2) * Math.sin(dLonFAR / 2)
					* Math.cos(lat1inRadiansFAR) * Math.cos(lat2inRadiansFAR));
			float cFAR = (float) (2 * Math.atan2(Math.sqrt(aFAR),
					Math.sqrt(1 - aFAR)));
			float dFAR = Math.round(6962560 * cFAR);

			String eFar = String.format("%.01f", dFAR);

			Back.setText(eFar + " Yds");
			Back.setTextSize(14);
			Back.setTextColor(Color.BLUE);
			Back.setTypeface(null, Typeface.BOLD);

		}

		/**
		 * Status and provider changes are ignored, so if GPS stops the three views keep their last
		 * text.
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
