package com.ct.ct10000;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.io.File;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServers;

/**
 * Runs a test on the Robolectric host with the stand-in servers of stubs/ answering every host
 * the app names (the proxy setting of the surefire argLine points there).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The IMSI of the first account in stubs/data/accounts.json. */
    protected static final String IMSI = "460030912345678";

    @Before
    public void setUpHost() throws Exception {
        StubServers.start(Integer.getInteger("http.proxyPort", StubServers.DEFAULT_PORT), new File("stubs/data"));
        // the host's ActivityGroup support (shared/NOTES.md): off before any group starts children
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSubscriberId(IMSI);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Waits for background work (threads, AsyncTasks, HTTP) while running what it posts to the UI thread. */
    protected static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
