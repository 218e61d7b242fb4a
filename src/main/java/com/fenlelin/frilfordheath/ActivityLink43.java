/*
 * Fetches the shared Banners record by a fixed object id in the background, then passes its
 * hole43link value to whichever app handles a view intent. No layout is set, and the query
 * callback does all the work.
 */
package com.fenlelin.frilfordheath;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseQuery.CachePolicy;

/**
 * Opens the web address of hole 43's sponsor, kept beside its banner in the "hole43link" field, and
 * closes. A failed query shows "Check your Connection"; with no address it just closes.
 */
public class ActivityLink43 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
		// The network is tried first; if that fails, Parse answers from its cache, so a record
		// fetched earlier can still serve offline.
		query.setCachePolicy(CachePolicy.NETWORK_ELSE_CACHE);
		query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
			public void done(ParseObject object, ParseException e) {
				if (e == null) {
					String link = object.getString("hole43link");
					if (link != null) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
					}
				} else {
					Toast.makeText(ActivityLink43.this, "Check your Connection",
							Toast.LENGTH_SHORT).show();
				}
				// Runs on every path, so this screen with no layout never stays in the back stack.
				finish();
			}
		});
	}
}
