/*
 * Checks AreaCodeQuery's lookups in both directions, city to area code and area code to city, and
 * the no-data message for unknown input, by reading the message box each query ends in.
 */
package com.ct.ct10000.places;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;

import com.ct.ct10000.R;
import com.ct.ct10000.activity.AreaCodeQuery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Area-code lookup (AreaCodeQuery): city to code, code to city, and unknown ones, in MessageBox. */
public class AreaCodeQueryTest extends PlacesTestBase {

    /** Types the text, taps the button and returns the message the screen shows. */
    static String ask(int input, int button, String text) throws Exception {
        // A fresh activity per call means two asks in one test share no screen state.
        AreaCodeQuery activity = Robolectric.setupActivity(AreaCodeQuery.class);
        ((EditText) activity.findViewById(input)).setText(text);
        activity.findViewById(button).performClick();
        // The progress dialog is shown first; the wait ends once the latest dialog is something
        // else, the answer box.
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a missing message into "null" instead of throwing, so the assertion
        // reports it.
        return String.valueOf(shadowOf(box).getMessage());
    }

    @Test
    public void aCityGivesItsAreaCode() throws Exception {
        assertEquals("您所查询广州市的区号为020", ask(R.id.city_input, R.id.query_city_button, "广州"));
    }

    @Test
    public void anAreaCodeGivesItsCity() throws Exception {
        assertEquals("您所查询的区号0512为苏州", ask(R.id.area_code_input, R.id.query_code_button, "0512"));
    }

    @Test
    public void unknownOnesGetTheNoDataMessage() throws Exception {
        assertEquals("抱歉，您所查询拉萨城市无对应区号数据", ask(R.id.city_input, R.id.query_city_button, "拉萨"));
        assertEquals("抱歉，您所查询的区号9999无对应城市数据", ask(R.id.area_code_input, R.id.query_code_button, "9999"));
    }
}
