/*
 * Base for every test class: each runs under Robolectric against a local Parse server and tears
 * Parse down after each test so the next app instance can initialise it again. await polls the
 * main looper for asynchronous results, master calls the server's REST API with the master key to
 * read or change data behind the app, and withoutRecord removes a record for one body and
 * recreates it afterwards.
 */
package com.fenlelin.frilfordheath;

import static org.junit.Assert.fail;

import com.parse.ParseTestAccess;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Base of the tests: the app under Robolectric, talking to the Parse server that server/start.sh
 * runs on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	@After
	public void resetParse() {
		// Runs after every test, so the next test's Parse.initialize starts from a reset SDK.
		ParseTestAccess.destroy();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static void await(String what, Callable<Boolean> condition) throws Exception {
		// Wall-clock deadline; the looper is idled before each check, so a condition already true
		// returns without sleeping, and each miss sleeps 50 ms, about 200 tries in all.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		// Throws an AssertionError naming what was awaited.
		fail("timed out waiting for " + what);
	}

	/** A call to the server's REST API with the master key from server/config.json. */
	static JSONObject master(String method, String route, JSONObject body) throws Exception {
		// Re-read on every call, relative to the working directory, so tests must run from the
		// folder that holds server/.
		JSONObject config = new JSONObject(new String(Files.readAllBytes(Paths.get("server/config.json")),
				StandardCharsets.UTF_8));
		HttpURLConnection http = (HttpURLConnection) new URL(config.getString("serverURL") + route)
				.openConnection();
		http.setRequestMethod(method);
		http.setRequestProperty("X-Parse-Application-Id", config.getString("appId"));
		http.setRequestProperty("X-Parse-Master-Key", config.getString("masterKey"));
		if (body != null) {
			http.setDoOutput(true);
			http.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = http.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
		}
		// A status of 400 or more reads the error stream, so a failed call returns the server's
		// error JSON instead of throwing; callers do not check the status.
		try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
				Scanner text = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			// The \A delimiter reads the whole stream as one token; an empty body gives an empty
			// JSONObject.
			return new JSONObject(text.hasNext() ? text.next() : "{}");
		}
	}

	/** Runs the body while the server lacks the record, then puts the record back as it was. */
	static void withoutRecord(String className, String objectId, Callable<Void> body) throws Exception {
		String route = "/classes/" + className + "/" + objectId;
		// The GET copy comes before DELETE so the finally block can recreate the record.
		JSONObject record = master("GET", route, null);
		master("DELETE", route, null);
		try {
			body.call();
		} finally {
			JSONObject fields = new JSONObject();
			// Every field except createdAt and updatedAt, objectId included, goes back in the
			// POST.
			for (Iterator<String> keys = record.keys(); keys.hasNext();) {
				String key = keys.next();
				if (!key.equals("createdAt") && !key.equals("updatedAt")) {
					fields.put(key, record.get(key));
				}
			}
			master("POST", "/classes/" + className, fields);
		}
	}
}
