/*
 * Builds a multipart/form-data body for a Volley request and hands the server's raw response to a
 * listener. getBody first writes a text part for each entry of getParams(), then a file part for
 * each entry of getByteData(), then the closing delimiter, all into one in-memory buffer.
 * Subclasses supply the parts by overriding those two hooks. The boundary is fixed per instance,
 * so the header from getBodyContentType matches the delimiters that getBody writes.
 */
package com.zenvotra.trillzone.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Volley request that posts a multipart/form-data body: a text part for each getParams() entry
 * and a file part for each getByteData() entry. The raw response is delivered to the listener.
 */
public class VolleyMulipartReq extends Request<NetworkResponse> {

    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    /**
     * Built from the clock when the request is constructed and never changed afterwards; for
     * example, a request created at millisecond 1000 uses trillzone-1000 in both the content type
     * and every delimiter.
     */
    private final String boundary = "trillzone-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> mListener;

    public VolleyMulipartReq(int method, String url, Response.Listener<NetworkResponse> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    /**
     * File parts by field name; none by default.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // Null means no file parts, because getBody tests for null and skips the file loop.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Volley's getParams supplies the text fields; a null map writes no text parts. Each
            // part is a delimiter line, its headers, a blank line, then the value and CRLF. A null
            // value is sent as an empty part.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    write(bos, TWO_HYPHENS + boundary + LINE_END
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
                            + "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END
                            + (entry.getValue() == null ? "" : entry.getValue()) + LINE_END);
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart part = entry.getValue();
                    // A file part names both the form field and the file name in
                    // Content-Disposition and takes its type from the DataPart. The raw bytes
                    // follow the blank line unchanged rather than as text.
                    write(bos, TWO_HYPHENS + boundary + LINE_END
                            + "Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + part.getFileName() + "\"" + LINE_END
                            + "Content-Type: " + part.getType() + LINE_END + LINE_END);
                    bos.write(part.getContent());
                    write(bos, LINE_END);
                }
            }
            // The closing delimiter adds two hyphens after the boundary; with no params and no
            // data, the body is just this one line.
            write(bos, TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
        } catch (IOException e) {
            // On an exception the bytes written so far are still returned below.
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    private static void write(ByteArrayOutputStream bos, String text) throws IOException {
        // Every text piece, headers included, is encoded as UTF-8, so non-ASCII field names or
        // values become multi-byte sequences.
        bos.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    /**
     * One file part: its file name and bytes, sent as a PNG image.
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;

        public DataPart(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }

        public String getType() {
            // The same type is reported for every part, whatever its file name.
            return "image/png";
        }
    }
}
