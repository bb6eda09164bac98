package app.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

/**
 * The analytics client's settings: its store ("echo" preferences), whether this is the app's first install
 * (never updated since installing) and the device's hardware id.
 */
public final class EchoSettings implements EchoEnvironment {
    public final Context context;
    public final EchoStore store;
    public boolean firstInstall;
    public String hardwareId;

    public EchoSettings(Context context) {
        this.context = context;
        this.store = new EchoPrefsStore(context.getSharedPreferences("echo", Context.MODE_PRIVATE));
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            this.firstInstall = info.firstInstallTime == info.lastUpdateTime;
        } catch (Exception e) {
            this.firstInstall = true;
        }
    }

    /** Reads the hardware id. */
    public void prepare() {
        hardwareId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getHardwareId() {
        if (hardwareId == null) {
            prepare();
        }
        return hardwareId;
    }
}
