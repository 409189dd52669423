/*
 * Runs one form request as an AsyncTask: doInBackground writes the encoded fields, reads the whole
 * reply and packs status and body into an HttpResult, and onPostExecute passes it to the listener.
 * Failures never throw to the caller; they come back as codes.
 */
package com.platform.sdk.tools.https;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one form-encoded request off the main thread and hands its HttpResult to the listener on
 * the main thread. execute(url, HttpRequestParamManager, method, 0): the last value is not read.
 */
public class HttpRequest extends AsyncTask<Object, Void, HttpResult> {

    private static final int TIMEOUT = 10 * 1000;

    private HttpRequestListener listener;

    public HttpRequest(HttpRequestListener listener) {
        this.listener = listener;
    }

    @Override
    protected HttpResult doInBackground(Object... params) {
        HttpResult result = new HttpResult();
        HttpURLConnection connection = null;
        try {
            // params[0] is the URL, params[1] the fields and params[2] the method; a wrong type
            // throws ClassCastException, which the catch turns into code -1.
            connection = (HttpURLConnection) new URL((String) params[0]).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod((String) params[2]);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(((HttpRequestParamManager) params[1]).toFormString().getBytes("UTF-8"));
            out.close();

            int status = connection.getResponseCode();
            // From 400 up the body is in the error stream, which can be null, so the reply is then
            // empty.
            InputStream in = status < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8 * 1024];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    body.write(buffer, 0, count);
                }
                in.close();
            }
            // Only 200 maps to 0; 201 or 204 stay as their status and count as failures.
            result.code = status == HttpURLConnection.HTTP_OK ? 0 : status;
            result.obj = body.toString("UTF-8");
        } catch (Exception e) {
            // A timeout after 10 seconds also lands here.
            result.code = -1;
            result.obj = e.toString();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(HttpResult result) {
        listener.onResult(result);
    }
}
