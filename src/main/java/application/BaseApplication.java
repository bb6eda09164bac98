package application;

import android.app.Application;

/**
 * Base of the phone Application: the shared start-up step that runs before BBCApplication sets up
 * preferences, downloads, analytics and deep links.
 */
public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
