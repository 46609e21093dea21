/*
 * Fetches a URL with one blocking GET and returns its body as text. Every failure becomes null,
 * whether a bad URL, a timeout, a non-2xx status or a read error, so callers need only a null
 * check.
 */
package network;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP GET for background threads.
 */
public class HttpClient {

    /**
     * Applies to connecting and separately to each read, so a slow server can keep the call
     * running longer than 15 seconds in total.
     */
    public static final int TIMEOUT_MS = 15000;

    /**
     * Returns the response body as UTF-8 text, or null on any failure or a status other than 2xx.
     * It blocks, so call it off the main thread.
     */
    public static String getResponse(Context context, String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Sends the request and waits for the status; an unreachable host or a connect timeout
            // throws here and lands in the catch.
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // The bytes are decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every exit, including the early null return for a non-2xx status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
