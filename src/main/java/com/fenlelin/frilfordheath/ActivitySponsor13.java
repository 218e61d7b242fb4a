/*
 * onCreate shows the sponsor layout and fetches one fixed Parse object in the background. Its
 * callback puts the "hole13aFS" file into the adView when there is one. It then calls
 * openHoleAfterDelay, whose own thread waits, opens the hole page and closes this one. The timer
 * starts on every outcome, so the user reaches the hole even offline or with no ad set.
 */
package com.fenlelin.frilfordheath;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseImageView;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseQuery.CachePolicy;

/**
 * Sponsor page shown before hole 13; every query outcome ends in the same timed jump to
 * ActivityHole13.
 */
public class ActivitySponsor13 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the callback, which looks up adView in this layout; that view must be a
        // ParseImageView for the cast to hold.
        setContentView(R.layout.activity_sponsor);

        //Create Parse Query for Holes Sponsor Images
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Fullscreen");
        // Tries the server first and uses the cached copy if the network fails, so a device that
        // is offline can still show the last ad fetched.
        query.setCachePolicy(CachePolicy.NETWORK_ELSE_CACHE);
        // All sponsor pages read one Fullscreen object; only the field name, here "hole13aFS",
        // differs.
        query.getInBackground("aLMFqxE66W", new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                if (e == null) {
                    ParseImageView fullScreenImage = (ParseImageView) findViewById(R.id.adView);
                    // Null when the field is unset; a value that is not a file fails the cast.
                    ParseFile fullScreenAd = (ParseFile) object.get("hole13aFS");
                    if (fullScreenAd != null) {
                        fullScreenImage.setParseFile(fullScreenAd);
                        // Loading is asynchronous, so the delay does not wait for the image.
                        fullScreenImage.loadInBackground();
                        //timer to call next page
                        openHoleAfterDelay ();
                    } else {
                        // With no ad the layout's default content stays up for the same wait.
                        openHoleAfterDelay();
                    }
                } else {
                    // something went wrong
                    //timer to call next page
                    openHoleAfterDelay();
                }
            }
        });

    }
	
	/**
	 * Each call starts its own thread and opens the hole once, so it must run only once per page.
	 * The 4 seconds count from when the query answers: a 1 s query puts the hole on screen about 5
	 * s after this page opens.
	 */
	public void openHoleAfterDelay () {
	    Thread logoTimer = new Thread() {
	    	@Override
	    	public void run() {
	    		try {
	    			sleep(4000);
	    			Intent i = new Intent(ActivitySponsor13.this, ActivityHole13.class);
	    			startActivity(i);
	    		} 
	    		catch(InterruptedException e) {
	    			e.printStackTrace();
	    		}
	    		finally {
	    			// Runs even if the sleep is interrupted, so this page always closes and Back
	    			// skips it.
	    			finish();
	    		}
	    	}
	    };
	    logoTimer.start();
	}

}
