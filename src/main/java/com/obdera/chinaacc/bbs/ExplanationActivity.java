/*
 * Shows an explanation screen whose button closes it. When it is launched with the extra first
 * set, it opens the main tab screen before finishing, so the first launch continues into the app.
 */
package com.obdera.chinaacc.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class ExplanationActivity extends BaseAct implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.explanation);
		findViewById(R.id.explanation_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (getIntent().getBooleanExtra("first", false)) {
			startActivity(new Intent(this, MainFormTabAct.class));
		}
		finish();
	}
}
