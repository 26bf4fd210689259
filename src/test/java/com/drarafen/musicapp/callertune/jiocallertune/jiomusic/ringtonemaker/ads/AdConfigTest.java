package com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.ads;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    @Test
    public void idGettersReadWhatWasStoredUnderTheirNames() {
        Application context = RuntimeEnvironment.getApplication();
        AdConfig config = new AdConfig();
        Map<String, Function<Application, String>> getters = new LinkedHashMap<>();
        getters.put("google_app_id", config::getGoogleAppId);
        getters.put("google_banner_id", config::getGoogleBannerId);
        getters.put("google_interstitial_id", config::getGoogleInterstitialId);
        getters.put("google_native_banner_id", config::getGoogleNativeBannerId);
        getters.put("facebook_banner_id", config::getFacebookBannerId);
        getters.put("facebook_interstitial_id", config::getFacebookInterstitialId);
        getters.put("facebook_native_banner_id", config::getFacebookNativeBannerId);
        for (Map.Entry<String, Function<Application, String>> getter : getters.entrySet()) {
            assertEquals("", getter.getValue().apply(context));
            AppUtils.setStringPref(context, getter.getKey(), "id-" + getter.getKey());
        }
        for (Map.Entry<String, Function<Application, String>> getter : getters.entrySet()) {
            assertEquals("id-" + getter.getKey(), getter.getValue().apply(context));
        }
    }
}
