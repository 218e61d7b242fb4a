/*
 * Shows the screen for another golf hole: a bundled fairway picture, a Parse-hosted sponsor banner
 * that opens a link screen when tapped, and live yardages to three fixed points. onCreate binds
 * the distance views, requests one GPS fix, decodes the picture and queries the shared banner row.
 * MyLocationListener turns that fix into three haversine distances and writes them out. The
 * refresh menu item requests another fix through the same listener, and onPause cancels any
 * request still pending.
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

public class ActivityHole35 extends ActionBarActivity {
	
	TextView Front, Middle, Back;
	Intent i;
	LocationManager myLoc;
	LocationListener myLocListener;
	Bitmap bmp;
	ImageView iv;
	ParseImageView bannerImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_view);
		
		// Must follow setContentView and precede the GPS request, since the listener later writes
		// into the three TextViews it sets.
		initialize();
				
		//get gps location coordinates from user
        myLoc = (LocationManager) 
        getSystemService(Context.LOCATION_SERVICE);

        myLocListener = new MyLocationListener();
        // With a null Looper the fix is delivered on the main thread, so view updates in the
        // listener need no thread hand-off; a single fix is delivered per request.
        myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, 
        	                      myLocListener, null);
        
        // decode the fairway image into a Bitmap
        InputStream is = this.getResources().openRawResource(R.drawable.hole35_fw);
        bmp = BitmapFactory.decodeStream(is);
        // The bitmap is already decoded when the stream is closed, so a close failure is only
        // logged.
        try { is.close(); } catch (IOException e) { e.printStackTrace(); }

        iv = (ImageView)findViewById(R.id.ivHoleFW);
        iv.setImageBitmap(bmp);
        
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
		// The network is tried first, and the cached result is used only if that fails.
		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
		query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>()
		{
		    @Override
		    public void done(ParseObject object, ParseException e) 
		    {
		        // Any query error leaves the banner without an image or click handler.
		        if (e == null)
		        {   	    
		        	bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
					
					bannerImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) 
						{
							i = new Intent(ActivityHole35.this, ActivityLink35.class);
							startActivity(i); 	
						}});

					// Reads this hole's column from the Banners row shared with the other holes; a
					// missing file leaves the tap handler set but loads no image.
					ParseFile bannerAd = (ParseFile)object.get("hole35");
					if(bannerAd != null)
					{
						bannerImage.setParseFile(bannerAd);
						bannerImage.loadInBackground();
					}
		        }
		    }
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.hole1view, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Handle action bar item clicks here.
		
		switch(item.getItemId())
        {
            case R.id.action_refresh:
            	// The fix arrives later through the same listener and replaces all three yardages.
            	refreshGPS();
                return true;

            case R.id.action_flyover:   
            	i = new Intent(ActivityHole35.this, ActivityVideo35.class);
            	startActivity(i); 
                return true;
                
            case R.id.action_green:   
            	i = new Intent(ActivityHole35.this, ActivityGreen35.class);
            	startActivity(i); 
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
	}
	
	private void initialize()
	{
		Front = (TextView)findViewById(R.id.tvFront);
        Middle = (TextView)findViewById(R.id.tvMiddle);
        Back = (TextView)findViewById(R.id.tvBack);
	}
	
	/**
	 * Each callback recomputes the three distances from scratch from the Location it receives.
	 */
	public class MyLocationListener implements LocationListener{

	    @Override
	    public void onLocationChanged(Location loc) {
	       loc.getLatitude();
	       loc.getLongitude();

	       float user_longitude = (float) loc.getLongitude();
	       float user_latitude = (float) loc.getLatitude();
	        
	        // This hole's three points run almost due east, from the front point to the back
	        // point, in decimal degrees.
	        float nr_longitude = -1.37268F;
	        float nr_latitude = 51.67944F;
	        
	        float mid_longitude = -1.37248F;
	        float mid_latitude = 51.67943F;
	        
	        float far_longitude = -1.37232F;
	        float far_latitude = 51.67941F;

//	      haversine distance: φ is latitude, λ is longitude, R is earth's radius;
//	      angles need to be in radians to pass to trig functions

        	float R = 6.96256E06F; // yards
			float φ1 = (float) (nr_latitude * Math.PI / 180);
			// The player's latitude in radians; the middle and back calculations reuse it.
			float φ2 = (float) (user_latitude * Math.PI / 180);
			float Δφ = (float) ((user_latitude - nr_latitude) * Math.PI / 180);
			float Δλ = (float) ((user_longitude - nr_longitude) * Math.PI / 180);
	
			// The haversine term a lies between 0 and 1, and c = 2·atan2(√a, √(1−a)) is the
			// central angle, which R turns into yards.
			float a = (float) ((float) Math.sin(Δφ/2) * Math.sin(Δφ/2) +
			        Math.sin(Δλ/2) * Math.sin(Δλ/2) *
			        Math.cos(φ1) * Math.cos(φ2));
			float c = (float) (2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a)));

			// Rounding to whole yards makes the one decimal shown always 0. From the front point
			// to the back point, Δλ = 0.00036° gives about 27.1 yd east and Δφ = 0.00003° about
			// 3.7 yd north, so R·c ≈ 27.4, shown as "27.0 Yds".
			float d = Math.round(R * c);
			
			String eNR = String.format("%.01f", d);
			Front.setText(eNR + " Yds");
			Front.setTextSize(14);
			Front.setTextColor(Color.RED);
			Front.setTypeface(null, Typeface.BOLD);

			//get distance to mid point
			
	        float dLatMID = (float) ((user_latitude - mid_latitude) * Math.PI / 180);
	        float dLonMID = (float) ((user_longitude - mid_longitude) * Math.PI / 180);
	        float midLatRadians = (float) (mid_latitude * Math.PI / 180);
	        
	        float aMID = (float) ((float) Math.sin(dLatMID/2) * Math.sin(dLatMID/2) +
			        Math.sin(dLonMID/2) * Math.sin(dLonMID/2) *
			        Math.cos(midLatRadians) * Math.cos(φ2));
	        
	        float cMID = (float) (2 * Math.atan2(Math.sqrt(aMID), Math.sqrt(1-aMID)));
	        
	        float dMID = Math.round(R * cMID);
	        
	          String eMID = String.format("%.01f", dMID);
	          Middle.setText(eMID + " Yds");
	          Middle.setTextSize(14);
	          Middle.setTextColor(Color.BLACK);
	          Middle.setTypeface(null, Typeface.BOLD);

			//get distance to back point
			
	        float dLatFAR = (float) ((user_latitude - far_latitude) * Math.PI / 180);
	        float dLonFAR = (float) ((user_longitude - far_longitude) * Math.PI / 180);
	        float farLatRadians = (float) (far_latitude * Math.PI / 180);
	        
	        float aFAR = (float) ((float) Math.sin(dLatFAR/2) * Math.sin(dLatFAR/2) +
			        Math.sin(dLonFAR/2) * Math.sin(dLonFAR/2) *
			        Math.cos(farLatRadians) * Math.cos(φ2));
	        
	        float cFAR = (float) (2 * Math.atan2(Math.sqrt(aFAR), Math.sqrt(1-aFAR)));
	        float dFAR = Math.round(R * cFAR);
	       
	          // The back distance is blue, the middle black and the front red, all bold at 14 sp.
	          String eFar = String.format("%.01f", dFAR);
	          Back.setText(eFar + " Yds");
	          Back.setTextSize(14);
	          Back.setTextColor(Color.BLUE);
	          Back.setTypeface(null, Typeface.BOLD);
	        }

	    /**
	     * These callbacks do nothing; if GPS is off, no fix arrives and the texts stay as they
	     * were.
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
	}
	/**
	 * Depends on myLoc and myLocListener having been set in onCreate.
	 */
	private void refreshGPS()
	{
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, 
                myLocListener, null); 		
	}

    @Override
    protected void onPause() 
    {
       // Removing the listener drops any pending single request, so no fix reaches the views while
       // paused; only the refresh item requests another.
       myLoc.removeUpdates(myLocListener);
       super.onPause();
    }
}
