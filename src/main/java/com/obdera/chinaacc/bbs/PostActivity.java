/*
 * Lets a logged-in user write and submit a new topic to a forum, optionally with one image. Images
 * arrive through onActivityResult from the camera, a crop step, the gallery or a screen returning
 * a file path. scaleAndShowImage downsamples the image, saves a JPEG under StoragePaths.imageDir,
 * shows a 180-pixel-high preview and leaves the saved path in imagePath. submitTopic checks login
 * and network, shows a progress dialog, then either starts ImageUploadTask when imagePath is set
 * or builds the signed params map and runs SubmitTask. buildImageTopicParams builds the same map
 * with the upload result appended to the content.
 */
package com.obdera.chinaacc.bbs;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.base.crypto.Encryptor;
import com.obdera.base.ui.DialogUtil;
import com.obdera.base.ui.ToastUtil;
import com.obdera.chinaacc.bbs.util.AppConfig;
import com.obdera.chinaacc.bbs.util.StoragePaths;
import com.obdera.chinaacc.bbs.task.CreateTopicTask;
import com.obdera.chinaacc.bbs.task.ImageUploadTask;
import com.obdera.chinaacc.bbs.task.SubmitTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 发帖
 */
public class PostActivity extends BaseAct {
	private Button photoButton, submitButton, backButton, plateButton,
			choiceButton;
	/**
	 * Replaced by a new map in each builder before sending.
	 */
	Map params;
	ImageView photoView, deletePicView;
	EditText titleEdit, contentEdit;
	Uri imageUri;
	/**
	 * A non-empty value makes submitTopic upload an image first; an empty string means text only.
	 */
	String imagePath;
	Handler handler;
	ProgressDialog progressDialog;
	private String forumTitle;
	private TextView titleView;
	SubmitTask submitTask;
	CreateTopicTask createTask;
	/**
	 * -1 when the launching intent has no forumid; request code 9 in onActivityResult replaces it.
	 */
	int forumId;
	ModelApplication app;

	private void scaleAndShowImage(Uri uri, ContentResolver contentResolver) {
		// imagePath is assigned before any decoding and cleared if a later step throws.
		// submitTopic uploads whenever imagePath is non-empty.
		imagePath = StoragePaths.imageDir + System.currentTimeMillis() + ".jpg";
		File myCaptureFile = new File(imagePath);
		// A failed create is only printed; FileOutputStream below opens or creates the file
		// itself.
		if (!myCaptureFile.exists())
			try {
				myCaptureFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		try {
			FileOutputStream outstr = new FileOutputStream(myCaptureFile);
			int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
			int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass decodes only the bounds into options, so bitmap is null here.
			options.inJustDecodeBounds = true;
			InputStream in = contentResolver.openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			// Example: a 3000x4000 image on a 1080x1920 screen gives xRatio ceil(2.78)=3 and
			// yRatio ceil(2.08)=3, so inSampleSize is 3. A 1000x4000 image gives xRatio 1 and is
			// not sampled, because sampling applies only when both sides exceed the screen.
			int yRatio = (int) Math.ceil(options.outHeight / (float) screenHeight);
			int xRatio = (int) Math.ceil(options.outWidth / (float) screenWidth);
			if (yRatio > 1 && xRatio > 1)
				if (yRatio > xRatio)
					options.inSampleSize = yRatio;
				else
					options.inSampleSize = xRatio;
			else
				options.inSampleSize = 1;
			options.inJustDecodeBounds = false;

			in = contentResolver.openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			// The saved file holds the sampled image at JPEG quality 60; the smaller preview made
			// below is not written.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outstr);
			outstr.close();
			int bmpWidth = bitmap.getWidth();
			int bmpHeight = bitmap.getHeight();
			// Scales to a fixed 180-pixel height and keeps the aspect ratio: 1000x1333 gives a
			// scale of about 0.135 and a preview about 135 pixels wide.
			float scale = 180.0f / bmpHeight;
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight,
					matrix, true);
			photoView.setImageBitmap(bitmap);

		} catch (Exception e) {
			e.printStackTrace();
			imagePath = "";
		}

	}

	/** 图片上传后，用返回结果拼接帖子内容并写入通讯实体params
	 * @param imageResult */
	void buildImageTopicParams(String imageResult) {
		// Unlike the text-only branch of submitTopic, values go through putParam, so an empty
		// subject or sid is left out rather than sent empty.
		params = new HashMap();
		String date = AppConfig.formatDate(new Date());
		// key is encrypted from the secret plus the same date string sent as applytime, so both
		// must use one date value.
		String key = Encryptor.encrypt(AppConfig.getSecretKey() + date);
		putParam("SID", app.getSid());
		putParam("act", "createtopic");
		putParam("uid", app.getUid());
		// The account id is sent with the email suffix appended, the same form registration uses.
		putParam("ssouid", app.getSsouid() + AppConfig.getEmailSuffix());
		putParam("forumid", String.valueOf(forumId));
		// The upload result follows the typed text, then a trailing space.
		putParam("content", contentEdit.getText().toString() + imageResult + " ");
		System.out.println("content:" + contentEdit.getText().toString() + imageResult + " ");
		System.out.println("result:" + imageResult);
		putParam("subject", titleEdit.getText().toString());
		putParam("key", key);
		putParam("applytime", date);
	}

	/** 把键值对写入通讯实体params
	 * @param key
	 * @param value */
	private void putParam(String key, String value) {
		if (value != null && !value.equals(""))
			params.put(key, value);
	}

	/** MD5加密，取中间16位 */
	static String md5Key(String s) {
		StringBuffer md5StrBuff = new StringBuffer();

		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input can hash differently
			// under another charset.
			md5.update(s.getBytes());
			byte[] digest = md5.digest();
			int i;
			for (int offset = 0; offset < digest.length; offset++) {
				// Bytes are signed; adding 256 maps -1 to 255.
				i = digest[offset];
				if (i < 0)
					i += 256;
				// Pads single hex digits so each byte gives two characters, 32 in all.
				if (i < 16)
					md5StrBuff.append("0");
				md5StrBuff.append(Integer.toHexString(i));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		String code = md5StrBuff.toString();
		return code.substring(8, 24);

	}

	/** 发帖：有图片时先上传图片，否则直接提交 */
	void submitTopic() {
		// When the user is not logged in, no post is attempted and the login screen opens instead.
		if (app.getLoginStatus()) {
			ConnectivityManager connectivityManager = (ConnectivityManager)
					getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo;
			// networkInfo is assigned inside the condition; short-circuiting stops at a null
			// manager or a null active network.
			boolean connected = connectivityManager != null
					&& (networkInfo = connectivityManager.getActiveNetworkInfo()) != null
					&& networkInfo.isAvailable();
			if (connected) {
				// Closes a dialog left from an earlier submit before the field is replaced.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				progressDialog = DialogUtil.createProgressDialog(this, "正在上传帖子");
				progressDialog.setCancelable(false);
				progressDialog.show();
				if (imagePath != null && !imagePath.equals("")) {
					// No params are built on this path; the task receives only the handler.
					new ImageUploadTask(handler).execute();
				} else {
					// Here values go straight into the map, so an empty title or content is still
					// sent.
					params = new HashMap();
					String date = AppConfig.formatDate(new Date());
					String key = Encryptor.encrypt(AppConfig.getSecretKey() + date);
					params.put("SID", app.getSid());
					params.put("act", "createtopic");
					params.put("uid", app.getUid());
					params.put("ssouid", app.getSsouid() + AppConfig.getEmailSuffix());
					params.put("forumid", String.valueOf(forumId));
					params.put("content", contentEdit.getText().toString());
					params.put("subject", titleEdit.getText().toString());
					params.put("key", key);
					params.put("applytime", date);
					submitTask = new SubmitTask(this, progressDialog);
					submitTask.execute(params);
				}
			} else {
				Toast.makeText(this, "无网络，请检查网络", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "用户没有登录，请登录", Toast.LENGTH_LONG).show();
			startActivity(new Intent(this, LoginAct.class));
		}
	}

	/** 调用相机拍照 */
	void takePhoto() {
		// Uses request code 2, so the result goes straight to the branch that scales imageUri and
		// then deletes the camera file.
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
				"tmp_contact_" + System.currentTimeMillis() + ".jpg"));
		// output is the extra that tells the camera app where to write the photo, here a
		// timestamped file on external storage.
		intent.putExtra("output", imageUri);
		try {
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 2);
		} catch (ActivityNotFoundException e) {
			ToastUtil.show(this, "照相机开启失败");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plate_post);
		app = (ModelApplication)getApplicationContext();
		Intent it = getIntent();
		forumId = it.getIntExtra("forumid", -1);
		forumTitle = getIntent().getStringExtra("forumtitle");
		photoView = (ImageView) findViewById(R.id.bbs_post_photo);
		photoView.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.titleTextView);
		titleView.setText(forumTitle);
		titleEdit = (EditText) findViewById(R.id.bbs_post_title);
		contentEdit = (EditText) findViewById(R.id.bbs_post_content);
		submitButton = (Button) findViewById(R.id.bbs_post_sumbit);
		choiceButton = (Button) findViewById(R.id.bbs_post_choice);
		backButton = (Button) findViewById(R.id.backButton);
		plateButton = (Button) findViewById(R.id.choise_plate);
		deletePicView = (ImageView) findViewById(R.id.delPic);
		deletePicView.setVisibility(View.GONE);
		photoButton = (Button) findViewById(R.id.bbs_post_photograph);
		deletePicView.setOnClickListener(new DeletePicListener(this));
		photoView.setOnClickListener(new PhotoClickListener(this));
		plateButton.setOnClickListener(new PlateChoiceListener(this));
		backButton.setOnClickListener(new BackClickListener(this));
		choiceButton.setOnClickListener(new ChoiceClickListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));
		photoButton.setOnClickListener(new PhotoButtonListener(this));
		handler = new PostHandler(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Crops the image at imageUri to 120x80 and returns through request code 2.
			case 1:
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(imageUri, "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("outputX", 120);
				intent.putExtra("outputY", 80);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("scale", true);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, 2);
				break;
			// Works from imageUri, then deletes that source file when its path is a regular file;
			// the scaled copy at imagePath is kept.
			case 2:
				try {
					ContentResolver resolver = getContentResolver();
					photoView.setVisibility(View.VISIBLE);
					deletePicView.setVisibility(View.VISIBLE);
					scaleAndShowImage(imageUri, resolver);
				} catch (Exception e) {
					e.printStackTrace();
				}
				File photoFile = new File(imageUri.getPath());
				if (photoFile.isFile())
					photoFile.delete();
				break;
			case 3:
				// Gallery pick: a null uri ends here without a crop.
				imageUri = data.getData();
				if (imageUri != null) {
					Intent cropIntent = new Intent("com.android.camera.action.CROP");
					cropIntent.setDataAndType(imageUri, "image/*");
					cropIntent.putExtra("crop", "true");
					cropIntent.putExtra("scale", true);
					cropIntent.putExtra("return-data", true);
					startActivityForResult(cropIntent, 2);
				}
				break;
			// A picked image is scaled directly with no crop, and imageUri is left unchanged, so
			// no file is deleted.
			case 8:
				try {
					Uri pickedUri = data.getData();
					ContentResolver resolver = getContentResolver();
					photoView.setVisibility(View.VISIBLE);
					deletePicView.setVisibility(View.VISIBLE);
					scaleAndShowImage(pickedUri, resolver);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 9:
				// The chosen forum replaces the id and title set from the launching intent.
				forumId = data.getExtras().getInt("forum_id");
				forumTitle = data.getExtras().getString("forumtitle");
				titleView.setText(forumTitle);
				break;
			case 10:
				// This image is decoded at full size with no sampling. If it cannot be decoded, a
				// toast is shown and imagePath is cleared.
				imagePath = data.getExtras().getString("path");
				
				System.out.println("path::" + imagePath);
				Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

				if (bitmap != null && bitmap.getWidth() > 0) {
				int bmpWidth = bitmap.getWidth();
				int bmpHeight = bitmap.getHeight();
				float scale = 180.0f / bmpHeight;
				Matrix matrix = new Matrix();
				matrix.postScale(scale, scale);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight,
						matrix, true);
				photoView.setImageBitmap(bitmap);
				}
				else{
					ToastUtil.show(this, "图片剪切异常");
					imagePath = "";
				}
				break;
			}
		}
	}

}
