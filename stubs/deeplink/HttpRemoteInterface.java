package deeplink;

import endpoints.Endpoints;

import io.branch.referral.BranchError;
import io.branch.referral.network.BranchRemoteInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Stand-in transport for the deep-link SDK: the SDK names its API by its public https URL and its own transport
 * casts every connection to HttpsURLConnection. This one asks each URL through endpoints.Endpoints (the stand-in
 * server speaks plain HTTP) and sends the same JSON over HttpURLConnection.
 */
public final class HttpRemoteInterface extends BranchRemoteInterface {

    @Override
    public BranchResponse doRestfulGet(String url) throws BranchRemoteException {
        return exchange(url, null);
    }

    @Override
    public BranchResponse doRestfulPost(String url, JSONObject payload) throws BranchRemoteException {
        return exchange(url, payload);
    }

    private static BranchResponse exchange(String url, JSONObject payload) throws BranchRemoteException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Endpoints.resolve(url)).openConnection();
            if (payload != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(payload.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                return new BranchResponse(in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8), code);
            }
        } catch (IOException e) {
            throw new BranchRemoteException(BranchError.ERR_BRANCH_NO_CONNECTIVITY);
        }
    }
}
