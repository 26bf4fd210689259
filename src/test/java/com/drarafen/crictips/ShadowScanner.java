package com.drarafen.crictips;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media scanner: records each path it is asked to scan, enters the file in the
 * MediaStore and answers with its content uri, as a device does (Robolectric's own shadow drops
 * the callback).
 */
@Implements(MediaScannerConnection.class)
public class ShadowScanner {

    static final List<String> scanned = new ArrayList<>();
    static final List<Uri> answers = new ArrayList<>();

    static Uri addAudio(Context context, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
        return context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            scanned.add(path);
            answers.add(addAudio(context, new File(path).getName()));
            callback.onScanCompleted(path, answers.get(answers.size() - 1));
        }
    }
}
