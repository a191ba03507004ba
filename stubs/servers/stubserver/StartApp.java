/*
 * Stand-in for a device: starts the app's launcher activity (the manifest's MAIN/LAUNCHER) on the
 * Robolectric host against the stand-in servers of stubs/, follows the screens it opens and prints
 * the one it reaches (activity and visible texts). Run by the README's start command; not part of
 * the test suite (surefire only picks *Test classes).
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ct.ct10000.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context().getPackageName());
        ResolveInfo info = context().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(context(), info.activityInfo.name);
        Activity activity = open(launcher);
        // follow each screen the current one opens until none opens within a few seconds
        for (Intent next; (next = awaitNext(activity)) != null; ) {
            activity = open(next);
        }
        StringBuilder screen = new StringBuilder("screen: " + activity.getClass().getName() + "\n");
        texts(activity.getWindow().getDecorView(), screen);
        System.out.println(screen);
    }

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        System.out.println("open " + type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent awaitNext(Activity activity) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            waitFor(() -> true);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
