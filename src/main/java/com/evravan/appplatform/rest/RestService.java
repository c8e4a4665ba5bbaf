/*
 * Sends one HTTP request with Apache HttpClient and reads the whole answer into a RestResponse.
 * Each call to execute builds its own client with 30-second timeouts and closes it before
 * returning, so no connection or state is kept between calls. The caller checks isSuccess, since
 * an error status comes back as an answer rather than as an exception.
 */
package com.evravan.appplatform.rest;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * One HTTP exchange of a REST call: the method, the URL, the headers and the body go out; the status, its
 * reason and the body of the answer come back.
 */
public class RestService {

	public static final String GET = "GET";

	/**
	 * Used for all three timeouts: connecting, waiting for a pooled connection, and waiting
	 * between data packets.
	 */
	private static final int TIMEOUT_MILLIS = 30 * 1000;

	/** The answer of a call. */
	public static final class RestResponse {
		private final int statusCode;
		private final String reason;
		private final String body;

		RestResponse(int statusCode, String reason, String body) {
			this.statusCode = statusCode;
			this.reason = reason;
			this.body = body;
		}

		public int getStatusCode() {
			return statusCode;
		}

		public String getReason() {
			return reason;
		}

		public String getBody() {
			return body;
		}

		/**
		 * Any 2xx status counts: 200 and 204 are success, while 302 and 404 are not.
		 */
		public boolean isSuccess() {
			return statusCode >= 200 && statusCode < 300;
		}
	}

	/** requestBody: null for none. */
	public RestResponse execute(String method, String url, Map<String, String> headers, String requestBody)
			throws IOException {
		RequestBuilder request = RequestBuilder.create(method).setUri(url);
		// A null map sends no extra headers, and setHeader replaces an earlier header of the same
		// name.
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				request.setHeader(header.getKey(), header.getValue());
			}
		}
		if (requestBody != null) {
			request.setEntity(new StringEntity(requestBody, StandardCharsets.UTF_8));
		}
		RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT_MILLIS)
				.setConnectionRequestTimeout(TIMEOUT_MILLIS).setSocketTimeout(TIMEOUT_MILLIS).build();
		try (CloseableHttpClient client = HttpClients.custom().setDefaultRequestConfig(config).build()) {
			HttpResponse response = client.execute(request.build());
			// An answer with no entity gives an empty body rather than null, and the body is read
			// in full before the client closes.
			String body = response.getEntity() == null ? ""
					: EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
			return new RestResponse(response.getStatusLine().getStatusCode(),
					response.getStatusLine().getReasonPhrase(), body);
		}
	}
}
