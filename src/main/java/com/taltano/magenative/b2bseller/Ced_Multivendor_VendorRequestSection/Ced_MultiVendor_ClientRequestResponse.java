/*
 * Runs one HTTP exchange on an AsyncTask. A constructor fixes the method, body and content type,
 * and execute passes the URL as its first argument. doInBackground writes the body and reads the
 * whole answer as UTF-8 text, and onPostExecute hands that text to the delegate. A transport
 * failure yields null, which is logged and never reaches the delegate. An HTTP error status still
 * delivers the server's error body.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends one request to the store's server in the background and hands the answer's body text to
 * {@link AsyncResponse#processFinish} on the UI thread. The map form posts form fields (null values
 * are left out); the two-argument form is a GET.
 */
public class Ced_MultiVendor_ClientRequestResponse extends AsyncTask<String, Void, String> {

    private final AsyncResponse delegate;
    private final String method;
    private final String body;
    /**
     * The content type is sent as the Content-Type header only when body is non-null; the GET
     * constructor leaves both null.
     */
    private final String contentType;

    public Ced_MultiVendor_ClientRequestResponse(AsyncResponse delegate, Context context, String method, HashMap<String, String> data) {
        this(delegate, context, method, formBody(data), "application/x-www-form-urlencoded");
    }

    public Ced_MultiVendor_ClientRequestResponse(AsyncResponse delegate, Context context) {
        this(delegate, context, "GET", null, null);
    }

    protected Ced_MultiVendor_ClientRequestResponse(AsyncResponse delegate, Context context, String method, String body, String contentType) {
        this.delegate = delegate;
        this.method = method;
        this.body = body;
        this.contentType = contentType;
    }

    private static String formBody(Map<String, String> data) {
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> field : data.entrySet()) {
                // Entries with a null value are left out entirely, so {a=1, b=null, c=x y} becomes
                // a=1&c=x+y. Field order follows the map's iteration order, which a HashMap does
                // not fix.
                if (field.getValue() == null) continue;
                // The separator goes before each field except the first one written, so skipped
                // nulls leave no stray or doubled &.
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this only turns the checked exception into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
        return form.toString();
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            // Only the first execute argument is used, as the URL.
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setRequestMethod(method);
            // Output is enabled and the header is set before the stream is opened, because both
            // must be done before the connection is made.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // A status of 400 or above is read from the error stream, so the server's error body
            // reaches the delegate instead of an exception being thrown. A null error stream gives
            // an empty answer.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The loop stops at the end of the stream, when read returns -1. A null stream leaves
            // the answer empty.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) answer.write(buffer, 0, n);
            return answer.toString("UTF-8");
        } catch (IOException e) {
            Log.e("ClientRequest", "request to " + urls[0] + " failed", e);
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // A null result means the request failed and was already logged, so the delegate is not
        // called.
        if (result == null) return;
        try {
            delegate.processFinish(result);
        } catch (Exception e) {
            Log.e("ClientRequest", "answer could not be handled: " + result, e);
        }
    }
}
