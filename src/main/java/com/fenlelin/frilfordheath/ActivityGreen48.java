/*
 * Shows one hole's green. A bundled image is decoded into the ImageView, then two independent
 * background Parse queries fill the sponsor banner and the pin-position text, in whichever order
 * they finish. Both queries read the column "hole48" from a fixed object, and a banner click opens
 * ActivityLink48.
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

public class ActivityGreen48 extends Activity {

	Intent i;
	ImageView iv;
	Bitmap bmp;
	TextView tvPin;
	ParseImageView bannerImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_green);
		
		// Must follow setContentView: tvPin comes from this layout and the pin callback writes to
		// it.
		initialise();
		
        // Decoding runs synchronously on the main thread. A failed close is only logged, and the
        // bitmap is still shown.
        InputStream is = this.getResources().openRawResource(R.drawable.hole48_grn);
        bmp =  BitmapFactory.decodeStream(is);
        try { is.close(); } catch (IOException e) { e.printStackTrace(); }
        
		iv = (ImageView) findViewById(R.id.ivHoleGN);
		iv.setImageBitmap(bmp);
		
		final ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
		 // NETWORK_ELSE_CACHE tries the server first and falls back to the local cache, so an
		 // earlier result can still fill the banner when offline.
		 query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
		 query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
		 public void done(ParseObject object, ParseException e) {
			 if (e == null) {
				  
				 bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);	
				 	// The click handler is set only when the query succeeds, and it opens
				 	// ActivityLink48 even if no banner file is found below.
				 	bannerImage.setOnClickListener(new View.OnClickListener() {			
						@Override
						public void onClick(View v) {					
							i = new Intent(ActivityGreen48.this, ActivityLink48.class);
					        startActivity(i);							
						}
					});
				 	            
				    ParseFile bannerAd = (ParseFile)object.get("hole48");
				    
				    if (bannerAd != null) {
				    	bannerImage.setParseFile(bannerAd);
				    	bannerImage.loadInBackground();	 
				    	
				  }
			 }
		 }
		 });
		 updatePinPosition();	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	public void initialise(){
		tvPin = (TextView) findViewById(R.id.tvPin);
	}
	
	private void updatePinPosition() {
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Pinposition");
		 query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
		 query.getInBackground("9s38lQPUSZ", new GetCallback<ParseObject>() {
		 public void done( ParseObject object, ParseException e) {
	      if (e == null) {
	         
	         String pinString = object.getString("hole48");
	         // getString gives null for a missing column, so the text would read "Today's Pin
	         // Position is null". Any query error, including no network and no cached result,
	         // shows the connection hint instead.
	         tvPin.setText("Today's Pin Position is "+pinString);
	         
	    } else {
	         tvPin.setText("Check your Connection");
	    }
	  }
	});
	}
}
