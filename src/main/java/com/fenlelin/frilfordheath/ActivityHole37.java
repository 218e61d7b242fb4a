/*
 * Shows a hole's fairway picture and the player's distance in yards to the front, centre and back
 * of its green, and fills a sponsor banner from a Parse record. onCreate binds the distance views
 * and requests one GPS fix. It then loads the bundled picture and queries the banner record in the
 * background. MyLocationListener receives the fix and writes all three distances. The refresh menu
 * item asks again through the same listener, and onPause withdraws any pending request.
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

public class ActivityHole37 extends ActionBarActivity {

	/**
	 * Overwritten by the banner click handler and the menu handler right before each startActivity
	 * call.
	 */
	Intent i;
	/**
	 * Set once in onCreate; refreshGPS and onPause use the same manager and listener so a removal
	 * matches the earlier request.
	 */
	LocationManager myLoc;
	LocationListener myLocListener;
	TextView Front, Middle, Back;
	ImageView iv;
	Bitmap bmp;
	/**
	 * Assigned only when the banner query succeeds, so it is null before then or after an error.
	 */
	ParseImageView bannerImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_view);
		// Binding the views first means any fix delivered later finds Front, Middle and Back set.
		initialize();
		myLoc = (LocationManager) getSystemService(LOCATION_SERVICE);
		myLocListener = new MyLocationListener();
		// With a null looper the single fix is posted to the main thread's looper, so view updates
		// in the listener run on the UI thread.
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER,
				myLocListener, null);
		InputStream is = this.getResources().openRawResource(R.drawable.hole37_fw);
		bmp = BitmapFactory.decodeStream(is);
		// The stream is closed after decoding; a close failure is printed and otherwise ignored.
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		iv = (ImageView) findViewById(R.id.ivHoleFW);
		iv.setImageBitmap(bmp);

		// Query to get Sponsor Ad for this hole
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
		// Tries the network first and uses a cached result only if that fails, letting a
		// previously fetched banner show offline.
		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
		query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
			public void done(ParseObject object, ParseException e) {
				// Any error leaves the banner without image or click handler.
				if (e == null) {
					bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
					bannerImage.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							i = new Intent(ActivityHole37.this,
									ActivityLink37.class);
							startActivity(i);	
						}
					});
					// Locate the ParseFile Object
					ParseFile bannerAd = (ParseFile) object.get("hole37");
					if (bannerAd != null) {
						bannerImage.setParseFile(bannerAd);
						bannerImage.loadInBackground();
					}
				}
			}
		});
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.hole1view, menu);
		return true;
	}

	/**
	 * Handled items return true; unhandled ones return whatever the superclass decides.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;
		switch (item.getItemId()) {
		case R.id.action_refresh:
			refreshGPS();
			break;
		case R.id.action_flyover:
			i = new Intent(this, ActivityVideo37.class);
			startActivity(i);
			break;
		case R.id.action_green:
			i = new Intent(this, ActivityGreen37.class);
			startActivity(i);
			break;

		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		}
		return retVal;
	}

	private void initialize() {
		Front = (TextView) findViewById(R.id.tvFront);
		Middle = (TextView) findViewById(R.id.tvMiddle);
		Back = (TextView) findViewById(R.id.tvBack);
	}

	/**
	 * Same listener as in onCreate, so the new fix replaces the displayed distances.
	 */
	private void refreshGPS() {
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER,
				myLocListener, null);
	};

	public class MyLocationListener implements LocationListener {

		/**
		 * Applies the haversine formula to the fix against the front, centre and back points.
		 * Example: standing on the back point, the front point is 0.000215° latitude and 0.000089°
		 * longitude away at about 51.68°, giving about 27 yards.
		 */
		public void onLocationChanged(Location loc) {
			loc.getLatitude();
			loc.getLongitude();
			// Constants used to calculate distance to Flag
			final float R = 6962560; // Earth's radius in yards
			float lon1nr = (float) -1.36485000; // Front Edge of Green
			float lat1nr = (float) 51.682625; // Front Edge of Green
			float lon1mid = (float) -1.364819; // Center of Green
			float lat1mid = (float) 51.682743; // Center of Green
			float lon1far = (float) -1.364761; // Back Edge of Green
			float lat1far = (float) 51.682840; // Back Edge of Green
			// Float keeps about 4e-6 degree resolution at this latitude, less than half a yard.
			float lon2 = (float) loc.getLongitude();
			float lat2 = (float) loc.getLatitude();
			float aNR, aMID, aFAR;
			float cNR, cMID, cFAR;
			float dNR, dMID, dFAR;
			float dLatNR, dLatMID, dLatFAR;
			float dLonNR, dLonMID, dLonFAR;
			float lat1inRadiansNR, lat2inRadiansNR;
			float lat1inRadiansMID, lat2inRadiansMID;
			float lat1inRadiansFAR, lat2inRadiansFAR;

			// Code to calculate Distance to the FRONT edge of the Green
			dLatNR = (float) ((lat2 - lat1nr) * Math.PI / 180);
			dLonNR = (float) ((lon2 - lon1nr) * Math.PI / 180);
			lat1inRadiansNR = (float) (lat1nr * Math.PI / 180);
			lat2inRadiansNR = (float) (lat2 * Math.PI / 180);
			// Sum of the squared half-gap sines, with the longitude term scaled by the cosines of
			// both latitudes; a stays within 0 to 1.
			aNR = (float) ((float) Math.sin(dLatNR / 2) * Math.sin(dLatNR / 2)
					+ Math.sin(dLonNR / 2) * Math.sin(dLonNR / 2)
					* Math.cos(lat1inRadiansNR) * Math.cos(lat2inRadiansNR));
			// atan2 of the two square roots gives half the central angle; doubling gives c.
			cNR = (float) (2 * Math.atan2(Math.sqrt(aNR), Math.sqrt(1 - aNR)));
			// Rounded to whole yards first, so the one-decimal string always ends in .0.
			dNR = (float) Math.round(R * cNR);
			String eNR = String.format("%.01f", dNR); // Format it to 1 decimal place
			Front.setText(eNR + " Yds");
			Front.setTextSize(14);
			Front.setTextColor(Color.RED);
			Front.setTypeface(null, Typeface.BOLD);
			// Code to calculate Distance to the CENTER of the Green
			dLatMID = (float) ((lat2 - lat1mid) * Math.PI / 180);
			dLonMID = (float) ((lon2 - lon1mid) * Math.PI / 180);
			lat1inRadiansMID = (float) (lat1mid * Math.PI / 180);
			lat2inRadiansMID = (float) (lat2 * Math.PI / 180);
			// Identical steps to the front edge, using the centre point.
			aMID = (float) ((float) Math.sin(dLatMID / 2) * Math.sin(dLatMID / 2)
					+ Math.sin(dLonMID / 2) * Math.sin(dLonMID / 2)
					* Math.cos(lat1inRadiansMID) * Math.cos(lat2inRadiansMID));
			cMID = (float) (2 * Math
					.atan2(Math.sqrt(aMID), Math.sqrt(1 - aMID)));
			dMID = (float) Math.round(R * cMID);
			String eMID = String.format("%.01f", dMID); // Format it to 1
			// decimal place
			Middle.setText(eMID + " Yds");
			Middle.setTextSize(14);
			Middle.setTextColor(Color.BLACK);
			Middle.setTypeface(null, Typeface.BOLD);
			// Code to calculate Distance to the BACK edge of the Green
			dLatFAR = (float) ((lat2 - lat1far) * Math.PI / 180);
			dLonFAR = (float) ((lon2 - lon1far) * Math.PI / 180);
			lat1inRadiansFAR = (float) (lat1far * Math.PI / 180);
			lat2inRadiansFAR = (float) (lat2 * Math.PI / 180);
			aFAR = (float) ((float) Math.sin(dLatFAR / 2) * Math.sin(dLatFAR / 2)
					+ Math.sin(dLonFAR / 2) * Math.sin(dLonFAR / 2)
					* Math.cos(lat1inRadiansFAR) * Math.cos(lat2inRadiansFAR));
			cFAR = (float) (2 * Math
					.atan2(Math.sqrt(aFAR), Math.sqrt(1 - aFAR)));
			dFAR = (float) Math.round(R * cFAR);
			String eFar = String.format("%.01f", dFAR); // Format it to 1 decimal place
			Back.setText(eFar + " Yds");
			Back.setTextSize(14);
			Back.setTextColor(Color.BLUE);
			Back.setTypeface(null, Typeface.BOLD);
		}

		/**
		 * These callbacks do nothing; the display changes only when a fix is delivered.
		 */
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		public void onProviderEnabled(String provider) {

		}

		public void onProviderDisabled(String provider) {

		}
	}

	/**
	 * Removing the listener cancels a pending single fix so it cannot arrive while paused; a new
	 * one is requested only through the refresh item.
	 */
	protected void onPause() {
		myLoc.removeUpdates(myLocListener);
		super.onPause();
	}

}
