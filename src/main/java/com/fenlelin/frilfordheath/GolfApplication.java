/*
 * Runs once per process in Application.onCreate, building the Parse configuration from three
 * string resources, so every later Parse query or save in the app uses that id, key and server.
 */
package com.fenlelin.frilfordheath;

import android.app.Application;

import com.parse.Parse;

/**
 * Connects the app to its Parse server, as set in res/values/strings.xml, before any screen starts.
 */
public class GolfApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Parse.initialize(new Parse.Configuration.Builder(this)
				.applicationId(getString(R.string.parse_app_id))
				.clientKey(getString(R.string.parse_client_key))
				.server(getString(R.string.parse_server_url))
				.build());
	}
}
