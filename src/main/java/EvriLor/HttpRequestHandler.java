package EvriLor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Hashtable;

/**
 * Posts one request row's body ("Postdata") to its "URL" with Basic authentication ("user",
 * "password") and hands the JSON answer to an HttpResponseReader, which turns it into rows for
 * the target. apiType says which API's body the request holds: an "HTTP" body posted to a Query
 * API address goes to the HTTP API's address of the same server and database instead.
 */
public class HttpRequestHandler {
	private static final ObjectMapper JSON = new ObjectMapper();
	private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(30)).build();
	private final ResultRow request;
	private final String apiType;
	private final HttpResponseReader reader;
	private int timeout;

	public HttpRequestHandler(ResultRow request, Object target, ArrayList<String> paths, Hashtable columnMap, int mode, String apiType) {
		this.request = request;
		this.apiType = apiType;
		this.reader = new HttpResponseReader(target, paths, columnMap, mode, apiType);
		this.timeout = ConfigUtils.toInt(request.get("timeout"), 120);
	}

	/**
	 * A statement's request: the answer's columns and values go to the target one by one.
	 */
	public HttpRequestHandler(ResultRow request, Object target, ArrayList<String> paths, Hashtable columnMap, String apiType) {
		this(request, target, paths, columnMap, 0, apiType);
	}

	public HttpResponseReader getReader() {
		return reader;
	}

	/**
	 * Seconds to wait for the answer; 0 or less waits without limit.
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void execute(ResultContext context) throws ProcessingException {
		String url = request.get("URL");
		if (ConfigUtils.equalsIgnoreCase(apiType, "HTTP")) {
			url = url.replace("/query/v2", "/tx/commit/");
		}
		reader.read(post(url, request.get("Postdata"), request.get("user"), request.get("password"), timeout), context);
	}

	/**
	 * The answer as JSON. Neo4j's error answers are JSON too and come back as they are; anything
	 * else that is not JSON, or no answer at all, is an error.
	 */
	public static JsonNode post(String url, String body, String user, String password, int timeout) throws ProcessingException {
		HttpResponse<String> response;
		try {
			HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(url))
					.header("Content-Type", "application/json")
					.header("Accept", "application/json")
					.POST(HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8));
			if (timeout > 0) {
				builder.timeout(Duration.ofSeconds(timeout));
			}
			if (user != null) {
				String credentials = user + ":" + ConfigUtils.asString(password);
				builder.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
			}
			response = CLIENT.send(builder.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw ExceptionFactory.wrap(e);
		} catch (Exception e) {
			throw ExceptionFactory.wrap(e, new ErrorDetail(ErrorCategory.DATA_SOURCE, 0, "Unable to connect to " + url + ": " + ConfigUtils.errorMessage(e)));
		}
		try {
			return JSON.readTree(response.body());
		} catch (Exception e) {
			throw ExceptionFactory.create(new ErrorDetail(ErrorCategory.DATA_SOURCE, response.statusCode(), "HTTP " + response.statusCode() + " from " + url + ": " + response.body()));
		}
	}
}
