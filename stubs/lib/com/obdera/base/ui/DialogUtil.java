// Stand-in for the maker's UI library (com.obdera.base.ui): the progress dialog helper the app calls.
package com.obdera.base.ui;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtil {
	public static ProgressDialog createProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		return dialog;
	}
}
