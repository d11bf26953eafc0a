/*
 * Builds the body of a request from a field map shared with its owner plus any added file streams.
 * toQueryString encodes the fields for a GET query or a plain form, and writeTo picks the form or
 * the multipart layout on the HttpURLConnection. writeTo consumes and closes the file streams, so
 * a body with files can be written only once.
 */
package cn.dorteza.yddstation.network;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A POST body: the fields as a url-encoded form, or as multipart/form-data once a file is added.
 * Fields whose value is null are left out.
 */
public class ParamsBody {

    private static final String BOUNDARY = "----yddstation7d4a6d158c9";

    /**
     * Held by reference, not copied: AjaxParams passes its own map, so its later puts show here.
     */
    private final Map<String, String> params;

    /**
     * Kept in parallel: index i of the three lists describes one file.
     */
    private final List<String> fileFields = new ArrayList<String>();
    private final List<InputStream> fileStreams = new ArrayList<InputStream>();
    private final List<String> fileNames = new ArrayList<String>();

    public ParamsBody(Map<String, String> params) {
        this.params = params;
    }

    /**
     * The stream is read and closed when the request is sent.
     */
    public void addFile(String field, InputStream in, String fileName) {
        fileFields.add(field);
        fileStreams.add(in);
        fileNames.add(fileName);
    }

    String toQueryString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Order follows the map's iteration order; URLEncoder turns a space into "+" and
                // "&" into "%26".
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is supported on every Java platform, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    void writeTo(HttpURLConnection conn) throws IOException {
        // Output mode and headers must be set before getOutputStream, which connects and starts
        // sending the request.
        conn.setDoOutput(true);
        if (fileFields.isEmpty()) {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(toQueryString().getBytes("UTF-8"));
            out.close();
            return;
        }
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        try {
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                // Each part is a boundary line, its headers, a blank line, the data and a CRLF;
                // text fields come before the files.
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
            }
            byte[] buffer = new byte[8192];
            for (int i = 0; i < fileFields.size(); i++) {
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileFields.get(i)
                        + "\"; filename=\"" + fileNames.get(i)
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = fileStreams.get(i);
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            // The trailing "--" after the boundary marks the last part.
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            out.close();
        } finally {
            // Closes every added stream even when writing failed partway; errors from close are
            // ignored.
            closeFileStreams();
        }
    }

    private void closeFileStreams() {
        for (InputStream in : fileStreams) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
