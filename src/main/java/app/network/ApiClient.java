/*
 * Runs HTTP requests off the main thread with AsyncTask and reports the results to an
 * AnalyticsTracker listener. fetch starts a UrlFetcher GET whose body goes to onResponse on status
 * 200 or 304; other statuses and I/O failures go to onError as the code or "timeout".
 * ActivityMessagePoster turns an EventBatch into JSON, POSTs it to the static endpoint and reports
 * through onDispatchSuccess or onDispatchError. Both tasks use the outer instance's listener. The
 * GET also reads and rewrites the shared etag.
 */
package app.network;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

import tracking.AnalyticsTracker;
import events.AppInfo;
import events.ClientInfo;
import events.EventBatch;
import events.EventPayload;
import app.util2.AppUtils;

public final class ApiClient {
  /**
   * Static, so every ApiClient shares one URL. If it is still "" when a poster runs, new URL
   * throws MalformedURLException, an IOException, and the task reports code "0".
   */
  public static String endpoint = "";

  public boolean useCache = false;
  /**
   * Overwritten after every GET with the response's etag header, so it becomes null when the
   * header is missing. It is sent back as If-None-Match only while useCache is true.
   */
  public String etag;
  public AnalyticsTracker listener;
  public EventBatch message;

  public final void fetch(String url) {
    // A null or empty url starts no task, so the listener gets no callback at all.
    if (url != null && !url.equals("")) {
      UrlFetcher fetcherTask = new UrlFetcher();
      fetcherTask.execute(url);
    }
  }

  public final class UrlFetcher extends AsyncTask<String, Void, String> {
    public int responseCode;
    public IOException ioError;

    // AsyncTask<Params, Progress, Result> --> String doInBackground(String... params)
    @Override
    public final String doInBackground(String... params) {
      InputStream is = null;
      BufferedReader reader = null;
      HttpURLConnection urlConnection = null;
      String responseContent = null;
      try {
        URL url = new URL(params[0]);
        // Any protocol other than "http" takes the HTTPS branch. Both branches give an
        // HttpURLConnection for the shared setup below.
        if (url.getProtocol().equals("http")) {
          urlConnection = (HttpURLConnection) url.openConnection();
        } else {
          urlConnection = (HttpsURLConnection) url.openConnection();
        }
        if (ApiClient.this.useCache) {
          // Set caching properties on the connection
          urlConnection.setUseCaches(Boolean.TRUE);
          if (!AppUtils.isNullOrEmpty(etag)) {
            urlConnection.setRequestProperty("If-None-Match", etag);
          }
        }
        // Both timeouts are 10000 ms, ten seconds each. When one expires it raises
        // SocketTimeoutException, which onPostExecute reports as "timeout".
        urlConnection.setReadTimeout(10000);
        urlConnection.setConnectTimeout(10000);
        urlConnection.setRequestMethod("GET");
        // Start the query
        urlConnection.connect();
        // The status is read before the body, so it is kept even if getInputStream then throws, as
        // HttpURLConnection does for error statuses. A 404 therefore reaches the listener as
        // "404".
        responseCode = urlConnection.getResponseCode();
        etag = urlConnection.getHeaderField("etag");
        try {
          is = urlConnection.getInputStream();
          // Convert the InputStream into a string
          reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
          StringBuilder sb = new StringBuilder();
          String line = null;
          while ((line = reader.readLine()) != null) {
            // Every line gets a trailing "\n", so a body "a\r\nb" becomes "a\nb\n". An empty body
            // yields "".
            sb.append(line).append("\n");
          }
          responseContent = sb.toString();
        } finally {
          if (is != null) {
            is.close();
          }
          if (reader != null) {
            reader.close();
          }
        }
      } catch (IOException e) {
        // Includes timeout errors
        ioError = e;
        // The failure is logged and swallowed. responseContent stays null, and responseCode keeps
        // what was read, or 0 if no status arrived.
        AppUtils.logDebugException(new RuntimeException(e));
      } finally {
        if (urlConnection != null) {
          urlConnection.disconnect();
        }
      }
      return responseContent;
    }

    // Passes the result to the listener.
    @Override
    public final void onPostExecute(String jsonResponse) {
      if (ApiClient.this.listener != null) {
        if (responseCode == 200) {
          listener.onResponse(jsonResponse);
        } else if (responseCode == 304) {
          listener.onResponse(jsonResponse);
        } else {
          // The class must equal SocketTimeoutException exactly. A connect timeout leaves
          // responseCode at 0 and reports "timeout", while a refused connection reports "0".
          if (ioError != null && ioError.getClass().equals(SocketTimeoutException.class)) {
            listener.onError("timeout");
          } else {
            listener.onError(String.valueOf(responseCode));
          }
        }
      }
    }
  }

  public final class ActivityMessagePoster extends AsyncTask<EventBatch, Void, String> {
    public int responseCode;
    public IOException ioError;

    // Opens a POST connection and writes the first message as JSON body.
    public final HttpURLConnection createConnection(EventBatch... messages) throws IOException {
      URL url = new URL(endpoint);
      HttpURLConnection urlConnection;
      if (url.getProtocol().equals("http")) {
        urlConnection = (HttpURLConnection) url.openConnection();
      } else {
        urlConnection = (HttpsURLConnection) url.openConnection();
      }
      urlConnection.setReadTimeout(10000);
      urlConnection.setConnectTimeout(10000);
      urlConnection.setRequestMethod("POST");
      urlConnection.setRequestProperty("Content-Type", "application/json; utf-8");
      // Callers must pass at least one batch, because messages[0] is read here. Later batches in
      // the varargs are ignored, and an empty array throws ArrayIndexOutOfBoundsException, which
      // doInBackground's IOException catch does not handle.
      urlConnection.setRequestProperty("identity_token", AppUtils.nullIfBlank(messages[0].identityToken));
      urlConnection.setRequestProperty("access_token", AppUtils.nullIfBlank(messages[0].accessToken));
      urlConnection.setRequestProperty("Accept", "application/json");
      urlConnection.setDoOutput(true);
      EventBatch batch = messages[0];
      JSONObject json = new JSONObject();
      try {
        // Where nullIfBlank returns null, org.json's put drops the key, so that field is left out
        // of the body rather than sent as null.
        json.put("id", AppUtils.nullIfBlank(batch.id));
        json.put("device_id", AppUtils.nullIfBlank(batch.deviceId));
        json.put("collection_library", AppUtils.nullIfBlank(batch.collectionLibrary));
        json.put("schema_version", AppUtils.nullIfBlank(batch.schemaVersion));
        AppInfo app = batch.app;
        JSONObject appsflyerJson = null;
        json.put("app", app == null ? null : app.toJson());
        ClientInfo appsflyer = batch.appsflyer;
        if (appsflyer != null) {
          // The object is created before its field is written, so a failure in the inner put still
          // sends an empty object under its key.
          appsflyerJson = new JSONObject();
          try {
            appsflyerJson.put("id", AppUtils.nullIfBlank(appsflyer.id));
          } catch (Exception e) {
            AppUtils.logDebugException(new RuntimeException("Unable to write Appsflyer to JSON String: "
                .concat(e.getMessage())));
          }
        }
        json.put("appsflyer", appsflyerJson);
        JSONArray eventsJson = new JSONArray();
        EventPayload[] events = batch.events;
        if (events != null && events.length != 0) {
          try {
            // The whole loop sits in one try. If an event's toJson fails, the events already added
            // stay, the rest are skipped, and the partial array is still sent.
            for (EventPayload event : events) {
              eventsJson.put(event.toJson());
            }
          } catch (Exception e) {
            AppUtils.logDebugException(new RuntimeException("Unable to write Events on ActivityMessage to JSON Array: "
                .concat(e.getMessage())));
          }
        }
        json.put("events", eventsJson);
        json.put("trace", AppUtils.nullIfBlank(batch.trace));
      } catch (Exception e) {
        // The failure is logged, and whatever the object already holds is still posted below.
        AppUtils.logDebugException(new RuntimeException("Unable to write ActivityMessage to JSON: ".concat(e.getMessage())));
      }
      String jsonInputString = json.toString();
      // getOutputStream opens the connection and the write sends the body, so the later connect()
      // call in doInBackground has no further effect.
      BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream()));
      wr.write(jsonInputString);
      wr.close();
      return urlConnection;
    }

    // AsyncTask<Params, Progress, Result> --> String doInBackground(EventBatch... params)
    @Override
    public final String doInBackground(EventBatch... params) {
      HttpURLConnection urlConnection = null;
      String responseMessage = null;
      try {
        urlConnection = createConnection(params);
        // Start the query
        urlConnection.connect();
        responseCode = urlConnection.getResponseCode();
        // readResponse runs for every status, but its text is used only on 200.
        responseMessage = readResponse(urlConnection);
      } catch (IOException e) {
        // Includes timeout errors
        ioError = e;
        AppUtils.logDebugException(new RuntimeException(e));
      } finally {
        if (urlConnection != null) {
          urlConnection.disconnect();
        }
      }

      return responseMessage;
    }

    public final String readResponse(HttpURLConnection urlConnection) throws IOException {
      BufferedReader reader = null;
      InputStream is = null;
      // This default is returned when getInputStream or reading throws, for example on an error
      // status. The Throwable catch hides those failures, so only close failures propagate.
      String responseMessage = "Unable to obtain response";
      try {
        is = urlConnection.getInputStream();
        reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
          sb.append(line).append("\n");
        }
        responseMessage = sb.toString();
      } catch (Throwable t) {
        // Any read failure keeps the default message
      } finally {
        if (is != null) {
          is.close();
        }

        if (reader != null) {
          reader.close();
        }
      }
      return responseMessage;
    }

    // Passes the result to the listener.
    @Override
    public final void onPostExecute(String responseMessage) {
      if (ApiClient.this.listener != null) {
        if (responseCode == 200) {
          // Only exactly 200 counts as success. Any other status, including 201 or 204, goes to
          // onDispatchError.
          listener.onDispatchSuccess(responseMessage);
        } else {
          if (ioError != null && ioError.getClass().equals(SocketTimeoutException.class)) {
            // Passes the outer message field, not the batch given to execute, so the error
            // callback sees whatever message holds at that moment.
            ApiClient.this.listener.onDispatchError("timeout", message);
          } else {
            ApiClient.this.listener.onDispatchError(String.valueOf(responseCode), message);
          }
        }
      }
    }
  }
}
