package com.ct.ct10000.places;

import android.content.Context;

import com.ct.ct10000.AppTestBase;
import com.ct.ct10000.api.ChmoApi;
import com.ct.ct10000.util.AppConfig;

import org.junit.Before;

/** The place methods need a member's session: each test starts logged in (by the IMSI). */
public abstract class PlacesTestBase extends AppTestBase {

    @Before
    public void logIn() {
        session(ChmoApi.login(context(), "", "", "1", "").sessionId);
    }

    static void session(String key) {
        context().getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(AppConfig.KEY_SESSION_KEY, key).commit();
    }
}
