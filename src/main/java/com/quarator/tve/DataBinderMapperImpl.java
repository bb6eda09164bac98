/*
 * Looks up view bindings by layout resource id. A static table turns each known R.layout id into a
 * small index from 1 to 19. b switches on that index, checks that the root view's tag names the
 * same layout, and builds the matching binding class around the given component and view. An id
 * missing from the table gives null, while a known id whose view has no tag or the wrong tag
 * throws. c runs the same table lookup and tag-presence check on the first of several views, and a
 * returns one further mapper instance in a fresh list.
 */
package com.quarator.tve;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.d_2;
import androidx.databinding.e_2;

import java.util.ArrayList;
import java.util.List;

import binding.ActivityErrorBinding;
import binding.ActivityPlayerBinding;
import binding.ActivitySettingsBinding;
import binding.FragmentAboutBinding;
import binding.FragmentEnterPinBinding;
import binding.FragmentEnterPinSettingsBinding;
import binding.FragmentMediaSettingsBinding;
import binding.FragmentModalBinding;
import binding.FragmentPinBinding;
import binding.FragmentPinManagementBinding;
import binding.FragmentSearchBinding;
import binding.FragmentSecurityAnswerBinding;
import binding.FragmentSecurityQuestionBinding;
import binding.FragmentSetRatingBinding;
import binding.FragmentSignInBinding;
import binding.FragmentSignOutBinding;
import binding.ItemRatingBinding;
import binding.ItemSettingBinding;
import binding.TvMediaControllerBinding;

public class DataBinderMapperImpl extends d_2
{
    /**
     * Keys are layout resource ids and values are the case numbers used in b and c. The capacity
     * of 19 matches the nineteen entries the static block adds. SparseIntArray.get returns 0 for
     * an absent key, so the indices start at 1 and the > 0 checks can treat 0 as absent.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(19);

    /**
     * Runs once when the class loads, so the table is full before any call to b or c. Each value
     * here must equal the case label that holds that layout's tag string and binding class, or b
     * would check the wrong tag.
     */
    static
    {
        layoutIds.put(R.layout.activity_error, 1);
        layoutIds.put(R.layout.activity_player, 2);
        layoutIds.put(R.layout.activity_settings, 3);
        layoutIds.put(R.layout.fragment_about, 4);
        layoutIds.put(R.layout.fragment_enter_pin, 5);
        layoutIds.put(R.layout.fragment_enter_pin_settings, 6);
        layoutIds.put(R.layout.fragment_media_settings, 7);
        layoutIds.put(R.layout.fragment_modal, 8);
        layoutIds.put(R.layout.fragment_pin, 9);
        layoutIds.put(R.layout.fragment_pin_management, 10);
        layoutIds.put(R.layout.fragment_search, 11);
        layoutIds.put(R.layout.fragment_security_answer, 12);
        layoutIds.put(R.layout.fragment_security_question, 13);
        layoutIds.put(R.layout.fragment_set_rating, 14);
        layoutIds.put(R.layout.fragment_sign_in, 15);
        layoutIds.put(R.layout.fragment_sign_out, 16);
        layoutIds.put(R.layout.item_rating, 17);
        layoutIds.put(R.layout.item_setting, 18);
        // A new layout needs a put here with the next free index and a matching case in b; past 19
        // entries the initial capacity no longer matches, though SparseIntArray still grows.
        layoutIds.put(R.layout.tv_media_controller, 19);
    }

    /**
     * Builds a new one-element list on every call, holding a fresh
     * androidx.databinding.library.baseAdapters.DataBinderMapperImpl, so each caller gets its own
     * mutable list.
     */
    @Override
    public List<d_2> a()
    {
        ArrayList<d_2> result = new ArrayList<d_2>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Resolves one root view to its binding by three steps: layoutId goes through the table, the
     * view's tag is compared with the "layout/<name>_0" string for that layout, and the binding is
     * built from bindingComponent and view. For example, R.layout.fragment_pin maps to 9, so a
     * view tagged "layout/fragment_pin_0" yields a FragmentPinBinding.
     */
    @Override
    public ViewDataBinding b(e_2 bindingComponent, View view, int layoutId)
    {
        // An unregistered layoutId comes back as 0, skips the whole block and reaches the null
        // return.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only after the layout is known, so views from unregistered layouts
            // may lack a tag without causing an exception.
            Object tag = view.getTag();
            if(tag == null) {
                // For a registered layout a missing tag is a failure, unlike the null given for
                // unknown ids.
                throw new RuntimeException("view must have a tag");
            }
            // Each case compares the tag through "literal".equals(tag), which cannot throw even
            // when the tag is not a String. It then either builds the binding or throws
            // IllegalArgumentException naming the layout and the tag received.
            switch(localizedLayoutId) {
                case  1:
                {
                    // Only the exact _0 string matches; any other tag for this layout falls
                    // through to the throw below.
                    if("layout/activity_error_0".equals(tag)) {
                        return new ActivityErrorBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_error is invalid. Received: " + tag);
                }
                case  2:
                {
                    if("layout/activity_player_0".equals(tag)) {
                        return new ActivityPlayerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_player is invalid. Received: " + tag);
                }
                case  3:
                {
                    if("layout/activity_settings_0".equals(tag)) {
                        return new ActivitySettingsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
                }
                case  4:
                {
                    if("layout/fragment_about_0".equals(tag)) {
                        return new FragmentAboutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
                }
                case  5:
                {
                    if("layout/fragment_enter_pin_0".equals(tag)) {
                        return new FragmentEnterPinBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_enter_pin is invalid. Received: " + tag);
                }
                case  6:
                {
                    if("layout/fragment_enter_pin_settings_0".equals(tag)) {
                        return new FragmentEnterPinSettingsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_enter_pin_settings is invalid. Received: " + tag);
                }
                case  7:
                {
                    if("layout/fragment_media_settings_0".equals(tag)) {
                        return new FragmentMediaSettingsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_media_settings is invalid. Received: " + tag);
                }
                case  8:
                {
                    if("layout/fragment_modal_0".equals(tag)) {
                        return new FragmentModalBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_modal is invalid. Received: " + tag);
                }
                case  9:
                {
                    if("layout/fragment_pin_0".equals(tag)) {
                        return new FragmentPinBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_pin is invalid. Received: " + tag);
                }
                case  10:
                {
                    if("layout/fragment_pin_management_0".equals(tag)) {
                        return new FragmentPinManagementBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_pin_management is invalid. Received: " + tag);
                }
                case  11:
                {
                    if("layout/fragment_search_0".equals(tag)) {
                        return new FragmentSearchBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
                }
                case  12:
                {
                    if("layout/fragment_security_answer_0".equals(tag)) {
                        return new FragmentSecurityAnswerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_security_answer is invalid. Received: " + tag);
                }
                case  13:
                {
                    if("layout/fragment_security_question_0".equals(tag)) {
                        return new FragmentSecurityQuestionBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_security_question is invalid. Received: " + tag);
                }
                case  14:
                {
                    if("layout/fragment_set_rating_0".equals(tag)) {
                        return new FragmentSetRatingBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_set_rating is invalid. Received: " + tag);
                }
                case  15:
                {
                    if("layout/fragment_sign_in_0".equals(tag)) {
                        return new FragmentSignInBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_sign_in is invalid. Received: " + tag);
                }
                case  16:
                {
                    if("layout/fragment_sign_out_0".equals(tag)) {
                        return new FragmentSignOutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_sign_out is invalid. Received: " + tag);
                }
                case  17:
                {
                    if("layout/item_rating_0".equals(tag)) {
                        return new ItemRatingBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_rating is invalid. Received: " + tag);
                }
                case  18:
                {
                    if("layout/item_setting_0".equals(tag)) {
                        return new ItemSettingBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_setting is invalid. Received: " + tag);
                }
                // 19 is the highest index in the table, so every value the table can return has a
                // case here.
                case  19:
                {
                    if("layout/tv_media_controller_0".equals(tag)) {
                        return new TvMediaControllerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for tv_media_controller is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layout ids absent from the table, since each index from 1 to 19 has a
        // case that returns or throws.
        return null;
    }

    /**
     * Takes several root views for one layout. It returns null for a null or empty array, looks
     * the id up in the same table, and for a known layout requires the first view to carry a tag.
     */
    @Override
    public ViewDataBinding c(e_2 bindingComponent, View[] views, int layoutId)
    {
        // Guards the views[0] read below, which would otherwise throw on a null or empty array.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is read; the other elements of views are not checked.
            Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
