/*
 * Robolectric tests that drive ChooserActivity through its grid. They check which sticker set
 * shows for the category held in SettingStore, and how tapping a category image stores it and
 * rebuilds the grid. They follow a sticker tap through ShareDialog to the intent it starts, and
 * check that bitmapToInputStream yields raw pixel bytes. The helpers start the activity with a
 * MainAction flag and read the grid's adapter.
 */
package com.quasario.valentinestickershoppaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChooserActivityTest {

	/**
	 * True is the flag the launcher path passes, so a sticker tap shares rather than returning a
	 * result; setup() runs the activity through create, start and resume.
	 */
	private static ChooserActivity start(boolean mainAction) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooserActivity.class)
				.putExtra("MainAction", mainAction);
		return Robolectric.buildActivity(ChooserActivity.class, intent).setup().get();
	}

	private static GridView grid(ChooserActivity chooser) {
		return chooser.findViewById(R.id.gridView1);
	}

	/** The drawable resource id shown in the grid's first cell. */
	private static int firstSticker(ChooserActivity chooser) {
		// Adapter items are maps whose "sticker" entry holds the drawable id as a String, parsed
		// back to an int here.
		return Integer.parseInt((String) ((Map<?, ?>) grid(chooser).getAdapter().getItem(0)).get("sticker"));
	}

	@Test
	public void showsTheStoredCategory() {
		ChooserActivity chooser = start(true);
		// A fresh app shows 18 stickers led by rose1 under the rosename header.
		assertEquals(18, grid(chooser).getAdapter().getCount());
		assertEquals(R.drawable.rose1, firstSticker(chooser));
		assertEquals(R.drawable.rosename, shadowOf(chooser.findViewById(R.id.imageViewHeader)
				.getBackground()).getCreatedFromResId());
		Menu menu = new RoboMenu(chooser);
		assertTrue(chooser.onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle());

		new SettingStore(chooser).setCategory(Constant.CHOCOLATE_DAY);
		// The category is read when the activity starts, so a new activity is needed to see the 19
		// chocolate stickers.
		assertEquals(19, grid(start(true)).getAdapter().getCount());

		// An unknown value such as 42 still yields 18 stickers, but led by val1 rather than the
		// rose1 seen on first start.
		new SettingStore(chooser).setCategory(42);
		ChooserActivity other = start(true);
		assertEquals(18, grid(other).getAdapter().getCount());
		assertEquals(R.drawable.val1, firstSticker(other));
	}

	@Test
	public void tappingACategoryStoresItAndRebuildsTheGrid() {
		ChooserActivity chooser = start(true);

		chooser.findViewById(R.id.imageViewChocolate).performClick();

		assertEquals(Constant.CHOCOLATE_DAY, new SettingStore(chooser).getCategory());
		assertEquals(19, grid(chooser).getAdapter().getCount());
		assertEquals(R.drawable.choclate1, firstSticker(chooser));

		chooser.findViewById(R.id.imageViewValetine).performClick();
		assertEquals(Constant.VALENTINE_DAY, new SettingStore(chooser).getCategory());
		assertEquals(R.drawable.val1, firstSticker(chooser));
	}

	@Test
	public void tappingAStickerSharesItThroughTheDialog() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ActivityInfo app = new ActivityInfo();
		app.packageName = "com.example.photoinbox";
		app.name = "com.example.photoinbox.SendActivity";
		app.nonLocalizedLabel = "Photo Inbox";
		app.applicationInfo = new ApplicationInfo();
		app.applicationInfo.packageName = app.packageName;
		shadowOf(context.getPackageManager()).addOrUpdateActivity(app);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addDataType("image/*");
		ComponentName component = new ComponentName(app.packageName, app.name);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);

		ChooserActivity chooser = start(true);
		// Tapping the first sticker writes image.png to external storage and opens ShareDialog.
		grid(chooser).performItemClick(null, 0, 0);

		File file = new File(Environment.getExternalStorageDirectory(), "image.png");
		byte[] head = new byte[4];
		try (InputStream in = new FileInputStream(file)) {
			assertEquals(4, in.read(head));
		}
		// The first four bytes must be the PNG signature, read as ISO-8859-1 so each byte maps to
		// one char.
		assertEquals("\u0089PNG", new String(head, "ISO-8859-1"));

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
		GridView apps = dialog.findViewById(R.id.gridViewShareApp);
		// Only the registered activity matches, so the grid has one cell, labelled from
		// nonLocalizedLabel.
		assertEquals(1, apps.getAdapter().getCount());
		assertEquals("Photo Inbox", ((TextView) apps.getAdapter().getView(0, null, apps)
				.findViewById(R.id.textViewAppIcon)).getText().toString());

		apps.performItemClick(null, 0, 0);

		// The sent intent must name the tapped component and carry the same file uri that was
		// written.
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(component, sent.getComponent());
		assertEquals(Uri.fromFile(file), sent.getParcelableExtra(Intent.EXTRA_STREAM));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void bitmapToInputStreamGivesTheRawPixels() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		// Red equals blue, so the check holds in RGBA and in BGRA byte order alike.
		bitmap.eraseColor(Color.argb(255, 0x30, 0x20, 0x30));

		InputStream in = ChooserActivity.bitmapToInputStream(bitmap);

		// 100 × 100 pixels at 4 bytes each in ARGB_8888 gives 40000 bytes.
		assertEquals(40000, in.available());
		byte[] pixel = new byte[4];
		assertEquals(4, in.read(pixel));
		assertEquals(0x30, pixel[0]);
		assertEquals(0x20, pixel[1]);
		assertEquals(0x30, pixel[2]);
		// Alpha sits last; the cast is needed because 0xFF as a signed byte is -1.
		assertEquals((byte) 0xFF, pixel[3]);
	}
}
