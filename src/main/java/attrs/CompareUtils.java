package attrs;

import com.quarator.tve.R;

/**
 * The attribute sets the phone's custom views read from their layout tags.
 */
public final class CompareUtils {
    private CompareUtils() {
    }

    /** 0: shown in the my-downloads list. */
    public static final int[] downloadViewAttrs = R.styleable.DownloadView;

    /** 0: icon, 1: label. */
    public static final int[] footerMenuItemAttrs = R.styleable.FooterMenuItemView;
}
