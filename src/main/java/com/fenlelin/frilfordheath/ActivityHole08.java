/*
 * Shows one hole screen with three things: a bundled flyover image, a sponsor banner fetched
 * through Parse, and three yardages from the device's GPS fix to fixed near red, middle and back
 * blue points. onCreate binds the labels, asks GPS for a single fix, decodes the image and starts
 * the banner query. The inner listener turns each fix into the three distances with the haversine
 * formula. The refresh menu item asks for another fix, and onPause cancels any fix still pending.
 * The menu handlers and listener share the LocationManager, listener and Intent fields.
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

import java.io.IOException;
import java.io.InputStream;

public class ActivityHole08 extends ActionBarActivity {
	ParseImageView bannerImage;
	TextView Front, Middle, Back;
	/**
	 * Kept as fields so refreshGPS and onPause use the same listener instance; removeUpdates
	 * cancels only requests made with that object.
	 */
	LocationManager myLoc;
	LocationListener myLocListener;
	ImageView iv;
	Bitmap bmp;
	/**
	 * Shared by the banner click handler and the menu cases; each assigns a new Intent before
	 * starting its activity.
	 */
	Intent i;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//Layout Stuff
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_view);
		// Must run before the location request below, because the listener writes to the three
		// labels this method fills in.
		initialize();
		//GPS Stuff
		myLoc = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		myLocListener = new MyLocationListener();
		// Asks for one GPS fix only. The null Looper sends the callback to this thread's looper,
		// the main one here, so the listener can update views directly.
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
		//Flyover Image
		InputStream is = getResources().openRawResource(R.drawable.hole8_fw);
		// Decodes the whole image at full size from the raw resource stream. The stream is closed
		// right after, and a failed close is only logged.
		bmp = BitmapFactory.decodeStream(is); 
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		iv  = (ImageView) findViewById(R.id.ivHoleFW);
		iv.setImageBitmap(bmp);  
		//*************Parse Images*****************
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
		// NETWORK_ELSE_CACHE tries the server first and uses the cached result if the network call
		// fails, so the banner can still show offline after an earlier success.
		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
		// Fetches one Banners row by a fixed object id; this screen reads its "hole8" file field.
		query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
			public void done(ParseObject object, ParseException ex) {
				// On any error nothing else happens: the banner keeps its layout default and gets
				// no click handler.
				if (ex == null) {
					bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
					bannerImage.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							i = new Intent(ActivityHole08.this, ActivityLink08.class); 
							startActivity(i);
						} // end on click
					});  // end on click
					// A missing field gives null, which skips the image load, but the click
					// handler above is already set.
					ParseFile bannerAd = (ParseFile) object.get("hole8");    
					if (bannerAd != null) {
						bannerImage.setParseFile(bannerAd);
						bannerImage.loadInBackground();  
					} // End if file found
				} // End if No Error
			} // End Done     
		});   
	} // End onCreate

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.hole1view, menu);
		return true;
	} //end onCreateOptionsMenu

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		switch (item.getItemId()) {
		// Only asks for another single fix; the labels change when it arrives.
		case R.id.action_refresh:
			refreshGPS();
			return true;
		case R.id.action_flyover:
			i = new Intent(ActivityHole08.this, ActivityVideo08.class);
			startActivity(i);
			return true;
		case R.id.action_green:
			i = new Intent(ActivityHole08.this, ActivityGreen08.class);
			startActivity(i);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		} // end switch
	} // end onOptions Item Selected

	/**
	 * Front shows the near red point, Middle the middle point and Back the back blue point.
	 */
	private void initialize() {
		Front =  (TextView) findViewById(R.id.tvFront);
		Middle =  (TextView) findViewById(R.id.tvMiddle);
		Back =  (TextView) findViewById(R.id.tvBack);
	} // End initialize

	// GPS Code
	public class MyLocationListener implements LocationListener{

		/**
		 * Runs the same haversine steps once for each of the three targets. Differences and
		 * latitudes go to radians, then a = sin²(dLat/2) + cos(lat1)·cos(lat2)·sin²(dLon/2), then
		 * c = 2·atan2(√a, √(1−a)), then distance = radius × c.
		 */
		@Override
		public void onLocationChanged(Location loc) {
			loc.getLatitude();
			loc.getLongitude();

			// Target points in decimal degrees; west longitudes are negative.
			float lon1nr = -1.36625f; float lat1nr = 51.67965f;  //NearRed
			float lon1mid = -1.36619f; float lat1mid = 51.67953f;  //Middle
			float lon1far = -1.36618f; float lat1far = 51.67941f;  //BackBlue
			float lon2 = (float) loc.getLongitude();
			float lat2 = (float) loc.getLatitude();

			//////////////////Calculate Near Red Distance////////////////////
			float dLatNR = (float) ((lat2-lat1nr) * Math.PI/180);
			float dLonNR = (float) ((lon2-lon1nr) * Math.PI/180);
			float lat1inRadiansNR = (float) (lat1nr * Math.PI/180);
			float lat2inRadiansNR = (float) (lat2 * Math.PI/180);
			float aNR = (float) ((float) Math.sin(dLatNR/2) * Math.sin(dLatNR/2) +
					Math.sin(dLonNR/2) * Math.sin(dLonNR/2) *
					Math.cos(lat1inRadiansNR) * Math.cos(lat2inRadiansNR));
			float cNR = (float) (2 * Math.atan2(Math.sqrt(aNR), Math.sqrt(1-aNR)));
			// 6962560 serves as the sphere radius in yards, turning c in radians into yards.
			// Math.round gives a whole number, so %.01f always prints .0. For example, c = 0.0001
			// gives 696.256, which rounds to 696 and shows as "696.0 Yds". String.format uses the
			// default locale, so the decimal mark may be a comma.
			float dNR=Math.round(6962560 * cNR);
			String eNR = String.format("%.01f", dNR);    
			Front.setText(eNR+" Yds");  
			// Styling is reapplied on every fix. Red, black and blue match the three points.
			Front.setTextSize(14);
			Front.setTextColor(Color.RED);
			Front.setTypeface(null, Typeface.BOLD);

			//////////////////Calculate Middle Distance////////////////////
			float dLatMID = (float) ((lat2-lat1mid) * Math.PI/180);
			float dLonMID = (float) ((lon2-lon1mid) * Math.PI/180);
			float lat1inRadiansMID = (float) (lat1mid * Math.PI/180);
			float lat2inRadiansMID = (float) (lat2 * Math.PI/180);
			float aMID = (float) ((float) Math.sin(dLatMID/2) * Math.sin(dLatMID/2) +
					Math.sin(dLonMID/2) * Math.sin(dLonMID/2) *
					Math.cos(lat1inRadiansMID) * Math.cos(lat2inRadiansMID));
			float cMID = (float) (2 * Math.atan2(Math.sqrt(aMID), Math.sqrt(1-aMID)));
			float dMID=Math.round(6962560 * cMID);
			String eMID = String.format("%.01f", dMID);   
			Middle.setText(eMID+" Yds");  
			Middle.setTextSize(14);
			Middle.setTextColor(Color.BLACK);
			Middle.setTypeface(null, Typeface.BOLD);

			//////////////////Calculate FAr Distance////////////////////
			float dLatFAR = (float) ((lat2-lat1far) * Math.PI/180);
			float dLonFAR = (float) ((lon2-lon1far) * Math.PI/180);
			float lat1inRadiansFAR = (float) (lat1far * Math.PI/180);
			float lat2inRadiansFAR = (float) (lat2 * Math.PI/180);
			float aFAR = (float) ((float) Math.sin(dLatFAR/2) * Math.sin(dLatFAR/2) +
					Math.sin(dLonFAR/2) * Math.sin(dLonFAR/2) *
					Math.cos(lat1inRadiansFAR) * Math.cos(lat2inRadiansFAR));
			float cFAR = (float) (2 * Math.atan2(Math.sqrt(aFAR), Math.sqrt(1-aFAR)));
			float dFAR=Math.round(6962560 * cFAR);
			String eFar = String.format("%.01f", dFAR);    
			Back.setText(eFar+" Yds");  
			Back.setTextSize(14);
			Back.setTextColor(Color.BLUE);
			Back.setTypeface(null, Typeface.BOLD);
		}
		/**
		 * Provider and status changes are ignored, so the labels change only when a fix arrives.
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
	} // End LocationListener

	/**
	 * Reuses the listener created in onCreate, so the removeUpdates in onPause also covers
	 * requests made here.
	 */
	private void refreshGPS(){
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
	} // End refreshGPS

	@Override
	protected void onPause() {
		// Cancels a pending fix so the listener does not write to views while paused. A new fix
		// comes only from onCreate or the refresh item.
		myLoc.removeUpdates(myLocListener);   
		super.onPause();
	} // End onPause
	// End GPS Code
} // End Hole08
