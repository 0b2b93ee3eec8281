/*
 * Runs the launcher flow once under Robolectric and writes PNG screenshots of the splash and the
 * chooser into target. The splash is captured before the looper is advanced. Four seconds of
 * idling then let it request the chooser, whose intent starts the second activity.
 */
package com.quasario.valentinestickershoppaid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, as the launcher does: `mvn test -Dtest=StartApp`.
 * It lets the splash end, starts the chooser that MainActivity asks for, and saves each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainActivity splash = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		save(splash, "splash");
		// Idling comes after the first capture so the splash is saved before it hands over.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

		// If no request was made within the 4 s, this yields null and the test stops with an
		// exception.
		Intent asked = shadowOf(splash).getNextStartedActivityForResult().intent;
		save(Robolectric.buildActivity(ChooserActivity.class, asked).setup().get(), "chooser");
	}

	private static void save(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// The decor view's size comes from the layout done in setup(); a zero width or height
		// would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so the target folder must already exist
		// or the stream cannot open.
		File file = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved: " + file.getAbsolutePath());
	}
}
