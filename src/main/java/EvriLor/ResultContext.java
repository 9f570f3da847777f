package EvriLor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What one operation runs in: named objects ("connection", "statement", "statestore",
 * "PAGEPROVIDER"), its parameters and settings, the current row, and the rows written so far.
 */
public class ResultContext {
	private final HashMap<String, Object> objects = new HashMap<String, Object>();
	private ResultRow parameters = new ResultRow();
	private ResultRow configuration = new ResultRow();
	private ResultRow row = new ResultRow();
	private final List<ResultRow> output = new ArrayList<ResultRow>();

	public ResultContext(ConnectionConfig connection) {
		objects.put("connection", connection);
		objects.put("statestore", new StateStore());
		objects.put("PAGEPROVIDER", new PageProvider());
		// The connection's properties are the settings every operation starts from.
		for (String name : connection.getPropertyNames()) {
			configuration.put(name, connection.getProperty(name));
		}
	}

	/**
	 * A context for the rows of one request: it shares this context's objects, parameters and
	 * settings, and collects its own rows.
	 */
	public ResultContext(ResultContext parent) {
		objects.putAll(parent.objects);
		parameters = parent.parameters;
		configuration = parent.configuration;
	}

	public Object getObject(String name) {
		return objects.get(name);
	}

	public void setObject(String name, Object value) {
		objects.put(name, value);
	}

	public ResultRow getParameters() {
		return parameters;
	}

	public ResultRow getConfiguration() {
		return configuration;
	}

	public String getSetting(String name) {
		return configuration.get(name);
	}

	public ResultRow getRow() {
		return row;
	}

	public void setRow(ResultRow row) {
		this.row = row;
	}

	public void setValue(String name, Object value) {
		row.put(name, value);
	}

	/**
	 * Adds a copy of the current row to the output and empties the current row, which stays the
	 * same buffer.
	 */
	public void writeRow() {
		output.add(new ResultRow(row));
		row.clear("*");
	}

	public List<ResultRow> getOutput() {
		return output;
	}

	/**
	 * A request row starts as a copy of the parameters.
	 */
	public ResultRow createRequest() {
		return new ResultRow(parameters);
	}

	public RequestExecutor createExecutor(RowStreamHandler dataSource, ResultRow request) {
		return new RequestExecutor(this, dataSource, request);
	}
}
