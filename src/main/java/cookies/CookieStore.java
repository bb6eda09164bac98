/*
 * Keeps a device id as a cookie for a URL through the given CookieManager. Setting writes the id
 * with a distant expiry. Clearing overwrites it with an empty value that expires at once, then
 * flushes. Reading returns the whole cookie string for the URL, not just this cookie.
 */
package cookies;

import android.annotation.TargetApi;
import android.os.Build.VERSION_CODES;
import android.webkit.CookieManager;

import deviceid.DeviceIdStore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@TargetApi(VERSION_CODES.LOLLIPOP)
public final class CookieStore implements DeviceIdStore {
    public final CookieManager cookieManager;

    public CookieStore(CookieManager cookieManager) {
        this.cookieManager = cookieManager;
    }

    @Override
    public final void setDeviceId(String str, String str2) {
        Date date = new Date();
        // Expiry is the current time plus a fixed millisecond offset.
        date.setTime(date.getTime() + 1471228928);
        // Locale.ROOT and GMT keep day and month names unlocalized in the expiry date.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss zzz", Locale.ROOT);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        this.cookieManager.setCookie(str, "ckns_echo_device_id=" + str2 + "; Path=/; Expires=" + simpleDateFormat.format(date) + ";");
    }

    @Override
    public final void clearDeviceId(String str) {
        CookieManager cookieManager2 = this.cookieManager;
        Date date = new Date();
        // Expires almost immediately so the cookie is dropped.
        date.setTime(date.getTime() + 100);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss zzz", Locale.ROOT);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        cookieManager2.setCookie(str, "ckns_echo_device_id=; Path=/; Expires=" + simpleDateFormat.format(date) + ";");
        // Flush persists the removal to storage right away.
        this.cookieManager.flush();
    }

    @Override
    public final String getCookie(String str) {
        return this.cookieManager.getCookie(str);
    }
}
