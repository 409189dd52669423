package newsdk.base;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class FileChooserChromeClient extends WebChromeClient {
    BaseSdk sdk;

    FileChooserChromeClient(BaseSdk _target) {
        super();
        sdk = _target;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return true;
    }

    /**
     * Always asks for images with request code 0 and ignores fileChooserParams. The result must
     * reach the stored callback from onActivityResult.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        sdk.setFileChooserCallback(filePathCallback);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        sdk.gameactivity.startActivityForResult(Intent.createChooser(intent, "请选择要上传的图片"), 0);
        return true;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooser(uploadMsg, "");
    }

    /**
     * acceptType is ignored. Images are always requested, with request code 0.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        sdk.setUploadCallback(uploadMsg);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        sdk.gameactivity.startActivityForResult(Intent.createChooser(intent, "请选择要上传的图片"), 0);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openFileChooser(uploadMsg, acceptType);
    }
}
