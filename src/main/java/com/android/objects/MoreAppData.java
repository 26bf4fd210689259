package com.android.objects;

/**
 * One app of the more-apps grid; MoreAppsAdapter loads its icon from app_icon_url.
 */
public class MoreAppData {

    public String app_icon_url;
}
