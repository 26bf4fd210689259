/*
 * Lists bundled audio clips, plays them on tap, and copies a chosen clip to external storage so it
 * can be set as the ringtone, notification or alarm sound, kept as a download, or shared. Each
 * adapter callback stores the clicked item in selectedRingtone and then runs an action. Each
 * action first checks storage permission; if it is missing, the permission result re-runs that
 * same action. saveAndApplyRingtone copies the raw resource if needed, registers it with the media
 * store, and scans it. The scan callback, notifyRingtoneUpdated, then shares the file, shows a
 * toast, or sets the default tone on the UI thread. One MediaPlayer field is shared by all
 * playback methods, and the isOnPauseCall flag links onPause to onResume.
 */
package com.drarafen.crictips;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.objects.RingToneData;
import com.android.objects.RingToneModels;
import com.drarafen.crictips.adapter.RecyclerAdapter;
import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util.AppUtils;
import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util.Constants;
import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util.Logger;
import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util.ShareUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Uses helpers from LocalBaseActivity (runAction, hasStoragePermission, requestStoragePermission,
 * getActivity). Every action below depends on them.
 */
public class MainActivity extends LocalBaseActivity {
    /**
     * This is the item every action works on. Each adapter callback assigns it before calling an
     * action. It is null until the first click; the set-as, download and share methods check for
     * null, but showSetAsDialog, startMediaPlayer and copyRawResourceTo read it directly.
     */
    RingToneModels selectedRingtone;
    /**
     * There is at most one player. It is null when none exists, replaced by startMediaPlayer, and
     * released and set to null by stopMediaPlayer.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The dialog is kept so it can be closed before a new one opens and when the activity is
     * destroyed.
     */
    MaterialDialog ringtoneDialog;
    private RecyclerAdapter adapter;

    private String logTag = "MainActivity";
    /**
     * This is true only when onPause paused a player that was actually playing. onResume therefore
     * restarts only playback the lifecycle interrupted, never playback the user paused.
     * stopMediaPlayer resets it to false.
     */
    boolean isOnPauseCall =false;
    String extStorRootDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * The trailing slash matters because saveAndApplyRingtone appends the title directly. For
     * example, a root of "/storage/emulated/0" gives "/storage/emulated/0/media/ringtone/".
     */
    String ringtoneDirectory = extStorRootDirectory + "/media/ringtone/";

    /**************************************************************************************/
    /*  onCreate Code */
    /**************************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppRater.app_launched(this);
        setContentView(R.layout.activity_main);
        // setActivity(this) runs before setupRecyclerView, which passes getActivity() to the
        // adapter.
        setActivity(this);
        // The toolbar and list are looked up with findViewById, so they must come after
        // setContentView.
        setupToolbar();
        setupRecyclerView();
        initBaseViews();
        initBaseData();
    }

    private void setupToolbar() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setTitle(getString(R.string.title_dashboard));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(adapter != null) {
            // The adapter writes its own per-row state into the bundle, and onRestoreInstanceState
            // reads it back.
            adapter.saveStates(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(adapter != null) {
            adapter.restoreStates(savedInstanceState);
        }
    }

    private void setupRecyclerView() {
        RecyclerView recycler = findViewById(R.id.recyclerView);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the fixed list parsed by loadRingtones; row positions index into
        // that list.
        adapter = new RecyclerAdapter(getActivity(), loadRingtones());
        adapter.setClickListener(new RecyclerAdapter.MyClickListener() {
            @Override
            public void onItemPlayClick(int position, RingToneModels item) {
                // Each item callback runs through runAction and assigns selectedRingtone inside
                // it, so the action reads the item that was clicked.
                runAction(() -> {
                    selectedRingtone = item;
                    // isOpen marks the row as toggled to play. If a player already exists it is
                    // resumed; a new one is created only when none exists, which means the first
                    // play or any play after stopMediaPlayer.
                    if(selectedRingtone.isOpen){
                        if (mediaPlayer != null) {
                           resumeMediaPlayer();
                        } else {
                            startMediaPlayer();
                        }
                    }else{
                        pauseMediaPlayer();
                    }
                });
            }

            @Override
            public void onItemDownloadClick(int position, RingToneModels item) {
                runAction(() -> {
                    selectedRingtone = item;
                    downloadRingtone();
                });
            }

            @Override
            public void onItemMoreClick(int position, RingToneModels item) {
                runAction(() -> {
                    selectedRingtone = item;
                    showSetAsDialog();
                });
            }

            @Override
            public void onItemShareClick(int position, RingToneModels item) {
                runAction(() -> {
                    selectedRingtone = item;
                    shareRingtone();
                });
            }

            @Override
            public void onStopMediaPlayerClick() {
                // Stopping is not wrapped in runAction and does not change selectedRingtone.
                stopMediaPlayer();
            }
        });
        recycler.setAdapter(adapter);
    }

    /**************************************************************************************/
    /* Lifecycle and Others Code */
    /**************************************************************************************/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is the return from the write-settings screen. The dialog reopens only if permission
        // is now granted, because the option chosen earlier was not kept. This screen is only
        // opened on M and later.
        if (requestCode == Constants.REQUEST_WRITE_SETTINGS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(getActivity())) {
                    showSetAsDialog();
                }
            }
        }
    }


    /**************************************************************************************/
    /* Show Set as Dialog */
    /**************************************************************************************/

    public void showSetAsDialog() {
        // Closing any earlier dialog first ensures only one set-as dialog is ever showing.
        dismissRingtoneDialog();
        try {
            ringtoneDialog = new MaterialDialog.Builder(AppUtils.getLightThemeWrapper(getActivity()))
                    .title(selectedRingtone.title)
                    .items(R.array.set_as_ring_tone)
                    .itemsCallback((dialog, view, which, text) -> onSetAsOptionSelected(dialog, view, which, text)).build();
            ringtoneDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Index 0 sets the ringtone, 1 sets the notification sound, and any other index sets the
     * alarm. On M and later without write-settings permission, the user is sent to the system
     * screen instead, and nothing is applied until the dialog is reopened from onActivityResult.
     */
    private void onSetAsOptionSelected(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        if (dialog!=null) dialog.dismiss();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(getActivity())) {
                if(which==0){
                    setAsRingtone();
                }else if(which==1){
                    setAsNotification();
                }else{
                    setAsAlarm();
                }
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // The "package:" URI opens this app's own entry on the write-settings screen.
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                startActivityForResult(intent, Constants.REQUEST_WRITE_SETTINGS);
            }
        } else {
            if(which==0){
                setAsRingtone();
            }else if(which==1){
                setAsNotification();
            }else{
                setAsAlarm();
            }
        }
    }

    /**************************************************************************************/
    /* Save and apply Ring tone */
    /**************************************************************************************/

    public void setAsRingtone() {
        // Without storage permission, the request code REQUEST_RINGTONE makes
        // onRequestPermissionsResult call this method again once permission is granted.
        if(!hasStoragePermission()) {
            requestStoragePermission(Constants.REQUEST_RINGTONE);
        } else {
            try {
                if(selectedRingtone != null){
                    // The RingtoneManager type constant is passed through unchanged.
                    // notifyRingtoneUpdated later uses it both as the setActualDefaultRingtoneUri
                    // type and to choose the toast.
                    saveAndApplyRingtone(RingtoneManager.TYPE_RINGTONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setAsAlarm() {
        // This follows the same permission-then-retry pattern, using REQUEST_ALARM and TYPE_ALARM.
        if(!hasStoragePermission()) {
            requestStoragePermission(Constants.REQUEST_ALARM);
        } else {
            try {
                if(selectedRingtone != null){
                    saveAndApplyRingtone(RingtoneManager.TYPE_ALARM);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setAsNotification() {
        // This follows the same pattern, using REQUEST_NOTIFICATION and TYPE_NOTIFICATION.
        if(!hasStoragePermission()) {
            requestStoragePermission(Constants.REQUEST_NOTIFICATION);
        } else {
            try {
                if(selectedRingtone != null){
                    saveAndApplyRingtone(RingtoneManager.TYPE_NOTIFICATION);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void downloadRingtone() {
        if(!hasStoragePermission()) {
            requestStoragePermission(Constants.REQUEST_DOWNLOAD);
        }else{
            try {
                if(selectedRingtone != null){
                    // 888 is the download marker. The file is copied and scanned, but no default
                    // tone is set; the scan callback only shows the download toast.
                    saveAndApplyRingtone(888);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void shareRingtone() {
        if(!hasStoragePermission()) {
            requestStoragePermission(Constants.REQUEST_SHARE);
        }else{
            try {
                if(selectedRingtone != null){
                    // 999 is the share marker. After the scan, the file's path and the scanned URI
                    // are handed to ShareUtils.shareSoundFile.
                    saveAndApplyRingtone(999);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each request code re-runs its matching action. Permission is checked with
        // hasStoragePermission rather than grantResults. If permission is still missing, nothing
        // happens and the user must tap again.
        if (requestCode == Constants.REQUEST_RINGTONE) {
            if (hasStoragePermission()) {
                setAsRingtone();
            }
        } else if (requestCode == Constants.REQUEST_ALARM) {
            if (hasStoragePermission()) {
                setAsAlarm();
            }
        }  else if (requestCode == Constants.REQUEST_NOTIFICATION) {
            if (hasStoragePermission()) {
                setAsNotification();
            }
        } else if (requestCode == Constants.REQUEST_SHARE) {
            if (hasStoragePermission()) {
                shareRingtone();
            }
        } else if (requestCode == Constants.REQUEST_DOWNLOAD) {
            if (hasStoragePermission()) {
                downloadRingtone();
            }
        }
    }

    /**
     * Gson parses the embedded JSON into RingToneData, and its ringToneModelses list is returned.
     * Each entry's file, such as "sound24.mp3", is later looked up as the raw resource "sound24".
     * Saved files are named by title, so entries with equal titles map to the same file on
     * storage, and the first one saved is the one kept.
     */
    private List<RingToneModels> loadRingtones() {
        Type type = new TypeToken<RingToneData>(){}.getType();
        return ((RingToneData) new Gson()
                .fromJson("{ \"items\" : [{\"file\":\"sound24.mp3\",\"title\":\"Rudolph Introduction\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound25.mp3\",\"title\":\"Rudolph\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound35.mp3\",\"title\":\"Salvation Army Bell\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound34.mp3\",\"title\":\"Church Bell 4 Gongs\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound33.mp3\",\"title\":\"Fire place Wood Crackling\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound32.mp3\",\"title\":\"The Snowman\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound31.mp3\",\"title\":\"Joy To The World\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound30.mp3\",\"title\":\"Drummer Boy\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound29.mp3\",\"title\":\"First Noel\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound28.mp3\",\"title\":\"Silent Night\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound27.mp3\",\"title\":\"Came Upon A Midnight Clear\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound26.mp3\",\"title\":\"New Years\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound23.mp3\",\"title\":\"Little Town Of Bethlehem\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound22.mp3\",\"title\":\"O Holy Night\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound21.mp3\",\"title\":\"Joy\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound20.mp3\",\"title\":\"Bethlehem\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound19.mp3\",\"title\":\"O Christmas Tree\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound18.mp3\",\"title\":\"I Saw Three Ships\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound17.mp3\",\"title\":\"Box Away In A Manger\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound16.mp3\",\"title\":\"What Child Is This\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound15.mp3\",\"title\":\"Silent Night\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound14.mp3\",\"title\":\"Jingle Bells\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound13.mp3\",\"title\":\"Looks Like Christmas\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound12.mp3\",\"title\":\"Come All Ye Faithful\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound11.mp3\",\"title\":\"Cool Christmas\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound10.mp3\",\"title\":\"Deck The Halls\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound9.mp3\",\"title\":\"Midnight Clear\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound8.mp3\",\"title\":\"Wish You A Merry\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound7.mp3\",\"title\":\"Sugar Plum\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound6.mp3\",\"title\":\"I Heard The Bells\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound5.mp3\",\"title\":\"Herald Angels\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound4.mp3\",\"title\":\"Jingle Bells\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound3.mp3\",\"title\":\"Piano Jingle Bells\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound2.mp3\",\"title\":\"Realms Of Joy\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound1.mp3\",\"title\":\"Carol Of The Bells\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound45.mp3\",\"title\":\"Good Boy This Year\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound44.mp3\",\"title\":\"Good Girl This Year\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound43.mp3\",\"title\":\"Ho Santa Ho\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound42.mp3\",\"title\":\"Angelic Herald Trumpet\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound41.mp3\",\"title\":\"Sleigh Bells\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound40.mp3\",\"title\":\"Church Bells\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound39.mp3\",\"title\":\"HoHoHo Santa\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound38.mp3\",\"title\":\"Merry HoHoHo\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound37.mp3\",\"title\":\"Santa Merry Christmas\",\"description\":\"\",\"type\":\"ASSET\"},{\"file\":\"sound36.mp3\",\"title\":\"Happy Elf\",\"description\":\"\",\"type\":\"ASSET\"}]}",
                        type))
                .ringToneModelses;
    }


    /**************************************************************************************/
    /* MediaPlayer Player Pause, Resume Code */
    /**************************************************************************************/

    @Override
    protected void onPause(){
        // The flag is set only when a player exists and is playing. A paused or finished player
        // leaves the flag false, so it is not restarted on return.
        Logger.logDebug(logTag,"onPause");
        try {
            if (mediaPlayer != null) {
                if(mediaPlayer.isPlaying()){
                    isOnPauseCall = true;
                    mediaPlayer.pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.logDebug(logTag,"isOnPauseCall:"+isOnPauseCall);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logDebug(logTag,"onRestart");
        Logger.logDebug(logTag,"isOnPauseCall:"+isOnPauseCall);
        // The flag is cleared before resuming so that a later onResume without a new pause does
        // not start playback again.
        if(isOnPauseCall){
            isOnPauseCall = false;
            resumeMediaPlayer();
        }
    }

    /**************************************************************************************/
    /* MediaPlayer Code */
    /**************************************************************************************/

    private void pauseMediaPlayer() {
        // This is a user pause. It leaves isOnPauseCall unchanged, so onResume does not restart
        // the sound.
        try {
            Logger.logDebug(logTag,"pauseMediaPlayer");
            if (mediaPlayer != null) {
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resumeMediaPlayer() {
        try {
            Logger.logDebug(logTag,"restartMediaPlayer");
            if (mediaPlayer != null) {
                // start() on a paused player continues from the paused position rather than from
                // the beginning.
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any existing player is stopped and released before a new one is made, so only one native
     * player exists at a time.
     */
    private void startMediaPlayer() {
        try {
            Logger.logDebug(logTag,"startMediaPlayer>>" + getResources().getIdentifier( "beautifulchristmastune.mp3".replace(".mp3",""), "raw", getPackageName()));
            Logger.logDebug(logTag,"startMediaPlayer>>2131623936");
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // The resource id comes from the item's file name without ".mp3". If
            // MediaPlayer.create fails it returns null, and the next call throws into the catch
            // below, leaving mediaPlayer null.
            mediaPlayer = MediaPlayer.create(getActivity(), this.getResources().getIdentifier(selectedRingtone.file.replace(".mp3", ""), "raw", getPackageName()));
            mediaPlayer.setLooping(false);
            // When a clip ends on its own, the adapter is asked to reset its open items so no row
            // stays in the playing state.
            mediaPlayer.setOnCompletionListener(player -> onPlaybackCompleted(player));
            mediaPlayer.setOnPreparedListener(player -> onPlayerPrepared(player));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPlaybackCompleted(MediaPlayer player) {
        adapter.resetOpenItems();
    }

    private void onPlayerPrepared(MediaPlayer player) {
        Logger.logDebug(logTag,"startMediaPlayer" + player.toString());
        // Both channels are set to full volume before playback starts.
        mediaPlayer.setVolume(1f,1f);
        mediaPlayer.start();
    }

    private void stopMediaPlayer() {
        try {
            Logger.logDebug(logTag,"stopMediaPlayer");
            if (mediaPlayer != null) {
                // Clearing the flag keeps onResume from calling start on a player that has been
                // released and set to null.
                isOnPauseCall = false;
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**************************************************************************************/
    /* copy Raw Resource To local sdcard */
    /**************************************************************************************/

    private void copyRawResourceTo(String strOutFileName) {
        // The raw resource is found by the same name rule as playback and streamed into the output
        // path. Both streams are closed by try-with-resources.
        try {
            Resources res = getBaseContext().getResources();
            // The resource is opened before the output file. If the lookup throws
            // NotFoundException, no output file is ever created.
            try (InputStream in = res.openRawResource(getResources().getIdentifier(selectedRingtone.file.replace(".mp3", ""),
                    "raw", getPackageName()));
                 FileOutputStream fout = new FileOutputStream(strOutFileName)) {
                // The buffer size is the number of bytes available at open. The loop writes each
                // chunk until read returns zero or less.
                byte[] buff = new byte[in.available()];
                int len;
                while ((len = in.read(buff)) > 0) {
                    fout.write(buff, 0, len);
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A partial file would be taken as saved, and never copied again.
            new File(strOutFileName).delete();
        }
    }

    /**************************************************************************************/
    /* Save and apply Ring tone */
    /**************************************************************************************/

    public void saveAndApplyRingtone(int type) {
        String ringtoneName = selectedRingtone.title;
        // The file name is the title plus ".mp3". For example, "Jingle Bells" becomes
        // ringtoneDirectory + "Jingle Bells.mp3".
        String ringtoneFilePath = ringtoneDirectory + ringtoneName + ".mp3";
        if (!(new File(ringtoneDirectory).exists())) {
            // mkdirs also creates any missing parent folders of the ringtone directory.
            new File(ringtoneDirectory).mkdirs();
        }
        // Copying and the scan broadcast happen only when the file is absent; an existing file is
        // reused as it is.
        if (!(new File(ringtoneFilePath).exists())) {
            copyRawResourceTo(ringtoneFilePath);
            try {
                // On KitKat and later, only this one file is sent for scanning. Older versions
                // broadcast ACTION_MEDIA_MOUNTED for the whole storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    try {
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        File file = new File(ringtoneFilePath);
                        Uri contentUri = Uri.fromFile(file);
                        mediaScanIntent.setData(contentUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The MediaStore row is inserted only on M and later when system settings are writable;
        // below M this step is skipped. The row is flagged as ringtone, notification and alarm,
        // but not music.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(getActivity())) {
                File ringtoneFile = new File(ringtoneFilePath);
                ContentValues values = new ContentValues();
                long timeMillis = System.currentTimeMillis();
                // From Q on, MediaStore fills in _data itself and rejects it from apps.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    values.put(MediaStore.MediaColumns.DATA, ringtoneFilePath);
                }
                values.put(MediaStore.MediaColumns.TITLE, ringtoneName);
                // DATE_ADDED is stored in seconds. For example, 5,250 ms becomes 5.
                values.put(MediaStore.MediaColumns.DATE_ADDED, (int) (timeMillis / 1000));
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                // The size is read after the copy, so it reflects the bytes actually written.
                values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
                values.put(MediaStore.Audio.AudioColumns.ARTIST, getString(R.string.app_name));
                values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
                values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
                values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
                values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
                // getContentUriForPath chooses the audio table that matches the path. The returned
                // row URI is not used; the URI applied later comes from the scan.
                getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath()), values);
            }
        }
        File soundFile = new File(ringtoneFilePath);
        // Nothing further happens if the file is absent, for example after a failed copy.
        if (soundFile.exists()) {
            // Share (999) and download (888) go straight to the scan. Real tone types are scanned
            // only when RingtoneManager.getValidRingtoneUri returns a non-null URI.
            if (type == 999) {
                scanRingtoneFile(soundFile.getAbsolutePath(), type);
            }else if(type ==888){
                scanRingtoneFile(soundFile.getAbsolutePath(), type);
            }else {
                try {
                    Uri newUri = RingtoneManager.getValidRingtoneUri(getActivity());
                    if (newUri != null) {
                        scanRingtoneFile(soundFile.getAbsolutePath(), type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void scanRingtoneFile(String path, int type) {
        try {
            File file = new File(path);
            // Only a regular file is scanned. The title is read now, before the asynchronous scan
            // begins.
            if (file.isFile()) {
                String title = selectedRingtone.title;
                MediaScannerConnection.scanFile(getActivity(),
                        new String[]{file.toString()},
                        null,
                        (scannedPath, newUri) -> {
                            notifyRingtoneUpdated(type,scannedPath,newUri,title);
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The scan callback arrives off the main thread, so the share, toast and default-tone work is
     * posted to the UI thread.
     */
    private void notifyRingtoneUpdated(int type,String scannedPath,Uri newUri,String title) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e(logTag, "newUri : " + newUri);
                    try {
                        if(type == 999){
                            // The title is taken when the scan starts, so picking another item
                            // meanwhile does not relabel the shared file.
                            ShareUtils.shareSoundFile(MainActivity.this.getActivity(), scannedPath, title, newUri);
                        }else if(type == 888){
                            Toast.makeText(MainActivity.this.getActivity(), getString(R.string.msg_ring_tone_download), Toast.LENGTH_LONG).show();
                        }else{
                            // Here type is one of the RingtoneManager constants, and the newly
                            // scanned URI becomes the system default for that type.
                            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), type, newUri);
                            if(type == RingtoneManager.TYPE_RINGTONE){
                                Toast.makeText( MainActivity.this.getActivity(), getString(R.string.msg_ring_tone_change), Toast.LENGTH_LONG).show();
                            }else if(type == RingtoneManager.TYPE_NOTIFICATION){
                                Toast.makeText( MainActivity.this.getActivity(), getString(R.string.msg_notification_tone_change), Toast.LENGTH_LONG).show();
                            }else if(type == RingtoneManager.TYPE_ALARM){
                                Toast.makeText( MainActivity.this.getActivity(), getString(R.string.msg_alarm_tone_change), Toast.LENGTH_LONG).show();
                            }else{
                                // This branch is reached only for a type other than the three tone
                                // constants; it shows the download message.
                                Toast.makeText( MainActivity.this.getActivity(), getString(R.string.msg_ring_tone_download), Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is dismissed if showing, then cancelled and set to null, so the next
     * showSetAsDialog builds a fresh one.
     */
    private void dismissRingtoneDialog() {
        try {
            if (ringtoneDialog != null) {
                if (ringtoneDialog.isShowing()) {
                    ringtoneDialog.dismiss();
                }
                ringtoneDialog.cancel();
                ringtoneDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**************************************************************************************/
    /* Destroy Code */
    /**************************************************************************************/

    @Override
    public void onDestroy() {
        Logger.logDebug(logTag, "splash onDestroy");
        try {
            // The dialog and the player are released before super.onDestroy, so neither outlives
            // the activity.
            dismissRingtoneDialog();
            stopMediaPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
