package com.drarafen.crictips;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's media scanner: records each path it is asked to scan and answers with a content uri,
 * as a device does (Robolectric's own shadow drops the callback).
 */
@Implements(MediaScannerConnection.class)
public class ShadowScanner {

    static final List<String> scanned = new ArrayList<>();

    static Uri uriOf(int scan) {
        return Uri.parse("content://media/external/audio/media/" + scan);
    }

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            scanned.add(path);
            callback.onScanCompleted(path, uriOf(scanned.size()));
        }
    }
}
