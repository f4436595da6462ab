/*
 * Downloads an image from the URL in the first task parameter on AsyncTask's background thread and
 * decodes it into the static GameRenderer.downloadedBitmap, where renderer code can pick it up.
 * The task's result is always null, so onPostExecute passes null to the empty onResult hook.
 * Errors are only logged.
 */
package com.obdavo.motoracing;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class BitmapDownloadTask extends AsyncTask{

    /**
     * Only params[0] is read. Data that BitmapFactory cannot decode sets downloadedBitmap to null.
     * An exception thrown before decoding leaves the previous bitmap in place.
     */
    protected String downloadBitmap(String... params) {

        try {

            URL url = new URL(params[0]);
            System.out.println(params[0]);

            URLConnection connection = url.openConnection();
            connection.connect();

            // Try-with-resources closes the buffered stream even when decoding throws.
            try (InputStream inputStream = new BufferedInputStream(connection.getInputStream(), 8192)) {

                GameRenderer.downloadedBitmap = BitmapFactory.decodeStream(inputStream);
                System.out.println(GameRenderer.downloadedBitmap);
                if(GameRenderer.downloadedBitmap != null) 
                    System.out.println(GameRenderer.downloadedBitmap+"~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ "+GameRenderer.downloadedBitmap.getWidth()+"   "+GameRenderer.downloadedBitmap.getHeight());

            }

        } catch (Exception e) {

            Log.e("Error: ", e.toString());

        }

        return null;

    }


    protected void onProgress(String... progress) {

    }

    protected void onResult(String result) {

    }

    @Override

    protected Object doInBackground(Object[] params) {
        // Bridges the raw AsyncTask signature to the typed downloadBitmap method.
        return downloadBitmap((String[])params);
    }


    @Override
    protected void onPostExecute(Object result) {
        onResult((String)result);
    }



    @Override

    protected void onPreExecute() {
        super.onPreExecute();
    }
    @Override
    protected void onProgressUpdate(Object[] progress) {
        onProgress((String[])progress);
    }
}
