/*
 * Shows the green of hole 5 with two values taken from a Parse backend. onCreate sets the shared
 * hole_green layout, finds the pin label, draws a bundled green bitmap, and then starts two
 * separate background queries. The hole5 file from the Banners record fills the sponsor view,
 * which launches ActivityLink05 when tapped. The hole5 string from the Pinposition record fills
 * the pin label. Because both callbacks use views, the layout has to be set before the queries go
 * out.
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
import com.parse.ParseQuery.CachePolicy;

import java.io.IOException;
import java.io.InputStream;

public class ActivityGreen05 extends Activity {

	/**
	 * Set only inside the banner callback, and null until that fetch succeeds.
	 */
	ParseImageView bannerImage;
	
	ImageView iv;
	/**
	 * Bitmap decoded from the hole5_grn raw resource.
	 */
	Bitmap bmp;
	
	/**
	 * Each tap on the banner replaces this with a new ActivityLink05 intent.
	 */
	Intent i;
	
	// These are initialised
	TextView tvPin;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_green);
		// This runs after setContentView because tvPin is looked up in the inflated layout, and
		// updatePinPosition writes to it.
		initialise();
		//show the image
		
		InputStream is = getResources().openRawResource (R.drawable.hole5_grn);
		bmp = BitmapFactory.decodeStream(is);  
		// The stream is closed straight after decoding, since the bitmap no longer needs it.
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		iv = (ImageView) findViewById(R.id.ivHoleGN);
		iv.setImageBitmap(bmp);
		
				
		// *****************************************************
		// ### BANNER IMAGE ###  
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
        // The server is queried first, and on a network failure the last cached banner record is
        // used instead.
        query.setCachePolicy(CachePolicy.NETWORK_ELSE_CACHE);

           // Asynchronous, so onCreate moves on to the pin query without waiting for the result.
           query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
             

                     public void done(ParseObject object, ParseException e) {
                      // Any error means the sponsor view is left without a click handler or an
                      // image.
                      if (e == null) {
                         // Looked up here so that the view is only wired once the banner record
                         // exists.
                         bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
                         bannerImage.setOnClickListener(new View.OnClickListener() {
                             public void onClick(View v) 
                             {
                            	 i = new Intent(ActivityGreen05.this, ActivityLink05.class);
                                startActivity(i);
                             }
                         });
                         // Picks this hole's file from the shared record. If hole5 is unset, the
                         // handler remains but no image is shown.
                         ParseFile bannerAd = (ParseFile) object.get("hole5");
                          if (bannerAd != null) {
                             bannerImage.setParseFile(bannerAd);
                             // Downloads the chosen file in the background and shows it once it
                             // has loaded.
                             bannerImage.loadInBackground();
                         }
                        }
                      }
            });
           //#################
           // *****************************************************
                
        updatePinPosition();  // Shows current pin position
        
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No Menu needed on Green Screens
		return true;
	}
      	
	
	public void initialise(){
		//initialise pin position declarations
		 tvPin = (TextView)findViewById(R.id.tvPin);
		}
	
	// *****************************************************
	// Pin Position
	 private void updatePinPosition() {
			  // A single record holds the pin for all holes, one column per hole.
			  ParseQuery<ParseObject> query = ParseQuery.getQuery("Pinposition");
			  query.setCachePolicy(CachePolicy.NETWORK_ELSE_CACHE);
			  // The label keeps its layout text until this callback fires.
			  query.getInBackground("9s38lQPUSZ", new GetCallback<ParseObject> () {
			   public void done(ParseObject object, ParseException e) {
			    if (e == null) {
			     // getString returns null for a missing or non-string hole5, so the message would
			     // read "null".
			     String pinString = object.getString("hole5");
			     
			     tvPin.setText("Today's Pin Position is " + pinString);
			    	} else {
			    	 // Displayed when the record could not be had from the network or the cache.
			    	 tvPin.setText("Check your Connection");
			    	}
			  }
			 });
		}	
}
