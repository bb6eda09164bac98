/*
 * Runs the operator's web sign-in and turns its redirect into saved tokens. onViewCreated makes a
 * random state value, loads the login page with it and the redirect prefix, and intercepts each
 * navigation; a matching redirect goes to signIn or showError. signIn exchanges the code, saves
 * the tokens and the provider, wipes the web view's cache and cookies, and tells the hosting
 * sign-in activity.
 */
package app.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import app.auth.AuthRestService;
import app.auth.EntitlementManager;
import app.databinding.AuthBrokerBinding;
import app.databinding.ErrorScreenBinding;
import app.player.analytics.EchoTracker;
import app.util.AppPreferences;

import com.quarator.android.data.model.UserTokenReqObject;
import com.quarator.android.ui.activities.AuthActivity;
import com.quarator.tve.R;

import endpoints.Endpoints;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

import logging.Logger;

import token.QueryState;

/**
 * The operator's sign-in page in a web view. The page redirects to the app's redirect address with a one-time
 * code (responseCode 0) or a failure; the code is exchanged for the account service's tokens, which are saved,
 * and sign-in completes. A failure shows the error screen over the sign-in.
 */
public final class AuthBrokerFragment extends Fragment {
    public static final Companion Companion = new Companion();

    /**
     * Built in onCreateView; showError checks it for null before using the overlay.
     */
    public AuthBrokerBinding binding;
    public boolean cacheCleared;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auth_broker, container, false);
        View error = view.findViewById(R.id.error_overlay);
        // Assembled by hand from the inflated layout: the web view, and the error overlay with its
        // button and message.
        binding = new AuthBrokerBinding(view, view.findViewById(R.id.webView),
                new ErrorScreenBinding((androidx.constraintlayout.widget.ConstraintLayout) error,
                        error.findViewById(R.id.button), error.findViewById(R.id.message)));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An absent provider becomes an empty string, which is still sent to the login page and
        // the token request.
        String provider = requireArguments().getString("serviceProvider", "");
        // A new random state per view creation; a redirect carrying any other state is treated as
        // a failure.
        String state = UUID.randomUUID().toString();
        String redirect = Endpoints.resolve("https://accounts.example/done");
        binding.errorScreen.button.setOnClickListener(v -> binding.errorScreen.getRoot().setVisibility(View.GONE));
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                Uri url = request.getUrl();
                if (!url.toString().startsWith(redirect)) {
                    return false;
                }
                String code = url.getQueryParameter("code");
                // All three must hold: responseCode 0 with a different state, or without a code,
                // goes to showError.
                if ("0".equals(url.getQueryParameter("responseCode")) && state.equals(url.getQueryParameter("state")) && code != null) {
                    signIn(provider, code);
                } else {
                    showError(url.getQueryParameter("responseMessage"));
                }
                // Returning true keeps the redirect itself from loading in the web view, in both
                // branches.
                return true;
            }
        });
        // Provider and redirect are URL-encoded; the UUID state has only hex digits and hyphens
        // and needs no encoding.
        binding.webView.loadUrl(Endpoints.resolve("https://accounts.example/login") + "?serviceProvider=" + Uri.encode(provider)
                + "&state=" + state + "&redirect_uri=" + Uri.encode(redirect));
    }

    private void signIn(String provider, String code) {
        UserTokenReqObject request = new UserTokenReqObject(new UserTokenReqObject.TokenEvergentRequestObject(
                provider, "YOUR_API_USER", "YOUR_API_PASSWORD", code, "authorization_code"));
        AuthRestService.AuthServiceFactory.instance.createService().getToken(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(token -> {
                    // A reply without a response object or access token is a failure; its response
                    // message, when present, is logged.
                    if (token.getTokenEvergentResponseObject() == null || token.getTokenEvergentResponseObject().getAccessToken() == null) {
                        showError(token.getTokenEvergentResponseObject() == null ? null : token.getTokenEvergentResponseObject().getResponseMessage());
                        return;
                    }
                    new EntitlementManager(new QueryState()).saveToken(token.getTokenEvergentResponseObject());
                    // the operator signed in with: the provider the account requests and device pairing name
                    AppPreferences.prefs.edit().putString("provider", provider).apply();
                    // After saving, the web view's cache and all cookies are wiped, so the next
                    // login page starts without this session.
                    binding.webView.clearCache(true);
                    CookieManager.getInstance().removeAllCookies(null);
                    cacheCleared = true;
                    // Only an AuthActivity host is told sign-in completed; any other host gets no
                    // call.
                    if (getActivity() instanceof AuthActivity) {
                        ((AuthActivity) getActivity()).onAuthCompleted(false, null, 0, null);
                    }
                }, error -> showError(error.getMessage()));
    }

    private void showError(String message) {
        // The message is only logged; the user sees the generic something-went-wrong text.
        Logger.tree.error("Sign-in failed: " + message);
        // in the sign-in screen the error screen covers the window; its button goes back to the landing
        if (getActivity() instanceof AuthActivity) {
            ((AuthActivity) getActivity()).replaceContentFragment(getString(R.string.something_went_wrong), getString(R.string.try_again));
        } else if (binding != null) {
            // Outside the sign-in activity the fragment's own overlay is shown, and only while its
            // binding exists.
            binding.errorScreen.message.setText(R.string.something_went_wrong);
            binding.errorScreen.getRoot().setVisibility(View.VISIBLE);
        }
    }

    public static final class Companion {
    }
}
