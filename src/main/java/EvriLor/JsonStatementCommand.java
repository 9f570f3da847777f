/*
 * Builds the JSON request body for a Cypher write and then reports one result per key. getPrefix
 * makes a fresh translator for the server version and takes the id function name and column
 * aliases from it. It then either serializes a merge query together with every row of the query
 * definition as parameters, or wraps a literal create query as the statement. writeResponse walks
 * the key values collected by the data source and emits affected-row results, through popResult in
 * parameterized mode or by writing context rows otherwise.
 */
package EvriLor;

import java.sql.Types;

public class JsonStatementCommand extends AffectedRowsResponder
		implements RequestSource {

	public JsonStatementCommand() {
		super();
	}

	@Override
	public String getHeaderText() {
		return "";
	}

	@Override
	public String getPrefix() throws ProcessingException {
		String result = "";
		CypherQueryBuilder b = new CypherQueryBuilder();
		// A new translator replaces this.translator on every call.
		this.translator = new CypherTranslator(this.context);
		this.translator.setNeo4jVersion(Neo4jSchemaUtils.getVersion(context, this.request));
		String idFunction = this.translator.idFunctionName();
		b.setColumnAliases(
				this.buildColumnMap(this.table, this.queryDef.getColumns()));

		// rowIndex is reset to 0 before the rows are serialized, so item indexes start at
		// items[0]. After serializing, rowIndex equals the number of rows read, and writeResponse
		// later reports Success as rowIndex > 0.
		if (parameterized) {
			String cypher = b.buildMergeQuery(
				this.queryDef,
								idFunction);
			this.rowIndex = 0;
			result = this.buildJsonBody(cypher);
		}
		else {
			String cypher = b.buildCreateQuery(
					this.queryDef,
					idFunction);
			// The literal result is inserted as is, so buildCreateQuery must already return a valid
			// JSON value.
			result = "{\"statement\": "+ cypher  + " }";
		}

		return result;
	}

	@Override
	protected void writeResponse() throws ProcessingException {
		// The row is created once and reused, so each key overwrites the same four entries before
		// they are emitted.
		if (this.row == null)
		{
			this.row = new ResultRow();
		}
		// dataSource must be a RowBufferingStatement for this cast. Each key produces one round of
		// output, and an empty key list produces none.
		for (String key : ((RowBufferingStatement) this.dataSource).keyValues)
		{
			this.row.put("@affectedrows", "1");
			this.row.put("AffectedRows", "1");
			this.row.put("Success", ConfigUtils
					.booleanToString(rowIndex > 0));
			this.row.put("Id_", key);
			if (parameterized)
			{
				this.popResult();
			}
			else
			{
				// Without parameters, two context rows are written per key: the first after
				// setting @affectedrows, the second after also setting Id_.
				this.context.setValue("@affectedrows", "1");
				this.context.writeRow();
				this.context.setValue("Id_", key);
				this.context.writeRow();
			}
		}
	}

	private String buildJsonBody(String cypher) throws ProcessingException {
		JsonBuilder b = new JsonBuilder();
		b.set("/json/statement", cypher, 
				JsonValueType.STRING);
		// Consumes the rows to the end; three rows become items[0] to items[2] and leave rowIndex
		// at 3.
		RowSource rows = this.queryDef.getRows();
		ColumnMap columnMap = this.queryDef.getColumnMap();
		while (rows.next()) {
			SqlItemList<ColumnSpec> items = new SqlItemList<ColumnSpec>();
			Literal value;
			String internalColumnName;
			for (int i = 0; i < columnMap.columns.length; i++){
				String valueText = null;
				ColumnInfo columnMetadata = columnMap.columns[i];
				// positions gives the row-source position for column i. A position with no value
				// leaves valueText null, so the literal carries null text.
				int position = columnMap.positions[i];
				if (rows.hasValue(position)) {
					valueText = rows.getValue(position);
				}
				value = new Literal(
						new TypedValue(
								columnMetadata.getSqlType(),
								valueText,
								TypedValue.DEFAULT_MODE));

				// Both the internalcolumnname attribute and the column name go into the reference;
				// appendItems builds the JSON pointer from the reference's getName().
				internalColumnName = columnMetadata.getAttribute("internalcolumnname");
				items.add(new ColumnReference(
						internalColumnName,
						columnMetadata.getColumnName(),
						value));
			}
			this.appendItems(b, items, this.rowIndex);
			this.rowIndex++;
		}

		return b.toString();
	}

	private void appendItems(JsonBuilder b,
			SqlItemList<ColumnSpec> row, int index) throws ProcessingException {
		int i = 0;
		// For row index 2 and an item named age, the pointer is /json/parameters/items[2]/age.
		String prefix = "/json/parameters/items[" + index + "]/";
		while (i < row.size()) {
			// Entries that are not a ColumnReference are skipped.
			if (row.get(i) instanceof ColumnReference)
			{
				this.appendParameter(
						b,
						prefix + row.get(i).getName(),
						(ColumnReference) row.get(i));
			}
			i++;
		}
	}

	public void appendParameter(JsonBuilder b, String pointer,
			ColumnReference key) throws ProcessingException {
		TypedValue typedValue = key.getValue().getTypedValue();
		String value = typedValue.asString(null);
		// A value whose kind is NULL makes formatLiteral return null, which is written as a JSON
		// null. Any other value is written with the JSON type that MetadataRegistry.jsonTypeOf
		// gives for its SQL type.
		value = this.formatLiteral(typedValue.getSqlType(), value, typedValue.getKind() == ValueKind.NULL);

		if (value != null) {
			b.set(pointer, value,
					MetadataRegistry.jsonTypeOf(typedValue.getSqlType(), Types.DATE));
		}
		else {
			b.set(pointer, null, JsonValueType.NULL);
		}
	}

	public String formatLiteral(int type, String rawValue, boolean isNull) throws ProcessingException {
		String result = null;
		// Types DATE, TIME and TIMESTAMP are reparsed and wrapped as DATE('yyyy-MM-dd'), TIME('HH:mm:ss') or
		// DATETIME('yyyy-MM-ddTHH:mm:ss+zone'); any other type keeps the raw text.
		if (!isNull) {
			// rawValue must parse with DateFormatter for the three date and time types, because
			// the parse result is formatted directly.
			if (type == Types.DATE) {
				result = DateFormatter.parse(rawValue).format("yyyy-MM-dd");
				result = "DATE('"+ result + "')";
			}
			else if (type == Types.TIME) {
				result = DateFormatter.parse(rawValue).format("HH:mm:ss");
				result = "TIME('"+ result + "')";
			}
			else if (type == Types.TIMESTAMP) {
				result = DateFormatter.parse(rawValue).format("yyyy-MM-dd'T'HH:mm:ssZ");
				result = "DATETIME('" + result + "')";
			}
			else {
				result = rawValue;
			}
		}

		return result;
	}
}
