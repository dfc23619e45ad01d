/*
 * Sends a GET through Volley and passes the whole response body, wrapped as an in-memory stream,
 * to the listener given at construction; Volley builds its cache entry from the response headers.
 */
package velledor.lbs.sdk;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;

/**
 * Volley request delivering the response body as a byte stream.
 */
class ByteStreamRequest extends Request<ByteArrayInputStream> {

  private Response.Listener<ByteArrayInputStream> responseListener;

  @Override
  protected void deliverResponse(ByteArrayInputStream response) {
    dispatchResponse(response);
  }

  public ByteStreamRequest(String url,
                           Response.Listener<ByteArrayInputStream> listener,
                           Response.ErrorListener errorListener) {
    super(Method.GET, url, errorListener);
    responseListener = listener;
  }

  @Override
  protected Response<ByteArrayInputStream> parseNetworkResponse(NetworkResponse response) {
    return Response.success(
        new ByteArrayInputStream(response.data),
        HttpHeaderParser.parseCacheHeaders(response));
  }

  /**
   * Called by deliverResponse; a subclass can override it to change where the stream goes.
   */
  protected void dispatchResponse(ByteArrayInputStream response) {
    responseListener.onResponse(response);
  }
}
