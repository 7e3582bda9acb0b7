/*
 * Streams a URL into a file in the public Downloads directory on an AsyncTask, which the
 * constructor executes at once, so building the object is the only call needed. onPreExecute
 * disables and relabels the button. While bytes arrive, the button shows a percentage whenever the
 * server sent a length. onPostExecute restores the saved label. A null File from a failed download
 * chooses the failure toast instead of the saved-path toast.
 */
package com.taltano.magenative.b2bseller.mvp_PO_AddOn;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the file at the url into the public Downloads folder in the background. It starts
 * itself when built; the button shows the progress meanwhile, and a toast says where the file was
 * saved.
 */
public class Ced_DownloadTask extends AsyncTask<String, Integer, File> {

    private final Activity activity;
    private final Button button;
    /**
     * The label is captured before execute so that onPostExecute can restore it after onPreExecute
     * overwrites it.
     */
    private final CharSequence buttonText;

    public Ced_DownloadTask(Activity activity, Button button, String url) {
        this.activity = activity;
        this.button = button;
        this.buttonText = button.getText();
        // execute runs onPreExecute straight away on the calling thread, so the constructor must
        // be called on the UI thread.
        execute(url);
    }

    @Override
    protected void onPreExecute() {
        button.setEnabled(false);
        button.setText("Downloading...");
    }

    @Override
    protected File doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            folder.mkdirs();
            // The file takes the URL's last path segment, so .../files/invoice.pdf gives
            // invoice.pdf. An existing file with that name is overwritten.
            String name = Uri.parse(urls[0]).getLastPathSegment();
            if (name == null || name.isEmpty()) name = "document";
            File file = new File(folder, name);
            // This is -1 when the server sends no length. No progress is then published, and the
            // button keeps showing Downloading....
            int length = connection.getContentLength();
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, read);
                    done += read;
                    // done is a long, so done * 100 cannot overflow an int for large files. For
                    // example, 4096 of 16384 bytes gives 25.
                    if (length > 0) publishProgress((int) (done * 100 / length));
                }
            }
            return file;
        } catch (IOException e) {
            Log.e("DownloadTask", "download of " + urls[0] + " failed", e);
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... percent) {
        button.setText("Downloading " + percent[0] + "%");
    }

    @Override
    protected void onPostExecute(File file) {
        button.setEnabled(true);
        button.setText(buttonText);
        if (file == null) {
            Toast.makeText(activity, "The document could not be downloaded", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        }
    }
}
