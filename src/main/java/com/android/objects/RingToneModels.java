package com.android.objects;

/**
 * One ringtone row: "file" names its raw resource plus ".mp3", "title" is shown and names the
 * saved file; isOpen marks the row shown as playing.
 */
public class RingToneModels {

    public String file;
    public String title;
    public boolean isOpen;
}
