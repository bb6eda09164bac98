/*
 * Handles a click for one of two screens, chosen by kind. Kind 0 plays a stored Video on a
 * PlayerActivity and then hides the player's warning overlay. Kind 1 serves a sign-in landing
 * fragment. When flag is set it only backs out of the host activity. When flag is clear and the
 * network is up, it opens the subscription screen on an AuthActivity host and reports the prompt
 * selection; when offline, it hands the host to AppUtils.addFragmentToContent. target, payload and
 * flag mean different things per kind, so the constructor used decides which casts in onClick are
 * valid.
 */
package app.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.databinding.PlayerBinding;
import app.player.analytics.EchoTracker;
import app.ui.SignInLandingFragment;
import app.util.AppUtils;

import com.quarator.android.ui.activities.AuthActivity;
import com.quarator.android.ui.activities.PlayerActivity;
import com.brightcove.player.model.Video;

public final class ActionClickListener2 implements View.OnClickListener
{
    /**
     * Chooses the branch in onClick: 0 runs the player case, and any other value (the sign-in
     * constructor sets 1) runs the sign-in case.
     */
    public final int kind;

    /**
     * Typed loosely so one field can hold either a PlayerActivity or a View; onClick casts it by
     * kind, so a target that doesn't match kind throws ClassCastException.
     */
    public final KeyEvent.Callback target;
    public final Object payload;
    public final boolean flag;

    @Override
    public final void onClick(final View v) {
        final int kind = this.kind;
        switch (kind) {
            default: {
                // In the sign-in branch a true flag means the click only backs out; a false flag
                // runs the subscription or offline path.
                final boolean isSubscribed = this.flag;
                final View rootView = (View)this.target;
                final Fragment fragment = (SignInLandingFragment)this.payload;
                final int default_STATE = SignInLandingFragment.DEFAULT_STATE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rootView, "$view");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The two paths are exclusive: the non-subscribed block ends with break, so
                // onBackPressed below runs only when flag is true.
                if (!isSubscribed) {
                    final Context context = rootView.getContext();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "view.context");
                    if (AppUtils.isNetworkConnected(context)) {
                        // openSubscriptionFragment is reached only when the host activity is an
                        // AuthActivity; with any other host, or a detached fragment, the analytics
                        // event below is still sent.
                        final Context activity = fragment.getActivity();
                        AuthActivity authActivity = null;
                        Context context2;
                        if (activity instanceof AuthActivity) {
                            context2 = activity;
                            authActivity = (AuthActivity)activity;
                        }
                        else {
                            context2 = null;
                        }
                        if (context2 != null) {
                            // isSubscribed is always false at this point, because this block runs
                            // only under !isSubscribed.
                            authActivity.openSubscriptionFragment(isSubscribed, "TM");
                        }
                        final EchoTracker instance = EchoTracker.INSTANCE;
                        instance.sendSignInPromptSelected(1);
                    }
                    else {
                        // Offline path: the host is passed as an AppCompatActivity, or as null
                        // when it is not one.
                        final Context activity3 = fragment.getActivity();
                        AppCompatActivity context3;
                        if (activity3 instanceof AppCompatActivity) {
                            context3 = (AppCompatActivity)activity3;
                        }
                        else {
                            context3 = null;
                        }
                        AppUtils.addFragmentToContent(context3);
                    }
                    break;
                }
                // A fragment that is no longer attached returns a null activity, and then the
                // click does nothing.
                final ComponentActivity componentActivity = fragment.getActivity();
                if (componentActivity != null) {
                    componentActivity.onBackPressed();
                    break;
                }
                break;
            }
            case 0: {
                final PlayerActivity player = (PlayerActivity)this.target;
                final Video video = (Video)this.payload;
                final boolean isPremiumItem = this.flag;
                final PlayerActivity.PlayerIntentFactory intentFactory = PlayerActivity.intentFactory;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(player, "this$0");
                // flag is forwarded as playVideo's second argument, and the overlay is hidden only
                // after playVideo returns.
                player.playVideo(video, isPremiumItem);
                final PlayerBinding binding = player.binding;
                if (binding != null) {
                    binding.warningOverlay.root.setVisibility(View.GONE);
                    break;
                }
                // binding is a late-initialized property; if it is not yet set, this throws after
                // playVideo has already run, and the overlay stays visible.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }
    
    /**
     * Player constructor: fixes kind at 0, so target must be the PlayerActivity and payload the
     * Video.
     */
    public ActionClickListener2(final PlayerActivity target, final Video payload, final boolean flag) {
        this.kind = 0;
        this.target = target;
        this.payload = payload;
        this.flag = flag;
    }
    
    /**
     * Sign-in constructor: fixes kind at 1, so target is the root View whose context is used for
     * the network check, and payload is the fragment.
     */
    public ActionClickListener2(final boolean flag, final View target, final SignInLandingFragment payload) {
        this.kind = 1;
        this.flag = flag;
        this.target = target;
        this.payload = payload;
    }
}
