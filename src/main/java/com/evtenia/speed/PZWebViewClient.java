/*
 * Serves a WebView's GET requests through HttpURLConnection when EvteNiaClient.isSessionValid is
 * true and the URL passes EvteNiaClient.matchesAnyWhiteList. It copies the request headers, splits
 * the response Content-Type into MIME type and charset, and joins multi-valued response headers.
 * Status, headers and body are then wrapped in a WebResourceResponse. Returning null, as happens
 * for every skipped or failed request, lets the WebView load the resource itself.
 */
package com.evtenia.speed;

import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PZWebViewClient extends WebViewClient{

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        try {
            if (!request.getMethod().equals("GET")) {
                return null;
            }

            if (!EvteNiaClient.isSessionValid()
                    || !EvteNiaClient.matchesAnyWhiteList(request.getUrl().toString())) {
                return null;
            }

            HttpURLConnection con = (HttpURLConnection) new URL(request.getUrl().toString()).openConnection();

            con.setRequestMethod(request.getMethod());

            // add request header
            for(Map.Entry<String, String> header : request.getRequestHeaders().entrySet()) {
                con.setRequestProperty(header.getKey(), header.getValue());
            }

            // Reading a header field opens the connection, so the request headers must be set
            // before this line. Example: "text/html; charset=ISO-8859-1" gives type "text/html"
            // and encoding "ISO-8859-1", and without a charset the encoding stays UTF-8.
            String type = con.getHeaderField("Content-Type");
            String encoding = "UTF-8";
            if(type != null) {
                String[] fields = type.split(";");
                type = fields[0];
                for(String field : fields) {
                    field = field.trim();
                    if(field.toLowerCase(Locale.ENGLISH).startsWith("charset=")) {
                        encoding = field.substring(8);
                    }
                }
            }

            if(con.getHeaderFields() != null) {
                Map<String, String> headers = new HashMap<>();
                for(Map.Entry<String, List<String>> header: con.getHeaderFields().entrySet()) {
                    String values = "";
                    Iterator<String> it = header.getValue().iterator();
                    while(it.hasNext()) {
                        // Example: the values ["a", "b"] become "a, b".
                        values += it.next();
                        if(it.hasNext()) {
                            values += ", ";
                        }
                    }
                    headers.put(header.getKey(), values);
                }

                try {
                    return new WebResourceResponse(type, encoding, con.getResponseCode(), con.getResponseMessage(), headers, con.getInputStream());
                } catch (IOException e) {
                    InputStream err = con.getErrorStream();
                    try {
                        if (err != null) {
                            err.close();
                        }
                    } finally {
                        con.disconnect();
                    }
                    throw e;
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.w("PZWebViewClient", "Request not intercepted", e);
        }
        return null;
    }
}
