/*
 * Shows distances in yards from the device's GPS position to three fixed coordinates, along with a
 * bundled flyover picture and a sponsor banner. onCreate binds the three labels, asks the GPS
 * provider for a single fix and decodes the picture on the spot, then fetches the banner in the
 * background. MyLocationListener turns each fix into three great-circle distances and writes them
 * to Front, Middle and Back. The menu can request another fix or open the video and green screens,
 * and onPause cancels a fix request that is still pending.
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

public class ActivityHole26 extends ActionBarActivity {

	ImageView iv;
	ParseImageView bannerImage;
	
	/**
	 * Set in onCreate and reused, with the same listener, by refreshGPS and onPause, so
	 * removeUpdates cancels exactly the request that was made.
	 */
	LocationManager myLoc ;
	LocationListener myLocListener;
	
	/**
	 * Bound by initialize, which has to run after setContentView; each fix overwrites their text.
	 */
	TextView Front;
	TextView Middle;
	TextView Back;
	
	Intent i;
	
	Bitmap bmp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_view);
		
		initialize();
		
		myLoc = (LocationManager) getSystemService(LOCATION_SERVICE);
		// The null looper in the request below makes the callback run on this main thread, so
		// onLocationChanged can update views directly.
		myLocListener = new MyLocationListener();
		
		// get GPS
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
		
		// load flyover image
		InputStream is;	
		is = this.getResources().openRawResource(R.drawable.hole26_fw );
		// The picture is decoded on the main thread before the screen appears, and the stream is
		// closed whether or not a bitmap came back.
		bmp = BitmapFactory.decodeStream(is);
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		iv = (ImageView) findViewById(R.id.ivHoleFW);
		iv.setImageBitmap(bmp);
		
    	// Get sponsor banner
    	ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
    	// Configure the Query to use a cache policy.
    	query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
    	// NETWORK_ELSE_CACHE falls back to a cached copy of the object when the network fetch
    	// fails.
    	query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>(){

			public void done(ParseObject object, ParseException e) {
				// On any error nothing is wired up: the banner gets neither an image nor a click
				// handler.
				if (e == null) {
					bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
					bannerImage.setOnClickListener(new View.OnClickListener(){
						public void onClick(View view) {
							i = new Intent(ActivityHole26.this, ActivityLink26.class);
							startActivity(i);
						}
					});
					
					// The click handler is already attached, so with this field null the banner
					// stays clickable but shows no image.
					ParseFile bannerAd = (ParseFile)object.get("hole26");
					if (bannerAd != null) {
						bannerImage.setParseFile(bannerAd);
						bannerImage.loadInBackground();
					}
				}
			}});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.hole1view, menu);
		return true;
	}
	
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean result=false;
		
		switch (item.getItemId()) {
        case R.id.action_refresh:
            // refresh gps click
            refreshGPS();
            result = true;
            break;
        case R.id.action_flyover:
            // flyover click
        	i = new Intent(ActivityHole26.this, ActivityVideo26.class);
			startActivity(i);
            result = true;
            break;
        case R.id.action_green:
        	// green view
        	i = new Intent(ActivityHole26.this, ActivityGreen26.class);
			startActivity(i);
            result = true;
        	break;
        default:
        	result = super.onOptionsItemSelected(item);
		}
		return result;		
	}
	
	private void initialize()
	{
		Front = (TextView)findViewById(R.id.tvFront);
		Middle = (TextView)findViewById(R.id.tvMiddle);
		Back = (TextView)findViewById(R.id.tvBack);

		
	}
	
	private void refreshGPS()
	{
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
	}

	
	@Override
	protected void onPause() {
		// Fixes are requested only in onCreate and refreshGPS, so when the screen comes back the
		// labels keep their last values until a refresh.
		myLoc.removeUpdates(myLocListener);
		super.onPause();		
	}
	
	
	 public class MyLocationListener implements LocationListener
	    {
	        @Override
	        public void onLocationChanged(Location loc)
	        {
	        	// A float keeps about seven significant digits; near latitude 51 one step is about
	        	// 3.8e-6 degrees, roughly half a yard.
	        	float longitude = (float) loc.getLongitude();
	        	float latitude = (float) loc.getLatitude();
	        	
	        	// fixed loactions for front, middle and back distances
	    	    float lon1nr = -1.37289f;
	    	    // Each reference point is a longitude and latitude pair in degrees, and the front,
	    	    // middle and back labels measure to the first, second and third pair in that
	    	    // order.
	    	    float lat1nr = 51.67812f;
	    	    float lon1mid = -1.37267f;
	    	    float lat1mid = 51.67807f;
	    	    float lon1far = -1.37250f;
	    	    float lat1far = 51.67800f;
	    	    float lon2;
	    	    float lat2;
	    	    
	    	    lon2 = longitude;
	    	    lat2 = latitude;
	    	    
	    	    String eNR;
	    		String eMID;
	    		String eFar;
	        	
	    		// front distance (haversine, earth radius in yards)
	            float dLat = (float) ((lat2-lat1nr)*Math.PI/180);
	            float dLon = (float) ((lon2-lon1nr)*Math.PI/180); 
	            float lat1inRadians = (float) (lat1nr * Math.PI / 180);
	            float lat2inRadians = (float) (lat2 * Math.PI / 180);
	            // The haversine term adds sin² of half the latitude gap to sin² of half the
	            // longitude gap scaled by both latitude cosines, and stays within 0 to 1.
	            float aNR = (float) ((float) Math.sin(dLat/2) * Math.sin(dLat/2) +  Math.sin(dLon/2) * Math.sin(dLon/2) * Math.cos(lat1inRadians) * Math.cos(lat2inRadians) ); 
	            float cNR = (float) (2 * Math.atan2(Math.sqrt(aNR), Math.sqrt(1-aNR)));
	            // c is the central angle in radians, so multiplying it by the radius gives yards;
	            // 0.0001 degrees of latitude gives c ≈ 1.745e-6, and × 6962560 that is ≈ 12.15,
	            // rounded to 12.
	            float dNR = Math.round(6.96256E06f * cNR);
	    		// The value is already whole, so this always prints ".0" (12 becomes "12.0 Yds"),
	    		// with the decimal separator of the default locale.
	    		eNR = String.format("%.01f", dNR);
	            
	            Front.setText((eNR + " Yds"));
	            Front.setTextSize(14);
	            Front.setTextColor(Color.RED);
	            Front.setTypeface(null, Typeface.BOLD);
	            
	            // middle distance
	            dLat = (float) ((lat2-lat1mid)*Math.PI/180);
	            // Each block reassigns dLat, dLon and both radian latitudes, so it depends only on
	            // its own reference pair.
	            dLon = (float) ((lon2-lon1mid)*Math.PI/180); 
	            lat1inRadians = (float) (lat1mid * Math.PI / 180);
	            lat2inRadians = (float) (lat2 * Math.PI / 180);
	            float aMID = (float) ((float) Math.sin(dLat/2) * Math.sin(dLat/2) +  Math.sin(dLon/2) * Math.sin(dLon/2) * Math.cos(lat1inRadians) * Math.cos(lat2inRadians) ); 
	            float cMID = (float) (2 * Math.atan2(Math.sqrt(aMID), Math.sqrt(1-aMID)));
	            float dMID = Math.round(6.96256E06f * cMID);
	    		eMID = String.format("%.01f", dMID);
	            
	            Middle.setText((eMID + " Yds"));
	            Middle.setTextSize(14);
	            Middle.setTextColor(Color.BLACK);
	            Middle.setTypeface(null, Typeface.BOLD);
	            
	            // after hole distance
	            dLat = (float) ((lat2-lat1far)*Math.PI/180);
	            // Standing on the front point, this gives about 33 yards: the pairs differ by
	            // 0.00039 degrees of longitude and 0.00012 of latitude.
	            dLon = (float) ((lon2-lon1far)*Math.PI/180); 
	            lat1inRadians = (float) (lat1far * Math.PI / 180);
	            lat2inRadians = (float) (lat2 * Math.PI / 180);
	            float aFAR = (float) ((float) Math.sin(dLat/2) * Math.sin(dLat/2) +  Math.sin(dLon/2) * Math.sin(dLon/2) * Math.cos(lat1inRadians) * Math.cos(lat2inRadians) ); 
	            float cFAR = (float) (2 * Math.atan2(Math.sqrt(aFAR), Math.sqrt(1-aFAR)));
	            float dFAR = Math.round(6.96256E06f * cFAR);
	    		eFar = String.format("%.01f", dFAR);
	            
	            Back.setText((eFar + " Yds"));
	            Back.setTextSize(14);
	            Back.setTextColor(Color.BLUE);
	            Back.setTypeface(null, Typeface.BOLD);
	        }

	        /**
	         * Provider and status changes are ignored; the labels change only when a fix arrives.
	         */
	        @Override
	        public void onProviderDisabled(String provider)
	        {
	        
	        }

	        @Override
	        public void onProviderEnabled(String provider)
	        {
	            
	        }

	        @Override
	        public void onStatusChanged(String provider, int status, Bundle extras)
	        {

	        }
	    }
}
