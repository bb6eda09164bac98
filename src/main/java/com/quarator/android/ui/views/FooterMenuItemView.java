/*
 * Draws one footer navigation button, made of an icon, a label and an underline, whose colors
 * follow an `ItemState`. The constructor inflates the layout, checks the three child views, builds
 * the binding and then applies the text and drawable from custom attributes. `setButtonState`
 * recolors the label, icon, underline and background from the state. While attached, the view
 * listens for `FooterMenuItemSelectedEvent`. An event carrying a different view ID resets this
 * item to unselected, and an event with this view's own ID leaves its state unchanged.
 */
package com.quarator.android.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarator.android.data.model.MWNavigationItem;
import com.quarator.tve.R;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import events.FooterMenuItemSelectedEvent;

import org.greenrobot.eventbus.ThreadMode;

import attrs.CompareUtils;

import bindings.FooterMenuItemBinding;

import app.activity.ActionClickListener;

import logging.Logger;

import app.util2.AppUtils;

import app.menu.ItemState;

public final class FooterMenuItemView extends ConstraintLayout {
  /**
   * Starts as `UNSELECTED`, but the constructor does not call `setButtonState`. Colors therefore
   * come from the layout until the first call.
   */
  public ItemState buttonState;
  public MWNavigationItem navigationItem;
  public FooterMenuItemBinding binding;

  public FooterMenuItemView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    this.buttonState = ItemState.UNSELECTED;
    View root = LayoutInflater.from(context)
            .inflate(R.layout.footer_menu_item, this, false);
    this.addView(root);
    // Holds the ID being looked up so the exception at the end names the first absent view.
    int missingId = R.id.icon;
    ImageView icon = (ImageView) AppUtils.findViewInChildren(root, R.id.icon);
    if (icon != null) {
      missingId = R.id.label;
      TextView label = (TextView) AppUtils.findViewInChildren(root, R.id.label);
      if (label != null) {
        // The inflated root is passed twice, so `binding.layout` is the same view as the binding's
        // root.
        ConstraintLayout layout = (ConstraintLayout) root;
        missingId = R.id.underline;
        View underline = AppUtils.findViewInChildren(root, R.id.underline);
        if (underline != null) {
          Objects.requireNonNull(this.binding = new FooterMenuItemBinding(layout, icon, label, layout, underline));
          // Index 1 is read as the label text and index 0 as the icon drawable.
          TypedArray attributes = context.getTheme().obtainStyledAttributes(attributeSet, CompareUtils.footerMenuItemAttrs, 0, 0);

          try {
            String text = attributes.getString(1);
            Drawable drawable = attributes.getDrawable(0);
            ((TextView) this.binding.label).setText(text);
            // The content description is set only with a drawable. The text may be null when the
            // attribute is absent, which leaves the label empty.
            if (drawable != null) {
              ((ImageView) this.binding.icon).setImageDrawable(drawable);
              ((ImageView) this.binding.icon).setContentDescription(text);
            }

            this.invalidate();
            this.requestLayout();
          } catch (Exception e) {
            // A failure is only logged. Construction continues and the click listener is still
            // attached.
            Logger.tree.warn("Could not get custom attributes for footerMenuItemView: " + e);
          } finally {
            attributes.recycle();
          }

          this.setOnClickListener(new ActionClickListener(this, 15));
          return;
        }
      }
    }

    String missingName = root.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }

  public final ItemState getButtonState() {
    return this.buttonState;
  }

  public final MWNavigationItem getNavigationItem() {
    return this.navigationItem;
  }

  public final void setNavigationItem(MWNavigationItem navigationItem) {
    this.navigationItem = navigationItem;
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Subscribe(
          threadMode = ThreadMode.MAIN
  )
  public final void onFooterMenuItemSelectedEvent(FooterMenuItemSelectedEvent event) {
    // Compares by view ID, so two items sharing an ID would not reset each other.
    if (event.viewId != this.getId()) {
      this.setButtonState(ItemState.UNSELECTED);
    }
  }

  public final void setButtonState(ItemState value) {
    this.buttonState = value;
    Resources resources = this.getResources();
    int colorRes;
    // Maps by ordinal, so reordering the `ItemState` constants changes which color each state
    // gets. Ordinal 0 gets the selected color, 1 the highlighted color, and any other the
    // unselected color.
    switch (this.buttonState.ordinal()) {
      case 0:
        colorRes = R.color.menu_item_selected;
        break;
      case 1:
        colorRes = R.color.menu_item_highlighted;
        break;
      default:
        colorRes = R.color.menu_item_unselected;
    }

    int color = resources.getColor(colorRes);
    resources = this.getResources();
    // Only `HIGHLIGHTED` gets the submenu background. Every other state uses the navigation bar
    // color.
    if (this.buttonState == ItemState.HIGHLIGHTED) {
      colorRes = R.color.submenu_background_color;
    } else {
      colorRes = R.color.nav_bar_background_color;
    }

    // The same color tints the label and the icon. The underline is visible only for `SELECTED`,
    // and `INVISIBLE` keeps its space so the layout does not shift.
    int backgroundColor = resources.getColor(colorRes);
    ((TextView) this.binding.label).setTextColor(color);
    ((ImageView) this.binding.icon).setColorFilter(color);
    ((View) this.binding.underline).setVisibility(this.buttonState == ItemState.SELECTED ? View.VISIBLE : View.INVISIBLE);
    ((ConstraintLayout) this.binding.layout).setBackgroundColor(backgroundColor);
  }
}
