/*
 * Shows a web page in a window whose size and position come from intent extras, falling back to 80
 * percent of the display when a size is missing or not positive. The extras "showCloseBtn" and
 * "showBg" hide the close button and the border image only when they equal "0". Link clicks go
 * through the WebViewClient: URLs containing "close=1" end the activity, "mqqwpa:" links open in
 * an external app, and the rest load in the same WebView. The static instance points at the live
 * activity until it is destroyed.
 */
package com.platform.main.sdk.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.platform.main.sdk.R;

public class SystemWebActivity extends Activity {
	WebView syswv;
	ImageView webview_close_imageview;
	ImageView webborderImageView;
	String url = "";
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null when no page window is alive.
	 */
	public static SystemWebActivity instance;
	
	int webW = 0; // 网页窗口宽度
	int webH = 0; // 网页窗口高度
	int webPx = 0; // 窗口左上角到屏幕左上角 坐标的X
	int webPy = 0; // 窗口左上角到屏幕左上角 坐标的Y
	String showCloseBtn = ""; // 是否显示 关闭按钮
	String showBg = ""; // 是否显示 背景阴影

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.systemweb_activity);
		
		instance = this;
		
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		// 获取网页宽高坐标
		webW = intent.getIntExtra("webW", 0);
		webH = intent.getIntExtra("webH", 0);
		webPx = intent.getIntExtra("webPx", 0);
		webPy = intent.getIntExtra("webPy", 0);
		showCloseBtn = intent.getStringExtra("showCloseBtn");
		showBg = intent.getStringExtra("showBg");
		
		syswv = findViewById(R.id.webview_webview);
		webview_close_imageview = findViewById(R.id.webview_close_imageview);
		webborderImageView = findViewById(R.id.webview_webborder_imageview);
		
		Display dis = getWindowManager().getDefaultDisplay();

		// 是否显示关闭按钮
		if ("0".equals(showCloseBtn)) {
			// A missing extra gives null, which does not equal "0", so the button stays visible by
			// default.
			webview_close_imageview.setVisibility(View.GONE);
		}

		// 是否显示背景图
		if ("0".equals(showBg)) {
			webborderImageView.setVisibility(View.GONE);
		}

		// 网页宽度
		if (webW > 0) {

		} else {
			// Example: on a 1080-pixel-wide display with no "webW" extra, the width becomes 864.
			webW = (int) (dis.getWidth() * 0.8);
		}

		// 网页高度
		if (webH > 0) {

		} else {
			webH = (int) (dis.getHeight() * 0.8);
		}

		// 网页 x坐标
		if (webPx > 0) {

		} else {
			webPx = 0;
		}
		
		// 网页 y坐标
		if (webPy > 0) {

		} else {
			webPy = 0;
		}

		// 模拟窗口大小
		LayoutParams params =getWindow().getAttributes();
		params.height = webH;			// 必须是固定值
		params.width = webW;			// 必须是固定值
		// The offset is measured from the screen centre, so the top-left coordinate is shifted by
		// half the display; with webPx 0 on a 1080-wide display, x becomes -540.
		params.x = webPx - (dis.getWidth() / 2);	// 屏幕中间为0点
		params.y = webPy - (dis.getHeight() / 2);	// 屏幕中间为0点

		params.alpha =1.0f;	// 這個參數控制對話框透明度，0~1之間
		params.dimAmount=0.5f;	// 這個參數是模糊部分效果圖，0~1之間
		getWindow().setAttributes(params);

		WebSettings webSettings = syswv.getSettings();
		webSettings.setJavaScriptEnabled(true);

		// 不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		syswv.setBackgroundColor(0);
		syswv.clearCache(true);
		syswv.loadUrl(url);
		
		
		syswv.setWebViewClient(new WebViewClient() {
			
				// 在这里处理https授权
				@Override
				public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
					super.onReceivedSslError(view, handler, error);

				}
			
				
				@Override  
                public boolean shouldOverrideUrlLoading(WebView view, String url) {  
					
					// This is a substring test, so the flag matches anywhere in the URL, including
					// the query string; returning true stops the WebView from loading it.
					if (url.contains("close=1")) {
						finish();
						return true;
					} else if (url.contains("reload=1")) {
						view.loadUrl(url);
					} else if (url.startsWith("mqqwpa:")) { // 处理qq联系客服链接
						Intent mintent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						try {
							// If no installed app handles the link, the exception is only logged
							// and the page stays as it was.
							startActivity(mintent);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
						return true;
					}
					
                    // Loading the URL here and returning true keeps every other link inside this
                    // WebView.
                    view.loadUrl(url);   
                     
                    return true;  
               }
		});
		
		
		webview_close_imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the reference only while it still points at this activity, so a newer instance
		// created before this one is destroyed stays registered.
		if (instance == this) {
			instance = null;
		}
	}
}
