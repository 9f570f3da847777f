/*
 * Lists graph node labels as table rows. execute merges settings, builds the endpoint URL and
 * posts a Cypher query for the distinct label lists, handing this object to the request handler;
 * processRow writes one table per new label. A label that differs from an earlier one only by case
 * is queued under the folded name. Those queued spellings are written as extra, renamed tables, so
 * addCaseVariantTables must follow queryNodeLabels.
 */
package EvriLor;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class Neo4jTableSchema extends RequestBuilder implements RowProcessor, ResponseFormatter {
	protected ResultRow properties = null;

	protected HashMap<String, ArrayList<String>> caseVariants = new HashMap<String, ArrayList<String>>();
	/**
	 * Exact label spellings already written as rows or queued as case variants, so a repeated label
	 * yields one table.
	 */
	protected HashMap<String, Integer> seenTables = new HashMap<String, Integer>();

	@Override
	public void execute(ResultContext context) throws ProcessingException {
		if(!this.canHandle(context)) {
			return;
		}

		initialize(context);
		properties = context.getParameters();
		ConfigUtils.mergeSettings(context.getConfiguration(), properties, false);
		ConnectionProperties.applyProperties(context, properties);
		String endpoint = ConnectionProperties.buildEndpoint(context, false);

		properties.put("URL", endpoint);

		queryNodeLabels(context);
		addCaseVariantTables(context);
	}

	protected void queryNodeLabels(ResultContext context) throws ProcessingException {
		// paramSuffix adds a label filter, so nodefilter Person gives MATCH (n:Person) RETURN
		// DISTINCT LABELS(n) ORDER BY LABELS(n), and with no filter the pattern is MATCH (n).
		String postData = "{\"statements\": [{\"statement\": \"" +
							"MATCH (n" + this.paramSuffix("nodefilter") + ")" +
							" RETURN DISTINCT LABELS(n)" +
							" ORDER BY LABELS(n)" + "\"}]}";
		properties.put("Postdata", postData);
		properties.put("type", "node");
		executeRequest(context, this.properties);
	}
	
	protected boolean canHandle(ResultContext context) throws ProcessingException {
		return MetadataRegistry.isSupported(context);
	}

	@Override
	public void processRow(ResultContext context) throws ProcessingException {
		ResultRow input = context.getRow();

		// Error rows carry the code and message that executeRequest maps to @error and @message,
		// and they stop processing.
		if (!ConfigUtils.isNullOrEmpty(input.get("@error"))) {
			throw ResponseErrorFactory.create(ErrorCategory.METADATA, 0, input.get("@error") + ": " + input.get("@message"));
		}

		Object value = input.getValues().get(input.resolveKey("tablename"));
		// A node with several labels yields a list, and each label is added on its own.
		if(value instanceof Vector) {
			for(int i = 0; i < ((Vector)value).size(); i++) {
				this.addTable(context, (String)((Vector)value).get(i));
			}
		}
		else if(value instanceof String) {
			this.addTable(context, (String)value);
		}
	}

	protected void addCaseVariantTables(ResultContext context) throws ProcessingException {
		Enumeration keys = ConfigUtils.keys(caseVariants);
		while(keys.hasMoreElements()) {
			String key = (String)keys.nextElement();
			ArrayList<String> values = caseVariants.get(key);
			if(values.size() > 0) {
				int dupNum = 1;
				for(int i=0; i < values.size(); i++) {
					String newName = ConfigUtils.foldCase(key);

					// dupNum is not reset between the variants of one key, so a key with two
					// variants yields the suffixes _1 and _2. The loop repeats while the candidate
					// is still a folded name in caseVariants.
					while(caseVariants.containsKey(newName)) {
						newName = ConfigUtils.foldCase(values.get(i)) + "_" + dupNum;
						dupNum++;
					}

					context.getRow().clear("*");
					context.setValue("TableName", newName);
					context.setValue("TableType", "TABLE");
					context.setValue("Description", "This is a generated table that shares the same name but different casing as another. Original name: "+values.get(i));
					context.setValue("BaseCatalogName", DefaultCatalog.getCatalogName());
					context.setValue("BaseSchemaName", DefaultCatalog.getSchemaName());
					context.setValue("IsInsertable", "true");
					context.setValue("IsUpdateable", "true");
					context.setValue("IsDeletable", "true");
					context.setValue("other:type", ConfigUtils.defaultIfEmpty(properties.get("type"), "node"));
					// The original spelling is kept so that the generated table can be mapped back
					// to its exact label.
					context.setValue("other:internalname", values.get(i));
					context.writeRow();
				}
			}
		}
	}

	protected void addTable(ResultContext context, String table) throws ProcessingException {
		if(!ConfigUtils.isNullOrEmpty(table)) {
			// seenTables holds exact spellings, so the same label arriving in several rows yields
			// only one table.
			if(this.seenTables.containsKey(table)) {
				return;
			}

			// The first spelling written owns the folded name. Later spellings wait in its list, once.
			if(this.caseVariants.containsKey(ConfigUtils.foldCase(table))) {
				this.caseVariants.get(ConfigUtils.foldCase(table)).add(table);
				this.seenTables.put(table, 1);
				return;
			}

			context.getRow().clear("*");
			context.setValue("TableName", table);
			context.setValue("TableType", "TABLE");
			context.setValue("BaseCatalogName", DefaultCatalog.getCatalogName());
			context.setValue("BaseSchemaName", DefaultCatalog.getSchemaName());
			context.setValue("IsInsertable", "true");
			context.setValue("IsUpdateable", "true");
			context.setValue("IsDeletable", "true");
			context.setValue("other:type", ConfigUtils.defaultIfEmpty(properties.get("type"), "node"));

			// An empty list marks this folded name as owned by this spelling, and later case
			// variants are appended to it.
			this.caseVariants.put(ConfigUtils.foldCase(table), new ArrayList<String>());
			this.seenTables.put(table, 1);

			context.writeRow();
		}
	}

	protected void executeRequest(ResultContext context, ResultRow parameters) throws ProcessingException {
		// Two JSON paths select data rows and errors. The map sends the error code and message to
		// @error and @message, and the row data to tablename, which are the names processRow
		// reads.
		ArrayList path = new ArrayList();
		Hashtable columnTargetMap = new Hashtable();
		path.add("/results/data/row");
		path.add("/errors");
		columnTargetMap.put("/errors/code", "@error");
		columnTargetMap.put("/errors/message", "@message");
		columnTargetMap.put("/json/results/data/row", "tablename");

		HttpRequestHandler handler = new HttpRequestHandler(parameters, this, path, columnTargetMap, 1, "HTTP");
		handler.execute(context);	
	}

	/**
	 * Returns the value with a colon in front for use in a Cypher pattern, so Person gives
	 * :Person; it returns an empty string when the value is unset.
	 */
	protected String paramSuffix(String key) throws ProcessingException {
		String value = properties.get(key);
		return (!ConfigUtils.isNullOrEmpty(value) ? ":"+value : "");
	}

	@Override
	public String getResponseFormat() {
		return null;
	}
}
