/*
 * Encodes a list of name-value pairs as a UTF-8 form body, sends it to a URL with the given HTTP
 * method, and returns the response body as a UTF-8 string. The connect timeout and the read
 * timeout both use the same millisecond value. Any IOException is printed and turned into an empty
 * string instead of being thrown. HttpURLConnection's getInputStream throws on an error status, so
 * those responses also come back empty.
 */
package com.app.catcointr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Sends a form to the server and returns the answer's body.
 */
public class PostClass {

    // On a failed request the answer is empty, so the callers' JSON parse fails into their
    // JSONException path.
    public String httpPost(String url, String method, List<NameValuePair> params, int timeoutMs) {
        // Pairs are joined as name=value with & between them, and each part is URL-encoded. A null
        // value is sent as empty, so the pair ("sRef", null) becomes sRef=.
        StringBuilder form = new StringBuilder();
        try {
            for (NameValuePair pair : params) {
                // The separator goes before every pair except the first.
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            // Output must be enabled before getOutputStream can carry the form body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // This call waits for the response; an HTTP error status makes it throw IOException
            // and land in the empty-string path.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies the response in chunks of up to 4 KB until read reports no more bytes.
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                return body.toString("UTF-8");
            } finally {
                // Disconnects whether the read succeeds or throws.
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
