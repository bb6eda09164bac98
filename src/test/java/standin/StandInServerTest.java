package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarator.android.data.model.MWPlaybackUpdateItem;
import com.quarator.android.data.model.RefreshTokenReqObject;
import com.quarator.android.data.model.UserTokenReqObject;
import com.quarator.tve.domain.model.EvergentRefreshToken;
import com.quarator.tve.domain.model.EvergentToken;
import com.squareup.moshi.Moshi;

import org.junit.After;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StandInServerTest {

    private final StandInServer server = start();
    private final Moshi moshi = new Moshi.Builder().build();
    private int status;

    private static StandInServer start() {
        try {
            return StandInServer.start("127.0.0.1", 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void signInIssuesUnpaidTokensWithTheClaimsTheAppReads() throws Exception {
        EvergentToken.TokenEvergentResponseObject token = signIn();
        JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token.getAccessToken().split("\\.")[1]),
                StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("acc-1001", claims.get("sub").getAsString());
        assertEquals("SG", claims.get("country").getAsString());
        assertTrue(claims.get("exp").getAsLong() > System.currentTimeMillis() / 1000);
        assertEquals(0, claims.getAsJsonArray("entitlements").size());
        String episode = "{\"id\":\"/brand/b1/b1-s1/b1-s1-e1\"}";
        assertFalse(json(call("middleware.example/api/playback/authorized", episode, token.getAccessToken())).get("success").getAsBoolean());
        claims.add("entitlements", JsonParser.parseString("[{\"productID\":\"P1\",\"productName\":\"Monthly\",\"productType\":\"SVOD\"}]"));
        assertTrue(json(call("middleware.example/api/playback/authorized", episode, server.signToken(claims))).get("success").getAsBoolean());
        // a code is good once
        assertNotNull(moshi.adapter(EvergentToken.class).fromJson(getToken(lastCode)).getTokenEvergentResponseObject().getFailureMessage());
    }

    @Test
    public void refreshRenewsOnceAndLogoutEndsTheSession() throws Exception {
        EvergentToken.TokenEvergentResponseObject token = signIn();
        EvergentToken.TokenEvergentResponseObject renewed = refresh(token.getRefreshToken());
        assertNull(renewed.getFailureMessage());
        assertNotNull(refresh(token.getRefreshToken()).getFailureMessage());
        call("middleware.example/api/accounts/service/authLogoutUser", "{}", renewed.getAccessToken());
        assertNotNull(refresh(renewed.getRefreshToken()).getFailureMessage());
    }

    @Test
    public void progressIsKeptPerItemAndFeedsContinueWatching() throws Exception {
        String access = signIn().getAccessToken();
        String episode = "/brand/b1/b1-s2/b1-s2-e1";
        assertEquals("25", call("middleware.example/api/playback/update",
                new Gson().toJson(new MWPlaybackUpdateItem(episode, "/brand/b1", 0.25f)), access));
        JsonObject season = json(call("middleware.example/api/contentitem/%2Fbrand%2Fb1%2Fb1-s2", null, access))
                .getAsJsonObject("data").getAsJsonObject("contentItem");
        assertEquals(0.25f, season.getAsJsonArray("episodes").get(0).getAsJsonObject().get("progress").getAsFloat(), 0f);
        assertEquals(episode, continueWatching(access).get(0).getAsJsonObject().get("id").getAsString());
        call("middleware.example/api/playback/complete", new Gson().toJson(new MWPlaybackUpdateItem(episode, "/brand/b1", null)), access);
        assertEquals(0, continueWatching(access).size());
        assertEquals(0, continueWatching(null).size());
    }

    @Test
    public void aComponentShowingPartOfItsItemsLinksToAScreenOfAll() throws Exception {
        JsonArray components = json(call("middleware.example/api/contentitem/%2Fhome", null, null))
                .getAsJsonObject("data").getAsJsonObject("contentItem").getAsJsonArray("components");
        JsonObject part = components.get(components.size() - 1).getAsJsonObject();
        JsonObject items = part.getAsJsonObject("collection").getAsJsonObject("items");
        assertEquals(3, items.getAsJsonArray("nodes").size());
        assertEquals(4, items.get("totalCount").getAsInt());
        JsonObject all = json(call("middleware.example/api/contentitem/" + part.get("viewAll").getAsString().replace("/", "%2F"), null, null))
                .getAsJsonObject("data").getAsJsonObject("contentItem").getAsJsonArray("components").get(0).getAsJsonObject();
        assertEquals(4, all.getAsJsonObject("collection").getAsJsonObject("items").getAsJsonArray("nodes").size());
    }

    @Test
    public void searchFindsNamesAndBlankFindsNothing() throws Exception {
        assertEquals("Storm Warning", search("sToRm").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(1, search("sToRm").size());
        assertEquals(0, search("").size());
        assertEquals(0, search("nothing%20here").size());
    }

    @Test
    public void unknownIdsAreNotFound() throws Exception {
        assertTrue(json(call("middleware.example/api/contentitem/%2Fbrand%2Fb9", null, null))
                .getAsJsonObject("data").get("contentItem").isJsonNull());
        assertEquals(404, status);
        call("middleware.example/api/playback/metadata/%2Fbrand%2Fb1", null, null);
        assertEquals(404, status);
        call("videos.example/playback/v1/accounts/any/videos/ref:b1-s9-e9", null, null);
        assertEquals(404, status);
    }

    @Test
    public void videoLookupGivesDashSourcesWithAnHttpsOneAndARealManifest() throws Exception {
        JsonObject video = json(call("videos.example/playback/v1/accounts/any/videos/ref:b2-s1-e3", null, null));
        assertEquals(video, json(call("videos.example/playback/v1/accounts/any/videos/vid-b2-s1-e3", null, null)));
        assertEquals(1500000, video.get("duration").getAsInt());
        JsonArray sources = video.getAsJsonArray("sources");
        assertTrue(sources.get(1).getAsJsonObject().get("src").getAsString().startsWith("https://videos.example/"));
        String manifest = get(sources.get(0).getAsJsonObject().get("src").getAsString());
        assertTrue(manifest.contains("mediaPresentationDuration=\"PT1500S\""));
    }

    @Test
    public void navigationFollowsThePlatformHeader() throws Exception {
        assertEquals("[Home, Live, Channels, Categories, Search, Downloads]", names("ANDROID"));
        assertEquals("[Home, Live, Channels, Categories, TV Guide, Search]", names("ANDROID_TV"));
    }

    @Test
    public void guideRunsBackToBackForSevenDaysFromLocalMidnight() throws Exception {
        JsonArray slots = json(call("middleware.example/api/tvguide/2026-03-02T15:20:00%2B08:00", null, null))
                .getAsJsonObject("data").getAsJsonObject("tvGuide").getAsJsonArray("nodes").get(1).getAsJsonObject()
                .getAsJsonArray("schedules");
        assertEquals("2026-03-02T00:00:00+08:00", slots.get(0).getAsJsonObject().get("start").getAsString());
        for (int i = 1; i < slots.size(); i++) {
            assertEquals(slots.get(i - 1).getAsJsonObject().get("end"), slots.get(i).getAsJsonObject().get("start"));
        }
        assertTrue(slots.get(slots.size() - 1).getAsJsonObject().get("end").getAsString().compareTo("2026-03-09T00:00:00+08:00") >= 0);
    }

    // ---- helpers --------------------------------------------------------------------------------------------------

    private String lastCode;

    private EvergentToken.TokenEvergentResponseObject signIn() throws IOException {
        HttpURLConnection login = (HttpURLConnection) new URL(server.address()
                + "/accounts.example/authorize?user=viewer&password=viewer&state=s").openConnection();
        login.setInstanceFollowRedirects(false);
        String location = login.getHeaderField("Location");
        lastCode = location.substring(location.indexOf("code=") + 5);
        return moshi.adapter(EvergentToken.class).fromJson(getToken(lastCode)).getTokenEvergentResponseObject();
    }

    private String getToken(String code) throws IOException {
        return call("accounts.example/service/getToken", new Gson().toJson(new UserTokenReqObject(
                new UserTokenReqObject.TokenEvergentRequestObject("p", "u", "pw", code, "authorization_code"))), null);
    }

    private EvergentToken.TokenEvergentResponseObject refresh(String refreshToken) throws IOException {
        return moshi.adapter(EvergentRefreshToken.class).fromJson(call("accounts.example/service/refreshToken",
                new Gson().toJson(new RefreshTokenReqObject(new RefreshTokenReqObject.RefreshTokenEvergentRequestObject(
                        "p", "u", "pw", refreshToken, "refresh_token"))), null)).getRefreshTokenEvergentResponseObject();
    }

    private JsonArray continueWatching(String access) throws IOException {
        for (JsonElement c : json(call("middleware.example/api/contentitem/%2Fhome", null, access)).getAsJsonObject("data")
                .getAsJsonObject("contentItem").getAsJsonArray("components")) {
            if (c.getAsJsonObject().get("__typename").getAsString().equals("ContinueWatching")) {
                return c.getAsJsonObject().getAsJsonObject("collection").getAsJsonObject("items").getAsJsonArray("nodes");
            }
        }
        throw new AssertionError("no ContinueWatching component");
    }

    private JsonArray search(String text) throws IOException {
        return json(call("middleware.example/api/search/" + text, null, null)).getAsJsonObject("data")
                .getAsJsonObject("search").getAsJsonArray("nodes");
    }

    private String names(String platform) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.address() + "/middleware.example/api/navigation").openConnection();
        c.setRequestProperty("x-platform", platform);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (JsonElement node : json(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject("data").getAsJsonObject("navigationItems").getAsJsonArray("nodes")) {
            names.add(node.getAsJsonObject().get("name").getAsString());
        }
        return names.toString();
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private String get(String url) throws IOException {
        return call(url.substring(server.address().length() + 1), null, null);
    }

    /** GET (no body) or POST (a JSON body) to the server's path; keeps the status. */
    private String call(String path, String body, String accessToken) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.address() + "/" + path).openConnection();
        if (accessToken != null) {
            c.setRequestProperty("Authorization", "Bearer " + accessToken);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        status = c.getResponseCode();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
