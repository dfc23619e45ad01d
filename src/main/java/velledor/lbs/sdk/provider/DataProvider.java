package velledor.lbs.sdk.provider;

/**
 * A store of the site's items (places) that the client can be told to use with Client.Use.
 */
public interface DataProvider<T> {
}
