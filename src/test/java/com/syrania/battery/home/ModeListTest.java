/*
 * Checks the power-mode list adapter, its background load, its single-choice check marks and the
 * wheel picker dialog under Robolectric. Modes are loaded off the main thread and handed to the
 * list through a refresh posted to the main looper. The helpers therefore alternate real sleeps,
 * which let the loader thread run, with looper idles, which deliver the refresh and lay out rows.
 * Rows are read through the RecyclerView itself, each scrolled into place first, and every read
 * also compares the check box with the adapter's model, so the screen and the data cannot drift
 * apart unnoticed.
 */
package com.syrania.battery.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.battery.AppTestCase;
import com.syrania.battery.R;
import com.syrania.battery.view.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

public class ModeListTest extends AppTestCase {
    /**
     * Expected titles in adapter order, also used as the expected item count.
     */
    private static final String[] NAMES = {"Long standby", "General", "Sleep", "Custom"};

    /** Opens the home screen, as the app does, and waits for loadModes to fill its list. */
    private static RecyclerView showHome() throws Exception {
        // The home activity starts loadModes itself, unlike showListWithoutListener, so nothing
        // more is called here.
        Activity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        return waitForModes((RecyclerView) home.findViewById(R.id.mode_rv));
    }

    /** Shows a list whose adapter has no item listener. */
    private static RecyclerView showListWithoutListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Constructed with no item listener set, which is the state the check-box test needs.
        ModeListAdapter adapter = new ModeListAdapter(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Called by hand because nothing else here starts the load; the list was set as content
        // first so it has a size and can lay out rows.
        adapter.loadModes();
        return waitForModes(list);
    }

    private static RecyclerView waitForModes(RecyclerView list) throws Exception {
        // Polls real time, not looper time, because the load runs on its own thread; after 10 s it
        // gives up and returns the list still empty, leaving the caller's asserts to fail.
        long deadline = System.currentTimeMillis() + 10000;
        while (list.getChildCount() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            idle();
        }
        return list;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View row(RecyclerView list, int position) {
        // A row off screen has no view holder, so the list scrolls to it and idles to lay it out
        // before the lookup.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Concatenates the titles of every checked row, checking on the way that each box matches its
     * mode's isChecked. With one checked row the result is that title alone; with two it would be
     * both joined, such as SleepGeneral, so comparing with one name proves a single choice.
     */
    private static String checkedNames(RecyclerView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            boolean shown = ((CheckBox) row.findViewById(R.id.radio_bt)).isChecked();
            assertEquals(shown, ((ModeListAdapter) list.getAdapter()).getModes().get(i).isChecked);
            if (shown) {
                names.append(((TextView) row.findViewById(R.id.title_tv)).getText());
            }
        }
        return names.toString();
    }

    @Test
    public void listShowsTheModesAndKeepsTheOneChecked() throws Exception {
        RecyclerView list = showHome();

        assertEquals(NAMES.length, list.getAdapter().getItemCount());
        for (int i = 0; i < NAMES.length; i++) {
            assertEquals(NAMES[i], ((TextView) row(list, i).findViewById(R.id.title_tv)).getText().toString());
        }
        // No mode is checked before the user picks one.
        assertEquals("", checkedNames(list));
        View general = row(list, 1);
        assertEquals(R.mipmap.mode_general_ic,
                shadowOf(((ImageView) general.findViewById(R.id.icon_iv)).getDrawable()).getCreatedFromResId());
        assertEquals("Medium brightness; Wi-Fi and sync on, Bluetooth off",
                ((TextView) general.findViewById(R.id.desc_tv)).getText().toString());
        // The custom row has no icon or description of its own.
        View custom = row(list, 3);
        assertEquals(R.mipmap.custom_ic,
                shadowOf(((ImageView) custom.findViewById(R.id.icon_iv)).getDrawable()).getCreatedFromResId());
        assertEquals(list.getContext().getString(R.string.def_mode_custom_desc),
                ((TextView) custom.findViewById(R.id.desc_tv)).getText().toString());

        // A click on the whole row checks its mode just as a click on its check box does.
        row(list, 2).performClick();
        idle();
        assertEquals("Sleep", checkedNames(list));
        row(list, 1).findViewById(R.id.radio_bt).performClick();
        idle();
        assertEquals("General", checkedNames(list));
        // Each new choice clears the earlier one, so only the last name remains.
        row(list, 3).findViewById(R.id.radio_bt).performClick();
        idle();
        assertEquals("Custom", checkedNames(list));

        // The screen opened again reads the selection back.
        assertEquals("Custom", checkedNames(showHome()));
    }

    @Test
    public void loadedModesReachTheListOnlyWithItsRefresh() throws Exception {
        ModeListAdapter adapter = new ModeListAdapter(Robolectric.buildActivity(Activity.class).setup().get());
        // The load runs off the main thread, as loadModes runs it; a layout before the posted
        // refresh must still see the count the list was last told.
        Thread load = new Thread(new ModeLoadTask(adapter));
        load.start();
        load.join();
        // The loader has finished, yet the adapter still reports the old count until its refresh
        // runs on the main looper.
        assertEquals(0, adapter.getItemCount());
        // Running the posted refresh publishes all four modes.
        idle();
        assertEquals(NAMES.length, adapter.getItemCount());
    }

    @Test
    public void checkBoxChangesNothingWithoutItemListener() throws Exception {
        RecyclerView list = showListWithoutListener();
        // Without an item listener the box click neither updates the model nor stores a choice,
        // which a freshly loaded list confirms below.
        row(list, 0).findViewById(R.id.radio_bt).performClick();
        idle();
        assertFalse(((ModeListAdapter) list.getAdapter()).getModes().get(0).isChecked);
        assertEquals("", checkedNames(showListWithoutListener()));
    }

    @Test
    public void wheelDialogHandsOverTheChosenItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] chosen = new String[1];
        // Title, items and listener are all set before show; the checks below read them back from
        // the shown views.
        WheelDialog dialog = new WheelDialog(activity);
        dialog.setTitle("Remind me at");
        dialog.setModes(Arrays.asList("10%", "20%", "30%"));
        // The listener reads the selection at confirm time, so it sees the value the wheel holds
        // when positive_tv is clicked.
        dialog.setConfirmListener(v -> chosen[0] = dialog.getSelectedItem());
        dialog.show();
        idle();

        View content = dialog.findViewById(R.id.title_tv).getRootView();
        assertEquals("Remind me at", ((TextView) content.findViewById(R.id.title_tv)).getText().toString());
        WheelView wheel = (WheelView) content.findViewById(R.id.main_wv);
        assertEquals(Arrays.asList("10%", "20%", "30%"), Arrays.asList(wheel.getDisplayedValues()));
        // The first item is selected while nothing has been chosen.
        assertEquals("10%", wheel.getSeletedItem());
        // Index 2 of the three items selects 30%, which the confirm click must hand over.
        wheel.setValue(2);
        content.findViewById(R.id.positive_tv).performClick();
        assertEquals("30%", chosen[0]);
        // Confirming also dismisses the dialog.
        assertFalse(dialog.isShowing());

        // Fewer items replace more; cancel dismisses without confirming.
        chosen[0] = null;
        WheelDialog other = new WheelDialog(activity);
        other.setModes(Arrays.asList("a", "b", "c"));
        // The single-item list replaces the three, so x is the only item and the selected one.
        other.setModes(Arrays.asList("x"));
        other.setConfirmListener(v -> chosen[0] = "confirmed");
        other.show();
        idle();
        assertTrue(other.isShowing());
        assertEquals("x", other.getSelectedItem());
        other.findViewById(R.id.negative_tv).performClick();
        assertFalse(other.isShowing());
        assertNull(chosen[0]);
    }
}
