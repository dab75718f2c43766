/*
 * Performs an HTTP GET or POST on its own thread and reports the outcome once to an HttpCallback.
 * A 301/302 or a 200 body containing "must-revalidate" repeats the request, and the repeat carries
 * cookies from Set-Cookie and the custom headers forward. If a connection cannot be opened, the
 * proxy flag flips and one retry follows. Proxy mode sends the request to proxyHost and moves the
 * real host into an X-Online-Host header. The callback runs on the worker thread, not the Android
 * main thread.
 */
package cn.dalbemex.android.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class HttpTask implements Runnable {
    /**
     * When true, run ends without calling the callback.
     */
    private boolean cancelled;
    private Thread worker;
    /**
     * Sleep before every attempt, including repeats after redirects. 0 means no sleep.
     */
    private long delayMillis;
    /**
     * Handed back unchanged in onResult so one callback can tell requests apart.
     */
    private int tag;
    private String url;
    /**
     * Charset name for decoding the body. It is set on a 200 response and reused for the log line
     * before the callback.
     */
    String encoding;
    private String proxyHost;
    private String logTag;
    private boolean useProxy;
    private HttpCallback callback;
    private String method;
    private Hashtable headers;
    private String postBody;
    /**
     * Values from the latest Set-Cookie header, sent as separate Cookie headers on the next
     * attempt. previousCookies keeps the list they replaced.
     */
    private List cookies;
    private List previousCookies;
    private HttpURLConnection connection;

    public HttpTask(String url, HttpCallback callback) {
        this.cancelled = false;
        this.delayMillis = 0;
        this.tag = 0;
        this.proxyHost = "10.0.0.172";
        this.logTag = "HttpRequest";
        this.useProxy = false;
        this.method = "GET";
        this.headers = new Hashtable();
        connection = null;
        this.url = url;
        this.callback = callback;
    }

    public HttpTask(String url, HttpCallback callback, int tag) {
        this(url, callback);
        this.tag = tag;
    }

    /**
     * Returns a connection for the URL, or null if parsing or opening throws. In proxy mode, host
     * H is replaced by proxyHost and ":P" is removed, while X-Online-Host gets "H:P".
     * String.replace swaps every occurrence, including any in the path.
     */
    private HttpURLConnection openConnection(String encodeUrl) {
        HttpURLConnection httpconn = null;
        try {
            encodeUrl = encodeUrl.replace("&amp;", "&");

            // 解析HOST:PORT
            URL url = new URL(encodeUrl);
            String host = url.getHost();
            int port = url.getPort();
            // 重新构造URL，并指定HTTP头部，请求特定的HOST:PORT
            if (this.useProxy) {
                encodeUrl = encodeUrl.replace(host, proxyHost);
                // getPort is -1 when the URL has no explicit port, so only an explicit port is
                // stripped and forwarded.
                if (port > 0) {
                    encodeUrl = encodeUrl.replace(":" + port, "");
                }
                url = new URL(encodeUrl);
                httpconn = (HttpURLConnection) url.openConnection();
                if (port > 0) {
                    httpconn.setRequestProperty("X-Online-Host", host + ":" + port);
                } else {
                    httpconn.setRequestProperty("X-Online-Host", host);
                }
            } else {
                url = new URL(encodeUrl);
                httpconn = (HttpURLConnection) url.openConnection();
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpconn = null;
        }

        return httpconn;
    }

    /**
     * Each call creates and starts a new thread running run.
     */
    public void start() {
        worker = new Thread(this);
        worker.start();
    }

    /**
     * Keeps one value per header name. Hashtable rejects a null name or value with
     * NullPointerException.
     */
    public void setHeader(String name, String value) {
        if (headers.containsKey(name)) {
            headers.remove(name);
        }
        headers.put(name, value);
    }

    @Override
    public void run() {
        String content = null;
        int responseCode = 0;
        // Repeats the request after a redirect or a "must-revalidate" response
        while (true) {
            try {
                if (delayMillis > 0) {
                    Thread.sleep(delayMillis);
                }
                connection = openConnection(url);
                // The flipped useProxy stays in effect for later iterations. If the retry also
                // returns null, the following call throws, and the catch below reports the
                // exception's message.
                if (connection == null) {
                    Log.i("info", "----------使用代理--------");
                    useProxy = !useProxy;
                    connection = openConnection(url); // 再来一次

                }
                connection.setConnectTimeout(15000);

                // Redirects are handled in the switch so that Referrer and cookies can be updated
                // between hops.
                connection.setInstanceFollowRedirects(false);

                connection.addRequestProperty("Accept-Type", "*/*");

                if (cookies != null) {
                    int cookies_size = cookies.size();
                    for (int i = 0; i < cookies_size; i++) {
                        connection.addRequestProperty("Cookie", (String) cookies.get(i));
                    }
                }

                if (headers != null) {
                    Enumeration keys = headers.keys();
                    while (keys.hasMoreElements()) {
                        String headername = (String) keys.nextElement();
                        String headervalue = (String) headers.get(headername);
                        connection.addRequestProperty(headername, headervalue);
                    }
                }

                if ("POST".equals(method)) {
                    connection.setRequestMethod("POST");
                    // The body is written only when it is non-empty, encoded with the platform
                    // default charset.
                    if (postBody != null && !"".equals(postBody)) {
                        connection.setDoOutput(true);
                        OutputStream os = connection.getOutputStream();
                        os.write(postBody.getBytes());
                        os.flush();
                        os.close();

                    }
                } else {
                    connection.setRequestMethod("GET");
                }

                // This call sends the request and blocks until the status line arrives.
                responseCode = connection.getResponseCode();
                Log.i("HttpRequest", "responseCode==" + responseCode);
                String location = null;

                Map headers = connection.getHeaderFields();
                // A new Set-Cookie replaces the whole cookie list rather than merging with it.
                if (headers.containsKey("set-cookie")) {
                    previousCookies = cookies;
                    cookies = (List) headers.get("set-cookie");
                    int cookies_size = cookies.size();
                    Log.i(logTag, "Cookie's Size = " + cookies_size);
                }

                switch (responseCode) {
                    case 302:
                    case 301:
                        location = connection.getHeaderField("Location");
                        if (location == null || location.equals("")) {
                            location = connection.getHeaderField("location");
                        }
                        // The old URL becomes the Referrer, and the loop repeats with the Location
                        // value. The finally block disconnects before the next attempt.
                        this.setHeader("Referrer", url);
                        url = location;
                        continue;
                    case 200:
                        InputStream in = connection.getInputStream();
                        // Reads the body in 128-byte chunks until end of stream.
                        byte[] buffer = new byte[128];
                        int l = 0;
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        while ((l = in.read(buffer)) != -1) {
                            bos.write(buffer, 0, l);
                        }
                        in.close();

                        // Falls back to UTF-8 when the connection reports no content encoding.
                        encoding = connection.getContentEncoding();
                        if (encoding == null) {
                            encoding = "UTF-8";
                        }
                        content = new String(bos.toByteArray(), encoding);
                        bos.close();
                        // A match anywhere in the body repeats the whole request.
                        if (content.indexOf("must-revalidate") != -1) {
                            connection.disconnect();
                            continue;
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // After a failure the content is the exception message. responseCode keeps its
                // last value, which is 0 if no status was read.
                e.printStackTrace();
                content = e.getMessage();
            } finally {
                try {
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                }
            }
            // Reached once per run. A failure while decoding for the log is printed and does not
            // stop the callback.
            if (callback != null && !cancelled) {
                try {
                    Log.i("HttpRequest", "content==" + URLDecoder.decode(content, encoding));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onResult(responseCode, content, tag);
            }
            return;
        }
    }
}
