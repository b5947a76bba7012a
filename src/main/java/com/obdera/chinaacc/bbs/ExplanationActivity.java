package com.obdera.chinaacc.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 新手引导；首次启动时点击按钮进入主界面
 */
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
