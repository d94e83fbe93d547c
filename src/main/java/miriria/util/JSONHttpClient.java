/*
 * Wraps HttpURLConnection with Gson. Get builds a URL-encoded query string, and PostObject writes
 * its body as UTF-8 JSON. Both go through open, which sets the timeouts and the Accept header, and
 * through read, which turns the reply into the requested type and always disconnects. Any
 * IOException and any status of 400 or above come back as null, so callers test for null rather
 * than catch.
 */
package miriria.util;

import com.google.gson.Gson;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Talks JSON with the office and activation servers. Each call answers null when the server
 * can't be reached or answers with an error status.
 */
public class JSONHttpClient {
    private final Gson gson = new Gson();

    public <T> T Get(String url, List<NameValuePair> params, Class<T> type) {
        try {
            StringBuilder query = new StringBuilder();
            for (NameValuePair pair : params) {
                // The first pair starts the query with "?" and later pairs with "&", and an empty
                // list requests the bare URL. Values are form-encoded, so "a b&c" goes out as
                // "a+b%26c".
                query.append(query.length() == 0 ? "?" : "&")
                        .append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            // The GET is only sent when read asks for the response code.
            return read(open(url + query), type);
        } catch (IOException ex) {
            return null;
        }
    }

    public <T> T PostObject(String url, Object body, Class<T> type) {
        try {
            HttpURLConnection connection = open(url);
            connection.setRequestMethod("POST");
            // setDoOutput must come before getOutputStream. Closing the stream finishes the body
            // before read waits for the status.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(gson.toJson(body).getBytes("UTF-8"));
            out.close();
            return read(connection, type);
        } catch (IOException ex) {
            return null;
        }
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds to connect and thirty to wait for data. A timeout is an IOException, so it
        // also ends as null.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        connection.setRequestProperty("Accept", "application/json");
        return connection;
    }

    private <T> T read(HttpURLConnection connection, Class<T> type) throws IOException {
        try {
            // For error statuses getInputStream would throw, so they become null before any
            // reading.
            if (connection.getResponseCode() >= 400) {
                return null;
            }
            Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
            try {
                return gson.fromJson(reader, type);
            } finally {
                reader.close();
            }
        } finally {
            // The disconnect runs even when Gson throws. A parse error is unchecked and is not
            // caught by Get or PostObject.
            connection.disconnect();
        }
    }
}
