/*
 * Shows one hole screen: a hole picture decoded from a bundled resource, yardages to a front,
 * middle and back point, and a sponsor banner loaded from Parse. onCreate binds the distance views
 * first and then requests a single GPS fix. The listener turns that fix into three haversine
 * distances and writes them to the views. Menu items request another fix or open the flyover and
 * green screens, and onPause cancels an outstanding request. The banner query runs in the
 * background and wires up the click handler and image only when it returns without error.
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

public class ActivityHole11 extends ActionBarActivity {
	
	/**
	 * These must be bound before a fix arrives, because onLocationChanged writes to them without
	 * checking for null.
	 */
	TextView Front, Middle, Back;
	LocationManager myLoc;
	LocationListener myLocListener;
	ParseImageView bannerImage;
	/**
	 * Overwritten by each banner tap or menu choice right before it is passed to startActivity.
	 */
	Intent i;
	
	Bitmap bmp;
	ImageView iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_view);
		
		// Called before the location request so the listener finds the views ready.
		initialize();
		
		myLoc = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		myLocListener = new MyLocationListener();
		// A null looper routes the callback to this thread's looper, which is the main thread, so
		// the listener can set text directly. Each request yields at most one fix.
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
		
		InputStream is = this.getResources().openRawResource(R.drawable.hole11_fw);
		
		bmp = BitmapFactory.decodeStream(is);
		// A close failure is only logged, since the bitmap is already built.
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		iv = (ImageView) findViewById(R.id.ivHoleFW);
		iv.setImageBitmap(bmp);
		
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
	    // Uses the network when reachable and otherwise falls back to the cached result.
	    query.setCachePolicy(CachePolicy.NETWORK_ELSE_CACHE);
	    query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
	      public void done(ParseObject object, ParseException e) {
	          // On any error the sponsor view is left with no click handler and no image.
	          if (e == null) {
	        	bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
	    		bannerImage.setOnClickListener(new OnClickListener() {
				    		
					@Override
					public void onClick(View v) {
						i = new Intent(ActivityHole11.this, ActivityLink11.class);
						ActivityHole11.this.startActivity(i);
					}
				});
					
					
	            ParseFile bannerAd = (ParseFile)object.get("hole11");
	            // If the hole11 field is empty, the banner still opens the link screen but shows
	            // no image.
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
		
		// Handled ids return true; any other id takes the superclass result.
		boolean result = true;

		switch (item.getItemId()) {
		case R.id.action_refresh:
			refreshGPS();
			break;

		case R.id.action_flyover:
			i = new Intent(this, ActivityVideo11.class);
			startActivity(i);
			break;

		case R.id.action_green:
			i = new Intent(this, ActivityGreen11.class);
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
		// Cancels a waiting single update. Resuming does not request again, so only the refresh
		// item fetches a new fix.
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

			
			float LonNR = -1.36894f;
			// The targets step in both latitude and longitude. Example: near to far is 0.00011
			// degrees of latitude and 0.00032 of longitude; scaled by cos 51.68 (about 0.62) the
			// combined span is about 0.000227 degrees, or 3.96e-6 radians, giving roughly 28
			// yards.
			float LatNR = 51.68363f;
			
			float LonMID = -1.36911f;
			float LatMID = 51.68368f;
			
			float LonFAR = -1.36926f;
			float LatFAR = 51.68374f;
			
			

			float lon2 = (float) loc.getLongitude();
			float lat2 = (float) loc.getLatitude(); 

			// Converts degrees to radians, as the trigonometric calls need.
			float dLatNR = (float) ((lat2 - LatNR) * Math.PI / 180);
			float dLonNR = (float) ((lon2 - LonNR) * Math.PI / 180);

			float latr1NR = (float) (LatNR * (Math.PI) / 180); 
			float latr2NR = (float) (lat2 * (Math.PI) / 180); 		

			// The haversine term a lies in 0..1, and atan2 of sqrt(a) and sqrt(1-a) turns it into
			// the central angle c.
			float aNR = (float) ((float) Math.sin(dLatNR / 2) * Math.sin(dLatNR / 2) +
					Math.sin(dLonNR / 2) * Math.sin(dLonNR / 2) * Math.cos(latr1NR) * Math.cos(latr2NR)); 
			float cNR = (float) (2 * Math.atan2(Math.sqrt(aNR), Math.sqrt(1-aNR))); 
			// haversine distance with the earth's radius given in yards
			float dNR = 6962560 * cNR;

			// Rounding to a whole number means the "%.01f" output always ends in .0; for example,
			// 87.4 becomes 87 and is shown as "87.0 Yds".
			float dNR1 = Math.round(dNR); 
			String eNR = String.format("%.01f", dNR1);
			Front.setText(eNR + " Yds");
			Front.setTextSize(14f);
			Front.setTextColor(Color.RED);
			Front.setTypeface(null, Typeface.BOLD);

			
			/*-------to get MID GREEN distance------*/

			float dLatMID = (float) ((lat2 - LatMID) * Math.PI / 180);
			// Repeats the near-point steps for the middle target.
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
			// Repeats the same steps for the far target.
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
