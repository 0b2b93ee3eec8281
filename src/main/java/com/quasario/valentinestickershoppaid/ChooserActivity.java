/*
 * Shows a grid of sticker images for one of eight categories and hands the chosen sticker on. The
 * category is read from and written to a SettingStore. setGridViewItem picks the header image and
 * the stickers array for it, and setAdapter turns that array into grid items. The eight category
 * tabs each store a new category and rebuild the grid. Tapping a grid cell writes that sticker to
 * a PNG file. The file's uri then goes either to a ShareDialog or back to the calling activity as
 * a result.
 */
package com.quasario.valentinestickershoppaid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooserActivity extends Activity implements View.OnClickListener {

	private GridView gridView;
	/**
	 * Drawable resource ids for the current category, in grid order; it is replaced whenever the
	 * category changes.
	 */
	private int[] stickers;
	ImageView imageViewHeader ;
	/**
	 * True opens a ShareDialog on selection, false returns the image to the caller.
	 */
	boolean mainAction;
	private Uri uri;
	private SettingStore store;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chooser);
		store = new SettingStore(ChooserActivity.this);
		gridView = (GridView) findViewById(R.id.gridView1);
		
		// MainActivity sets this to whether its own launch action contains ACTION_MAIN; it is
		// false when the extra is absent.
		mainAction = getIntent().getBooleanExtra("MainAction", false);
		
		imageViewHeader=(ImageView) findViewById(R.id.imageViewHeader);
		
		// This must come after imageViewHeader is looked up, because setGridViewItem sets its
		// background and fills stickers.
		setAdapter();

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				try {
					// uri is only valid after copyData has run. The grid position indexes stickers,
					// which matches because the adapter was built from that same array.
					copyData(position);
					
					if (mainAction) {
						ShareDialog dialog = new ShareDialog(ChooserActivity.this,uri);
						dialog.show();
					}
					else {
						sendingCallBack(uri);
					}
				} catch (IOException e) {
					// On a failed write nothing is shown and the activity stays open, so the user
					// can tap again.
					e.printStackTrace();
				}

			}
		});

		ImageView imageViewRose = (ImageView) findViewById(R.id.imageViewRose);
		
		ImageView imageViewPromise = (ImageView) findViewById(R.id.imageViewPromise);
		
		ImageView imageViewPropose = (ImageView) findViewById(R.id.imageViewPropose);
		
		ImageView imageViewChocolate = (ImageView) findViewById(R.id.imageViewChocolate);
		
		ImageView imageViewTeddy = (ImageView) findViewById(R.id.imageViewTeddy);
		
		ImageView imageViewHug = (ImageView) findViewById(R.id.imageViewHug);
		
		ImageView imageViewKiss = (ImageView) findViewById(R.id.imageViewKiss);
		
		ImageView imageViewValetine = (ImageView) findViewById(R.id.imageViewValetine);
		
		// All eight tabs share one listener, onClick, which tells them apart by view id.
		imageViewChocolate.setOnClickListener(this);
		imageViewPromise.setOnClickListener(this);
		imageViewRose.setOnClickListener(this);
		imageViewPropose.setOnClickListener(this);
		imageViewTeddy.setOnClickListener(this);
		imageViewHug.setOnClickListener(this);
		imageViewKiss.setOnClickListener(this);
		imageViewValetine.setOnClickListener(this);
		
	}

	/**
	 * Decodes the drawable at position id and writes it as PNG to one fixed file at the root of
	 * external storage. Every call overwrites the previous sticker. id must be within stickers.
	 */
	private void copyData(int id) throws IOException {
		// Decodes the sticker at full resource size, so memory use grows with the drawable's pixel
		// count.
		Bitmap bitmap = BitmapFactory
				.decodeResource(getResources(), stickers[id]);
		String path = Environment.getExternalStorageDirectory().toString();

		File file = new File(path, "image.png");
		if (!file.exists()) {
			file.createNewFile();
		}
		
		FileOutputStream fOut = new FileOutputStream(file);

		// The finally block closes the stream even if compress or flush throws, so the file handle
		// is not left open.
		try {
			// convert bitmap to file
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
		} finally {
			fOut.close();
		}
		// Only reached after a complete write, so uri never points at a half-written file from
		// this call.
		uri = Uri.fromFile(file);

	}

	/**
	 * Returns raw pixel bytes, not an encoded image; the buffer size is rows times bytes per row,
	 * e.g. 100 rows of 100 ARGB_8888 pixels give 100 × 400 = 40000 bytes.
	 */
	public static InputStream bitmapToInputStream(Bitmap bitmap) {
		int size = bitmap.getHeight() * bitmap.getRowBytes();
		ByteBuffer buffer = ByteBuffer.allocate(size);
		bitmap.copyPixelsToBuffer(buffer);
		return new ByteArrayInputStream(buffer.array());
	}

	/**
	 * Builds one map per sticker holding its resource id as a string and binds it to the Sticker
	 * ImageView of gridview_layout. SimpleAdapter parses a numeric string bound to an ImageView as
	 * a resource id.
	 */
	private void setAdapter() {
		List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

		// This must run before the loop, because the loop reads stickers.
		setGridViewItem();
		// Items are added in the same order as stickers, so grid position i always shows
		// stickers[i], which is what onItemClick relies on.
		for (int i = 0; i < stickers.length; i++) {
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("sticker", Integer.toString(stickers[i]));

			items.add(item);
		}

		// Keys used in Hashmap
		String[] from = { "sticker" };

		// Ids of views in gridview_layout
		int[] to = { R.id.Sticker };

		// Instantiating an adapter to store each items
		// R.layout.gridview_layout defines the layout of each item

		SimpleAdapter adapter = new SimpleAdapter(this, items,
				R.layout.gridview_layout, from, to);

		// Setting a new adapter makes the grid redraw with the current category's stickers.
		gridView.setAdapter(adapter);
	}

	/**
	 * Maps the stored category to a header background and a stickers array. getCategory is read
	 * again for each comparison, and the first matching branch wins.
	 */
	private void setGridViewItem() {

		if (store.getCategory() == Constant.ROSE_DAY) {

			imageViewHeader.setBackgroundResource(R.drawable.rosename);
			
			stickers = new int[] { 
					R.drawable.rose1,
					R.drawable.rose2, 
					R.drawable.rose3,
					R.drawable.rose4, 
					R.drawable.rose5, 
					R.drawable.rose6,
					R.drawable.rose7, 
					R.drawable.rose8, 
					R.drawable.rose9,
					R.drawable.rose10, 
					R.drawable.rose11, 
					R.drawable.rose12,
					R.drawable.rose13, 
					R.drawable.rose14, 
					R.drawable.rose15,
					R.drawable.rose16, 
					R.drawable.rose17,
					R.drawable.rose18
			};

		} else if (store.getCategory() == Constant.PROPOSE_DAY) {

			imageViewHeader.setBackgroundResource(R.drawable.proposename);
			
			stickers = new int[] { R.drawable.propose1, R.drawable.propose2,
					R.drawable.propose3, R.drawable.propose4,
					R.drawable.propose5, R.drawable.propose6,
					R.drawable.propose7, R.drawable.propose8,
					R.drawable.propose9, R.drawable.propose10,
					R.drawable.propose11, R.drawable.propose12,
					R.drawable.propose13, R.drawable.propose14,
					R.drawable.propose15, R.drawable.propose16,
					R.drawable.propose17,
					R.drawable.propose18 };

		} else if (store.getCategory() == Constant.CHOCOLATE_DAY) {

			imageViewHeader.setBackgroundResource(R.drawable.chocolatename);
			
			// This category has 19 stickers while the others have 18, so grid length and valid
			// positions depend on the category.
			stickers = new int[] { R.drawable.choclate1, R.drawable.choclate2,
					R.drawable.choclate3, R.drawable.choclate4,
					R.drawable.choclate5, R.drawable.choclate6,
					R.drawable.choclate7, R.drawable.choclate8,
					R.drawable.choclate9, R.drawable.choclate10,
					R.drawable.choclate11, R.drawable.choclate12,
					R.drawable.choclate13, R.drawable.choclate14,
					R.drawable.choclate15, R.drawable.choclate16,
					R.drawable.choclate17,
					R.drawable.choclate18, R.drawable.choclate19 };

		}

		else if (store.getCategory() == Constant.TEDDY_DAY) {

			imageViewHeader.setBackgroundResource(R.drawable.teddyname);
			
			stickers = new int[] { R.drawable.teddy1, R.drawable.teddy2,
					R.drawable.teddy3, R.drawable.teddy4, R.drawable.teddy5,
					R.drawable.teddy6, R.drawable.teddy7, R.drawable.teddy8,
					R.drawable.teddy9, R.drawable.teddy10, R.drawable.teddy11,
					R.drawable.teddy12, R.drawable.teddy13, R.drawable.teddy14,
					R.drawable.teddy15, R.drawable.teddy16, R.drawable.teddy17,
					R.drawable.teddy18 };

		}

		else if (store.getCategory() == Constant.PROMISE_DAY) {

			imageViewHeader.setBackgroundResource(R.drawable.promisename);
			
			stickers = new int[] { R.drawable.promise1, R.drawable.promise2,
					R.drawable.promise3, R.drawable.promise4,
					R.drawable.promise5, R.drawable.promise6,
					R.drawable.promise7, R.drawable.promise8,
					R.drawable.promise9, R.drawable.promise10,
					R.drawable.promise11, R.drawable.promise12,
					R.drawable.promise13, R.drawable.promise14,
					R.drawable.promise15, R.drawable.promise16,
					R.drawable.promise17,
					R.drawable.promise18 };

		}

		else if (store.getCategory() == Constant.HUG_DAY) {

			imageViewHeader.setBackgroundResource(R.drawable.hugname);
			
			stickers = new int[] { R.drawable.hug1, R.drawable.hug2, R.drawable.hug3,
					R.drawable.hug4, R.drawable.hug5, R.drawable.hug6,
					R.drawable.hug7, R.drawable.hug8, R.drawable.hug9,
					R.drawable.hug10, R.drawable.hug11, R.drawable.hug12,
					R.drawable.hug13, R.drawable.hug14, R.drawable.hug15,
					R.drawable.hug16, R.drawable.hug17,
					R.drawable.hug18
			};

		}

		else if (store.getCategory() == Constant.KISS_DAY) {

			imageViewHeader.setBackgroundResource(R.drawable.kissname);
			
			stickers = new int[] { R.drawable.kiss1, R.drawable.kiss2,
					R.drawable.kiss3, R.drawable.kiss4, R.drawable.kiss5,
					R.drawable.kiss6, R.drawable.kiss7, R.drawable.kiss8,
					R.drawable.kiss9, R.drawable.kiss10, R.drawable.kiss11,
					R.drawable.kiss12, R.drawable.kiss13, R.drawable.kiss14,
					R.drawable.kiss15, R.drawable.kiss16, R.drawable.kiss17,
					R.drawable.kiss18 };

		}

		else {
			
			// Reached for VALENTINE_DAY (7) and for any stored value not matched above, so an
			// unknown category still yields a full grid.
			imageViewHeader.setBackgroundResource(R.drawable.valentinename);
			
			stickers = new int[] { R.drawable.val1, R.drawable.val2, R.drawable.val3,
					R.drawable.val4, R.drawable.val5, R.drawable.val6,
					R.drawable.val7, R.drawable.val8, R.drawable.val9,
					R.drawable.val10, R.drawable.val11, R.drawable.val12,
					R.drawable.val13, R.drawable.val19, R.drawable.val15,
					R.drawable.val16, R.drawable.val17, R.drawable.val18 

			};

		}

	}

	/**
	 * With mainAction set, this opens the system chooser. Otherwise it returns Constant.RESULT_OK
	 * (1) to the caller with this Intent, whose EXTRA_STREAM is the image's uri, and closes.
	 */
	private void sendingCallBack(Uri imageUri) {
		// Builds an ACTION_SEND intent whose EXTRA_STREAM carries the sticker file's uri, so the
		// receiver can read the image.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		
		intent.setData(imageUri);
		intent.setType("image/jpg");
		intent.putExtra(Intent.EXTRA_STREAM,imageUri);
		if(mainAction){	
			
			startActivity(Intent.createChooser(intent, "Share Via"));
			
			
		}
		else {		
			
			
			// MainActivity.onActivityResult checks for this code (1), reads EXTRA_STREAM, and
			// passes the uri on to its own caller.
			setResult(Constant.RESULT_OK, intent);
			finish();
			
		}
		

	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.chooser, menu);
		// Returning true makes the inflated menu show.
		return true;
	}

	@Override
	public void onClick(View v) {
		// Each case stores the category first and then calls setAdapter. setGridViewItem reads the
		// category back, so swapping the two calls would show the old category.
		switch (v.getId()) {
		
		case R.id.imageViewRose:
			
			store.setCategory(Constant.ROSE_DAY);
			setAdapter();
			
			break;

		case R.id.imageViewPropose:
			
			store.setCategory(Constant.PROPOSE_DAY);
			setAdapter();
			break;
			
		case R.id.imageViewChocolate:
			
			store.setCategory(Constant.CHOCOLATE_DAY);
			setAdapter();
			break;
			
		case R.id.imageViewTeddy:
			
			store.setCategory(Constant.TEDDY_DAY);
			setAdapter();
			break;
			
		case R.id.imageViewPromise:
			
			store.setCategory(Constant.PROMISE_DAY);
			setAdapter();
			break;
			
		case R.id.imageViewHug:
			
			store.setCategory(Constant.HUG_DAY);
			setAdapter();
			break;
			
		case R.id.imageViewKiss:
			
			store.setCategory(Constant.KISS_DAY);
			setAdapter();
			break;
			
		case R.id.imageViewValetine:
			
			store.setCategory(Constant.VALENTINE_DAY);
			setAdapter();
			break;
			
		// Clicks from any other view are ignored.
		default:
			break;
		}
	}

}
