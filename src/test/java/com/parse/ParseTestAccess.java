/*
 * Sits in package com.parse to reach the SDK's package-private state: destroy resets Parse between
 * Robolectric runs, and fileOf reads a ParseImageView's private file field by reflection.
 */
package com.parse;

import java.lang.reflect.Field;

/** Test access to Parse's package-private parts. */
public final class ParseTestAccess {

	private ParseTestAccess() {
	}

	/** Forgets the Parse.initialize of the last test, since Robolectric makes a new app for each. */
	public static void destroy() {
		// Robolectric grants no install-time permission, so Parse built its command cache without
		// the connectivity notifier that its onDestroy expects.
		ParseEventuallyQueue queue = Parse.eventuallyQueue;
		// Only a ParseCommandCache lacking its notifier is patched; any other queue goes straight
		// to Parse.destroy.
		if (queue instanceof ParseCommandCache && ((ParseCommandCache) queue).notifier == null) {
			((ParseCommandCache) queue).notifier = ConnectivityNotifier.getNotifier(Parse.getApplicationContext());
		}
		Parse.destroy();
	}

	/** The file that a ParseImageView was handed, or null. */
	public static ParseFile fileOf(ParseImageView view) throws Exception {
		Field file = ParseImageView.class.getDeclaredField("file");
		file.setAccessible(true);
		return (ParseFile) file.get(view);
	}
}
