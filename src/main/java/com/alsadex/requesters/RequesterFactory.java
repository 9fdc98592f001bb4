/*
 * Builds Retrofit REST adapters that share the Jackson converter, the error handler and a timed
 * HTTP client. It returns a wrapped V4 requester, a generic request builder or the authentication
 * service. The V4 and authentication variants point at the application's gapi base URL and attach
 * the API interceptor for the event. The generic builder uses a caller-given URL and no
 * interceptor, so it carries no api-key, token or device parameters.
 */
package com.alsadex.requesters;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.auth.AuthentService;
import com.alsadex.requesters.api.RequestBuilder;
import com.alsadex.requesters.api.ApiService;
import com.alsadex.requesters.v4.V4Requester;
import com.alsadex.requesters.v4.V4Service;
import com.alsadex.utils.JsonUtils;

import retrofit.RestAdapter;

public class RequesterFactory {

  /**
   * Same as the options variant, with the stored login left out of requests.
   */
  public static V4Requester createV4Requester(long eventId) {
      return createV4RequesterWithOptions(eventId, false);
  }

  public static V4Requester createV4RequesterWithOptions(long eventId, boolean withLogin){
        final com.fasterxml.jackson.databind.ObjectMapper mapper = JsonUtils.getObjectMapper();
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Application.getGapiBaseUrl())
                .setClient(new TimedHttpClient())
                .setConverter(new JacksonConverter(mapper))
                .setRequestInterceptor(new ApiRequestInterceptor(eventId, withLogin))
                .setErrorHandler(new JacksonErrorHandler())
                .build();

        V4Service service = restAdapter.create(V4Service.class);
        return V4Requester.create(service, eventId);
    }

  public static RequestBuilder createRequester(String baseUrl, long eventId) {

    final ObjectMapper mapper = JsonUtils.getObjectMapper();
    RestAdapter restAdapter = new RestAdapter.Builder()
      .setEndpoint(baseUrl)
      .setClient(new TimedHttpClient())
      .setConverter(new JacksonConverter(mapper))
      .setErrorHandler(new JacksonErrorHandler())
      .build();

    ApiService service = restAdapter.create(ApiService.class);
    return RequestBuilder.create(service, eventId);
  }

    public static AuthentService createAuthentService(long eventId, boolean withLogin) {
        final ObjectMapper mapper = JsonUtils.getObjectMapper();
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Application.getGapiBaseUrl())
                .setClient(new TimedHttpClient(false))
                .setConverter(new JacksonConverter(mapper))
                .setRequestInterceptor(new ApiRequestInterceptor(eventId, withLogin))
                .setErrorHandler(new JacksonErrorHandler())
                .build();

        return restAdapter.create(AuthentService.class);
    }
}
