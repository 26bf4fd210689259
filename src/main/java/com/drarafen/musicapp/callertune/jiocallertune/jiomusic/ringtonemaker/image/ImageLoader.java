package com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util.Logger;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads an image from a url off the main thread and sets it on the view on the main thread. The
 * view is cleared first; a url that gives no image leaves it empty, and a view bound to another url
 * meanwhile keeps that one's image.
 */
public class ImageLoader {

    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void loadImage(final String url, final ImageView imageView) {
        imageView.setImageDrawable(null);
        imageView.setTag(url);
        executor.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Logger.logException(e);
            }
            final Bitmap loaded = bitmap;
            mainHandler.post(() -> {
                if (loaded != null && url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(loaded);
                }
            });
        });
    }
}
