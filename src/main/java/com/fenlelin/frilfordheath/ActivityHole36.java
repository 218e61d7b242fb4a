/*
 * Shows a hole's fairway picture and the player's distance in yards to the front, centre and back
 * of the green, and fills a sponsor banner from a Parse record. onCreate binds the three text
 * views and asks the GPS provider for one fix. It then decodes the bundled picture and starts the
 * banner query. The fix arrives later in MyLocationListener, which writes all three distances. The
 * refresh menu item asks for another single fix with the same listener, and onPause cancels any
 * request still waiting.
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

public class ActivityHole36 extends ActionBarActivity {

	/**
	 * Shared by the banner click handler and the menu handler; each sets it just before starting
	 * an activity.
	 */
	Intent i;
	/**
	 * Created in onCreate and reused by refreshGPS and onPause, so the listener that is requested
	 * is the same one that is removed.
	 */
	LocationManager myLoc;
	LocationListener myLocListener;
	TextView Front, Middle, Back;
	ImageView iv;
	Bitmap bmp;
	/**
	 * Looked up only inside the query callback, so it stays null until the banner record loads
	 * without error.
	 */
	ParseImageView bannerImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_view);
		// Runs before the GPS request so the views are bound before any fix can reach the
		// listener.
		initialize();
		myLoc = (LocationManager) getSystemService(LOCATION_SERVICE);
		myLocListener = new MyLocationListener();
		// A null looper delivers the callback on the calling thread's looper, here the main
		// thread, so the listener may touch views directly. Nothing is shown until this fix
		// arrives.
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER,
				myLocListener, null);
		InputStream is = this.getResources().openRawResource(R.drawable.hole36_fw);
		bmp = BitmapFactory.decodeStream(is);
		// A failure to close is only printed; the decoded bitmap is already complete.
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		iv = (ImageView) findViewById(R.id.ivHoleFW);
		iv.setImageBitmap(bmp);

		// Query to get Sponsor Ad for this hole
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
		// NETWORK_ELSE_CACHE asks the server first and falls back to a cached result if that
		// fails, so a banner loaded earlier can still appear offline.
		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
		query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
			public void done(ParseObject object, ParseException e) {
				// On any error the banner view is left as laid out, with no click handler and no
				// image.
				if (e == null) {
					bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
					bannerImage.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							i = new Intent(ActivityHole36.this,
									ActivityLink36.class);
							startActivity(i);	
						}
					});
					// Locate the ParseFile Object
					ParseFile bannerAd = (ParseFile) object.get("hole36");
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
	 * Returns true for the three handled items; any other item is passed to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;
		switch (item.getItemId()) {
		case R.id.action_refresh:
			refreshGPS();
			break;
		case R.id.action_flyover:
			i = new Intent(this, ActivityVideo36.class);
			startActivity(i);
			break;
		case R.id.action_green:
			i = new Intent(this, ActivityGreen36.class);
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
	 * Reuses the same listener, so a new fix overwrites the three distances in place.
	 */
	private void refreshGPS() {
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER,
				myLocListener, null);
	};

	public class MyLocationListener implements LocationListener {

		/**
		 * Computes three great-circle distances from the fix to fixed green points using the
		 * haversine formula. Example: a fix at the centre point is 0.00002° latitude and 0.0002°
		 * longitude from the front edge at about 51.68°, which gives about 15 yards.
		 */
		public void onLocationChanged(Location loc) {
			loc.getLatitude();
			loc.getLongitude();
			// Constants used to calculate distance to Flag
			final float R = 6962560; // Earth's radius in yards
			float lon1nr = (float) -1.36658; // Front Edge of Green
			float lat1nr = (float) 51.67813; // Front Edge of Green
			float lon1mid = (float) -1.36638; // Center of Green
			float lat1mid = (float) 51.67811; // Center of Green
			float lon1far = (float) -1.3662; // Back Edge of Green
			float lat1far = (float) 51.67808; // Back Edge of Green
			// Narrowing to float keeps steps of about 4e-6 degrees at this latitude, under half a
			// yard.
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
			// a is the haversine of the central angle: half-latitude-gap sine squared plus
			// half-longitude-gap sine squared times both latitude cosines, between 0 and 1.
			aNR = (float) ((float) Math.sin(dLatNR / 2) * Math.sin(dLatNR / 2)
					+ Math.sin(dLonNR / 2) * Math.sin(dLonNR / 2)
					* Math.cos(lat1inRadiansNR) * Math.cos(lat2inRadiansNR));
			// atan2 of sqrt(a) and sqrt(1 - a) gives half the central angle, so doubling yields c
			// in radians.
			cNR = (float) (2 * Math.atan2(Math.sqrt(aNR), Math.sqrt(1 - aNR)));
			// Because the value is already rounded to whole yards, the one-decimal format shows
			// .0.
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
			// Same haversine steps as for the front edge, with only the green point changed.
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
		 * Status and provider changes are ignored; only a delivered fix updates the display.
		 */
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		public void onProviderEnabled(String provider) {

		}

		public void onProviderDisabled(String provider) {

		}
	}

	/**
	 * Cancels a single request still pending so no fix reaches this activity while paused; the
	 * refresh item must be used to ask again.
	 */
	protected void onPause() {
		myLoc.removeUpdates(myLocListener);
		super.onPause();
	}

}
