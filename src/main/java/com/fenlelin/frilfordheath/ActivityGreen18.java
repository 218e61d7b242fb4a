/*
 * Displays the hole 18 green image from resources, then asks Parse for a sponsor banner and
 * today's pin position in two independent background queries. The banner reply, from a fixed
 * Banners object, gives the sponsor view a click that opens ActivityLink18 and loads its hole18
 * image. The pin reply, from a fixed Pinposition object, writes its hole18 value into tvPin or, on
 * error, a connection message.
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

public class ActivityGreen18 extends Activity {
    ImageView iv;
    Bitmap bmp;
    TextView tvPin;
    Intent i;
    /**
     * Only set once the banner query returns without error, so it is null before then.
     */
    ParseImageView bannerImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hole_green);

        // Called before updatePinPosition so tvPin exists when the pin callback sets its text.
        initialise();

        InputStream is = getResources().openRawResource(R.drawable.hole18_grn);
        bmp = BitmapFactory.decodeStream(is);
        // Closed straight after decoding; a failure to close is logged and the bitmap is still
        // used.
        try { is.close(); } catch (IOException e) { e.printStackTrace(); }

        iv = (ImageView)findViewById(R.id.ivHoleGN);
        iv.setImageBitmap(bmp);

        ParseQuery<ParseObject> banner = ParseQuery.getQuery("Banners");
        // The network is tried first and the cache is consulted only if that fails; the pin query
        // is configured the same way.
        banner.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        banner.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                // When the query fails, the sponsor view is left as the layout defines it, with no
                // click handler.
                if (e == null) {
                    bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
                    bannerImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            i = new Intent(ActivityGreen18.this, ActivityLink18.class);
                            startActivity(i);
                        }
                    });

                    // Pulls this hole's file from the shared banner object; if the field is empty,
                    // tapping still works but no image is loaded.
                    ParseFile img = (ParseFile) object.get("hole18");
                    if (img != null) {
                        bannerImage.setParseFile(img);
                        bannerImage.loadInBackground();
                    }
                }
            }
        });
        // Queued without waiting for the banner result, so the two callbacks are not ordered.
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

                    String pinString = pinObj.getString("hole18");
                    tvPin.setText("Today's Pin Position is " + pinString);

                }
                else {
                    // Under network-else-cache this means both the server request and the cache
                    // lookup came up empty.
                    tvPin.setText("Check your Connection");
                }

            }

        });
    }
}
