package common;

import com.quarator.tve.R;

/**
 * The attribute set the PIN entry view reads from its layout tag.
 */
public final class CompareUtils {
    private CompareUtils() {
    }

    /** 0: subtitle, 1: title. */
    public static final int[] pinEntryViewAttrs = R.styleable.PinEntryView;
}
