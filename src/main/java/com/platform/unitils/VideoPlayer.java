/*
 * Plays a video over the game's root view and calls back when it ends. playVideo picks a file on
 * disk or an asset of that name, then builds a black RelativeLayout holding a SurfaceView and a
 * top-right skip label. It hands surface, preparation, completion, error and skip events to
 * separate listener objects, each given this instance. endPlay removes the overlay, releases the
 * player and then calls the callback that playVideo stored, so playVideo must run before endPlay.
 */
package com.platform.unitils;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

import org.json.JSONObject;

/**
 * 视频播放：在游戏根view上盖一层SurfaceView播放视频，播完、跳过或出错时移除并回调
 */
public class VideoPlayer extends FunctionBase {

	/**
	 * Shared instance from getInstacne; once it exists, the activity passed on later calls is
	 * ignored.
	 */
	private static VideoPlayer _instance = null;
	private MediaPlayer mediaPlayer;
	private RelativeLayout videoLayout;
	private IPlayCallBack playCallBack;

	public interface IPlayCallBack {
		/**
		 * whatEnd 0 播放完成或跳过，-1 播放出错
		 */
		void endPlay(int whatEnd);
	}

	public VideoPlayer(Activity activity) {
		super(activity);
	}

	public static VideoPlayer getInstacne(Activity activity) {
		if (_instance == null) {
			_instance = new VideoPlayer(activity);
		}

		return _instance;
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	/**
	 * info: path 视频文件路径，文件不存在时按assets中的文件名打开；fit 为"false"时按视频比例居中显示
	 */
	public void playVideo(JSONObject info, IPlayCallBack callBack) {
		playCallBack = callBack;
		String path = info.optString("path");
		mediaPlayer = new MediaPlayer();
		try {
			// A path that exists on disk wins; otherwise the same string is opened as a name
			// inside assets.
			if (new File(path).exists()) {
				mediaPlayer.setDataSource(path);
			} else {
				AssetFileDescriptor afd = activity.getAssets().openFd(path);
				mediaPlayer.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
				afd.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A source that cannot be opened ends at once with -1, before any view of this call is
			// added.
			endPlay(-1);
			return;
		}

		SurfaceView playView = new SurfaceView(activity);
		// 游戏的GL视图也是SurfaceView，视频需显示在其上
		playView.setZOrderMediaOverlay(true);
		playView.getHolder().addCallback(new PlayerSurfaceCallback(this));
		// The fit value goes to the prepared listener as a string, together with the view it
		// sizes.
		mediaPlayer.setOnPreparedListener(new FitVideoPreparedListener(this,
				info.optString("fit"), playView));
		mediaPlayer.setOnCompletionListener(new PlayCompletionListener(this));
		mediaPlayer.setOnErrorListener(new PlayErrorListener(this));

		TextView skipView = new TextView(activity);
		skipView.setText("跳过");
		skipView.setTextColor(Color.WHITE);
		skipView.setPadding(30, 20, 30, 20);
		skipView.setOnClickListener(new SkipVideoClickListener(this));
		RelativeLayout.LayoutParams skipParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		skipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		skipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		videoLayout = new RelativeLayout(activity);
		videoLayout.setBackgroundColor(Color.BLACK);
		videoLayout.addView(playView, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		videoLayout.addView(skipView, skipParams);
		// Adding the overlay is the last step, so a failed data source leaves the root view
		// untouched.
		getRootView().addView(videoLayout);
	}

	/**
	 * 移除视图、释放播放器后再回调，回调中可以接着播放下一个视频
	 */
	public void endPlay(int whatEnd) {
		// The null check lets endPlay run when setup failed before any overlay existed.
		if (videoLayout != null) {
			getRootView().removeView(videoLayout);
			videoLayout = null;
		}
		mediaPlayer.release();
		mediaPlayer = null;
		playCallBack.endPlay(whatEnd);
	}
}
