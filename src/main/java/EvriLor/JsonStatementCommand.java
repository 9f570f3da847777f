package EvriLor;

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
		String cypherStatement = "";
		// A new translator replaces this.translator on every call.
		this.translator = new CypherTranslator(this.context);
		this.translator.setNeo4jVersion(Neo4jSchemaUtils.getVersion(context, this.request));
		cypherStatement = this.translator.idFunctionName();
		b.setColumnAliases(
				this.buildColumnMap(this.table, this.queryDef.getColumns()));

		// Parameterized mode builds the body from this.rows; rowIndex is reset so the items are
		// numbered from 0.
		if (parameterized) {
			String mySql = b.buildMergeQuery(
				this.queryDef,
								cypherStatement);
			this.rowIndex = 0;
			result = this.buildJsonBody(mySql);
		}
		else {
			String mySql = b.buildCreateQuery(
					this.queryDef,
					cypherStatement);
			// The literal result is inserted as is, so buildCreateQuery must already return a valid
			// JSON value.
			result = "{\"statement\": "+ mySql  + " }";
		}

		return result;
	}

	@Override
	protected void writeResponse() throws ProcessingException {
		if (this.row == null)
		{
			this.row = new ResultRow();
		}
		for (String key : ((RowBufferingStatement) this.dataSource).keyValues)
		{
			// Every key gets the same values; Success is true only once the parameterized body
			// numbered at least one row.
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
				// Without parameters each key writes two rows, one carrying the affected count and
				// one carrying Id_.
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
			ItemList2<ColumnSpec> t = new ItemList2<ColumnSpec>();
			Literal value;
			String internalColumnName;
			for (int i = 0; i < columnMap.columns.length; i++){
				String mySqlString = null;
				ColumnInfo columnMetadata = columnMap.columns[i];
				// positions[i] is the row position of columns[i], so positions must be at least as
				// long as columns.
				int orr = columnMap.positions[i];
				// A column without a value stays null and is later written as JSON null.
				if (rows.hasValue(orr)) {
					mySqlString = rows.getValue(orr);
				}
				value = new Literal(
						new TypedValue(
								columnMetadata.getSqlType(),
								mySqlString,
								TypedValue.DEFAULT_MODE));

				internalColumnName = columnMetadata.getAttribute("internalcolumnname");
				t.add(new ColumnReference(
						internalColumnName,
						columnMetadata.getColumnName(),
						value));
			}
			this.appendItems(b, t, this.rowIndex);
			this.rowIndex++;
		}

		return b.toString();
	}

	private void appendItems(JsonBuilder b,
			ItemList2<ColumnSpec> row, int index) throws ProcessingException {
		int i = 0;
		// For index 2 and column name "x" the pointer is "/json/parameters/items[2]/x".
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

	public void appendParameter(JsonBuilder b, String xmlPtr,
			ColumnReference aKey) throws ProcessingException {
		TypedValue tk = aKey.getValue().getTypedValue();
		String tmpStr = tk.asString((String) null);
		// A value of NULL kind comes back as null and is set as JSON null.
		tmpStr = this.formatLiteral(tk.getSqlType(), tmpStr, tk.getKind() == ValueKind.NULL);

		if (tmpStr != null) {
			b.set(xmlPtr, tmpStr,
					MetadataRegistry.jsonTypeOf(tk.getSqlType(), 91));
		}
		else {
			b.set(xmlPtr, null, JsonValueType.NULL);
		}
	}

	public String formatLiteral(int type, String rawValue, boolean isNull) throws ProcessingException {
		String result = null;
		// Types 91, 92 and 93 are reparsed and wrapped as DATE('yyyy-MM-dd'), TIME('HH:mm:ss') or
		// DATETIME('yyyy-MM-ddTHH:mm:ss+zone'); any other type keeps the raw text.
		if (!isNull) {
			if (type == 91) {
				result = DateFormatter.parse(rawValue).format("yyyy-MM-dd");
				result = "DATE('"+ result + "')";
			}
			else if (type == 92) {
				result = DateFormatter.parse(rawValue).format("HH:mm:ss");
				result = "TIME('"+ result + "')";
			}
			else if (type == 93) {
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
