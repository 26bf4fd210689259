package com.android.objects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The ringtone list as MainActivity's JSON holds it, under the key "items".
 */
public class RingToneData {

    @SerializedName("items")
    public List<RingToneModels> ringToneModelses;
}
