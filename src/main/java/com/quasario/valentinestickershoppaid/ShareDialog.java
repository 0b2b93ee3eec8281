/*
 * Shows a dialog whose grid lists the activities that accept an ACTION_SEND of a JPEG image
 * carrying the given uri, and starts the tapped one with that intent before closing. The intent is
 * built once in onCreate and shared by the package query and the click listener. The listener only
 * adds the target component before sending.
 */
package com.quasario.valentinestickershoppaid;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * Lists the installed apps that take a shared image, and sends the sticker to the one tapped.
 */
public class ShareDialog extends Dialog {

	/**
	 * Held from construction until onCreate puts it into EXTRA_STREAM.
	 */
	private Uri uri;

	public ShareDialog(Context context, Uri uri) {
		super(context);
		this.uri = uri;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// share_dialog carries its own title in textView1.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_dialog);

		// Built as ChooserActivity.sendingCallBack builds its intent.
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("image/jpg");
		intent.putExtra(Intent.EXTRA_STREAM, uri);

		// The same list is handed to the adapter and read by grid position in the listener, so a
		// tap at position n sends to the n-th query result.
		final ArrayList<ResolveInfo> apps = new ArrayList<ResolveInfo>(getContext()
				.getPackageManager().queryIntentActivities(intent, 0));

		GridView gridView = (GridView) findViewById(R.id.gridViewShareApp);
		gridView.setAdapter(new ShareAdapter(getContext(), apps));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ActivityInfo app = apps.get(position).activityInfo;
				// Naming the class makes the intent explicit, so it reaches only the tapped
				// activity and no other chooser appears.
				intent.setClassName(app.packageName, app.name);
				getContext().startActivity(intent);
				// Closing after the start means the shared intent is sent at most once per dialog.
				dismiss();
			}
		});
	}
}
