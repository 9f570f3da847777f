package EvriLor;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one statement on the Query API and writes a row per record of the answer, its values named
 * by the fields. The statement is the parameter "Query", a JSON string; the fields and values are
 * read at fieldsPath and valuesPath ("/json" stands for the answer).
 */
public abstract class AbstractJsonReader extends RequestBuilder implements RowProcessor, MetadataAware {
	protected String fieldsPath;
	protected String valuesPath;
	private final ResultRow parameters = new ResultRow();

	public void setParameter(String value, String name) {
		parameters.put(name, value);
	}

	@Override
	public void execute(ResultContext context) throws ProcessingException {
		process(context);
	}

	public void process(ResultContext context) throws ProcessingException {
		initialize(context);
		ResultRow request = context.createRequest();
		ConfigUtils.mergeSettings(context.getConfiguration(), request, false);
		ConnectionProperties.applyProperties(context, request);
		JsonNode answer = HttpRequestHandler.post(ConnectionProperties.buildQueryUrl(context, false), "{\"statement\": " + parameters.get("Query") + "}",
				request.get("user"), request.get("password"), ConfigUtils.toInt(request.get("timeout"), 120));
		for (JsonNode error : answer.path("errors")) {
			context.getRow().clear("*");
			context.setValue("@error", error.path("code").asText());
			context.setValue("@message", error.path("message").asText());
			readMetadataRow(context);
		}
		List<String> fields = new ArrayList<String>();
		answer.at(fieldsPath.substring("/json".length())).forEach(field -> fields.add(field.asText()));
		for (JsonNode record : answer.at(valuesPath.substring("/json".length()))) {
			context.getRow().clear("*");
			for (int i = 0; i < fields.size(); i++) {
				context.setValue(fields.get(i), HttpResponseReader.text(record.get(i)));
			}
			processRow(context);
		}
	}

	/**
	 * An error row stops the reading with the server's code and message.
	 */
	@Override
	public void readMetadataRow(ResultContext context) throws ProcessingException {
		ResultRow row = context.getRow();
		if (!ConfigUtils.isNullOrEmpty(row.get("@error"))) {
			throw ResponseErrorFactory.create(ErrorCategory.DATA_SOURCE, 0, row.get("@error") + ": " + row.get("@message"));
		}
	}

	/**
	 * A record is written as it was read.
	 */
	@Override
	public void processRow(ResultContext context) throws ProcessingException {
		context.writeRow();
	}
}
