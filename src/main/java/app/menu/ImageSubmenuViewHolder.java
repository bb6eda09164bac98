/*
 * A submenu row that shows a navigation item as an image. On bind it loads the item's URL into the
 * ImageView, and it marks selection by switching the row's background color.
 */
package app.menu;

import android.view.View;
import android.widget.ImageView;

import com.quarator.android.data.model.MWImage;
import com.quarator.android.data.model.MWNavigationItem;
import com.quarator.tve.R;

import java.util.Objects;


public final class ImageSubmenuViewHolder extends SubmenuViewHolder {
    public final ImageView image;

    public ImageSubmenuViewHolder(final View view) {
        super(view);
        View findViewById = view.findViewById(R.id.image);
        image = (ImageView) findViewById;
    }

    @Override
    public final void bind(final MWNavigationItem navigationItem) {
        this.navigationItem = navigationItem;

        MWImage currentImage = getNavigationItem().getImage();
        CharSequence imageUrl = currentImage != null ? currentImage.getUrl() : null;
        // Loads only for a non-null, non-empty URL; otherwise the ImageView is left as it was.
        if (imageUrl != null && imageUrl.length() != 0) {
            ImageView image = this.image;
            MWImage image2 = getNavigationItem().getImage();
            Objects.requireNonNull(image2);
            String url = image2.getUrl();
            Objects.requireNonNull(url);
            app.util2.AppUtils.loadImage(image, url);
        }
    }

    @Override
    public final void setSelected(final boolean isSelected) {
        // Selected rows use menu_item_selected and all others use the submenu background, so each
        // call fully resets the color.
        itemView.setBackgroundColor(itemView.getResources()
                .getColor(isSelected ? R.color.menu_item_selected : R.color.submenu_background_color));
    }
}
