/*
 * Renders the green for hole 17: the hole17 drawable is decoded and displayed at once, while two
 * Parse lookups fill in the rest asynchronously. The banner lookup fetches a fixed Banners object.
 * If it succeeds, the sponsor view becomes a link to ActivityLink17 and shows that object's hole17
 * file. The pin lookup fetches a fixed Pinposition object and puts its hole17 string into tvPin,
 * or a connection message if it fails.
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

public class ActivityGreen17 extends Activity {
    ImageView iv;
    Bitmap bmp;
    TextView tvPin;
    Intent i;
    /**
     * Assigned in the banner callback only, so it is null until that fetch succeeds.
     */
    ParseImageView bannerImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hole_green);

        // tvPin has to be assigned before updatePinPosition, because its callback writes to that
        // view.
        initialise();

        InputStream is = getResources().openRawResource(R.drawable.hole17_grn);
        bmp = BitmapFactory.decodeStream(is);
        // The stream is released right after decoding; if closing throws, the error is only
        // logged.
        try { is.close(); } catch (IOException e) { e.printStackTrace(); }

        iv = (ImageView)findViewById(R.id.ivHoleGN);
        iv.setImageBitmap(bmp);

        ParseQuery<ParseObject> banner = ParseQuery.getQuery("Banners");
        // Tries the network first and falls back to the local cache only on failure, as the pin
        // query does too.
        banner.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        banner.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                // A failed fetch skips everything below, leaving the sponsor view without a
                // handler or image.
                if (e == null) {
                    bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
                    bannerImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            i = new Intent(ActivityGreen17.this, ActivityLink17.class);
                            startActivity(i);
                        }
                    });

                    // Each hole reads its own field of one shared banner object; with no file
                    // there, the click handler stays but nothing loads.
                    ParseFile img = (ParseFile) object.get("hole17");
                    if (img != null) {
                        bannerImage.setParseFile(img);
                        bannerImage.loadInBackground();
                    }
                }
            }
        });
        // Issued immediately, in parallel with the banner query, so either callback may run first.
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

                    String pinString = pinObj.getString("hole17");
                    tvPin.setText("Today's Pin Position is " + pinString);

                }
                else {
                    // Reached only when the server fails and no cached copy exists, given the
                    // network-else-cache policy.
                    tvPin.setText("Check your Connection");
                }

            }

        });
    }
}
