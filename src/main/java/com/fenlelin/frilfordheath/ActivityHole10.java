/*
 * Shows one hole screen: a hole picture decoded from a bundled resource, yardages to three fixed
 * points (front, middle, back) and a sponsor banner fetched from Parse. onCreate binds the three
 * text views first, then asks the GPS provider for one fix. Each fix runs the haversine formula
 * once per point and writes the results to those views. The options menu can request a new fix or
 * open the flyover and green screens, and onPause cancels any pending request. The banner lookup
 * runs in the background and sets up the click handler and image only when it succeeds.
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

public class ActivityHole10 extends ActionBarActivity {
	
	/**
	 * The listener writes its yardages into these views, so initialize() must bind them before any
	 * fix arrives; otherwise onLocationChanged would dereference null.
	 */
	TextView Front, Middle, Back;
	LocationManager myLoc;
	LocationListener myLocListener;
	ParseImageView bannerImage;
	/**
	 * Shared by the banner click handler and the menu handlers; each one overwrites it just before
	 * its own startActivity call.
	 */
	Intent i;
	
	Bitmap bmp;
	ImageView iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_view);
		
		// Runs before the location request so the views exist by the time the listener fires.
		initialize();
		
		myLoc = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		myLocListener = new MyLocationListener();
		// With a null looper the callback comes on the calling thread's looper, which is the main
		// thread here, so the listener can update views directly. Each request delivers at most
		// one fix.
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
		
		InputStream is = this.getResources().openRawResource(R.drawable.hole10_fw);
		
		bmp = BitmapFactory.decodeStream(is);
		// A failure to close is only logged, because the bitmap has already been decoded.
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		iv = (ImageView) findViewById(R.id.ivHoleFW);
		iv.setImageBitmap(bmp);
		
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
	    // Tries the network first and uses the local cache only if that fetch fails.
	    query.setCachePolicy(CachePolicy.NETWORK_ELSE_CACHE);
	    query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
	      public void done(ParseObject object, ParseException e) {
	          // On an error nothing is set up, so the sponsor view gets neither a click handler
	          // nor an image.
	          if (e == null) {
	        	bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
	    		bannerImage.setOnClickListener(new OnClickListener() {
				    		
					@Override
					public void onClick(View v) {
						i = new Intent(ActivityHole10.this, ActivityLink10.class);
						ActivityHole10.this.startActivity(i);
					}
				});
					
					
	            ParseFile bannerAd = (ParseFile)object.get("hole10");
	            // The click handler is already attached, so the banner opens the link screen even
	            // when the hole10 field holds no file.
	            if(bannerAd != null) {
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
		
		// Starts true so that handled items report the event as consumed; only unknown ids go to
		// the superclass.
		boolean result = true;

		switch (item.getItemId()) {
		case R.id.action_refresh:
			refreshGPS();
			break;

		case R.id.action_flyover:
			i = new Intent(this, ActivityVideo10.class);
			startActivity(i);
			break;

		case R.id.action_green:
			i = new Intent(this, ActivityGreen10.class);
			startActivity(i);
			break;

		default:
			result = super.onOptionsItemSelected(item);
			
		}
		return result;
	}
	
	private void initialize(){
		Front = (TextView) findViewById(R.id.tvFront);
		Middle = (TextView) findViewById(R.id.tvMiddle);
		Back = (TextView) findViewById(R.id.tvBack);

	}
	
	private void refreshGPS(){
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
	}
	
	@Override
	protected void onPause() {
		// Drops a pending single update while paused. Nothing requests a fix again on resume, so a
		// new reading comes only from the refresh item.
		myLoc.removeUpdates(myLocListener);
		super.onPause();
	}
	
public class MyLocationListener implements LocationListener{

		public MyLocationListener() {
		}

		@Override
		public void onLocationChanged(Location loc) {
			loc.getLatitude();
			loc.getLongitude();

			/*-------to get Near Center distance------*/

			
			float LonNR = -1.36636f;
			// All three targets share one longitude and differ only in latitude. Example: front to
			// back is 0.00027 degrees, about 4.71e-6 radians, which times 6962560 gives roughly 33
			// yards between them.
			float LatNR = 51.68248f;
			
			float LonMID = -1.36636f;
			float LatMID = 51.68262f;
			
			float LonFAR = -1.36636f;
			float LatFAR = 51.68275f;
			
			

			float lon2 = (float) loc.getLongitude();
			float lat2 = (float) loc.getLatitude(); 

			// Converts degrees to radians, because Math.sin and Math.cos work in radians.
			float dLatNR = (float) ((lat2 - LatNR) * Math.PI / 180);
			float dLonNR = (float) ((lon2 - LonNR) * Math.PI / 180);

			float latr1NR = (float) (LatNR * (Math.PI) / 180); 
			float latr2NR = (float) (lat2 * (Math.PI) / 180); 		

			// The haversine term a stays within 0..1. atan2 of sqrt(a) and sqrt(1-a) then gives
			// the central angle c in radians.
			float aNR = (float) ((float) Math.sin(dLatNR / 2) * Math.sin(dLatNR / 2) +
					Math.sin(dLonNR / 2) * Math.sin(dLonNR / 2) * Math.cos(latr1NR) * Math.cos(latr2NR)); 
			float cNR = (float) (2 * Math.atan2(Math.sqrt(aNR), Math.sqrt(1-aNR))); 
			// haversine distance with the earth's radius given in yards
			float dNR = 6962560 * cNR;

			// Math.round yields a whole number, so the one-decimal format always ends in .0. For
			// example, 152.6 becomes 153 and is shown as "153.0 Yds".
			float dNR1 = Math.round(dNR); 
			String eNR = String.format("%.01f", dNR1);
			Front.setText(eNR + " Yds");
			Front.setTextSize(14f);
			Front.setTextColor(Color.RED);
			Front.setTypeface(null, Typeface.BOLD);

			
			/*-------to get MID GREEN distance------*/

			float dLatMID = (float) ((lat2 - LatMID) * Math.PI / 180);
			// Repeats the front-point steps against the middle target.
			float dLonMID = (float) ((lon2 - LonMID) * Math.PI / 180);

			float latr1MID = (float) (LatMID * (Math.PI) / 180); 
			float latr2MID = (float) (lat2 * (Math.PI) / 180); 		

			float aMID = (float) ((float) Math.sin(dLatMID / 2) * Math.sin(dLatMID / 2) +
					Math.sin(dLonMID / 2) * Math.sin(dLonMID / 2) * Math.cos(latr1MID) * Math.cos(latr2MID)); 
			float cMID = (float) (2 * Math.atan2(Math.sqrt(aMID), Math.sqrt(1-aMID))); 
			float dMID = 6962560 * cMID; 

			float dMID1 = Math.round(dMID); 
			String eMID = String.format("%.01f", dMID1);
			Middle.setText(eMID + " Yds");
			Middle.setTextSize(14f);
			Middle.setTextColor(Color.BLACK);
			Middle.setTypeface(null, Typeface.BOLD);

			/*-------to get FAR CENTRE distance------*/

			float dLatFAR = (float) ((lat2 - LatFAR) * Math.PI / 180);
			// Repeats the same steps against the back target.
			float dLonFAR = (float) ((lon2 - LonFAR) * Math.PI / 180);

			float latr1FAR = (float) (LatFAR * (Math.PI) / 180); 
			float latr2FAR = (float) (lat2 * (Math.PI) / 180); 		

			float aFAR = (float) ((float) Math.sin(dLatFAR / 2) * Math.sin(dLatFAR / 2) +
					Math.sin(dLonFAR / 2) * Math.sin(dLonFAR / 2) * Math.cos(latr1FAR) * Math.cos(latr2FAR)); 
			float cFAR = (float) (2 * Math.atan2(Math.sqrt(aFAR), Math.sqrt(1-aFAR))); 
			float dFAR = 6962560 * cFAR; 

			float dFAR1 = Math.round(dFAR); 
			String eFar = String.format("%.01f", dFAR1);
			Back.setText(eFar + " Yds");
			Back.setTextSize(14f);
			Back.setTextColor(Color.BLUE);
			Back.setTypeface(null, Typeface.BOLD);

		}
		
		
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
