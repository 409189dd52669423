/*
 * Captures the game's view or crops a picture from the album or camera, writes the result as a
 * PNG, and reports the path to the engine through receiveCallBack. onClipImage stores the target
 * size and path in fields and shows a chooser popup over the content view; the pick comes back
 * later through onActivityResult, which reads those fields, so a second onClipImage before the
 * result changes where the first one is saved. One instance is shared through getInstacne.
 */
package com.platform.unitils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import newsdk.base.SDKHelper;
import newsdk.easyndk.AndroidNDKHelper;

import org.json.JSONObject;

/**
 * 截图与裁剪图片（相册、拍照），结果保存为PNG文件并把路径回调给引擎
 */
public class Imager extends FunctionBase {

	private static final int REQUEST_CODE_ALBUM = 1;
	private static final int REQUEST_CODE_CAMERA = 2;
	private static Imager _instance = null;
	private View popupView;// 相册、拍照选择弹窗
	private int clipWidth;
	private int clipHeight;
	private String clipPath;

	public Imager(Activity activity) {
		super(activity);
	}

	/**
	 * The first activity passed is kept; later calls return that instance and ignore their
	 * argument.
	 */
	public static Imager getInstacne(Activity activity) {
		if (_instance == null) {
			_instance = new Imager(activity);
		}

		return _instance;
	}

	/**
	 * 截取游戏视图。prms: path 保存路径，默认为应用files目录下的capture.png
	 */
	public void captureScreen(JSONObject prms) {
		String path = prms.optString("path",
				new File(activity.getFilesDir(), "capture.png").getAbsolutePath());
		View view = getRootView();
		try {
			// Before layout the view is 0 by 0; createBitmap then throws, and the catch reports
			// errornu 1.
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
					view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			saveImage(bitmap, path);
			// Action type 30 marks a capture; 31 marks a crop.
			imageCallBack("30", "0", "截图", path);
		} catch (Exception e) {
			e.printStackTrace();
			imageCallBack("30", "1", "截图", path);
		}
	}

	/**
	 * 弹出相册、拍照选择，选中的图片裁剪为 width x height。prms: width, height, path 保存路径，默认为应用files目录下的clip.png
	 */
	public void onClipImage(JSONObject prms) {
		// A missing width or height reads as 0.
		clipWidth = prms.optInt("width");
		clipHeight = prms.optInt("height");
		clipPath = prms.optString("path",
				new File(activity.getFilesDir(), "clip.png").getAbsolutePath());

		TextView albumView = newChooserItem("相册");
		TextView captureView = newChooserItem("拍照");
		ChooserClickListener listener = new ChooserClickListener(this,
				albumView, captureView);
		albumView.setOnClickListener(listener);
		captureView.setOnClickListener(listener);
		LinearLayout chooser = new LinearLayout(activity);
		chooser.setOrientation(LinearLayout.VERTICAL);
		chooser.setBackgroundColor(Color.WHITE);
		chooser.addView(albumView);
		chooser.addView(captureView);

		// 铺满屏幕的半透明层，点到选择框以外即关闭
		FrameLayout popup = new FrameLayout(activity);
		popup.setBackgroundColor(0x80000000);
		popup.setOnTouchListener(new RemoveViewTouchListener(this));
		popup.addView(chooser, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setPopupView(popup);
		// Added to the content root, so it covers the game view until removed.
		getPopupParent().addView(popup);
	}

	private TextView newChooserItem(String text) {
		TextView item = new TextView(activity);
		item.setText(text);
		item.setTextColor(Color.BLACK);
		item.setTextSize(18);
		item.setPadding(80, 30, 80, 30);
		return item;
	}

	public ViewGroup getPopupParent() {
		return getRootView();
	}

	public View getPopupView() {
		return popupView;
	}

	public void setPopupView(View view) {
		popupView = view;
	}

	public void openAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		// The result arrives in the activity's onActivityResult with request code 1, and this
		// class handles it only if it is passed to its own onActivityResult.
		activity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
	}

	/**
	 * 相机以extra "data"返回照片
	 */
	public void capturePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}

	/**
	 * 取消或其他请求码不回调
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((requestCode != REQUEST_CODE_ALBUM && requestCode != REQUEST_CODE_CAMERA)
				|| resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		try {
			Bitmap picked;
			if (requestCode == REQUEST_CODE_ALBUM) {
				InputStream in = activity.getContentResolver().openInputStream(
						data.getData());
				// decodeStream returns null for an unreadable image; the save then fails and the
				// catch reports errornu 1.
				picked = BitmapFactory.decodeStream(in);
				in.close();
			} else {
				// ACTION_IMAGE_CAPTURE without an output uri returns only a small bitmap, so the
				// crop can be no sharper than that.
				picked = data.getParcelableExtra("data");
			}
			// 按目标比例居中裁剪后缩放到目标大小
			saveImage(ThumbnailUtils.extractThumbnail(picked, clipWidth,
					clipHeight), clipPath);
			imageCallBack("31", "0", "裁剪图片", clipPath);
		} catch (Exception e) {
			e.printStackTrace();
			imageCallBack("31", "1", "裁剪图片", clipPath);
		}
	}

	private void saveImage(Bitmap bitmap, String path) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private void imageCallBack(String actionType, String errornu,
			String errordesc, String path) {
		Map<String, Object> map = new HashMap<String, Object>();
		// The path is sent on success and failure alike, so errornu tells the engine whether the
		// file is valid.
		map.put("path", path);
		AndroidNDKHelper.SendMessageWithParameters("receiveCallBack",
				SDKHelper.callBack(actionType, errornu, errordesc, map));
	}
}
