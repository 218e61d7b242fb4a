/*
 * Shows the hole13_grn image as the background of the shared hole_green layout, then starts two
 * independent background Parse fetches whose callbacks fill in the rest, in either order. One
 * reads the "hole13" file of a fixed Banners object into the sponsor view and makes a tap open
 * ActivityLink13; the other reads the "hole13" string of a fixed Pinposition object into tvPin.
 */
package com.fenlelin.frilfordheath;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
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

public class ActivityGreen13 extends Activity {
	
	Bitmap bmp;
	ImageView iv;
	Intent i;
	TextView tvPin;
	/**
	 * Assigned only inside the banner callback, so it stays null until that fetch succeeds.
	 */
	ParseImageView bannerImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_green);
		// Must follow setContentView; the pin callback writes to tvPin.
		initialise();
		// Set the Map Background
		InputStream is = this.getResources().openRawResource(R.drawable.hole13_grn);
	    bmp = BitmapFactory.decodeStream(is); 
	    // The bitmap is already decoded, so the stream can be closed here; a failure on close is
	    // only printed.
	    try { is.close(); } catch (IOException e) { e.printStackTrace(); }
	    iv=(ImageView) findViewById(R.id.ivHoleGN);
	    iv.setImageBitmap(bmp);
		// Set the Banner
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
    	// Tries the server first and falls back to cached data only if the network call fails.
    	query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
    	query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
    		public void done(ParseObject object, ParseException e) {
    			if (e == null) {
    				bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
    				// Set the onclick value for the ad ImageView
    			    bannerImage.setOnClickListener(new View.OnClickListener() { // View Ad
    			    	public void onClick(View v) {
    			    		i=new Intent(ActivityGreen13.this,ActivityLink13.class); 
    			    		ActivityGreen13.this.startActivity(i);
    			    	}
    			    });
    				// Null when the field is absent; the banner then stays clickable but shows no
    				// file.
    				ParseFile bannerAd = (ParseFile)object.get("hole13");
    				// Set this ad to the ImageView
    				if (bannerAd != null) {
    					bannerImage.setParseFile(bannerAd);
    					bannerImage.loadInBackground();
    				}				
    			}
    		}
    	});
		// Get the pin position for this hole and update overlay
		updatePinPosition();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	public void initialise() {
		tvPin = (TextView) findViewById(R.id.tvPin);
	}
	
	private void updatePinPosition() {
	    	// Get the Pin Position
			ParseQuery<ParseObject> query = ParseQuery.getQuery("Pinposition");
			query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
			query.getInBackground("9s38lQPUSZ", new GetCallback<ParseObject>() {
				public void done(ParseObject object, ParseException e) {
					if (e == null) {
						String pinString = object.getString("hole13");
						tvPin.setText("Today's Pin Position is " + pinString);
					}
					else	
					{
						// Any lookup error lands here, including no network with no cached result.
						tvPin.setText("Check your Connection");
					}
				}
			});
		
	}

}
