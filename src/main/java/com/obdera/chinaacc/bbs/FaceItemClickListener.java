/*
 * Inserts the text code of the tapped face, such as [微笑], into the reply editor at the cursor
 * rather than at the end.
 */
package com.obdera.chinaacc.bbs;

import android.view.View;
import android.widget.AdapterView;

class FaceItemClickListener implements AdapterView.OnItemClickListener {
	ReplyAct activity;

	FaceItemClickListener(ReplyAct activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.contentEdit.getText().insert(activity.contentEdit.getSelectionStart(),
				(String) activity.faceAdapter.getItem(position));
	}
}
