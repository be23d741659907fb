package com.jalretor.app.hpjr.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The utility class used for loading images.
 */
public class ImageUtils {

    /**
     * Convert a picture to gray.
     *
     * @param bitmap The picture that need to deal with.
     * @return The gray picture.
     */
    public static Bitmap toGrayscale(Bitmap bitmap) {

        // A null input gives null.
        if (bitmap == null) {
            return null;
        }

        int width, height;
        height = bitmap.getHeight();
        width = bitmap.getWidth();

        // RGB_565 has no alpha channel, so transparency in the source is lost.
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 maps every pixel to a gray of its luminance.
        cm.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        c.drawBitmap(bitmap, 0, 0, paint);
        return bmpGrayscale;
    }


    /**
     * Download a picture according to the url of the picture.
     *
     * @param url The url of the picture.
     * @return The picture.
     */
    public static Bitmap downloadBitmap(String url) {
        URL myFileURL = null;
        try {
            myFileURL = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        HttpURLConnection conn = null;
        Bitmap bitmap = null;
        try {
            conn = (HttpURLConnection) myFileURL.openConnection();
            conn.setDoInput(true);
            conn.connect();

            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
