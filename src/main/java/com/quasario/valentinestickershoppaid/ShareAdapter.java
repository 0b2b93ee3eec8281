/*
 * Feeds a grid of apps from a list of ResolveInfo entries, each row showing the app's icon and
 * label loaded through the PackageManager; positions double as item ids.
 */
package com.quasario.valentinestickershoppaid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ShareAdapter extends BaseAdapter {

	Context context;
	ArrayList<ResolveInfo> apps;
	LayoutInflater inflater;
	private ImageView imageView;
	private TextView textView;

	/**
	 * The list is stored as passed, so later changes to it show through getCount and getView.
	 */
	public ShareAdapter(Context context, ArrayList<ResolveInfo> list) {
		this.context = context;
		apps = list;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {

		// Each call inflates a fresh row and ignores convertView, so no rows are reused and the
		// view fields hold only the latest row.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.sharegriditem, null);
		imageView = (ImageView) rowView.findViewById(R.id.imageViewAppIcon);
		textView = (TextView) rowView.findViewById(R.id.textViewAppIcon);
		// setBackground needs API 16 (Jelly Bean); older devices use setBackgroundDrawable, which
		// the NewApi suppression relies on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			imageView.setBackground(apps.get(position).loadIcon(
					context.getPackageManager()));
		} else {
			imageView.setBackgroundDrawable(apps.get(position).loadIcon(
					context.getPackageManager()));

		}
		textView.setText(apps.get(position)
				.loadLabel(context.getPackageManager()));
		return rowView;
	}
}
