/*
 * Shows distances in yards from the device's GPS position to three fixed coordinates, along with a
 * bundled flyover picture and a sponsor banner. onCreate binds the labels, requests one GPS fix
 * and decodes the picture on the spot, then fetches the banner asynchronously. MyLocationListener
 * converts each fix into three great-circle distances written to Front, Middle and Back. Menu
 * items request a new fix or open the video and green screens, and onPause cancels a fix request
 * that is still pending.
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

public class ActivityHole27 extends ActionBarActivity {

	ImageView iv;
	ParseImageView bannerImage;
	
	/**
	 * Set in onCreate; refreshGPS and onPause reuse it together with the same listener, so
	 * removeUpdates cancels the request that was made.
	 */
	LocationManager myLoc ;
	LocationListener myLocListener;
	
	/**
	 * Bound by initialize after setContentView; every fix overwrites their text.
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
		// The null looper passed below delivers the fix on this main thread, so the listener can
		// set label text directly.
		myLocListener = new MyLocationListener();
		
		// get GPS
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
		
		// load flyover image
		InputStream is;	
		is = this.getResources().openRawResource(R.drawable.hole27_fw );
		// Decoding blocks the main thread before the first frame, and the stream is closed
		// whatever the decode returned.
		bmp = BitmapFactory.decodeStream(is);
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		iv = (ImageView) findViewById(R.id.ivHoleFW);
		iv.setImageBitmap(bmp);
		
    	// Get sponsor banner
    	ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
    	// Configure the Query to use a cache policy.
    	query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
    	// With NETWORK_ELSE_CACHE, a failed network fetch falls back to a previously cached copy
    	// of the object.
    	query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>(){

			public void done(ParseObject object, ParseException e) {
				// On an error the banner is left with no image and no click handler.
				if (e == null) {
					bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
					bannerImage.setOnClickListener(new View.OnClickListener(){
						public void onClick(View view) {
							i = new Intent(ActivityHole27.this, ActivityLink27.class);
							startActivity(i);
						}
					});
					
					// The click handler is set before this check, so a null field leaves a
					// clickable banner with no image.
					ParseFile bannerAd = (ParseFile)object.get("hole27");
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
        	i = new Intent(ActivityHole27.this, ActivityVideo27.class);
			startActivity(i);
            result = true;
            break;
        case R.id.action_green:
        	// green view
        	i = new Intent(ActivityHole27.this, ActivityGreen27.class);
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
		// Only onCreate and refreshGPS request fixes, so when the screen comes back the old
		// distances remain until the user refreshes.
		myLoc.removeUpdates(myLocListener);
		super.onPause();		
	}
	
	
	 public class MyLocationListener implements LocationListener
	    {
	        @Override
	        public void onLocationChanged(Location loc)
	        {
	        	// Float coordinates hold about seven significant digits: near latitude 51 one step
	        	// is about 3.8e-6 degrees, roughly half a yard.
	        	float longitude = (float) loc.getLongitude();
	        	float latitude = (float) loc.getLatitude();
	        	
	        	// fixed loactions for front, middle and back distances
	    	    float lon1nr = -1.36799f;
	    	    // The coordinates come in longitude and latitude pairs in degrees, one pair each
	    	    // for the front, middle and back labels, in that order.
	    	    float lat1nr = 51.677150f;
	    	    float lon1mid = -1.36773f;
	    	    float lat1mid = 51.67714f;
	    	    float lon1far = -1.36753f;
	    	    float lat1far = 51.67712f;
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
	            // The haversine term is sin² of half the latitude gap plus sin² of half the
	            // longitude gap times both latitude cosines, kept within 0 to 1.
	            float aNR = (float) ((float) Math.sin(dLat/2) * Math.sin(dLat/2) +  Math.sin(dLon/2) * Math.sin(dLon/2) * Math.cos(lat1inRadians) * Math.cos(lat2inRadians) ); 
	            float cNR = (float) (2 * Math.atan2(Math.sqrt(aNR), Math.sqrt(1-aNR)));
	            // Central angle times radius gives yards; a 0.0001 degree latitude gap gives c ≈
	            // 1.745e-6, times 6962560 ≈ 12.15, which rounds to 12.
	            float dNR = Math.round(6.96256E06f * cNR);
	    		// Because the value is a whole number the text always ends in ".0", for example
	    		// "12.0 Yds", using the default locale's decimal separator.
	    		eNR = String.format("%.01f", dNR);
	            
	            Front.setText((eNR + " Yds"));
	            Front.setTextSize(14);
	            Front.setTextColor(Color.RED);
	            Front.setTypeface(null, Typeface.BOLD);
	            
	            // middle distance
	            dLat = (float) ((lat2-lat1mid)*Math.PI/180);
	            // dLat, dLon and the radian latitudes are recomputed here, so no value carries
	            // over from the front block.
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
	            // From the front point this gives about 35 yards, since the pairs differ by
	            // 0.00046 degrees of longitude and 0.00003 of latitude.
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
	         * These callbacks do nothing; only a delivered fix changes the labels.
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
