/*
 * Shows the hole 6 green and adds sponsor and pin data fetched from a Parse backend. onCreate
 * inflates the shared hole_green layout, stores the pin label, decodes a bundled green image into
 * the view, and starts two background queries that are independent of each other. The Banners
 * record's hole6 file supplies the sponsor image, and tapping it opens ActivityLink06. The
 * Pinposition record's hole6 string supplies the pin text. Both callbacks rely on the layout
 * already being inflated.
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

public class ActivityGreen06 extends Activity {

	/**
	 * Filled in only when the banner query succeeds, and null otherwise.
	 */
	ParseImageView bannerImage;
	
	ImageView iv;
	/**
	 * Decoded once from hole6_grn and kept for the life of the activity.
	 */
	Bitmap bmp;
	
	/**
	 * A new ActivityLink06 intent replaces this on every banner tap.
	 */
	Intent i;
	
	// These are initialised
	TextView tvPin;	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_green);
		// This must follow setContentView because tvPin is found in the inflated layout, and the pin
		// callback later writes to it.
		initialise();
		// *****************************************************
		
		//show the image
		InputStream is = getResources().openRawResource (R.drawable.hole6_grn);
		bmp = BitmapFactory.decodeStream(is);  
		// Safe to close at this point because the decoded bitmap keeps its own copy of the pixels.
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		iv = (ImageView) findViewById(R.id.ivHoleGN);
		iv.setImageBitmap(bmp);
		
				
		// *****************************************************
		// ### BANNER IMAGE ###  
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
        // Prefers a live response, and falls back to the cached record only when the network
        // request fails.
        query.setCachePolicy(CachePolicy.NETWORK_ELSE_CACHE);

           // The result arrives later through the callback, and onCreate continues immediately to
           // updatePinPosition.
           query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
             

                     public void done(ParseObject object, ParseException e) {
                      // If the fetch fails, the sponsor view is left unwired and shows no image.
                      if (e == null) {
                         // Looked up only after the record has arrived, so a failed fetch never
                         // touches this view.
                         bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
                         bannerImage.setOnClickListener(new View.OnClickListener() {
                             public void onClick(View v) 
                             {
                            	 i = new Intent(ActivityGreen06.this, ActivityLink06.class);
                                startActivity(i);
                             }
                         });
                         // Every hole has a column in the shared Banners record, and this reads
                         // hole6. An empty column still leaves the tap handler set.
                         ParseFile bannerAd = (ParseFile) object.get("hole6");
                          if (bannerAd != null) {
                             bannerImage.setParseFile(bannerAd);
                             // Begins the asynchronous download of the banner file, and the view
                             // repaints when it completes.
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
		// No menu needed on Green Screens
		return true;
	}

	public void initialise(){
		//initialise pin position declarations
		 tvPin = (TextView)findViewById(R.id.tvPin);
		}
	
	// *****************************************************
	// Pin Position
	 private void updatePinPosition() {
			  // One Pinposition record serves all holes, and only its hole6 column is used here.
			  ParseQuery<ParseObject> query = ParseQuery.getQuery("Pinposition");
			  query.setCachePolicy(CachePolicy.NETWORK_ELSE_CACHE);
			  // Until the result comes in, the label keeps its layout text.
			  query.getInBackground("9s38lQPUSZ", new GetCallback<ParseObject> () {
			   public void done(ParseObject object, ParseException e) {
			    if (e == null) {
			     // A hole6 value that is missing or not a string becomes null, and the label
			     // prints "null".
			     String pinString = object.getString("hole6");
			     
			     tvPin.setText("Today's Pin Position is " + pinString);
			    	} else {
			    	 // Reached when neither the network nor the cache returned the record.
			    	 tvPin.setText("Check your Connection");
			    	}
			  }
			 });
		}
	
}
