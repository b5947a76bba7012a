/*
 * Settings screen that shows preferences stored in SessionStore, writes each change straight back,
 * reports the image cache size, and links to the feedback and guide pages. onCreate sets the radio
 * group and check boxes from SessionStore before registering listeners, so restoring the state
 * does not write it back. Cache clearing asks for confirmation through listener classes given this
 * activity, and a failure while reading the cache size goes to SettingHandler as message -1.
 */
package com.obdera.chinaacc.bbs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obdera.base.ui.ToastUtil;
import com.obdera.chinaacc.bbs.util.ImageCache;
import com.obdera.chinaacc.bbs.prefs.SessionStore;

import java.text.DecimalFormat;

public class SettingActivity extends BaseAct implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		RadioGroup.OnCheckedChangeListener {

	private Button backButton;
	private TextView titleView;
	private LinearLayout clearButton;
	private LinearLayout aboutButton;
	private LinearLayout guideButton;
	private TextView cacheSizeView;
	private CheckBox fullScreenCheck;
	private RadioGroup fontSizeGroup;
	private CheckBox modeCheck;
	/**
	 * Created at the end of onCreate; receives -1 when reading the cache size fails in onClick.
	 */
	Handler handler;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		backButton = (Button) findViewById(R.id.backButton);
		titleView = (TextView) findViewById(R.id.titleTextView);
		titleView.setText("设置");
		cacheSizeView = (TextView) findViewById(R.id.cacheSizeText);
		fullScreenCheck = (CheckBox) findViewById(R.id.full_checkbox);
		modeCheck = (CheckBox) findViewById(R.id.mode_checkbox);
		clearButton = (LinearLayout) findViewById(R.id.clear_button);
		aboutButton = (LinearLayout) findViewById(R.id.about_button);
		guideButton = (LinearLayout) findViewById(R.id.guide_button);
		fontSizeGroup = (RadioGroup) findViewById(R.id.font_size);
		// Stored sizes 0, 1 and 2 map to small, medium and big; any other value leaves no button
		// checked.
		switch (SessionStore.getInstance().getFontSize()) {
		case 0:
			fontSizeGroup.check(R.id.small_font_size);
			break;
		case 1:
			fontSizeGroup.check(R.id.medium_font_size);
			break;
		case 2:
			fontSizeGroup.check(R.id.big_font_size);
			break;
		default:
			break;
		}
		if (SessionStore.getInstance().isModeOn()) {
			modeCheck.setChecked(true);
		} else {
			modeCheck.setChecked(false);
		}
		if (SessionStore.getInstance().isFullScreen()) {
			fullScreenCheck.setChecked(true);
		} else {
			fullScreenCheck.setChecked(false);
		}
		showCacheSize();
		// Listeners are attached only after the initial state is set, so the check and setChecked
		// calls above do not trigger the onCheckedChanged writes.
		backButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		fontSizeGroup.setOnCheckedChangeListener(this);
		guideButton.setOnClickListener(this);
		fullScreenCheck.setOnCheckedChangeListener(this);
		modeCheck.setOnCheckedChangeListener(this);
		handler = new SettingHandler(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.about_button:    //意见反馈
			 // intent is declared in this case but is scoped to the whole switch block, which lets
			 // the guide case assign it.
			 Intent intent = new Intent(this, Setting_Feedback.class);
			 startActivity(intent);
			break;
		case R.id.clear_button:    //清理缓存
			try {
				// Only a non-empty cache gets the confirmation dialog; zero bytes just shows a
				// toast. If reading the size throws, the handler is told with -1.
				if (ImageCache.getCacheSize(getApplicationContext()) > 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("确定要清理缓存?").setCancelable(false)
							.setPositiveButton("确定", new ConfirmClearListener(this))
							.setNegativeButton("取消", new CancelClearListener(this));
					final AlertDialog alert = builder.create();
					alert.show();
				} else {
					ToastUtil.show(getApplicationContext(), "没有缓存数据");
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(-1);
				e.printStackTrace();
			}
			break;
		case R.id.guide_button:
			intent = new Intent(this, ExplanationActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.enter, R.anim.exit);
		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
		// Writes the same 0, 1 and 2 codes that onCreate reads back.
		switch (checkId) {
		case R.id.small_font_size:
			SessionStore.getInstance().setFontSize(0);
			break;
		case R.id.medium_font_size:
			SessionStore.getInstance().setFontSize(1);
			break;
		case R.id.big_font_size:
			SessionStore.getInstance().setFontSize(2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each check box writes its own flag, so the two settings change independently.
		switch (buttonView.getId()) {
		case R.id.full_checkbox:
			SessionStore.getInstance().setFullScreen(isChecked);
			break;
		case R.id.mode_checkbox:
			SessionStore.getInstance().setModeOn(isChecked);
			break;
		default:
			break;
		}
	}

	/**
	 * Picks the largest binary unit that is not above the size and formats it with two decimals.
	 * For example, 1536 bytes gives 1536 / 1024 = 1.5 and shows 1.50K, and 512 bytes shows
	 * 512.00B. Zero is shown as 0.00KB, and any exception clears the text.
	 */
	public final void showCacheSize() {
		try {
			long size = ImageCache.getCacheSize(getApplicationContext());
			String sizeString = "";
			if (size == 0) {
				sizeString = "0.00KB";
			} else {
				DecimalFormat df = new DecimalFormat("#.00");
				if (size < 1024) {
					sizeString = df.format(size) + "B";
				} else if (size < 1048576) {
					sizeString = df.format((double) size / 1024) + "K";
				} else if (size < 1073741824) {
					sizeString = df.format((double) size / 1048576) + "M";
				} else {
					sizeString = df.format((double) size / 1073741824) + "G";
				}
			}
			cacheSizeView.setText(sizeString);
		} catch (Exception e) {
			e.printStackTrace();
			cacheSizeView.setText("");
		}
	}
}
