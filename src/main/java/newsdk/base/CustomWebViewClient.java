package newsdk.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.platform.unitils.PlatformType;

class CustomWebViewClient extends WebViewClient {
    BaseSdk sdk;

    CustomWebViewClient(BaseSdk _target) {
        super();
        sdk = _target;
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        if (PlatformType.platformType != 1) {
            super.onReceivedSslError(view, handler, error);
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(sdk.gameactivity);
            builder.setMessage("SSL Error");
            builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }

    }

    /**
     * Every URL is loaded by this client and true is always returned, so the WebView never
     * navigates on its own. The checks match anywhere in the URL, so "noclose=1" also closes.
     * Links with the mqqwpa: scheme go to an external activity instead.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (url.contains("close=1")) {
            sdk.closeCustomWebView(null);
        } else if (url.contains("reload=1")) {
            view.loadUrl(url);
        } else if (url.startsWith("mqqwpa:")) {
            sdk.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
        view.loadUrl(url);
        return true;
    }

}
