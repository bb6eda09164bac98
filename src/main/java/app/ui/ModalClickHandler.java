/*
 * Click listener for RestrictedContentFragment whose type code picks the action: 0 calls
 * dismissAndTurnOn on the owner, and any other value dismisses the owner allowing state loss.
 */
package app.ui;

import android.view.View;

public final class ModalClickHandler implements View.OnClickListener {
    /**
     * Fixed at construction; every value other than 0 takes the default branch.
     */
    public final int type;
    public final RestrictedContentFragment owner;

    public ModalClickHandler(RestrictedContentFragment restrictedContentFragment, int i) {
        this.type = i;
        this.owner = restrictedContentFragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
                RestrictedContentFragment restrictedContentFragment = this.owner;
                int defaultValue = RestrictedContentFragment.$stable;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(restrictedContentFragment, "this$0");
                // The listener only forwards the click; dismissal and the turn-on step are done
                // inside the fragment.
                restrictedContentFragment.dismissAndTurnOn();
                return;
            default:
                RestrictedContentFragment restrictedContentFragment2 = this.owner;
                int defaultValue2 = RestrictedContentFragment.$stable;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(restrictedContentFragment2, "this$0");
                // Dismisses even after the fragment's state has been saved, where a plain dismiss
                // would throw.
                restrictedContentFragment2.dismissAllowingStateLoss();
                return;
        }
    }

}
