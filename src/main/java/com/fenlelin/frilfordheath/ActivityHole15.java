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

/**
 * Shows yardages from the player's GPS fix to the near, middle and far points of hole 15's green,
 * with the hole's fairway image and a sponsor banner.
 */
public class ActivityHole15 extends ActionBarActivity {
	
	// Create Views
	TextView Front; TextView Middle; TextView Back;
	
	// Create Post/Ads
	ParseImageView bannerImage;
	
	// Create GPS functions/variables
	LocationManager myLoc;
	LocationListener myLocListener;
	
	// Create Intent
	Intent i;
	
	// Create bitmap objects
	Bitmap bmp;
	ImageView iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_view);

		// Initialize Views
		initialize();

		// Setup GPS
		myLoc = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		myLocListener = new MyLocationListener();

		// With a null looper the fix comes back on this thread's looper, the main thread, so the
		// TextViews can be updated from the listener. initialize() has to run before this, or the
		// fields are null when the fix lands.
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
		
		// Setup bitmap imageView
		InputStream is = getResources().openRawResource(R.drawable.hole15_fw);
    	bmp = BitmapFactory.decodeStream(is);
    	try { is.close(); } catch (IOException e) { e.printStackTrace(); }
    	iv = (ImageView) findViewById(R.id.ivHoleFW);
    	iv.setImageBitmap(bmp);
		
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE); 		// query from network, else look at cache
		// Reads one fixed Banners row, from the network and else from the cache. On any error the
		// banner keeps its layout default and has no click handler.
		query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>(){
			
			@Override
			public void done(ParseObject object, ParseException e) {
				if (e==null){
					bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
		        	bannerImage.setOnClickListener(new View.OnClickListener() {
		        						
		        		@Override
		        		public void onClick(View v) {
		        			i = new Intent(ActivityHole15.this, ActivityLink15.class);	
		        			startActivity(i);
		        		}

		        	}); // Set on click listener
		        	
		        	// When the row lacks a hole15 file, the click still opens ActivityLink15 but
		        	// no image is loaded.
		        	ParseFile bannerAd = (ParseFile) object.get("hole15");
		        	
		        	if (bannerAd != null) {
		        		bannerImage.setParseFile(bannerAd);
		        		bannerImage.loadInBackground();
		        	}

				} // If error = null
           	} // done
		}); // get in background query
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The hole1view menu is reused here, so it must contain the three ids handled below.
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
			i = new Intent(ActivityHole15.this, ActivityVideo15.class);
			startActivity(i);
			return true; 
		case R.id.action_green:
			i = new Intent(ActivityHole15.this, ActivityGreen15.class);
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

	//  Get GPS data 
	public class MyLocationListener implements LocationListener {

		/**
		 * Called once per requested fix. The three blocks below run the same haversine against the
		 * green's near, mid and far points, filling Front, Middle and Back in that order.
		 */
		@Override
		public void onLocationChanged(Location loc) {
			
			//  Get latitude and longitude from user's location
			loc.getLatitude();
			loc.getLongitude();
			
			//  Set float variables for latitude and longitude of the green's near, middle and far points.
			
			float lon1nr = -1.36063f;        //  NR
			float lat1nr = 51.68363f;
			
			float lon1mid = -1.36081f;       //  MID
			float lat1mid = 51.68360f;
			
			float lon1far = -1.36099f;       //  FAR
			float lat1far = 51.68356f;

			//  Distance between two lat and lon points (haversine)
			
			//  NEAR !!!!!!!
			float lon2 = (float) loc.getLongitude();             //  float var for user's longitude
			float lat2 = (float) loc.getLatitude();              //  float var for user's latitude
			// Converts degree differences to radians. A 0.002 degree latitude step is about
			// 3.49e-5 rad, which the scale below makes about 243 yards.
			float dLatNR = (float) ((lat2 - lat1nr) * Math.PI / 180);
			float dLonNR = (float) ((lon2 - lon1nr) * Math.PI / 180);
			float lat1inRadiansNR = (float) (lat1nr * Math.PI / 180);
			float lat2inRadiansNR = (float) (lat2 * Math.PI / 180);
			// This term lies between 0 and 1. A fix exactly on the point gives 0, shown as 0.0
			// Yds.
			float aNR = (float) ((float) Math.sin(dLatNR/2) * Math.sin(dLatNR/2) +
			Math.sin(dLonNR/2) * Math.sin(dLonNR/2) * Math.cos(lat1inRadiansNR) * Math.cos(lat2inRadiansNR)); 
			float cNR = (float) (2 * Math.atan2(Math.sqrt(aNR), Math.sqrt(1-aNR)));
			// c is the central angle in radians, and 6962560 scales it to yards as the sphere's
			// radius. For example, 0.0002 rad gives 1392.512, rounded to 1393.
			float dNR = (float) (Math.round(6962560 * cNR));                 //  Returns the distance in yards
			// The value is already whole after Math.round, so the text always ends in ".0", for
			// example "243.0 Yds".
			String eNR = String.format("%.01f", dNR);                            //  Round to 1 decimal place
			Front.setText(eNR + " Yds");
			Front.setTextSize(14);
			Front.setTextColor(Color.RED);
			Front.setTypeface(null, Typeface.BOLD);
 
			//  MIDDLE !!!!!!!
			float dLatMID = (float) ((lat2 - lat1mid) * Math.PI / 180);
			float dLonMID = (float) ((lon2 - lon1mid) * Math.PI / 180);
			float lat1inRadiansMID = (float) (lat1mid * Math.PI / 180);
			float lat2inRadiansMID = (float) (lat2 * Math.PI / 180);
			float aMID = (float) ((float) Math.sin(dLatMID/2) * Math.sin(dLatMID/2) +
			Math.sin(dLonMID/2) * Math.sin(dLonMID/2) * Math.cos(lat1inRadiansMID) * Math.cos(lat2inRadiansMID)); 
			float cMID = (float) (2 * Math.atan2(Math.sqrt(aMID), Math.sqrt(1-aMID)));
			float dMID = (float) (Math.round(6962560 * cMID));                  //  Returns the distance in yards
			String eMID = String.format("%.01f", dMID);                             //  Round to 1 decimal place
			Middle.setText(eMID + " Yds");
			Middle.setTextSize(14);
			Middle.setTextColor(Color.BLACK);
			Middle.setTypeface(null, Typeface.BOLD);
			
			
			//  FAR !!!!!!!
			float dLatFAR = (float) ((lat2 - lat1far) * Math.PI / 180);
			float dLonFAR = (float) ((lon2 - lon1far) * Math.PI / 180);
			float lat1inRadiansFAR = (float) (lat1far * Math.PI / 180);
			float lat2inRadiansFAR = (float) (lat2 * Math.PI / 180);
			float aFAR = (float) ((float) Math.sin(dLatFAR/2) * Math.sin(dLatFAR/2) +
			Math.sin(dLonFAR/2) * Math.sin(dLonFAR/2) * Math.cos(lat1inRadiansFAR) * Math.cos(lat2inRadiansFAR)); 
			float cFAR = (float) (2 * Math.atan2(Math.sqrt(aFAR), Math.sqrt(1-aFAR)));
			float dFAR = (float) (Math.round(6962560 * cFAR));                  //  Returns the distance in yards            
			String eFar = String.format("%.01f", dFAR);                             //  Round to 1 decimal place
			Back.setText(eFar + " Yds");
			Back.setTextSize(14);
			Back.setTextColor(Color.BLUE);
			Back.setTypeface(null, Typeface.BOLD);
			
		} // on location change
		
		//  These lines are needed for this to run
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
		//  Need this for this to run
		@Override
		public void onProviderEnabled(String provider) {
		}
		//  Need this for this to run
		@Override
		public void onProviderDisabled(String provider) {
		}
	} // my location listener
	
	private void refreshGPS() {
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
	}
	
	@Override
	protected void onPause() {
		// Drops any pending single fix so it cannot arrive while paused. No new request is made on
		// resume; the refresh item issues one.
		myLoc.removeUpdates(myLocListener);
		super.onPause();
	}
} // End of Class
