package com.obdera.chinaacc.bbs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obdera.chinaacc.bbs.R;

/**
 * Grid adapter for reply faces. Each position shows an image from FACES and yields the matching
 * text code from CODES, so the two arrays must stay the same length and order.
 */
public class FaceAdapter extends BaseAdapter {
	private static final int[] FACES = { R.drawable.face0, R.drawable.face1, R.drawable.face2, R.drawable.face3 };
	private static final String[] CODES = { "[微笑]", "[大笑]", "[难过]", "[惊讶]" };
	private Context context;

	public FaceAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count comes from FACES, so a shorter CODES array would make getItem throw.
		return FACES.length;
	}

	@Override
	public Object getItem(int position) {
		return CODES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are cast to ImageView, so only views this adapter created may come back
		// in.
		ImageView view = convertView == null ? new ImageView(context) : (ImageView) convertView;
		view.setImageResource(FACES[position]);
		return view;
	}
}
