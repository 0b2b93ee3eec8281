/*
 * Tests MainActivity as a splash that, after a delay, starts ChooserActivity for a result with
 * request code 0. A launcher start sets MainAction to true so the chooser shares. An
 * ACTION_GET_CONTENT start sets it to false so the chooser returns the picked sticker. Results
 * that come back are either passed on to the caller or simply close the splash.
 */
package com.quasario.valentinestickershoppaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.widget.GridView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	/** Lets the splash end and returns the chooser request that it makes. */
	private static ShadowActivity.IntentForResult splash(MainActivity activity) {
		// Advances the main looper clock by 4 s so the splash's delayed start runs; any delay
		// longer than that would leave the request null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	@Test
	public void launcherSplashOpensTheChooserToShare() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		ShadowActivity.IntentForResult request = splash(activity);

		assertNotNull(request);
		assertEquals(0, request.requestCode);
		assertEquals(ChooserActivity.class.getName(), request.intent.getComponent().getClassName());
		assertTrue(request.intent.getBooleanExtra("MainAction", false));
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle());
	}

	@Test
	public void callingAppGetsThePickedStickerBack() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_GET_CONTENT)).setup().get();
		ShadowActivity.IntentForResult request = splash(activity);
		// The picker path turns MainAction off, so a sticker tap sets a result instead of opening
		// the share dialog.
		assertFalse(request.intent.getBooleanExtra("MainAction", true));

		ChooserActivity chooser = Robolectric.buildActivity(ChooserActivity.class, request.intent)
				.setup().get();
		chooser.<GridView>findViewById(R.id.gridView1).performItemClick(null, 0, 0);

		ShadowActivity picked = shadowOf(chooser);
		// The chooser puts the sticker file uri in EXTRA_STREAM and reports Constant.RESULT_OK.
		Uri uri = picked.getResultIntent().getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(Constant.RESULT_OK, picked.getResultCode());
		assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
				"image.png")), uri);
		assertTrue(chooser.isFinishing());

		// Feeding the chooser's result back makes MainActivity finish with Activity.RESULT_OK,
		// moving the uri from EXTRA_STREAM into the intent's data.
		shadowOf(activity).receiveResult(request.intent, picked.getResultCode(),
				picked.getResultIntent());
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(uri, shadowOf(activity).getResultIntent().getData());
	}

	@Test
	public void backingOutOfTheChooserClosesTheSplash() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_GET_CONTENT)).setup().get();
		ShadowActivity.IntentForResult request = splash(activity);

		// A cancel with no data intent must still finish the splash.
		shadowOf(activity).receiveResult(request.intent, Constant.RESULT_CANCELED, null);

		assertTrue(activity.isFinishing());
	}
}
