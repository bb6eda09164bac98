package com.brightcove.player.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;

import endpoints.Endpoints;

/**
 * Stand-in for the player SDK (not served by the registry): the SDK's HTTP requests. A public address goes through
 * {@link Endpoints#resolve} (to the stand-in server when one is set); one already on that server, or a local file,
 * is opened as it is.
 */
public class HttpService {

    public Bitmap doImageGetRequest(URI uri) throws IOException {
        URLConnection connection = open(uri.toString(), "GET");
        try (InputStream in = connection.getInputStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Opens the address for the method (GET or POST, with an empty body); check the HTTP status before reading. */
    public static URLConnection open(String url, String method) throws IOException {
        String server = System.getProperty(Endpoints.PROPERTY);
        boolean local = url.startsWith("file:") || (server != null && !server.isEmpty() && url.startsWith(server));
        URLConnection connection = new URL(local ? url : Endpoints.resolve(url)).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).setRequestMethod(method);
            if ("POST".equals(method)) {
                connection.setDoOutput(true);
                connection.getOutputStream().close();
            }
        }
        return connection;
    }

    /** The HTTP status of an opened connection; 200 for a local file. */
    public static int status(URLConnection connection) throws IOException {
        return connection instanceof HttpURLConnection ? ((HttpURLConnection) connection).getResponseCode() : 200;
    }
}
