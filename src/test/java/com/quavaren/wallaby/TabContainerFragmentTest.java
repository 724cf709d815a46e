/*
 * Tests the tab container under Robolectric with three twitter children listed against their
 * `sort` order, so every check also depends on the sorting. The tests read the shown child's
 * title, the button labels and selection, the unused buttons, the guideline offsets for a nav bar
 * at the top, and the shift when the first child is hidden.
 */
package com.quavaren.wallaby;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TabContainerFragmentTest {
    // Listed out of order: the buttons follow `sort`.
    private static final String CHILDREN = "children: [{type: 'twitter', name: 'C', sort: 3},"
            + " {type: 'twitter', name: 'A', sort: 1}, {type: 'twitter', name: 'B', sort: 2}]";

    /**
     * Each tab button is a layout whose label sits in a child text view, looked up inside the
     * given button.
     */
    private static String buttonText(MainActivity activity, int buttonId) {
        return ((TextView) activity.findViewById(buttonId).findViewById(R.id.text_item_tab_button)).getText().toString();
    }

    @Test
    public void showsTheInitialChildAndSwitchesTabs() throws Exception {
        // `initial_child` 1 indexes the sorted list A, B, C, so B shows and the second button is
        // selected.
        MainActivity activity = AppStart.withRoot("{type: 'tab_container', initial_child: 1, " + CHILDREN + "}");
        assertEquals("B", AppStart.text(activity, R.id.twitterPostsTitle));
        assertEquals("A", buttonText(activity, R.id.tabContainerButton1));
        assertTrue(activity.findViewById(R.id.tabContainerButton2).isSelected());
        // Three children use buttons 1 to 3 of five, and the rest are gone.
        assertEquals(View.GONE, activity.findViewById(R.id.tabContainerButton4).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tabContainerButton5).getVisibility());

        AppStart.click(activity.findViewById(R.id.tabContainerButton3));
        assertEquals("C", AppStart.text(activity, R.id.twitterPostsTitle));
        assertTrue(activity.findViewById(R.id.tabContainerButton3).isSelected());
        assertFalse(activity.findViewById(R.id.tabContainerButton2).isSelected());
    }

    @Test
    public void navAtTopMovesTheGuidelinesAndKeepsTheContent() throws Exception {
        MainActivity activity = AppStart.withRoot("{type: 'tab_container', nav_position: 'top', nav_height: 40, "
                + CHILDREN + "}");
        // `nav_height` counts in dp, so the expected offset is 40 times the display density,
        // truncated to int; at density 1 that is 40 pixels.
        int navHeight = (int) (40 * activity.getResources().getDisplayMetrics().density);
        ConstraintLayout.LayoutParams top =
                (ConstraintLayout.LayoutParams) activity.findViewById(R.id.tabContainerGuidelineTop).getLayoutParams();
        ConstraintLayout.LayoutParams bottom =
                (ConstraintLayout.LayoutParams) activity.findViewById(R.id.tabContainerGuidelineBottom).getLayoutParams();
        // With the nav at the top, both guidelines begin at the nav height, the buttons sit at the
        // top edge and the content starts right below them with room left.
        assertEquals(navHeight, top.guideBegin);
        assertEquals(navHeight, bottom.guideBegin);
        assertEquals(0, activity.findViewById(R.id.tabContainerButton1).getTop());
        assertEquals(navHeight, activity.findViewById(R.id.tabContainerContent).getTop());
        assertTrue(activity.findViewById(R.id.tabContainerContent).getHeight() > navHeight);
    }

    @Test
    public void hiddenFirstChildShiftsTheButtons() throws Exception {
        // `hide_first_child` shows A, the first child after sorting, as content without a button,
        // so B and C take buttons 1 and 2 and button 3 is gone.
        MainActivity activity = AppStart.withRoot("{type: 'tab_container', hide_first_child: true, " + CHILDREN + "}");
        assertEquals("A", AppStart.text(activity, R.id.twitterPostsTitle));
        assertEquals("B", buttonText(activity, R.id.tabContainerButton1));
        assertEquals("C", buttonText(activity, R.id.tabContainerButton2));
        assertEquals(View.GONE, activity.findViewById(R.id.tabContainerButton3).getVisibility());
    }
}
