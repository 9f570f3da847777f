package EvriLor;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Turns a JSON answer into rows and hands each to the target as the context's current row:
 * processRow for data (RowProcessor), readMetadataRow for column names and errors when the
 * target is MetadataAware. Errors ("/errors") always become rows with "@error" and "@message".
 * The mode says how rows are made:
 * <ul>
 * <li>0, a statement's answer. HTTP API: one "@metadata" row per column name, then one "@row" row
 * per value; Query API: one "columnname" row per field, then one row per record, its values named
 * by the fields.</li>
 * <li>1, the paths' values named by the column map (keys are paths, "/json" standing for the
 * root); a JSON list becomes a Vector.</li>
 * <li>2, per record of "/results/data", the properties of its maps as JSON text, then its "meta";
 * the declared type of each property is kept in getColumnTypes until cleared.</li>
 * </ul>
 */
public class HttpResponseReader {
	private final Object target;
	private final List<String> paths;
	private final Hashtable columnMap;
	private final int mode;
	private final String apiType;
	private List<String> columnTypes = new ArrayList<String>();

	public HttpResponseReader(Object target, List<String> paths, Hashtable columnMap, int mode, String apiType) {
		this.target = target;
		this.paths = paths;
		this.columnMap = columnMap == null ? new Hashtable() : columnMap;
		this.mode = mode;
		this.apiType = apiType;
	}

	public List<String> getColumnTypes() {
		return columnTypes;
	}

	public void clearColumnTypes() {
		columnTypes = new ArrayList<String>();
	}

	public void read(JsonNode answer, ResultContext context) throws ProcessingException {
		for (JsonNode error : answer.path("errors")) {
			ResultRow row = new ResultRow();
			row.put("@error", error.path("code").asText());
			row.put("@message", error.path("message").asText());
			emit(row, context, true);
		}
		if (mode == 0 && !ConfigUtils.equalsIgnoreCase(apiType, "HTTP")) {
			readQueryAnswer(answer.path("data"), context);
		} else if (mode == 0) {
			for (JsonNode result : answer.path("results")) {
				for (JsonNode column : result.path("columns")) {
					emit(single("@metadata", column.asText()), context, true);
				}
				for (JsonNode record : result.path("data")) {
					for (JsonNode value : record.path("row")) {
						emit(single("@row", text(value)), context, false);
					}
				}
			}
		} else if (mode == 2) {
			for (JsonNode record : collect(answer, "/results/data")) {
				ResultRow row = new ResultRow();
				int position = 0;
				for (JsonNode value : record.path("row")) {
					for (Iterator<Map.Entry<String, JsonNode>> fields = value.fields(); fields.hasNext(); ) {
						Map.Entry<String, JsonNode> field = fields.next();
						// "meta" holds an entry per property, in order: {"type": "date"} for a
						// temporal or spatial value, null for others.
						columnTypes.add(record.path("meta").path(position++).path("type").asText(""));
						row.put(field.getKey(), field.getValue().toString());
					}
				}
				row.put("meta", record.path("meta").toString());
				emit(row, context, false);
			}
		} else {
			for (String path : paths) {
				if (!path.equals("/errors")) {
					String name = mapped(path);
					for (JsonNode value : collect(answer, path)) {
						emit(single(name, toObject(value)), context, false);
					}
				}
			}
		}
	}

	private void readQueryAnswer(JsonNode data, ResultContext context) throws ProcessingException {
		List<String> fields = new ArrayList<String>();
		for (JsonNode field : data.path("fields")) {
			fields.add(field.asText());
			emit(single("columnname", field.asText()), context, true);
		}
		for (JsonNode record : data.path("values")) {
			ResultRow row = new ResultRow();
			for (int i = 0; i < fields.size(); i++) {
				row.put(fields.get(i), text(record.get(i)));
			}
			emit(row, context, false);
		}
	}

	private String mapped(String path) {
		Object name = columnMap.get("/json" + path);
		return name != null ? (String) name : (String) columnMap.get(path);
	}

	private static ResultRow single(String name, Object value) {
		ResultRow row = new ResultRow();
		row.put(name, value);
		return row;
	}

	/**
	 * The nodes at a path such as "/results/data/row"; a list met on the way, or at its end,
	 * stands for each of its elements.
	 */
	private static List<JsonNode> collect(JsonNode root, String path) {
		List<JsonNode> nodes = Collections.singletonList(root);
		for (String part : path.substring(1).split("/")) {
			List<JsonNode> next = new ArrayList<JsonNode>();
			for (JsonNode node : nodes) {
				next.addAll(elements(node.path(part)));
			}
			nodes = next;
		}
		return nodes;
	}

	private static List<JsonNode> elements(JsonNode node) {
		List<JsonNode> result = new ArrayList<JsonNode>();
		if (node.isArray()) {
			node.forEach(result::add);
		} else if (!node.isMissingNode()) {
			result.add(node);
		}
		return result;
	}

	/**
	 * Text as Neo4j answered it: strings without quotes, other scalars as written, lists and maps
	 * as JSON; null stays null.
	 */
	static String text(JsonNode value) {
		if (value == null || value.isNull() || value.isMissingNode()) {
			return null;
		}
		return value.isValueNode() ? value.asText() : value.toString();
	}

	private static Object toObject(JsonNode value) {
		if (value.isArray()) {
			Vector list = new Vector();
			value.forEach(element -> list.add(toObject(element)));
			return list;
		}
		return text(value);
	}

	private void emit(ResultRow row, ResultContext context, boolean metadata) throws ProcessingException {
		context.setRow(row);
		if (metadata && target instanceof MetadataAware) {
			((MetadataAware) target).readMetadataRow(context);
		} else if (target instanceof RowProcessor) {
			((RowProcessor) target).processRow(context);
		}
	}
}
