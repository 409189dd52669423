/*
 * Shows a WebView in a floating layout over the current activity, driven by JSON messages from
 * native code, and reports back through AndroidNDKHelper. openCustomWebView checks a message and
 * builds the view, and isOpenBrowser keeps a second one from opening at the same time;
 * doCustomWebViewAction navigates and closeCustomWebView detaches it. Each state change (open,
 * load error, URL change, close) goes out as JSON from browserCallBack with the URL's query
 * parameters merged in. File inputs on the page open an image picker, and its result must come
 * back through onActivityResult to complete the waiting web callback.
 */
package com.platform.unitils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

import newsdk.base.PlatformUtil;
import newsdk.easyndk.AndroidNDKHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class InnerBrowser extends FunctionBase {

	/**
	 * Both file-chooser paths use this request code, and onActivityResult matches on it.
	 */
	private static final int REQUEST_CODE_PICK_IMAGE = 0;
	private FrameLayout rootView = null;
	/**
	 * Created lazily, so the activity passed to the first getInstacne call is kept for all later
	 * calls.
	 */
	private static InnerBrowser _instance = null;
	private LinearLayout mFloatLayout;
	private WebView syswv;
	private ImageView webview_close_imageview;
	private ImageView webborderImageView;// 系统webview窗口边框
	private boolean isOpenBrowser = false;// 是否当前webview在打开状态

	/**
	 * Holds the callback from the older openFileChooser path, while mValueCallback holds the one
	 * from onShowFileChooser; each is cleared once its value is delivered.
	 */
	private ValueCallback<Uri> mUploadMsg;
	private ValueCallback<Uri[]> mValueCallback;

	public InnerBrowser(Activity activity) {
		super(activity);
	}

	public static InnerBrowser getInstacne(Activity activity) {
		if (_instance == null) {
			_instance = new InnerBrowser(activity);
		}

		return _instance;
	}

	private WebChromeClient webChromeClient = new WebChromeClient() {

		// Older WebView versions call these openFileChooser overloads by name, so they carry no
		// @Override, and the two other forms pass through to this one.
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType) {
			mUploadMsg = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			activity.startActivityForResult(Intent.createChooser(i,
					"请选择要上传的图片"), REQUEST_CODE_PICK_IMAGE);
		}

		@SuppressLint("NewApi")
		public boolean onShowFileChooser(WebView mWebView,
				ValueCallback<Uri[]> filePathCallback,
				FileChooserParams fileChooserParams) {
			// Returning true tells the WebView the app will complete filePathCallback itself,
			// which happens in onActivityResult.
			mValueCallback = filePathCallback;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			activity.startActivityForResult(Intent.createChooser(intent,
					"请选择要上传的图片"), REQUEST_CODE_PICK_IMAGE);
			return true;
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooser(uploadMsg, "");
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {
			openFileChooser(uploadMsg, acceptType);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Alerts are confirmed at once without showing a dialog, so a script waiting on
			// alert() carries on.
			result.confirm();
			return true;
		}

	};

	/**
	 * Inflates the layout named systemweb, sizes it and places it by margins from the top-left of
	 * the root view, attaches it, configures the WebView, loads the URL and reports open with the
	 * URL's query parameters.
	 */
	@SuppressLint("NewApi")
	private void createFloatView(String url, int systemWebViewWidth,
			int systemWebViewHight, int offsetX, int offsetY,
			String showCloseBtn, String showBg) {

		mFloatLayout = (LinearLayout) activity.getLayoutInflater().inflate(
				PlatformUtil.getRes(activity, "systemweb", "layout"), null);
		FrameLayout.LayoutParams wmParams = new FrameLayout.LayoutParams(systemWebViewWidth,
				systemWebViewHight);
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.leftMargin = offsetX;
		wmParams.topMargin = offsetY;
		mFloatLayout.setLayoutParams(wmParams);
		// Attached before the WebView is set up; a later load error detaches it again through
		// removeLastCustomWebLayout.
		addCustomWebLayout();
		syswv = mFloatLayout.findViewById(PlatformUtil
				.getRes(activity, "system_webview", "id"));
		webview_close_imageview = mFloatLayout
				.findViewById(PlatformUtil.getRes(activity,
						"webview_close_imageview", "id"));
		webborderImageView = mFloatLayout.findViewById(PlatformUtil
				.getRes(activity, "webborderImageView", "id"));
		// Only "0" hides the close button or the border; any other non-empty value keeps them.
		if ("0".equals(showCloseBtn)) {
			webview_close_imageview.setVisibility(View.GONE);
		}
		if ("0".equals(showBg)) {
			webborderImageView.setVisibility(View.GONE);
		}
		WebSettings settings = syswv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		// A transparent background lets what lies under the layout show until the page paints.
		syswv.setBackgroundColor(0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

		syswv.loadUrl(url);
		// open with errornu "0" is sent as soon as loading starts, not when the page finishes; a
		// later load error sends open with "1".
		browserCallBack("open", "0", this.paramToMap(url));
		// Only the exact value "1" allows the immersive flags, unlike the "0" checks above.
		if (showCloseBtn.equals("1")) {
			// 横屏时全屏显示
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				syswv.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				);
			}
		}

		syswv.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The layout is detached and isOpenBrowser cleared, so native code can send a new
				// open request.
				removeLastCustomWebLayout();
				isOpenBrowser = false;
				browserCallBack("open", "1", null);
			}

			@Override
			public void onReceivedSslError(WebView view,
					final SslErrorHandler handler, SslError e) {
				// For any other platformType value the default WebViewClient handling runs, and it
				// cancels the load.
				if (PlatformType.platformType != 1) {
					super.onReceivedSslError(view, handler, e);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					builder.setMessage("SSL Error");
					// 证书错误的页面不再加载，两个按钮都取消
					builder.setPositiveButton("continue",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									handler.cancel();
								}
							});
					builder.setNegativeButton("cancel",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									handler.cancel();
								}
							});
					final AlertDialog dialog = builder.create();
					dialog.show();
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation is reported first; close=1 and reload=1 match anywhere in the
				// URL, so a link ending in ?close=1 sends urlChange and then close.
				browserCallBack("urlChange", "0", paramToMap(url));
				// 开启消息模块，如果是mqqwpa协议，需添加这段话
				if (url.contains("close=1")) {
					closeCustomWebView(null);
					return true;
				} else if (url.contains("reload=1")) {
					view.loadUrl(url);
				} else if (url.startsWith("mqqwpa:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					try {
						activity.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					return true;
				}

				// Returning true after loadUrl keeps every other link inside this WebView instead
				// of handing it to another app.
				view.loadUrl(url);
				return true;
			}

		});

		webview_close_imageview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				closeCustomWebView(null);
			}
		});

		syswv.setWebChromeClient(webChromeClient);

	}

	/**
	 * On cancel, both pending callbacks get null so the page's file input can be used again; then,
	 * for the pick request code, any returned URI goes to whichever callback is still pending, the
	 * older style first.
	 */
	@SuppressWarnings("deprecation")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_CANCELED) {
			if (mUploadMsg != null) {
				mUploadMsg.onReceiveValue(null);
				mUploadMsg = null;
			}

			if (mValueCallback != null) {
				mValueCallback.onReceiveValue(null);
				mValueCallback = null;
			}
		}

		try {
			if (requestCode == REQUEST_CODE_PICK_IMAGE) // 如果是选择本地图片
			{
				Uri result = null;
				// After a cancel both callbacks were already cleared above, so nothing more is
				// delivered in that case.
				if (null != data && resultCode == Activity.RESULT_OK)
					result = data.getData();
				if (null != mUploadMsg) {
					mUploadMsg.onReceiveValue(result);
					mUploadMsg = null;
				} else if (null != mValueCallback) {
					// A missing result arrives here as a one-element array holding null.
					mValueCallback.onReceiveValue(new Uri[] { result });
					mValueCallback = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only detaches the layout; mFloatLayout and syswv still refer to it afterwards.
	 */
	private void removeLastCustomWebLayout() {
		if (rootView != null && mFloatLayout != null) {
			rootView.removeView(mFloatLayout);
		}
	}

	private void addCustomWebLayout() {
		// 此处为当前activity的根view
		rootView = getRootView();
		if (rootView != null && mFloatLayout != null) {
			rootView.addView(mFloatLayout);
		}
	}

	/**
	 * URL parameters are put first, then ActionType, errornu and sdkAction, which overwrite any
	 * parameter of the same name; open with ?id=5 sends
	 * {"id":"5","ActionType":"29","errornu":"0","sdkAction":"open"} under the name
	 * receiveCallBack.
	 */
	public void browserCallBack(String action, String errorrno,
			Map<String, String> paramMap) {
		JSONObject jo = new JSONObject();
		try {
			if (null != paramMap) {
				for (Map.Entry<String, String> entry : paramMap.entrySet()) {
					jo.put(entry.getKey(), entry.getValue());
				}
			}
			jo.put("ActionType", "29");
			jo.put("errornu", errorrno);
			jo.put("sdkAction", action);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AndroidNDKHelper.SendMessageWithParameters("receiveCallBack", jo);
	}

	/**
	 * Reached from the close button, a close=1 link or native code; it reports close every time it
	 * is called.
	 */
	public void closeCustomWebView(JSONObject message) {
		removeLastCustomWebLayout();
		browserCallBack("close", "0", null);
		isOpenBrowser = false;
	}

	/**
	 * Unknown actions, and any call before the first open, do nothing.
	 */
	public void doCustomWebViewAction(JSONObject message) {
		String action = message.optString("action");
		if (syswv != null) {
			if ("goBack".equals(action)) {
				syswv.goBack();
			} else if ("reload".equals(action)) {
				syswv.reload();
			} else if ("goForward".equals(action)) {
				syswv.goForward();
			}
		}
	}

	/**
	 * optInt gives 0 for missing keys, so width, height and offsets default to 0 and still pass
	 * the checks, while url, showBg and showCloseBtn must be present and non-empty; requests that
	 * arrive while a view is open are dropped.
	 */
	public void openCustomWebView(JSONObject message) {
		if (!isOpenBrowser) {
			System.out.println(message);
			String url = message.optString("url");
			int systemWebViewWidth = message.optInt("webW");
			int systemWebViewHight = message.optInt("webH");
			int offsetX = message.optInt("webPx");
			int offsetY = message.optInt("webPy");
			String showCloseBtn = message.optString("showCloseBtn");
			String showBg = message.optString("showBg");
			if (!"".equals(url) && systemWebViewWidth >= 0
					&& systemWebViewHight >= 0 && offsetX >= 0 && offsetY >= 0
					&& !"".equals(showBg) && !"".equals(showCloseBtn)) {
				isOpenBrowser = true;
				createFloatView(url, systemWebViewWidth, systemWebViewHight,
						offsetX, offsetY, showCloseBtn, showBg);
			}
		}
	}

	/**
	 * Splits the text after the first ? at each &, then each pair at =; pairs with no value are
	 * skipped, values are not URL-decoded, and a later duplicate key replaces an earlier one, so
	 * a?x=1&y&x=2 gives {x=2}, and a ? at index 0 counts as no query.
	 */
	public Map<String, String> paramToMap(String str) {
		Map<String, String> strMap = new HashMap<String, String>();
		int index = str.indexOf("?");
		if (index > 0) {
			String param = str.substring(index + 1);
			String[] nvArray = param.split("&");
			for (String nvStr : nvArray) {
				// For a=b=c only b is kept, because split breaks at every =.
				String[] nv = nvStr.split("=");
				if (nv.length > 1) {
					strMap.put(nv[0], nv[1]);
				}
			}
		}
		return strMap;
	}

	/**
	 * Left empty, so the WebView is not paused or resumed along with the activity.
	 */
	public void onResume() {
	}

	public void onPause() {
	}
}
