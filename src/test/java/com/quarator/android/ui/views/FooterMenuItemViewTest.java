/*
 * Builds a FooterMenuItemView in a bare AppCompatActivity and takes it through its states. After
 * each step it checks getButtonState and the look: underline visibility, label text color and
 * background color. A click selects the item. A selection event carrying its own id keeps it
 * selected, while one carrying another id deselects it. Finally HIGHLIGHTED is set directly.
 */
package com.quarator.android.ui.views;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.menu.ItemState;

import com.quarator.tve.R;

import events.FooterMenuItemSelectedEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The footer item's states: another item's selection deselects it, its own does not; each state's look. */
@RunWith(RobolectricTestRunner.class)
public class FooterMenuItemViewTest {

    @Test
    public void onlyAnotherItemsSelectionDeselectsIt() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FooterMenuItemView item = new FooterMenuItemView(activity, null);
        // Event ids are compared with this id: the event with 5 matches this item, and the event
        // with 6 stands for another item.
        item.setId(5);
        item.performClick();
        assertEquals(ItemState.SELECTED, item.getButtonState());
        assertEquals(View.VISIBLE, item.binding.underline.getVisibility());

        // Its own id arriving in the event must leave the item selected rather than toggle it off.
        item.onFooterMenuItemSelectedEvent(new FooterMenuItemSelectedEvent(5, null));
        assertEquals(ItemState.SELECTED, item.getButtonState());

        item.onFooterMenuItemSelectedEvent(new FooterMenuItemSelectedEvent(6, null));
        assertEquals(ItemState.UNSELECTED, item.getButtonState());
        assertEquals(View.INVISIBLE, item.binding.underline.getVisibility());
        assertEquals(activity.getColor(R.color.menu_item_unselected), item.binding.label.getCurrentTextColor());
        // The cast assumes the background is a ColorDrawable; any other drawable type throws
        // ClassCastException here.
        assertEquals(activity.getColor(R.color.nav_bar_background_color), ((ColorDrawable) item.binding.layout.getBackground()).getColor());

        // HIGHLIGHTED also hides the underline, but it uses its own label and background colors,
        // unlike UNSELECTED.
        item.setButtonState(ItemState.HIGHLIGHTED);
        assertEquals(View.INVISIBLE, item.binding.underline.getVisibility());
        assertEquals(activity.getColor(R.color.menu_item_highlighted), item.binding.label.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.submenu_background_color), ((ColorDrawable) item.binding.layout.getBackground()).getColor());
    }
}
