/*
 * Turns a Volley request's answer into the raw body bytes: the constructor keeps the listener and
 * the form parameters, parseNetworkResponse wraps response.data with cache entries read from the
 * headers, and deliverResponse hands the bytes to the listener.
 */
package jalnenix.lankachords;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/**
 * A Volley request whose response is the body's bytes, as Menu3 saves a downloaded mp3.
 */
public class InputStreamVolleyRequest extends Request<byte[]> {

    private final Response.Listener<byte[]> mListener;
    private final Map<String, String> mParams;

    public InputStreamVolleyRequest(int method, String url, Response.Listener<byte[]> listener,
                                    Response.ErrorListener errorListener, Map<String, String> params) {
        super(method, url, errorListener);
        mListener = listener;
        mParams = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // Nothing is decoded; the body is passed on whole, and parseCacheHeaders lets Volley's
        // cache reuse the bytes under the server's headers.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        mListener.onResponse(response);
    }
}
