/*
 * Hole-47 counterpart of the hole screen: it shows the hole47 fairway bitmap, requests a single
 * GPS fix, and writes the haversine distances in yards from that fix to three fixed points into
 * the Front, Middle and Back views. The Parse "Banners" row is read in the background, its
 * "hole47" file fills the sponsor image, and a tap on it opens ActivityLink47. The menu refreshes
 * the fix or opens ActivityVideo47 or ActivityGreen47. The views are looked up in initialize
 * before the first location request, and onPause removes the listener.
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

public class ActivityHole47 extends ActionBarActivity {

	ParseImageView bannerImage;
	Intent i;
	Bitmap bmp;
	/**
	 * One listener instance is shared by onCreate, refreshGPS and onPause; removeUpdates only
	 * cancels requests registered with this same object.
	 */
	LocationListener myLocListener; // for gps
	LocationManager myLoc;
	ImageView iv;
	/**
	 * Looked up by initialize; the location callback sets their text, size, colour and bold style
	 * on each fix.
	 */
	TextView Front;
	TextView Middle;
	TextView Back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_view);

		// Runs after setContentView and before the location request, so the views exist when a fix
		// is delivered.
		initialize();

		myLoc =  (LocationManager) getSystemService(Context.LOCATION_SERVICE); //setup for gps
		myLocListener = new MyLocationListener();  // setup for gps

		// With a null looper the fix is delivered on the main thread, which is what lets
		// onLocationChanged touch the views.
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null); // just 1 gps fix

		InputStream is = this.getResources().openRawResource(R.drawable.hole47_fw);
        bmp = BitmapFactory.decodeStream(is);
        // The decoded bitmap does not depend on the stream; an IOException on close is only
        // printed.
        try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		iv = (ImageView)this.findViewById(R.id.ivHoleFW);
		iv.setImageBitmap(bmp);
		
		//Display Ad & Set the Click intent
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
		// Tries the network first and uses a cached result only when that fails.
		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
			
		query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
			public void done(ParseObject object, ParseException e) {
				// A failed query leaves the sponsor view without a click listener and with its
				// layout image.
				if (e == null) {
					// Find the ParseImageView from our layout
					bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);

					bannerImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							i = new Intent(ActivityHole47.this, ActivityLink47.class);
							startActivity(i);
						}
					});

					// Get the image asset from the matching ParseObject
					ParseFile bannerAd = (ParseFile) object.get("hole47");
					// Without a "hole47" file the banner is still clickable, but no image is
					// loaded.
					if (bannerAd != null) {
						// Associate the Parse file with the views and call
						// loadInBackground
						bannerImage.setParseFile(bannerAd);
						bannerImage.loadInBackground();
					}
				}
			}
		}); //end of retrieve ad	from parse
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.hole1view, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// True for refresh, flyover and green; any other id returns the superclass result.
		boolean result = false;
		
		switch (item.getItemId()) {

			case R.id.action_refresh:
				// Requests exactly one more fix with the shared listener; nothing on screen
				// changes until it arrives.
				refreshGPS();
	            result = true;
	            break;
			case R.id.action_flyover:
				i = new Intent(ActivityHole47.this,ActivityVideo47.class);
				startActivity(i);
	            result = true;
	            break;
			case R.id.action_green:
				i = new Intent(ActivityHole47.this, ActivityGreen47.class);
				startActivity(i);
	            result = true;
	            break;
	        default:
	            result = super.onOptionsItemSelected(item);
	            break;
	    }
		return result;
	}

	private void initialize(){
		Front = (TextView)findViewById(R.id.tvFront);
		Middle = (TextView)findViewById(R.id.tvMiddle);
		Back = (TextView)findViewById(R.id.tvBack);
	}

	private void refreshGPS() {
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null); //one time reading
	}

	@Override
	protected void onPause() {
		// Drops any pending request while paused; a new one is made only by the refresh action or
		// by onCreate.
		myLoc.removeUpdates(myLocListener);  // this will cause gps to stop updating
		super.onPause();
	}

	public class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location loc) {
			loc.getLongitude();
			loc.getLatitude();

			// Reference coordinates in degrees for this hole; nr feeds Front, mid feeds Middle,
			// far feeds Back.
			float lon1nr = (float)-1.358039;
			float lat1nr = (float)51.689354;
			float lon1mid = (float)-1.358216;
			float lat1mid = (float)51.689370;
			float lon1far = (float)-1.358397;
			float lat1far = (float)51.689400;

			float lon2 = (float)loc.getLongitude();
			float lat2 = (float)loc.getLatitude();

			// Haversine inputs: the latitude and longitude differences and both latitudes,
			// converted from degrees to radians.
			float dLat = (float) ((lat2 - lat1nr) * Math.PI / 180);
			float dLon = (float) ((lon2 - lon1nr) * Math.PI / 180);
			float lat1inRadians = (float) (lat1nr * Math.PI / 180);
			float lat2inRadians = (float) (lat2 * Math.PI / 180);

			float aNR = (float)
					((float) Math.sin(dLat/2) * Math.sin(dLat/2) +
							Math.sin(dLon/2) * Math.sin(dLon/2) *
									Math.cos(lat1inRadians) * Math.cos(lat2inRadians));
			// c is the central angle in radians; when the fix coincides with the point, a = 0 and
			// c = 0, giving a distance of 0.
			float cNR = (float) (2 * Math.atan2(Math.sqrt(aNR), Math.sqrt(1-aNR)));
			// Rounded to whole yards, e.g. c = 0.00005 rad gives 348.128, rounded to 348, shown as
			// "348.0 Yds".
			float dNR = (float) (Math.round(6.96256E06F * cNR)) ; // earth radius expressed in yards

			String eNR = String.format("%.01f", dNR);
			Front.setText(eNR+ " Yds");
			Front.setTextSize(14);
			Front.setTextColor(Color.RED);
			Front.setTypeface(null, Typeface.BOLD);

			// The middle point repeats the near-point steps, overwriting the same variables.
			dLat = (float) ((lat2 - lat1mid) * Math.PI / 180);
			dLon = (float) ((lon2 - lon1mid) * Math.PI / 180);
			lat1inRadians = (float) (lat1mid * Math.PI / 180);
			lat2inRadians = (float) (lat2 * Math.PI / 180);

			float aMID = (float)
					((float) Math.sin(dLat/2) * Math.sin(dLat/2) +
							Math.sin(dLon/2) * Math.sin(dLon/2) *
									Math.cos(lat1inRadians) * Math.cos(lat2inRadians));
			float cMID = (float) (2 * Math.atan2(Math.sqrt(aMID), Math.sqrt(1-aMID)));
			float dMID = (float) (Math.round(6.96256E06F * cMID)) ; // earth radius expressed in yards

			String eMID = String.format("%.01f", dMID);
			Middle.setText(eMID+ " Yds");
			Middle.setTextSize(14);
			Middle.setTextColor(Color.BLACK);
			Middle.setTypeface(null, Typeface.BOLD);

			// The far point repeats them once more.
			dLat = (float) ((lat2 - lat1far) * Math.PI / 180);
			dLon = (float) ((lon2 - lon1far) * Math.PI / 180);
			lat1inRadians = (float) (lat1far * Math.PI / 180);
			lat2inRadians = (float) (lat2 * Math.PI / 180);

			float aFAR = (float)
					((float) Math.sin(dLat/2) * Math.sin(dLat/2) +
							Math.sin(dLon/2) * Math.sin(dLon/2) *
									Math.cos(lat1inRadians) * Math.cos(lat2inRadians));
			float cFAR = (float) (2 * Math.atan2(Math.sqrt(aFAR), Math.sqrt(1-aFAR)));
			float dFAR = (float) (Math.round(6.96256E06F * cFAR)) ; // earth radius expressed in yards

			String eFar = String.format("%.01f", dFAR);
			Back.setText(eFar+ " Yds");
			Back.setTextSize(14);
			Back.setTextColor(Color.BLUE);
			Back.setTypeface(null, Typeface.BOLD);

		}

		/**
		 * No callback arrives while the provider is disabled, so the distances shown stay as they
		 * were.
		 */
		@Override
		public void onProviderDisabled(String provider) {}

		@Override
		public void onProviderEnabled(String provider) {}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {}

	}
}
