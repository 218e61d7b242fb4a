/*
 * Drives the screen for a single hole with three jobs. It shows a fairway image decoded from a
 * bundled resource. It fetches a sponsor banner from a Parse "Banners" object. It fills three text
 * readouts with yardages to fixed near, middle and far points, computed from a one-off GPS fix.
 * onCreate binds the views, requests the fix and starts the banner query; MyLocationListener then
 * turns each fix into distances. Action bar items can request a fresh fix or open the flyover
 * video and green activities for this hole.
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
import android.view.MenuInflater;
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

public class ActivityHole49 extends ActionBarActivity {
	
    /**
     * Both are created in onCreate and then reused by refreshGPS and onPause, which relies on
     * onCreate having already run.
     */
    LocationManager myLoc;
    LocationListener myLocListener;
	
	/**
	 * Shared by the banner click handler and the menu actions; each assigns a new Intent just
	 * before starting it.
	 */
	Intent i;
	Bitmap bmp;
	ImageView iv;
	
	ParseImageView bannerImage;
	
	TextView Front, Middle, Back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_view);
		
		// Binds the three readouts before any fix can be delivered to the listener that writes
		// them.
		initialize();
		
		//gets location service
        myLoc = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        myLocListener = new MyLocationListener();
        // The null looper means the callback runs on the calling thread's looper, the main thread
        // here, which makes direct view updates in the listener possible.
        myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
        
        // for fairway view
	    InputStream is = this.getResources().openRawResource(R.drawable.hole49_fw);
	    bmp = BitmapFactory.decodeStream(is);
	    // The resource stream is closed right after decoding; an IOException on close is only
	    // printed.
	    try { is.close(); } catch (IOException e) { e.printStackTrace(); }
	    iv = (ImageView) this.findViewById(R.id.ivHoleFW);
	    iv.setImageBitmap(bmp);
		
	    ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
	    // The server is tried first; the cached object is used only if the network request fails.
	    query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
	    
	    // Query banners
	    query.getInBackground("83sxAJBfZH",new GetCallback<ParseObject>() {
		    public void done(ParseObject object, ParseException e) {
			    // Any error skips the whole block, leaving the banner with no click handler and no
			    // image.
			    if (e == null) {

			        // sets a button to grab the image file from Parse
			        bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
				    // Attached on every successful query, whether or not the hole49 field holds a
				    // file.
				    bannerImage.setOnClickListener(new View.OnClickListener() {
					    public void onClick(View v) {
						    i = new Intent(ActivityHole49.this,ActivityLink49.class);
						    startActivity(i);
					    }
				    });
				    ParseFile bannerAd = (ParseFile) object.get("hole49");
				    // A null hole49 field leaves the banner empty; otherwise the image is fetched
				    // asynchronously.
				    if (bannerAd != null) {
			        	bannerImage.setParseFile(bannerAd);
			        	bannerImage.loadInBackground();			    	
				    }
			    }
		    }
	    });
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu items for use in the action bar
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.hole1view, menu);
	    return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle presses on the action bar items
	    switch (item.getItemId()) {
	        // Handled items return true; unknown ids fall through to the superclass handler.
	        case R.id.action_refresh:
	            refreshGPS();
	            return true;
	        case R.id.action_flyover:
	        	i = new Intent(ActivityHole49.this, ActivityVideo49.class);
				startActivity(i);
	        	return true;
	        case R.id.action_green:
				i = new Intent(ActivityHole49.this, ActivityGreen49.class);
				startActivity(i);
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	private void initialize(){
		Front = (TextView) findViewById(R.id.tvFront);
		Middle = (TextView) findViewById(R.id.tvMiddle);
		Back = (TextView) findViewById(R.id.tvBack);
	}
	
	private void refreshGPS(){
		// Each call yields at most one more fix through the same listener, replacing all three
		// readouts.
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
	}
	
	/**
	     * Turns off GPS when leaving the application
	     */
	    @Override
	    protected void onPause() { 
	        // Removes the listener so no pending GPS request survives the pause; there is no
	        // matching request on resume.
	        myLoc.removeUpdates(myLocListener);
	        super.onPause();
	    }
	    
	    /**
	     * Computes the haversine distance from the current fix to each of three stored points and
	     * shows each one, rounded to whole yards.
	     */
	    public class MyLocationListener implements LocationListener 
	    {
	    	
	    	@Override
	        public void onLocationChanged(Location loc) {
		        
	    		loc.getLatitude();
	    		loc.getLongitude();
	        	
	    		// hole 49
	    		
	    		// near edge
	    		float lon1nr = -1.356119f; 
	    		float lat1nr = 51.686172f;
	    		// middle
	    		float lon1mid = -1.355938f; 
	    		float lat1mid = 51.686134f;
	    		// back
	    		float lon1far = -1.355785f; 
	    		float lat1far = 51.686073f;
	    		
	    		// Radius of the Earth
	    		float R = 6962560f; // yards
	    		
	    		float lat2, lon2;
	    		// The fix is narrowed to float before use, so every later step works from float
	    		// coordinates.
	    		lon2 = (float) loc.getLongitude();
	    		lat2 = (float) loc.getLatitude();
	    		
	    		// near edge
	    		float dLatNR = (float) (((lat2-lat1nr) * Math.PI/180));
	    		float dLonNR = (float) (((lon2-lon1nr) * Math.PI/180));
	    		float lat1inRadiansNR = (float) ((lat1nr*Math.PI/180));
	    		float lat2inRadiansNR = (float) ((lat2*Math.PI/180));
	    		
	    		float aNR = (float) ((float) Math.sin(dLatNR/2) * Math.sin(dLatNR/2) + 
	    				Math.sin(dLonNR/2) * Math.sin(dLonNR/2) *
	    				Math.cos(lat1inRadiansNR) * Math.cos(lat2inRadiansNR));
	    				
	    		float cNR = (float) (2.0 * Math.atan2(Math.sqrt(aNR),Math.sqrt(1.0f-aNR)));
	    		// Math.round gives an int, so dNR holds a whole number and the one-decimal format
	    		// always prints ".0".
	    		float dNR = Math.round(R * cNR);
	    		
	    		// format the distance in yards
	    		String eNR = String.format("%.01f", dNR);
	    		
	    		// Colour, size and typeface are reapplied on every fix: red for the near edge,
	    		// black for the middle and blue for the back.
	    		Front.setText(eNR + " Yds");
	    		Front.setTextSize(14);
	    		Front.setTextColor(Color.RED);
	    		Front.setTypeface(null, Typeface.BOLD);
	    		
	    		
	    		// middle
	    		float dLatMID = (float) (((lat2-lat1mid) * Math.PI/180));
	    		float dLonMID = (float) (((lon2-lon1mid) * Math.PI/180));
	    		float lat1inRadiansMID = (float) ((lat1mid*Math.PI/180));
	    		float lat2inRadiansMID = (float) ((lat2*Math.PI/180));
	    		
	    		float aMID = (float) ((float) Math.sin(dLatMID/2) * Math.sin(dLatMID/2) + 
	    				Math.sin(dLonMID/2) * Math.sin(dLonMID/2) *
	    				Math.cos(lat1inRadiansMID) * Math.cos(lat2inRadiansMID));
	    				
	    		float cMID = (float) (2.0 * Math.atan2(Math.sqrt(aMID),Math.sqrt(1.0f-aMID)));
	    		float dMID = Math.round(R * cMID);
	    		
	    		// format the distance in yards
	    		String eMID = String.format("%.01f", dMID);
	    		
	    		Middle.setText(eMID + " Yds");
	    		Middle.setTextSize(14);
	    		Middle.setTextColor(Color.BLACK);
	    		Middle.setTypeface(null, Typeface.BOLD);
	    		
	    		// far side
				float dLatFAR = (float) (((lat2-lat1far) * Math.PI/180));
	    		float dLonFAR = (float) (((lon2-lon1far) * Math.PI/180));
	    		float lat1inRadiansFAR = (float) ((lat1far*Math.PI/180));
	    		float lat2inRadiansFAR = (float) ((lat2*Math.PI/180));
	    		
	    		float aFAR = (float) ((float) Math.sin(dLatFAR/2) * Math.sin(dLatFAR/2) + 
	    				Math.sin(dLonFAR/2) * Math.sin(dLonFAR/2) *
	    				Math.cos(lat1inRadiansFAR) * Math.cos(lat2inRadiansFAR));
	    				
	    		float cFAR = (float) (2.0 * Math.atan2(Math.sqrt(aFAR),Math.sqrt(1.0f-aFAR)));
	    		float dFAR = Math.round(R * cFAR);
	    		
	    		
	    		// format the distance in yards
	    		String eFar = String.format("%.01f", dFAR);
	    		
	    		Back.setText(eFar + " Yds");
	    		Back.setTextSize(14);
	    		Back.setTextColor(Color.BLUE);
	    		Back.setTypeface(null, Typeface.BOLD);
	        
	    }		    		

	        /**
	         * Status and provider callbacks are left empty, so only onLocationChanged updates the
	         * readouts.
	         */
	        @Override
	        public void onStatusChanged(String provider, int status, Bundle extras) {
	        }

	        @Override
	        public void onProviderEnabled(String provider) {
	        }

	        @Override
	        public void onProviderDisabled(String provider) {
	        }
}
}
