/*
 * Drives MainActivity under Robolectric through the same controller a real launch uses, then
 * checks the flash mode, the preview state, the button text and the visibility of the strobe
 * controls after each click, seek-bar move or lifecycle step. The strobe runs on its own thread,
 * so checks of its flash mode poll rather than read once. Each test reuses the controller field,
 * and @After stops any strobe thread so that none outlives its test. A shadow stands in for
 * Camera.open to check the no-camera path, and a temporary SecurityManager turns System.exit into
 * an exception the test can catch.
 */
package bravodex.ledflashlight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.view.View;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * JUnit makes a new test instance for each test, so every test builds its own activity.
	 */
	final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
	MainActivity activity;

	MainActivity launch() {
		// The activity is kept in a field so that @After and the helpers can reach it; setup()
		// takes it through creation up to resume.
		return activity = controller.setup().get();
	}

	@After
	public void stopStrobe() throws InterruptedException {
		// The null check covers a test that failed inside launch.
		if (activity != null) activity.strobeRunning = false;
		for (Thread t : strobeThreads()) t.join();
	}

	/**
	 * Finds threads by what they are running: any thread whose current stack passes through
	 * MainActivity.strobe.
	 */
	static List<Thread> strobeThreads() {
		List<Thread> threads = new ArrayList<>();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (Arrays.toString(t.getStackTrace()).contains("MainActivity.strobe(")) threads.add(t);
		return threads;
	}

	String flashMode() {
		return activity.camera.getParameters().getFlashMode();
	}

	/** Polls until the strobe has put the flash in the given mode. */
	boolean strobeShows(String mode) throws InterruptedException {
		// Allows at least about two seconds (2000 tries of 1 ms each) before giving up and
		// returning false.
		for (int i = 0; i < 2000; i++) {
			if (mode.equals(flashMode())) return true;
			Thread.sleep(1);
		}
		return false;
	}

	@Test
	public void launchLightsTorchWithStrobeControlsHidden() {
		launch();
		assertEquals(Parameters.FLASH_MODE_TORCH, flashMode());
		assertTrue(shadowOf(activity.camera).isPreviewing());
		assertEquals("OFF", activity.flashButton.getText().toString());
		assertEquals(View.INVISIBLE, activity.seekBar.getVisibility());
		assertEquals(View.INVISIBLE, activity.periodText.getVisibility());
		assertEquals(View.INVISIBLE, activity.messageText.getVisibility());
	}

	@Test
	public void buttonTogglesTorch() {
		launch().flashButton.performClick();
		assertEquals(Parameters.FLASH_MODE_OFF, flashMode());
		assertFalse(shadowOf(activity.camera).isPreviewing());
		assertEquals("ON", activity.flashButton.getText().toString());
		activity.flashButton.performClick();
		assertEquals(Parameters.FLASH_MODE_TORCH, flashMode());
		assertTrue(shadowOf(activity.camera).isPreviewing());
		assertEquals("OFF", activity.flashButton.getText().toString());
	}

	@Test
	public void strobeSwitchStartsAndStopsStrobe() throws InterruptedException {
		launch().strobeSwitch.performClick();
		assertTrue(activity.strobeRunning);
		assertEquals(View.VISIBLE, activity.seekBar.getVisibility());
		assertEquals(View.VISIBLE, activity.periodText.getVisibility());
		assertTrue(strobeShows(Parameters.FLASH_MODE_OFF));
		assertTrue(strobeShows(Parameters.FLASH_MODE_TORCH));

		activity.strobeSwitch.performClick();
		assertFalse(activity.strobeRunning);
		assertFalse(activity.strobeEnabled);
		assertEquals(View.INVISIBLE, activity.seekBar.getVisibility());
		assertEquals(View.INVISIBLE, activity.periodText.getVisibility());
	}

	@Test
	public void userMovingSeekBarSetsPeriod() {
		// A setProgress call from code leaves progress at 50, so this checks that only user
		// changes (fromUser true) are taken up.
		launch().seekBar.setProgress(0);
		assertEquals(50, activity.progress);
		// The expected texts fit a straight line from 20 ms at 0 to 2000 ms at 100, where 50 gives
		// 1010.
		assertEquals("Period 1010 ms", activity.periodText.getText().toString());
		activity.onProgressChanged(activity.seekBar, 0, true);
		assertEquals(0, activity.progress);
		assertEquals("Period 20 ms", activity.periodText.getText().toString());
		activity.seekBar.setProgress(100);
		activity.onProgressChanged(activity.seekBar, 100, true);
		assertEquals("Period 2000 ms", activity.periodText.getText().toString());
	}

	@Test
	public void buttonStartsAndStopsStrobeInStrobeMode() throws InterruptedException {
		launch().flashButton.performClick();
		activity.strobeSwitch.performClick();
		assertTrue(activity.strobeEnabled);
		assertFalse(activity.strobeRunning);

		activity.flashButton.performClick();
		assertTrue(activity.strobeRunning);
		assertEquals("OFF", activity.flashButton.getText().toString());
		assertTrue(strobeShows(Parameters.FLASH_MODE_TORCH));

		activity.flashButton.performClick();
		assertFalse(activity.strobeRunning);
		assertEquals("ON", activity.flashButton.getText().toString());

		activity.flashButton.performClick();
		// The pause gives the stopped strobe's thread time to leave strobe, so a count of one
		// means the restart runs a single thread.
		Thread.sleep(100);
		assertEquals(1, strobeThreads().size());
	}

	@Implements(Camera.class)
	public static class ShadowCameraWithoutFlash {
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("no camera");
		}
	}

	@Test
	@Config(shadows = ShadowCameraWithoutFlash.class)
	public void noCameraShowsMessageAndDisablesControls() {
		launch();
		assertEquals(View.VISIBLE, activity.messageText.getVisibility());
		// 0xFFFF0000 is opaque red in ARGB.
		assertEquals(0xFFFF0000, activity.messageText.getCurrentTextColor());
		assertFalse(activity.flashButton.isEnabled());
		assertFalse(activity.strobeSwitch.isEnabled());
	}

	@Test
	@SuppressWarnings("removal")
	public void resumeKeepsCameraStopReleasesItAndExits() {
		Camera camera = launch().camera;
		controller.pause().resume();
		assertSame(camera, activity.camera);
		assertTrue(activity.flashButton.isEnabled());
		// Allowing every permission keeps the manager from blocking anything but exit, which it
		// turns into an exception carrying the status.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			controller.pause().stop();
			fail("no exit");
		} catch (SecurityException e) {
			// The message shows that stopping the activity called System.exit with status 0.
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restoring no manager keeps later tests free of this override.
			System.setSecurityManager(null);
		}
		assertTrue(shadowOf(camera).isReleased());
	}
}
