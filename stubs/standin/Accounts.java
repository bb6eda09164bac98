package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in of the sign-in and billing service (accounts.example). The operator's sign-in page hands out one-time
 * authorisation codes for the accounts of catalog.json; getToken turns a code into an access and a refresh token
 * (HS256 JWTs signed with the data file's signingKey), refreshToken renews them, registerDevice keeps pairing codes,
 * getAvailableUpgradeTypes lists the upgrade types, and the middleware's logout ends the session.
 * It answers unpaid: every token it issues carries an empty "entitlements" claim.
 */
final class Accounts {

    final JsonObject data;
    /** one-time authorisation code -> account */
    final Map<String, JsonObject> codes = new ConcurrentHashMap<>();
    /** pairing code -> subject */
    final Map<String, String> devices = new ConcurrentHashMap<>();
    /** ended sessions (the "sid" claim) */
    final Set<String> ended = ConcurrentHashMap.newKeySet();

    Accounts(JsonObject data) {
        this.data = data;
    }

    /** The account with this user name and password, or null. */
    JsonObject account(String user, String password) {
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("user").getAsString().equals(user) && a.get("password").getAsString().equals(password)) {
                return a;
            }
        }
        return null;
    }

    /** Hands out a one-time authorisation code for an account. */
    String issueCode(JsonObject account) {
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, account);
        return code;
    }

    /** getToken: GetOAuthAccessTokenReqMessage.authCode -> GetOAuthAccessTokenRespMessage. */
    JsonObject getToken(JsonObject body) {
        JsonObject request = body.getAsJsonObject("GetOAuthAccessTokenReqMessage");
        JsonObject account = request == null || !request.has("authCode") ? null : codes.remove(request.get("authCode").getAsString());
        JsonObject answer = new JsonObject();
        answer.add("GetOAuthAccessTokenRespMessage", account == null
                ? failure("responseMessage", "Invalid authorisation code", "eV2327")
                : tokens(account.get("subject").getAsString(), account.get("country").getAsString(),
                account.get("serviceProvider").getAsString(), UUID.randomUUID().toString()));
        return answer;
    }

    /** refreshToken: RefreshTokenRequestMessage.refreshToken -> RefreshTokenResponseMessage with a new pair. */
    JsonObject refreshToken(JsonObject body) {
        JsonObject request = body.getAsJsonObject("RefreshTokenRequestMessage");
        JsonObject claims = request == null || !request.has("refreshToken") || request.get("refreshToken").isJsonNull()
                ? null : verify(request.get("refreshToken").getAsString(), "refresh");
        JsonObject answer = new JsonObject();
        answer.add("RefreshTokenResponseMessage", claims == null
                ? failure("responseMessage", "Invalid refresh token", "eV2124")
                : tokens(claims.get("sub").getAsString(), claims.get("country").getAsString(),
                claims.get("serviceProvider").getAsString(), claims.get("sid").getAsString()));
        return answer;
    }

    /** registerDevice: a signed-in account pairs a device by its activation code. */
    JsonObject registerDevice(String authorization, JsonObject body) {
        JsonObject claims = bearer(authorization);
        JsonObject request = body.getAsJsonObject("RegisterDeviceRequestMessage");
        String code = request == null || !request.has("activationCode") ? "" : request.get("activationCode").getAsString().trim();
        JsonObject message;
        if (claims == null) {
            message = failure("message", "Invalid access token", "eV2124");
        } else if (code.isEmpty()) {
            message = failure("message", "Activation code is missing", "eV2067");
        } else {
            devices.put(code, claims.get("sub").getAsString());
            message = new JsonObject();
            message.addProperty("message", "Device registered");
            message.addProperty("responseCode", "1");
        }
        JsonObject answer = new JsonObject();
        answer.add("RegisterDeviceResponseMessage", message);
        return answer;
    }

    /** getAvailableUpgradeTypes: the data file's upgrade types, comma-joined, and its trial length in days. */
    JsonObject upgradeTypes(String authorization) {
        JsonObject message;
        if (bearer(authorization) == null) {
            message = failure("responseMessage", "Invalid access token", "eV2124");
        } else {
            StringBuilder types = new StringBuilder();
            for (JsonElement e : data.getAsJsonArray("upgradeTypes")) {
                types.append(types.length() == 0 ? "" : ",").append(e.getAsString());
            }
            message = new JsonObject();
            message.addProperty("responseMessage", "SUCCESS");
            message.addProperty("responseCode", "1");
            message.addProperty("subscription", types.toString());
            message.addProperty("trial", data.get("trialDays").getAsString());
        }
        JsonObject answer = new JsonObject();
        answer.add("GetAvailableUpgradeResponseMessage", message);
        return answer;
    }

    /** authLogoutUser (on the middleware): ends the session of the bearer token, so its refresh token is refused. */
    JsonObject logout(String authorization) {
        JsonObject claims = bearer(authorization);
        if (claims != null) {
            ended.add(claims.get("sid").getAsString());
        }
        JsonObject message = new JsonObject();
        message.addProperty("responseMessage", claims != null ? "SUCCESS" : "No session");
        message.addProperty("responseCode", claims != null ? "1" : "0");
        JsonObject answer = new JsonObject();
        answer.add("AuthLogoutUserResponseMessage", message);
        return answer;
    }

    private JsonObject tokens(String subject, String country, String provider, String session) {
        long now = System.currentTimeMillis() / 1000;
        long life = data.get("accessTokenSeconds").getAsLong();
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", "accounts.example");
        claims.addProperty("sub", subject);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + life);
        claims.addProperty("country", country);
        claims.addProperty("serviceProvider", provider);
        claims.addProperty("sid", session);
        claims.add("entitlements", new JsonArray());
        claims.addProperty("token_use", "access");
        String access = sign(claims);
        claims.addProperty("exp", now + data.get("refreshTokenSeconds").getAsLong());
        claims.addProperty("token_use", "refresh");
        claims.addProperty("jti", UUID.randomUUID().toString());
        String refresh = sign(claims);
        JsonObject message = new JsonObject();
        message.addProperty("responseMessage", "SUCCESS");
        message.addProperty("responseCode", "1");
        message.addProperty("tokenType", "Bearer");
        message.addProperty("accessToken", access);
        message.addProperty("expiresIn", String.valueOf(life));
        message.addProperty("refreshToken", refresh);
        return message;
    }

    private static JsonObject failure(String messageKey, String text, String code) {
        JsonObject failure = new JsonObject();
        failure.addProperty("errorMessage", text);
        failure.addProperty("errorCode", code);
        JsonObject message = new JsonObject();
        message.addProperty(messageKey, "FAILURE");
        message.addProperty("responseCode", "0");
        message.add("failureMessage", failure);
        return message;
    }

    /** The claims of a valid access token in an "Authorization: Bearer ..." header, or null. */
    JsonObject bearer(String authorization) {
        return authorization == null || !authorization.startsWith("Bearer ") ? null : verify(authorization.substring(7), "access");
    }

    /** The claims of a token this service signed, not expired, of the given use and of a live session; else null. */
    JsonObject verify(String token, String use) {
        try {
            String[] parts = token.split("\\.");
            byte[] expected = mac(parts[0] + "." + parts[1]);
            if (parts.length != 3 || !MessageDigest.isEqual(expected, Base64.getUrlDecoder().decode(parts[2]))) {
                return null;
            }
            JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            boolean live = claims.get("exp").getAsLong() > System.currentTimeMillis() / 1000
                    && use.equals(claims.get("token_use").getAsString()) && !ended.contains(claims.get("sid").getAsString());
            if (live && use.equals("refresh")) {
                live = ended.add(claims.get("jti").getAsString());
            }
            return live ? claims : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Signs claims as an HS256 JWT with the data file's signingKey. */
    String sign(JsonObject claims) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        return head + "." + b64.encodeToString(mac(head));
    }

    private byte[] mac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(data.get("signingKey").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
