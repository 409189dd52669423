/*
 * Singleton front end that reports the unsafe screen edges for the window it was set up with. init
 * must run first, because it stores the Context, the View and the orientation at that moment.
 * Methods that read the Context throw if init has not run, while the safe-inset methods get 0 from
 * a null View. Bar heights come from framework dimension resources. The danger sizes pick a vendor
 * helper by manufacturer and map its value onto an edge by the stored orientation. The safe insets
 * hand the stored View to BTDisplayCutout.
 */
package com.platform.device.feature;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;

@SuppressLint("DefaultLocale")
public class BTDeviceSDK {

    public static final String VERSION = "1.0.2";
    private Context mContext;
    private View mView;
    private int mOrientation;
    /**
     * Created eagerly at class load, so all callers share this one instance and whatever init last
     * stored in it.
     */
    private static BTDeviceSDK instance = new BTDeviceSDK();
    public static BTDeviceSDK getInstance() {
        return instance;
    }

    /**
     * 初始化，保存上下文、视图与当前屏幕方向
     */
    public void init(Context context, View view) {
        this.mContext = context;
        this.mView = view;
        // Captured once and never refreshed: after a rotation, init must be called again or the
        // edge mapping below keeps the old orientation.
        this.mOrientation = mContext.getResources().getConfiguration().orientation;
    }

    /**
     * 获取statusBar高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // The dimension is looked up by name in the framework package; an id of 0 means it is
        // absent, and the height stays 0.
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取navigationBar高度
     */
    public int getNavigationBarHeight() {
        int dimensionPixelSize = 0;
        Resources rs = mContext.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        // The height is reported only when the framework bool says the bar is shown; if that bool
        // resource is missing, its id is 0 and the result is 0.
        if (id != 0 && rs.getBoolean(id)) {
            int resourceId = rs.getIdentifier("navigation_bar_height", "dimen", "android");
            dimensionPixelSize = rs.getDimensionPixelSize(resourceId);
        }
        return dimensionPixelSize;
    }

    private int getTopDanger() {
        // Lowercasing lets the substring tests match any capitalisation. The first matching vendor
        // wins, and an unlisted manufacturer gives 0.
        String man = Build.MANUFACTURER.toLowerCase();
        if (man.contains("vivo")) {return BTVivo.getInstance().getNotchHeigth(mContext);}
        if (man.contains("huawei")) {return BTHuawei.getInstance().getNotchHeigth(mContext);}
        if (man.contains("oppo")) {return BTOppo.getInstance().getNotchHeigth(mContext);}
        if (man.contains("xiaomi")) {return BTXiaomi.getInstance().getNotchHeigth(mContext);}
        return 0;
    }
    public int getTopDangerHeigth() {
        // The notch value lands on the top edge in portrait and on the left edge in landscape. For
        // example, in portrait top gets the notch height and left gets 0; any other orientation
        // value gives 0 to both.
        return mOrientation == Configuration.ORIENTATION_PORTRAIT ? getTopDanger() : 0;
    }
    public int getLeftDangerWidth() {
        return mOrientation == Configuration.ORIENTATION_LANDSCAPE ? getTopDanger() : 0;
    }

    private int getBottomDanger() {
        String man = Build.MANUFACTURER.toLowerCase();
        // Only one vendor helper is consulted for the bottom edge; every other manufacturer gives
        // 0.
        if (man.contains("vivo")) {return BTVivo.getInstance().getBottomDangerHeigth(mContext);}
        return 0;
    }
    public int getBottomDangerHeight() {
        // Same split as the top/left pair: the bottom value counts as bottom in portrait and as
        // right in landscape.
        return mOrientation == Configuration.ORIENTATION_PORTRAIT ? getBottomDanger() : 0;
    }
    public int getRightDangerWidth() {
        return mOrientation == Configuration.ORIENTATION_LANDSCAPE ? getBottomDanger() : 0;
    }

    public int getSafeInsetTop() {
        // Unlike the danger sizes, these read the live window insets of the stored View, so they
        // follow the current layout but give 0 before API 28 or before the View is attached.
        return BTDisplayCutout.getSafeInsetTop(mView);
    }
    public int getSafeInsetBottom() {
        return BTDisplayCutout.getSafeInsetBottom(mView);
    }
    public int getSafeInsetLeft() {
        return BTDisplayCutout.getSafeInsetLeft(mView);
    }
    public int getSafeInsetRight() {
        return BTDisplayCutout.getSafeInsetRight(mView);
    }
}
