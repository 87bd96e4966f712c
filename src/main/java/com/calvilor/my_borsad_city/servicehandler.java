/*
 * Blocks until the whole reply is read, so it is called from background threads such as the
 * fetchdata tasks.
 */
package com.calvilor.my_borsad_city;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts the parameters form-encoded (UTF-8) to url and returns the body of the answer.
 */
public class servicehandler {

    public String getData(String url, HashMap<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        // HashMap order is not fixed, so the order of parameters in the body can vary; an empty
        // map sends an empty body.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Keys and values are URL-encoded and a null value is sent empty: key a b with value
            // x&y becomes a+b=x%26y.
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            // Output must be enabled before getOutputStream is called.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // For an error status getInputStream throws IOException, which reaches the caller.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        } finally {
            // disconnect runs whether the request succeeds or throws.
            connection.disconnect();
        }
    }
}
