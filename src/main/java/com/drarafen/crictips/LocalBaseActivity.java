package com.drarafen.crictips;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of MainActivity: holds the activity handed in, runs the row actions and asks for storage
 * permission. The answer to that request reaches the subclass's onRequestPermissionsResult with the
 * request code given here.
 */
public class LocalBaseActivity extends AppCompatActivity {

    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Runs the given action at once, on the calling thread.
     */
    public void runAction(Runnable action) {
        action.run();
    }

    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void requestStoragePermission(int requestCode) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    /**
     * Set-up hooks that the subclass calls at the end of onCreate; this app has nothing more to set
     * up in them.
     */
    protected void initBaseViews() {
    }

    protected void initBaseData() {
    }
}
