package com.fenlelin.frilfordheath;

import static org.junit.Assert.fail;

import com.parse.ParseTestAccess;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * Base of the tests: the app under Robolectric, talking to the Parse server that server/start.sh
 * runs on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	@After
	public void resetParse() {
		ParseTestAccess.destroy();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static void await(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out waiting for " + what);
	}
}
