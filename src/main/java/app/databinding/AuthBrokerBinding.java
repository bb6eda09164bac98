package app.databinding;

import android.view.View;
import android.webkit.WebView;

/**
 * The views of layout auth_broker that AuthBrokerFragment and AuthActivity use.
 */
public final class AuthBrokerBinding {
    public final View root;
    public final WebView webView;
    public final ErrorScreenBinding errorScreen;

    public AuthBrokerBinding(View root, WebView webView, ErrorScreenBinding errorScreen) {
        this.root = root;
        this.webView = webView;
        this.errorScreen = errorScreen;
    }
}
