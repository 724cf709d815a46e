/*
 * Tests the form-to-email screen under Robolectric by starting MainActivity with a form as its
 * root feature, filling its rows and pressing the classic submit button. The checks read the
 * chooser intent the activity starts, the alert fragment shown for a too-short answer, and which
 * input variant the modern style shows. The shared form holds, in order, a heading, a short input
 * with a minimum length of 2, a yes/no input and a long input.
 */
package com.quavaren.wallaby;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FormToEmailFragmentTest {
    /**
     * The JSON uses unquoted keys and single-quoted strings, which the org.json parser accepts.
     */
    private static String form(String style) {
        return "{type: 'form_to_email', name: 'Contact', style: '" + style + "', email_addresses: 'a@x.org,b@x.org',"
                + " email_subject: 'Hello', items: [{type: 'heading', text: 'About you', include: true},"
                + " {type: 'input_short', key: 'name', text: 'Name', min_length: 2},"
                + " {type: 'input_yes_no', key: 'reply'}, {type: 'input_long', key: 'note'}]}";
    }

    @Test
    public void submitSendsTheAnswersAndSavesThem() throws Exception {
        MainActivity activity = AppStart.withRoot(form("classic"));
        ((EditText) activity.findViewById(R.id.input_form_to_email_short)).setText("Ann");
        activity.findViewById(R.id.radio_form_to_email_item_no).performClick();
        activity.findViewById(R.id.button_form_to_email_item_classic).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        assertArrayEquals(new String[]{"a@x.org", "b@x.org"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hello", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The expected body is the heading's text on its own line, then one `key: answer` line per
        // input in item order; the radio gives "No" and the untouched long input gives "null".
        assertEquals("About you\nname: Ann\nreply: No\nnote: null\n", email.getStringExtra(Intent.EXTRA_TEXT));

        // A second activity with the same form shows the earlier answers, so submitting also
        // stored them beyond the first activity.
        MainActivity again = AppStart.withRoot(form("classic"));
        assertEquals("Ann", ((EditText) again.findViewById(R.id.input_form_to_email_short)).getText().toString());
        assertEquals(R.id.radio_form_to_email_item_no,
                ((RadioGroup) again.findViewById(R.id.radio_group_form_to_email_item)).getCheckedRadioButtonId());
    }

    @Test
    public void rebindingARecycledRowKeepsThePreviousItemsAnswer() throws Exception {
        MainActivity activity = AppStart.withRoot(form("classic"));
        ((EditText) activity.findViewById(R.id.input_form_to_email_short)).setText("Ann");
        activity.findViewById(R.id.radio_form_to_email_item_no).performClick();
        ((EditText) activity.findViewById(R.id.input_form_to_email_long)).setText("Hi");
        RecyclerView list = activity.findViewById(R.id.list_form_to_email);
        RecyclerView.ViewHolder shortRow = list.findViewHolderForAdapterPosition(1),
                yesNoRow = list.findViewHolderForAdapterPosition(2), longRow = list.findViewHolderForAdapterPosition(3);
        // Binds each row's holder to another item's position, as recycling would; the asserted
        // body shows every answer still belongs to its own key.
        list.getAdapter().bindViewHolder(shortRow, 3);
        list.getAdapter().bindViewHolder(yesNoRow, 1);
        list.getAdapter().bindViewHolder(longRow, 2);
        activity.findViewById(R.id.button_form_to_email_item_classic).performClick();

        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("About you\nname: Ann\nreply: No\nnote: Hi\n", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tooShortRequiredInputShowsTheAlertInstead() throws Exception {
        MainActivity activity = AppStart.withRoot(form("classic"));
        ((EditText) activity.findViewById(R.id.input_form_to_email_short)).setText("A");
        // AppStart.click idles the main looper after the click, before the alert fragment is
        // looked up; one character is below the `min_length` of 2.
        AppStart.click(activity.findViewById(R.id.button_form_to_email_item_classic));

        Fragment form = activity.getSupportFragmentManager().findFragmentById(R.id.mainContent);
        assertNotNull(form.getChildFragmentManager().findFragmentByTag("ALERT"));
        // No started activity means no chooser was opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void modernStyleUsesTextInputLayouts() throws Exception {
        MainActivity activity = AppStart.withRoot(form("modern"));
        // Modern style shows the text input layout and hides the plain short input.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.input_layout_form_to_email_short).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.input_form_to_email_short).getVisibility());
    }
}
