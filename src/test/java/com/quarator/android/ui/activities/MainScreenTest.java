package com.quarator.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.ItemState;
import app.ui.ContentFragment;

import com.quarator.android.ui.views.FooterMenuItemView;
import com.quarator.tve.R;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServerRule;

/** The phone main screen, from the phone start signed in: footer menu, submenu, pages, search, deep links. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Rule
    public final StandInServerRule standIn = new StandInServerRule();

    private static Fragment page(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static FooterMenuItemView footerItem(MainActivity main, String name) {
        for (FooterMenuItemView item : main.footerItems()) {
            if (name.equals(item.getNavigationItem().getName())) {
                return item;
            }
        }
        throw new AssertionError("no footer item " + name);
    }

    private static int shownComponents(MainActivity main) {
        Fragment page = page(main);
        if (!(page instanceof ContentFragment) || page.getView() == null) {
            return 0;
        }
        return ((ViewGroup) page.getView().findViewById(R.id.container)).getChildCount();
    }

    @Test
    public void footerMenu_selectsTheTappedItemAndShowsItsPage() {
        MainActivity main = PhoneStart.signedIn(standIn.server());
        PhoneStart.waitFor(() -> shownComponents(main) > 0);
        FooterMenuItemView home = footerItem(main, "Home");
        assertEquals(ItemState.SELECTED, home.getButtonState());
        assertEquals("/home", ((ContentFragment) page(main)).target);

        FooterMenuItemView categories = footerItem(main, "Categories");
        categories.performClick();
        PhoneStart.waitFor(() -> false);
        assertEquals(ItemState.HIGHLIGHTED, categories.getButtonState());
        assertEquals(ItemState.UNSELECTED, home.getButtonState());
        assertEquals(View.VISIBLE, main.submenu.getVisibility());

        RecyclerView entries = main.submenu.binding.recyclerView;
        assertTrue(entries.getChildCount() > 0);
        entries.getChildAt(0).performClick();
        PhoneStart.waitFor(() -> shownComponents(main) > 0);
        assertEquals(ItemState.SELECTED, categories.getButtonState());
        assertTrue(((ContentFragment) page(main)).target.startsWith("/category/"));
    }
}
