/*
 * Copies an image from the app's assets into internal storage so it can be shared as a file. The
 * bitmap is decoded and written again as PNG to files/twitter_share/twitter_share.png, and each
 * call overwrites that single file. On IOException it returns null instead of a file.
 */
package com.platform.sdk.twitter.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TwitterTools {
	
	/**
	 * 获取本地图片
	 */
	public static File getAssetsFileFormSDCard(Context context, String bitmapPath) {
      Bitmap  bm = null;
      File   myCaptureFile = null;
      try {
    	  // For example, assets/share/pic.jpg becomes share/pic.jpg, the relative path that
    	  // AssetManager.open expects.
    	  if (bitmapPath.startsWith("assets/")) {
    		  bitmapPath = bitmapPath.replace("assets/", "");
    	  }
    	  InputStream is = context.getAssets().open(bitmapPath);
    	  bm = BitmapFactory.decodeStream(is);
    	  is.close();
    	  String dir = context.getFilesDir() + "/twitter_share/";
    	  File f = new File(dir);
    	  if (!f.exists()) {
    		  f.mkdir();
    	  }
          myCaptureFile = new File(dir + "twitter_share.png");
          BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
          // PNG is lossless, so the quality value of 100 has no effect.
          bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
          bos.flush();
          bos.close();
		} catch (IOException e) {
			e.printStackTrace();
			myCaptureFile = null;
		}
      return myCaptureFile;
	}
}
