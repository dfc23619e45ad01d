/*
 * Builds a Retrofit client that adds a bearer token to each request and, on a 401 reply, fetches a
 * new token with an OAuth 2 password grant before retrying. One TokenAuthenticator serves both the
 * header interceptor and OkHttp's authenticator slot. The interceptor reads its accessToken for
 * every outgoing call, and authenticate() overwrites that field, so later requests pick up the
 * renewed token.
 */
package com.galvetro.sdk;

import android.content.Context;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

class ApiClientFactory {

  /**
   * Checks the credentials, then builds a new OkHttpClient with timeouts in seconds and one
   * TokenAuthenticator, and returns a Retrofit bound to apiUrl with RxJava 2 call adapters and
   * Gson conversion. The lock on the class makes concurrent callers build one at a time. Each call
   * creates its own authenticator, so returned instances never share a token.
   */
  public static synchronized Retrofit createRetrofit(
      Context context,
      String apiUrl,
      String clientId,
      String clientSecret,
      String username,
      String password,
      int connectTimeoutSeconds,
      int readTimeoutSeconds,
      int writeTimeoutSeconds) {
    // An empty client id or username throws at creation time, so a blank string resource fails here
    // and not at the first token request.
    if (clientId.isEmpty()) {
      throw new RuntimeException("Please set a value for basic_u in the app strings.xml");
    }
    if (username.isEmpty()) {
      throw new RuntimeException("Please set a value for client_u in the app strings.xml");
    }

    context.getResources();
    TokenAuthenticator authenticator =
        new TokenAuthenticator(
            context,
            apiUrl,
            clientId,
            clientSecret,
            username,
            password);
    // Create an interceptor that provides a header key/value pair
    Interceptor addAuthHeaderInterceptor = chain -> addAuthHeader(authenticator, chain);

    // Add the authentication headers to the OkHttp client using a custom authenticator
    OkHttpClient httpClient =
        new OkHttpClient.Builder()
            .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(writeTimeoutSeconds, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .authenticator(authenticator)
            .addInterceptor(addAuthHeaderInterceptor)
            .build();

    return new Retrofit.Builder()
        .baseUrl(apiUrl)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .client(httpClient)
        .build();
  }

  /**
   * Copies the outgoing request with an Authorization header built from the authenticator's
   * current token and passes it on. Application interceptors run once per call, before OkHttp's
   * 401 follow-ups, so a retried request does not pass through here again.
   */
  private static Response addAuthHeader(TokenAuthenticator authenticator, Interceptor.Chain chain)
      throws IOException {
    return chain.proceed(
        chain
            .request()
            .newBuilder()
            .addHeader("Authorization", "Bearer " + authenticator.getAccessToken())
            .build());
  }

  /**
   * Holds the current access token and the credentials needed to renew it. OkHttp calls
   * authenticate() when a response comes back with 401.
   */
  private static class TokenAuthenticator implements Authenticator {
    /**
     * Replaced only by a successful token response; until then the interceptor sends this initial
     * value after the prefix.
     */
    private String accessToken = "";
    private Context context;
    private String apiUrl;
    private String clientId;
    private String clientSecret;
    private String username;
    private String password;

    public TokenAuthenticator(
        Context context,
        String apiUrl,
        String clientId,
        String clientSecret,
        String username,
        String password) {
      this.context = context;
      this.apiUrl = apiUrl;
      this.clientId = clientId;
      this.clientSecret = clientSecret;
      this.username = username;
      this.password = password;
    }

    String getAccessToken() {
      return accessToken;
    }

    /**
     * Requests a token synchronously on OkHttp's calling thread, sending HTTP Basic credentials
     * from clientId and clientSecret and the username and password as form fields. The token call
     * goes through a separate Retrofit with its default client, so it bypasses this interceptor
     * and authenticator, and a failing token request cannot re-enter authenticate().
     */
    @Override
    public Request authenticate(Route route, Response response) throws IOException {
      Log.i("ApiClient", "Authentication start");
      // When 401 is received, we need to authenticate the client again to get a new token
      Retrofit retrofit =
          new Retrofit.Builder()
              .baseUrl(apiUrl)
              .addConverterFactory(GsonConverterFactory.create())
              .build();

      // Authenticate for a new token...
      retrofit2.Response<TokenResponse> tokenResponse =
          retrofit
              .create(AuthApi.class)
              .requestToken(
                  Credentials.basic(clientId, clientSecret), "password", username, password)
              .execute();
      // A non-2xx token reply falls to the else branch. An IOException from execute() propagates
      // to OkHttp and fails the original call.
      if (tokenResponse.isSuccessful()) {
        // ... and save it to retry the original request with the new token
        accessToken = tokenResponse.body().accessToken;
        // header() replaces the Authorization value the interceptor added instead of adding a
        // second one. If the new token also gets a 401, OkHttp calls authenticate() again.
        return response
            .request()
            .newBuilder()
            .header("Authorization", "Bearer " + accessToken)
            .build();
      } else {
        // In case of another error, give up
        Log.e("ApiClient", "Authentication failed");
        // Returning null tells OkHttp not to retry, so the caller receives the original 401
        // response.
        return null;
      }
    }
  }

  /**
   * The leading slash makes Retrofit resolve the token path against the host root of apiUrl,
   * dropping any path segments in the base URL.
   */
  private interface AuthApi {
    @FormUrlEncoded
    @POST("/auth/token")
    Call<TokenResponse> requestToken(
        @Header("Authorization") String authorization,
        @Field("grant_type") String grantType,
        @Field("username") String username,
        @Field("password") String password);
  }

  /**
   * Gson fills only access_token from the JSON reply and ignores any other fields.
   */
  private class TokenResponse {
    @SerializedName("access_token")
    String accessToken;
  }
}
