/*
 * Tests EditDialog's text entry and its positive button. confirm builds a dialog with a title, a
 * preset message and a positive listener that appends to answers. It then shows the dialog,
 * replaces the text, presses positive and drains the main looper before returning the dialog, so
 * callers can check isShowing and answers.
 */
package com.dorronor.waimai.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.dorronor.waimai.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Holds every string passed to the positive listener; staying empty means the listener never
     * ran.
     */
    private final List<String> answers = new ArrayList<>();

    private EditDialog confirm(String text) {
        EditDialog dialog = new EditDialog(activity).setTipTitle("备注").setMessage("少辣").setPositiveListener(answers::add);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(text);
        dialog.findViewById(R.id.tip_positive).performClick();
        // Idling the main looper runs any posted dismissal or callback before the caller checks
        // isShowing.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void positiveAnswersTheTypedText() {
        // This separate dialog only checks that setMessage prefills et_content; it is left showing
        // and has no listener.
        EditDialog dialog = new EditDialog(activity).setMessage("少辣");
        dialog.show();
        assertEquals("少辣", ((EditText) dialog.findViewById(R.id.et_content)).getText().toString());
        assertFalse(confirm("不要香菜").isShowing());
        // Only the dialog built by confirm has the listener, so answers holds exactly the one
        // typed text.
        assertEquals("[不要香菜]", answers.toString());
    }

    @Test
    public void emptyTextClosesWithoutAnswer() {
        // An empty text still closes the dialog, but the listener must not be called.
        assertFalse(confirm("").isShowing());
        assertTrue(answers.isEmpty());
    }
}
