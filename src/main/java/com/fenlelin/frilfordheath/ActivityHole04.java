/*
 * Shows one hole's layout image, a sponsor banner fetched from Parse, and three yardages from the
 * device's GPS fix to fixed front, middle and back points. onCreate binds the three TextViews,
 * asks the LocationManager for one GPS fix, then decodes the raw hole image and starts a
 * background Banners query. MyLocationListener receives the fix and writes each distance into its
 * TextView. The refresh menu item asks for another single fix through the same listener, and
 * onPause removes it.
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

public class ActivityHole04 extends ActionBarActivity {	

	Bitmap bmp;
	ImageView iv;
	ParseImageView bannerImage;	
	/**
	 * Reused by every navigation path; each path overwrites it just before calling startActivity.
	 */
	Intent i;
	LocationManager myLoc;
	/**
	 * One listener instance serves both the first request and every refresh, so removeUpdates in
	 * onPause can cancel whichever request is pending.
	 */
	LocationListener myLocListener;
	
	TextView Front;
    TextView Middle;
    TextView Back;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_view);
		
		// Must run after setContentView so findViewById can see the three TextViews, and before
		// any fix arrives because the listener writes into them.
		initialize();
		
		myLoc = (LocationManager) getSystemService(this.LOCATION_SERVICE);
		
		myLocListener = new MyLocationListener();
        // requestSingleUpdate delivers at most one fix; with a null Looper the callback runs on
        // the calling thread's looper, here the main thread, so the listener may touch views
        // directly.
        myLoc.requestSingleUpdate(myLoc.GPS_PROVIDER, myLocListener, null);		

	    InputStream is = getResources().openRawResource(R.drawable.hole4_fw);
	    bmp = BitmapFactory.decodeStream(is);
	    // A close failure is only logged; the decoded bitmap is still shown.
	    try { is.close(); } catch (IOException e) { e.printStackTrace(); }
        iv = (ImageView) findViewById(R.id.ivHoleFW);
	    iv.setImageBitmap(bmp);	

    	final ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
    	
    	// NETWORK_ELSE_CACHE tries the server first and falls back to the locally cached result
    	// when the network call fails.
    	query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);

		// Fetches one Banners row by object id off the main thread; done runs later with either
		// the object or an exception.
		query.getInBackground("83sxAJBfZH",
	        new GetCallback<ParseObject>() {
	            @Override
	            public void done(ParseObject object, ParseException e) {
	                // On any error nothing is wired up, so the sponsor view gets no click handler
	                // and no image.
	                if (e == null) {
	                	bannerImage =  (ParseImageView)findViewById(R.id.sponsorButton);
	                	bannerImage.setOnClickListener(new View.OnClickListener() {
	                	    public void onClick(View view) {
	                	    	
	                	    	i = new Intent(ActivityHole04.this, ActivityLink04.class);
	                        	startActivity(i); 
	                	    }
	                	});
	                	// Each hole reads its own column, here hole4; a row without it leaves the
	                	// image unloaded, though the click handler is already set.
	                	ParseFile bannerAd = (ParseFile) object.get("hole4");
	                	if(bannerAd!=null){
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
	    // Handle item selection
	    switch (item.getItemId()) {
	        case R.id.action_refresh:
	        	// Refresh asks for another single fix; the yardages on screen stay until it
	        	// arrives.
	        	refreshGPS(); 
	            return true;
	        case R.id.action_flyover:
	        	i = new Intent(ActivityHole04.this, ActivityVideo04.class);
                startActivity(i);
	            return true;
	        case R.id.action_green:
	        	i = new Intent(ActivityHole04.this, ActivityGreen04.class);
                startActivity(i); 
	            return true;
	        default:
	            // Ids not handled here keep the superclass's default handling.
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	private void initialize(){
		Front = (TextView) findViewById(R.id.tvFront); 	
		Middle = (TextView) findViewById(R.id.tvMiddle); 
		Back = (TextView) findViewById(R.id.tvBack); 
	}
	
	private void refreshGPS(){
		// Reuses the same listener, so the new fix overwrites all three yardages.
		myLoc.requestSingleUpdate(myLoc.GPS_PROVIDER, myLocListener, null);
	}
	
	@Override
	protected void onPause() {
	    // Cancels a pending single update so no fix lands in a paused activity; this class has no
	    // onResume, so after returning the user must tap refresh for new distances.
	    myLoc.removeUpdates(myLocListener);
	    super.onPause();
	}
	
	/**
	 * Turns one fix into three great-circle distances in yards with the haversine formula, each
	 * measured against a hard-coded latitude/longitude point.
	 */
	public class MyLocationListener implements LocationListener {
		
		 
	    
		public void onLocationChanged(Location loc) {
	        loc.getLatitude();
	        loc.getLongitude();
	        
	        // Coordinates are narrowed to float; near latitude 51 one float step is about
	        // 0.0000038 degrees, roughly half a yard, which limits the precision of the
	        // differences below.
	        float Longitude = (float) loc.getLongitude(); // Read you gps location
	        float Latitude = (float) loc.getLatitude();
	        
	        ///////////////FRONT////////////////////////FRONT
	        
	        final float fnr1Longitude = -1.37154F;
	        final float fnr1Latitude  = 51.68049F;
	        
	        // Every distance is this radius times the central angle c.
	        final float R = 6962560F; // radius earth in yards
	        
	        // FIRST WE GET THE DISTANCE IN RADiANS 
	        
	        float dfnLat = (float) ((Latitude - fnr1Latitude) * Math.PI / 180);
	        
	        // Degree differences become radians; e.g. the 0.00014 degree latitude gap between the
	        // front and middle points gives 2.44e-6 rad, about 17 yards after multiplying by R.
	        float dfnLong = (float) ((Longitude - fnr1Longitude) * Math.PI / 180);
	        
	        float dfnLat1 = (float) (fnr1Latitude * Math.PI / 180);
	        float dfnLat2 = (float) (Latitude * Math.PI / 180);       
	        
	        // Haversine term: a = sin²(dLat/2) + sin²(dLong/2)·cos(lat1)·cos(lat2).
	        float fna = (float) (((float) Math.sin(dfnLat/2) * Math.sin(dfnLat/2)) + 
	                Math.sin(dfnLong/2) * Math.sin(dfnLong/2) * Math.cos(dfnLat1) * Math.cos(dfnLat2)); 
	        
	        // atan2 of sqrt(a) and sqrt(1-a) gives the central angle in radians.
	        float fnc = (float) (2 * Math.atan2(Math.sqrt(fna), Math.sqrt(1-fna)));
	        
	        // CONVERT TO YARDS AND GET RID OF DECIMALS
	        float fnd = Math.round(R * fnc);
	        
	        // fnd is already whole, so one zero decimal is always printed in the default locale,
	        // e.g. 153 becomes "153.0" and the label reads "153.0 Yds".
	        String dpfn = String.format("%.01f", fnd);
	        
	        Front.setText(dpfn + " Yds");	        	       
	        	    	        
	        Front.setTextSize(14); // SETS THE TEXT SIZE OF THE TEXTVIEW
			
			// Colour tells the three points apart: red front, black middle, blue back.
			Front.setTextColor(Color.RED);
			
			Front.setTypeface(null, Typeface.BOLD);
			
	        ///////////////FRONT END////////////////////////FRONT END	        
	        
			///////////////MIDDLE////////////////////////MIDDLE
	            
	        final float mr1Longitude = -1.37156F;
	        // Middle point; the same haversine steps repeat with their own variable names.
	        final float mr1Latitude  = 51.68035F;
	        	        
	        // FIRST WE GET THE DISTANCE IN RADiANS 
	        
	        float dmLat = (float) ((Latitude - mr1Latitude) * Math.PI / 180);
	        
	        float dmLong = (float) ((Longitude - mr1Longitude) * Math.PI / 180);
	        
	        float dmLat1 = (float) (mr1Latitude * Math.PI / 180);
	        float dmLat2 = (float) (Latitude * Math.PI / 180);       
	        
	        float ma = (float) (((float) Math.sin(dmLat/2) * Math.sin(dmLat/2)) + 
	                Math.sin(dmLong/2) * Math.sin(dmLong/2) * Math.cos(dmLat1) * Math.cos(dmLat2)); 
	        
	        float mc = (float) (2 * Math.atan2(Math.sqrt(ma), Math.sqrt(1-ma)));
	        
	        // CONVERT TO YARDS AND GET RID OF DECIMALS
	        float md = Math.round(R * mc);
	        
	        String dpm = String.format("%.01f", md);
	        
	        Middle.setText(dpm + " Yds");	        	       
	        	    	        
	        Middle.setTextSize(14); // SETS THE TEXT SIZE OF THE TEXTVIEW
			
			Middle.setTextColor(Color.BLACK);
			
			Middle.setTypeface(null, Typeface.BOLD);
			
	        ///////////////MIDDLE END////////////////////////MIDDLE END	        
	        
			///////////////BACK////////////////////////BACK
	        
	        final float f1Longitude = -1.37154F;
	        // Back point shares its longitude with the front point, so only latitude separates
	        // those two.
	        final float f1Latitude  = 51.6802F;
	        
	        // FIRST WE GET THE DISTANCE IN RADiANS 
	        
	        float dBLat = (float) ((Latitude - f1Latitude) * Math.PI / 180);
	        
	        float dBLong = (float) ((Longitude - f1Longitude) * Math.PI / 180);
	        
	        float dBLat1 = (float) (f1Latitude * Math.PI / 180);
	        float dBLat2 = (float) (Latitude * Math.PI / 180);       
	        
	        float ba = (float) (((float) Math.sin(dBLat/2) * Math.sin(dBLat/2)) + 
	                Math.sin(dBLong/2) * Math.sin(dBLong/2) * Math.cos(dBLat1) * Math.cos(dBLat2)); 
	        
	        float bc = (float) (2 * Math.atan2(Math.sqrt(ba), Math.sqrt(1-ba)));
	        
	        // CONVERT TO YARDS AND GET RID OF DECIMALS
	        float bd = Math.round(R * bc);
	        
	        String dpf = String.format("%.01f", bd);	        
	        
	        Back.setText(dpf + " Yds");	        
	        	    	        
	        Back.setTextSize(14); // SETS THE TEXT SIZE OF THE TEXTVIEW
			
			Back.setTextColor(Color.BLUE);
			
			Back.setTypeface(null, Typeface.BOLD);
			
	        ///////////////BACK END////////////////////////BACK END
	    
			}
	/**
	 * The remaining LocationListener callbacks are empty; only the delivered fix is used.
	 */
	public void onStatusChanged(String s, int i, Bundle b) {
	}
	
	public void onProviderDisabled(String s) {
	}
	
	public void onProviderEnabled(String s) {
	}
	}
}
