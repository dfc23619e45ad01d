package com.evtenia.speed;

/**
 * The request methods that the interceptor hands to the metrics or direct-connection paths.
 */
public enum HTTPMethod {
    REQUEST_METHOD_GET,
    REQUEST_METHOD_POST,
    REQUEST_METHOD_PUT,
    REQUEST_METHOD_HEAD,
    REQUEST_METHOD_DELETE
}
