/*
 * Checks connectivity and makes blocking HTTP requests through HttpURLConnection. fetch sends the
 * request, optionally with an Authorization header and a form body, and returns the full body of a
 * 200 answer. fetchString decodes that body as UTF-8.
 */
package br.com.normerio.revvejanoandroid3.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import br.com.normerio.revvejanoandroid3.MainApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NetworkUtils {

    @Inject
    public NetworkUtils() {
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) MainApplication.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * GETs the url, or POSTs the form when one is given. Any answer but 200 throws.
     *
     * @param authorization value of the Authorization header, or null for none
     * @param form an url-encoded form, or null for a GET
     */
    public byte[] fetch(String url, String authorization, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (authorization != null) {
                connection.setRequestProperty("Authorization", authorization);
            }
            if (form != null) {
                // Enabling output makes HttpURLConnection send a POST. The form is written and its
                // stream closed before the status is read.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream output = connection.getOutputStream()) {
                    output.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // Any other status, including other 2xx codes such as 204, throws an IOException
            // naming the url and the status, and the body is not read.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + " answered " + status);
            }
            try (InputStream input = connection.getInputStream()) {
                return input.readAllBytes();
            }
        }
        finally {
            // Runs on success and failure alike, so the connection is released even when writing,
            // reading or the status check throws.
            connection.disconnect();
        }
    }

    public String fetchString(String url, String authorization, String form) throws IOException {
        return new String(fetch(url, authorization, form), StandardCharsets.UTF_8);
    }
}
