package app.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.util.AppPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarator.android.data.model.MWContentItem;
import com.quarator.android.ui.activities.DetailActivity;
import com.quarator.android.ui.activities.PlayerActivity;
import com.quarator.tve.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import standin.StandInServer;

/** Test steps of the play journey: a signed-in viewer opens a series' details and taps an episode. */
public final class PlayFlow {
    private static ActivityController<DetailActivity> detailScreen;

    private PlayFlow() {
    }

    /**
     * A clean start: no stored preferences, and no subscriber left on the event bus by an earlier test's screens
     * (the bus and the preference store are kept in statics, which outlive one test's application).
     */
    public static void reset() throws ReflectiveOperationException {
        detailScreen = null;
        AppPreferences.prefs.edit().clear().commit();
        Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** Stores an access token of the viewer; entitlements as the billing service would put them (test-made). */
    public static String signIn(StandInServer server, JsonArray entitlements) {
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", "viewer");
        claims.addProperty("country", "SG");
        claims.addProperty("sid", "test-session");
        claims.addProperty("token_use", "access");
        claims.addProperty("exp", System.currentTimeMillis() / 1000 + 3600);
        claims.add("entitlements", entitlements);
        String token = server.signToken(claims);
        AppPreferences.prefs.edit().putString("accessToken", token).putString("jwtSubject", "viewer").apply();
        return token;
    }

    /** The middleware's answer for a path under its API, asked as the viewer with this token. */
    public static String middleware(StandInServer server, String method, String path, String token, String body)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.address() + "/middleware.example/api/" + path)
                .openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** One paid entitlement (no expiry). */
    public static JsonArray paid() {
        JsonArray entitlements = new JsonArray();
        JsonObject paid = new JsonObject();
        paid.addProperty("productID", "monthly");
        entitlements.add(paid);
        return entitlements;
    }

    /** One trial entitlement that ends (ended) at this time. */
    public static JsonArray trial(long expiry) {
        JsonArray entitlements = new JsonArray();
        JsonObject trial = new JsonObject();
        trial.addProperty("productID", "trial");
        trial.addProperty("expiryDate", String.valueOf(expiry));
        entitlements.add(trial);
        return entitlements;
    }

    /** Lets the main looper and the network work run for about n tenths of a second. */
    public static void run(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The series' detail screen, as BaseActivity.openDetailScreen starts it, with its episodes loaded. */
    public static DetailActivity openSeries(String seriesId) throws InterruptedException {
        MWContentItem series = new MWContentItem();
        series.setTypeName("Series");
        series.setId(seriesId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("extraItem", series).putExtra("extraDefaultSeasonNumber", -1);
        detailScreen = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        DetailActivity detail = detailScreen.get();
        for (int i = 0; i < 50 && detail.findViewById(R.id.image_view) == null; i++) {
            run(1);
        }
        return detail;
    }

    /** Taps the first episode's picture and lets the checks run. */
    public static void tapEpisode(DetailActivity detail) throws InterruptedException {
        detail.findViewById(R.id.image_view).performClick();
        run(10);
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The fragment last added over the screen's content. */
    public static Fragment top(DetailActivity detail) {
        Fragment top = null;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof com.bumptech.glide.manager.SupportRequestManagerFragment)) {
                top = f;
            }
        }
        return top;
    }

    /** Starts the player from the intent the checks asked for and lets it look the video up and start. */
    public static PlayerActivity startPlayer(Intent intent) throws InterruptedException {
        // the player covers the detail screen, which stops as on a device
        if (detailScreen != null && !detailScreen.get().isFinishing()) {
            detailScreen.pause().stop();
        }
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        for (int i = 0; i < 50 && !player.binding.videoView.isPlaying(); i++) {
            run(1);
        }
        return player;
    }
}
