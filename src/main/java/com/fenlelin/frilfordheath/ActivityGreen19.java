/*
 * Shows the green for hole 19: its bundled image is decoded and set immediately, and two Parse
 * queries then run in the background. The first fetches a fixed Banners object. If it succeeds,
 * the sponsor view opens ActivityLink19 on tap and loads that object's hole19 image. The second
 * fetches a fixed Pinposition object and shows its hole19 string in tvPin, or a connection message
 * when it fails.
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

public class ActivityGreen19 extends Activity {
    ImageView iv;
    Bitmap bmp;
    TextView tvPin;
    Intent i;
    /**
     * Found and assigned only in the successful banner callback, otherwise it remains null.
     */
    ParseImageView bannerImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hole_green);

        // Needs to precede updatePinPosition, since the pin callback writes to tvPin.
        initialise();

        InputStream is = getResources().openRawResource(R.drawable.hole19_grn);
        bmp = BitmapFactory.decodeStream(is);
        // The stream is closed once the bitmap is decoded; any close error is printed and ignored.
        try { is.close(); } catch (IOException e) { e.printStackTrace(); }

        iv = (ImageView)findViewById(R.id.ivHoleGN);
        iv.setImageBitmap(bmp);

        ParseQuery<ParseObject> banner = ParseQuery.getQuery("Banners");
        // Prefers a fresh network result and falls back to the cache only if the request fails.
        banner.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        banner.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                // Any error leaves the sponsor view with no click handler and no banner image.
                if (e == null) {
                    bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
                    bannerImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            i = new Intent(ActivityGreen19.this, ActivityLink19.class);
                            startActivity(i);
                        }
                    });

                    // One banner object carries a field per hole; a null file here means the view
                    // is clickable but shows no loaded image.
                    ParseFile img = (ParseFile) object.get("hole19");
                    if (img != null) {
                        bannerImage.setParseFile(img);
                        bannerImage.loadInBackground();
                    }
                }
            }
        });
        // Started immediately after the banner query, so the results may arrive in either order.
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

                    String pinString = pinObj.getString("hole19");
                    tvPin.setText("Today's Pin Position is " + pinString);

                }
                else {
                    // With the network-else-cache policy, this appears only when neither the
                    // server nor the cache returned the object.
                    tvPin.setText("Check your Connection");
                }

            }

        });
    }
}
