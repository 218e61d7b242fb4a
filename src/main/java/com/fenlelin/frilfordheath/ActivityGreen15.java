/*
 * Shows one hole's green: a bundled bitmap is decoded into the image view, then two background
 * Parse queries run side by side. The banner query reads a fixed Banners object. On success it
 * makes the sponsor view open ActivityLink15 and loads that object's hole15 image. The pin query
 * reads a fixed Pinposition object and writes its hole15 text, or an error message, into tvPin.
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

public class ActivityGreen15 extends Activity {
    ImageView iv;
    Bitmap bmp;
    TextView tvPin;
    Intent i;
    /**
     * Bound only inside the banner callback, so it stays null until that query succeeds.
     */
    ParseImageView bannerImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hole_green);

        // Must run before updatePinPosition, because that method's callback writes to tvPin.
        initialise();

        InputStream is = getResources().openRawResource(R.drawable.hole15_grn);
        bmp = BitmapFactory.decodeStream(is);
        // Closed as soon as decoding ends; a failed close is only logged, and the decoded bitmap
        // is still shown.
        try { is.close(); } catch (IOException e) { e.printStackTrace(); }

        iv = (ImageView)findViewById(R.id.ivHoleGN);
        iv.setImageBitmap(bmp);

        ParseQuery<ParseObject> banner = ParseQuery.getQuery("Banners");
        // Network first, with a cached result used only if that call fails; the pin query uses the
        // same policy.
        banner.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        banner.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                if (e == null) {
                    bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
                    bannerImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            i = new Intent(ActivityGreen15.this, ActivityLink15.class);
                            startActivity(i);
                        }
                    });

                    // Reads this hole's field from the shared banner object; when it is absent the
                    // click handler is already set but no image loads.
                    ParseFile img = (ParseFile) object.get("hole15");
                    if (img != null) {
                        bannerImage.setParseFile(img);
                        bannerImage.loadInBackground();
                    }
                }
            }
        });
        // Started without waiting on the banner query, so the two callbacks may complete in either
        // order.
        updatePinPosition();
    }

    @Override

    public boolean onCreateOptionsMenu (Menu menu){
        return true;
    }

    public void initialise (){
        tvPin = (TextView)findViewById(R.id.tvPin);

    }

    private void updatePinPosition() {

        ParseQuery <ParseObject> pin = ParseQuery.getQuery("Pinposition");
        pin.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        pin.getInBackground("9s38lQPUSZ", new GetCallback <ParseObject>() {

            @Override public void done(ParseObject pinObj, ParseException e) {


                if (e == null){

                    String pinString = pinObj.getString("hole15");
                    tvPin.setText("Today's Pin Position is " + pinString);

                }
                else {
                    // Under the network-else-cache policy this runs when neither the server nor
                    // the cache can supply the object.
                    tvPin.setText("Check your Connection");
                }

            }

        });
    }
}
