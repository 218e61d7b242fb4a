/*
 * Shows a hole image, live distances in yards from the device's GPS fix to three fixed points, and
 * a sponsor banner fetched from Parse. onCreate binds the three labels through initialize before
 * asking for a single GPS fix, because MyLocationListener writes into those labels when the fix
 * arrives. The hole image is decoded from a bundled resource. The banner object is fetched in the
 * background and, on success, wires the sponsor view to open ActivityLink44. The options menu asks
 * for a new fix or opens the flyover and green screens, and onPause cancels any pending location
 * request.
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

public class ActivityHole44 extends ActionBarActivity {
	
	/**
	 * Bound by initialize and rewritten by every onLocationChanged call, so they must be set
	 * before the first fix is delivered.
	 */
	TextView Front, Middle, Back;
	LocationManager myLoc;
	/**
	 * Created once in onCreate and reused by refreshGPS and onPause, so onPause removes exactly
	 * the listener that was registered.
	 */
	LocationListener myLocListener;
	Bitmap bmp;
	ImageView iv;
	/**
	 * Shared by the menu handler and the banner click listener; each assignment is started at
	 * once, so the field just holds the latest intent.
	 */
	Intent i;
	ParseImageView bannerImage;

	
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.hole_view);
    
	// Must run before requestSingleUpdate, since the listener writes to Front, Middle and Back
	// without null checks.
	initialize();	
	myLoc = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
	myLocListener = new MyLocationListener();
	// A null Looper delivers the callback on the calling thread's looper, here the main thread, so
	// the listener can update views directly; only one fix arrives per request.
	myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
	
    InputStream is = getResources().openRawResource(R.drawable.hole44_fw);
    bmp = BitmapFactory.decodeStream(is);
    // The bitmap is fully decoded before the stream is closed; a failure to close is only logged.
    try { is.close(); } catch (IOException e) { e.printStackTrace(); }

    iv = (ImageView) findViewById(R.id.ivHoleFW);
    iv.setImageBitmap(bmp);
    
	// Fetch full screen ad
	ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
	// Tries the network first and falls back to the local cache when the network call fails.
	query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);

	// Retrieve the object by id
	query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {

    @Override
	public void done(ParseObject object, ParseException e) {
        // On any error the sponsor view is left as laid out, with no click listener and no image.
        if (e == null) {
            bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
			// Installed even when the object has no banner file, so the sponsor view still opens
			// the link screen.
			bannerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				i = new Intent(ActivityHole44.this, ActivityLink44.class);
				startActivity(i);
				}
			});
			
			ParseFile bannerAd = (ParseFile)object.get("hole44");
			// The column named after this hole may be empty; only then is image loading skipped.
			if (bannerAd !=null ) {
		    bannerImage.setParseFile(bannerAd);
			bannerImage.loadInBackground();		
			}
        }
    }});	
	}
	
    /* Creates the menu items */
    public boolean onCreateOptionsMenu(Menu menu) {
 
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.hole1view, menu);
        return true;
    }
    
    
    /* Handles item selections */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the item as handled; unrecognised ids fall through to the
        // superclass.
        switch (item.getItemId()) {
        case R.id.action_refresh:
            refreshGPS();
            return true;
        case R.id.action_flyover:
            i = new Intent(this, ActivityVideo44.class);
        	startActivity(i);
            return true;
        case R.id.action_green:
            i = new Intent(this, ActivityGreen44.class);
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

    private void refreshGPS() {
    	// Reuses the same listener, so the new fix overwrites the three labels in place.
    	myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
    }
    
    protected void onPause() {
		// Nothing in this class registers again on resume, so after returning to this screen the
		// distances change only when refresh is chosen.
		myLoc.removeUpdates(myLocListener);      	
		super.onPause();
	}
    
    public class MyLocationListener implements LocationListener {
	    
    /**
     * Haversine distance, repeated for the near, middle and far points: a = sin²(Δlat/2) +
     * cos(lat1)·cos(lat2)·sin²(Δlon/2), c = 2·atan2(√a, √(1−a)), yards = earthRadius·c. For example,
     * 0.0001° of latitude gives c ≈ 1.745e-6, and 6,962,560 × 1.745e-6 ≈ 12 yards.
     */
    public void onLocationChanged(Location loc) {		

		// Earth's radius in yards
		float earthRadius = 6.96256E06F;

		// lat2 and lon2 are the device fix narrowed to float; the other three pairs are fixed
		// reference coordinates for the near, middle and far points.
		float 	lat1nr = 51.688780f,	lon1nr = -1.356863f, lat2 = (float)loc.getLatitude(),	lon2 = (float)loc.getLongitude(), 
				lat1mid = 51.688873f,lon1mid = -1.356980f,
				lat1far = 51.688960f,lon1far = -1.357107f;
		
		// Near Settings------------------------------------------------------
		float	dLatNR = (float)((lat2 - lat1nr)*Math.PI/180),
				dLonNR = (float)((lon2 - lon1nr)*Math.PI/180), lat1inRadiansNR = (float)(lat1nr*Math.PI/180),
				lat2inRadiansNR = (float)(lat2*Math.PI/180), aNR = (float)((float)Math.sin(dLatNR/2) * Math.sin(dLatNR/2) + Math.sin(dLonNR/2) * Math.sin(dLonNR/2) * Math.cos(lat1inRadiansNR) * Math.cos(lat2inRadiansNR)),
				cNR = (float)(2* Math.atan2(Math.sqrt(aNR), Math.sqrt(1-aNR))), dNR = (float)(Math.round(earthRadius*cNR));	
	
	    // After rounding the single decimal place is always zero, so 12 shows as "12.0 Yds".
	    String eNr = String.format("%.01f",dNR);
		Front.setText(eNr + " Yds");
        Front.setTextSize(14);
        // Red, black and blue tell the near, middle and far labels apart.
        Front.setTextColor(Color.RED);
        Front.setTypeface(null,Typeface.BOLD);		

		// Centre----------------------------------------------------------------
		float	dLatMID = (float)((lat2 - lat1mid)*Math.PI/180),
				dLonMID = (float)((lon2 - lon1mid)*Math.PI/180), lat1inRadiansMID = (float)(lat1mid*Math.PI/180),
				lat2inRadiansMID = (float)(lat2*Math.PI/180), aMID = (float)((float)Math.sin(dLatMID/2) * Math.sin(dLatMID/2) + Math.sin(dLonMID/2) * Math.sin(dLonMID/2) * Math.cos(lat1inRadiansMID) * Math.cos(lat2inRadiansMID)),
				cMID = (float)(2* Math.atan2(Math.sqrt(aMID), Math.sqrt(1-aMID))), dMID = (float)(Math.round(earthRadius*cMID));	
	
 	    String eMid = String.format("%.01f",dMID);
		Middle.setText(eMid + " Yds");
        Middle.setTextSize(14);
        Middle.setTextColor(Color.BLACK);
        Middle.setTypeface(null,Typeface.BOLD);	
		
		// Far-------------------------------------------------------------------
		float	dLatFAR = (float)((lat2 - lat1far)*Math.PI/180),
				dLonFAR = (float)((lon2 - lon1far)*Math.PI/180), lat1inRadiansFAR = (float)(lat1far*Math.PI/180),
				lat2inRadiansFAR = (float)(lat2*Math.PI/180), aFAR = (float)((float)Math.sin(dLatFAR/2) * Math.sin(dLatFAR/2) + Math.sin(dLonFAR/2) * Math.sin(dLonFAR/2) * Math.cos(lat1inRadiansFAR) * Math.cos(lat2inRadiansFAR)),
				cFAR = (float)(2* Math.atan2(Math.sqrt(aFAR), Math.sqrt(1-aFAR))), dFAR = (float)(Math.round(earthRadius*cFAR));	
		
        String eFar = String.format("%.01f",dFAR);
		Back.setText(eFar + " Yds");
        Back.setTextSize(14);
        Back.setTextColor(Color.BLUE);
        Back.setTypeface(null,Typeface.BOLD);
    }

	/**
	 * Provider changes are ignored; nothing here reacts to GPS being switched off or on.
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
