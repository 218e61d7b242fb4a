/*
 * Shows a hole screen built the same way as the other hole activities: a bundled flyover image, a
 * Parse-hosted sponsor banner, and yardages from a GPS fix to three fixed points for this hole.
 * onCreate binds the labels, requests one fix, decodes the image and starts the banner fetch. The
 * inner listener computes each distance by the haversine formula and styles the labels. Refresh
 * requests another fix, and onPause cancels a pending one. The location fields and the reused
 * Intent field are shared between callbacks.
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

public class ActivityHole09 extends ActionBarActivity {
	ParseImageView bannerImage;
	TextView Front, Middle, Back;
	/**
	 * Stored so refreshGPS and onPause act on the same listener; removeUpdates only cancels
	 * requests tied to that instance.
	 */
	LocationManager myLoc;
	LocationListener myLocListener;
	ImageView iv;
	Bitmap bmp;
	/**
	 * Reused by the banner click and the menu handlers; each creates its own Intent before
	 * starting the next screen.
	 */
	Intent i;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//Layout Stuff
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_view);
		// Has to precede the GPS request, since a fix writes straight into the labels bound here.
		initialize();
		//GPS Stuff
		myLoc = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		myLocListener = new MyLocationListener();
		// Requests a single GPS fix. With a null Looper the result arrives on this thread's
		// looper, the main thread here, so views can be updated in the callback.
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
		//Flyover Image
		InputStream is = getResources().openRawResource(R.drawable.hole9_fw);
		// Decodes the full-size flyover from the raw stream, then closes it; an IOException on
		// close is only printed.
		bmp = BitmapFactory.decodeStream(is); 
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		iv  = (ImageView) findViewById(R.id.ivHoleFW);
		iv.setImageBitmap(bmp);  
		//*************Parse Images*****************
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
		// Network first and cache on failure, so a previously fetched banner can appear without a
		// connection.
		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
		// Same Banners row as the other holes, looked up by a fixed object id; this screen reads
		// the "hole9" field.
		query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
			public void done(ParseObject object, ParseException ex) {
				// Any error leaves the banner as laid out and without a click handler.
				if (ex == null) {
					bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
					bannerImage.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							i = new Intent(ActivityHole09.this, ActivityLink09.class); 
							startActivity(i);
						} // end on click
					});  // end on click
					// If the field holds no file, the result is null and the image load is
					// skipped, while the click handler set above stays active.
					ParseFile bannerAd = (ParseFile) object.get("hole9");      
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
		// Requests one more fix; the distances update when it is delivered.
		case R.id.action_refresh:
			refreshGPS();
			return true;
		case R.id.action_flyover:
			i = new Intent(ActivityHole09.this, ActivityVideo09.class);
			startActivity(i);
			return true;
		case R.id.action_green:
			i = new Intent(ActivityHole09.this, ActivityGreen09.class);
			startActivity(i);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		} // end switch
	} // end onOptions Item Selected

	/**
	 * Front holds the near red distance, Middle the middle one and Back the blue far one.
	 */
	private void initialize() {
		Front =  (TextView) findViewById(R.id.tvFront);
		Middle =  (TextView) findViewById(R.id.tvMiddle);
		Back =  (TextView) findViewById(R.id.tvBack);
	} // End initialize

	// GPS Code
	public class MyLocationListener implements LocationListener{

		/**
		 * Computes three distances with identical haversine steps: convert degree differences and
		 * latitudes to radians, a = sin²(dLat/2) + cos(lat1)·cos(lat2)·sin²(dLon/2), c =
		 * 2·atan2(√a, √(1−a)), distance = radius × c.
		 */
		@Override
		public void onLocationChanged(Location loc) {
			loc.getLatitude();
			loc.getLongitude();

			// Decimal-degree targets for this hole; negative longitudes lie west.
			float lon1nr = -1.36394f; float lat1nr = 51.67857f;  //NearRed
			float lon1mid = -1.36374f; float lat1mid = 51.67852f;  //Middle
			float lon1far = -1.36360f; float lat1far = 51.67846f;  //BlueFAR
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
			// Multiplying by 6962560, the radius in yards, turns the angle into yards. Because
			// Math.round returns a whole number, the one-decimal format always shows .0. For
			// example, c = 0.00005 gives 348.128, which rounds to 348 and displays as "348.0 Yds".
			// The default locale decides the decimal mark.
			float dNR=Math.round(6962560 * cNR);
			String eNR = String.format("%.01f", dNR);    
			Front.setText(eNR+" Yds");  
			// Text size, color and bold are set again on each fix.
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
		 * Provider and status callbacks do nothing; only a delivered fix changes the labels.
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
	 * Uses the listener from onCreate, so onPause's removeUpdates also cancels requests made here.
	 */
	private void refreshGPS(){
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
	} // End refreshGPS

	@Override
	protected void onPause() {
		// Stops a pending fix from reaching the views while paused. After resuming, only the
		// refresh item requests a new fix.
		myLoc.removeUpdates(myLocListener);   
		super.onPause();
	} // End onPause
	// End GPS Code
} // End Hole09
