/*
 * Shows the tee-shot image for one hole, live yardages from the player's GPS fix to three points
 * on the green, and a sponsor banner loaded from Parse. onCreate binds the three distance labels,
 * asks for one GPS fix, decodes the hole image and starts the banner query. Each fix reaches
 * MyLocationListener, which computes three great-circle distances and writes them into the labels.
 * The action bar menu can ask for another fix or open the flyover or green screens, and onPause
 * cancels any pending GPS request.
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

public class ActivityHole24 extends ActionBarActivity {
    
    /**
     * Used by onCreate, refreshGPS and onPause, so it must be set in onCreate before the menu or a
     * pause can reach it.
     */
    LocationManager myLoc;
    LocationListener myLocListener;
    /**
     * Front, Middle and Back are bound in initialize and written only by MyLocationListener.
     */
    TextView Front;
    TextView Middle;
    TextView Back;
    ParseImageView bannerImage;
    Intent i;
    Bitmap bmp;
	ImageView iv;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_view);

		// Runs before the GPS request so the labels exist when a fix is delivered.
		initialize();
        
        // gps listener
        myLoc = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        myLocListener = new MyLocationListener();
        // Asks for one fix, not a stream; with a null Looper the callback runs on the calling main
        // thread, so the listener can set label text directly.
        myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
        
        // set image
		InputStream is = this.getResources().openRawResource(R.drawable.hole24_fw);
		bmp = BitmapFactory.decodeStream(is);
		// The stream is closed right after decoding, and a failed close is only logged.
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		iv = (ImageView) findViewById(R.id.ivHoleFW);
		iv.setImageBitmap(bmp);
		
        // Get the Sponsor Banner Details from Parse
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
        // Tries the network first and uses the cached result if that fails.
        query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
          public void done(ParseObject object, ParseException e) {
            // On any error nothing is wired up, so the banner view gets no click handler and no
            // image.
            if (e == null) {
            	// Set the button for the banner
          	    bannerImage = (ParseImageView)findViewById(R.id.sponsorButton);      	   
          	    bannerImage.setOnClickListener(new View.OnClickListener() {
      				@Override
      				public void onClick(View arg0) {
      					// Sponsor banner link activity
      					i = new Intent(ActivityHole24.this, ActivityLink24.class); 
          				startActivity(i);
      				}          	    	
          	    });    
          	    // Get the banner image
	            ParseFile bannerAd = (ParseFile) object.get("hole24");
	            // A banner row without this hole's file still gets the click handler but keeps the
	            // layout's own image.
	            if (bannerAd != null) {
	            	// Set the banners image to parse image and load in background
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
	    // Handle action bar item clicks here.
	    boolean result = true;
	    
	    // Returns true for the three handled items; any other id goes to the superclass, whose
	    // answer is returned.
	    switch (item.getItemId()){
    	case R.id.action_refresh:
    		refreshGPS();
    		break;
    	case R.id.action_flyover:
			i = new Intent(ActivityHole24.this, ActivityVideo24.class); 
			startActivity(i);    		
    		break;
    	case R.id.action_green:
			i = new Intent(ActivityHole24.this, ActivityGreen24.class); 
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
	
	/**
	 * Reuses the same listener, so a new fix overwrites all three labels.
	 */
	private void refreshGPS(){		
        myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);	
	}
    
    protected void onPause() {
        // Cancels a pending single update; after resuming, new distances appear only when the
        // refresh item asks for them.
        myLoc.removeUpdates(myLocListener);
        super.onPause();
    }    
	
    public class MyLocationListener implements LocationListener
    {

		@Override
		public void onLocationChanged(Location loc) {
			
		// Converting to float limits latitude near 51.68 to steps of about 0.0000038 degrees,
		// roughly half a yard.
		Float lat2 = (float) loc.getLatitude();
		Float lon2 = (float) loc.getLongitude();
		
		// Green front, middle and back positions
		Float lat1nr = (float) 51.68145;
		Float lon1nr = (float) -1.38209;
		
		Float lat1mid = (float) 51.68155;
		Float lon1mid = (float) -1.38198;
		
		Float lat1far = (float) 51.68166;
		Float lon1far = (float) -1.38188;
		
		
		    // The central angle in radians times this radius gives yards.
		    final float R = 6.96256E06F; // radius in yards
		    float dLat = (float) ((lat2 - lat1nr) * Math.PI / 180);
		    float dLon = (float) ((lon2 - lon1nr) * Math.PI / 180);
		    float radLat1 = (float) ((float) lat1nr * Math.PI / 180);
		    float radLat2 = (float) ((float) lat2 * Math.PI / 180);

		    // Haversine term for the fix and the front position: squared half-chord, with the
		    // longitude part scaled by the cosines of both latitudes.
		    float a = (float) ((float) Math.sin(dLat/2) * Math.sin(dLat/2) +
		            Math.sin(dLon/2) * Math.sin(dLon/2) * Math.cos(radLat1) * Math.cos(radLat2)); 
		    // Central angle in radians; atan2 stays accurate for the very small angles on a golf
		    // hole.
		    float c = (float) (2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a))); 
		    // Example: a fix 0.0001 degrees due north of the front position gives dLon 0, dLat and
		    // c about 0.000001745 rad, and R*c about 12.15, which rounds to 12.
		    float dyds = (float) Math.round(R * c);
		    // The value is already whole, so the one decimal place is always zero, as in 12.0 Yds.
		    String sdyds = String.format("%.01f", dyds);
            Front.setText(sdyds+" Yds");
            Front.setTextSize(14);
            Front.setTextColor(Color.RED);            
            Front.setTypeface(null, Typeface.BOLD);
			 
		    float dlat2 = (float) ((lat2 - lat1mid) * Math.PI / 180);
		    float dlon2 = (float) ((lon2 - lon1mid) * Math.PI / 180);
		    float radLat12 = (float) ((float) lat1mid * Math.PI / 180);
		    float radlat22 = (float) ((float) lat2 * Math.PI / 180);

		    float a2 = (float) ((float) Math.sin(dlat2/2) * Math.sin(dlat2/2) +
		            Math.sin(dlon2/2) * Math.sin(dlon2/2) * Math.cos(radLat12) * Math.cos(radlat22)); 
		    float c2 = (float) (2 * Math.atan2(Math.sqrt(a2), Math.sqrt(1-a2))); 
		    float dyds2 = (float) Math.round(R * c2);
		    String sdyds2 = String.format("%.01f", dyds2);
            Middle.setText(sdyds2+" Yds");
            Middle.setTextSize(14);
            Middle.setTextColor(Color.BLACK);
            Middle.setTypeface(null, Typeface.BOLD);
		    
		    // Same steps against the back position; a player standing on the front position sees
		    // about 30 yards here.
		    float dlat3 = (float) ((lat2 - lat1far) * Math.PI / 180);
		    float dlon3 = (float) ((lon2 - lon1far) * Math.PI / 180);
		    float radLat13 = (float) ((float) lat1far * Math.PI / 180);
		    float radlat23 = (float) ((float) lat2 * Math.PI / 180);

		    float a3 = (float) ((float) Math.sin(dlat3/2) * Math.sin(dlat3/2) +
		            Math.sin(dlon3/2) * Math.sin(dlon3/2) * Math.cos(radLat13) * Math.cos(radlat23)); 
		    float c3 = (float) (2 * Math.atan2(Math.sqrt(a3), Math.sqrt(1-a3))); 
		    float dyds3 = (float) Math.round(R * c3);
		    String sdyds3 = String.format("%.01f", dyds3);
            Back.setText(sdyds3+" Yds");
            Back.setTextSize(14);
            Back.setTextColor(Color.BLUE);
            Back.setTypeface(null, Typeface.BOLD);
		}

		/**
		 * Provider changes are ignored, so with GPS off the labels keep their last text.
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
}
