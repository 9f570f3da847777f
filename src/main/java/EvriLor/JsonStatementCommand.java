package EvriLor;

public class JsonStatementCommand extends AffectedRowsResponder
		implements MetadataSource2 {

	public JsonStatementCommand() {
		super();
	}

	@Override
	public String getHeaderText() {
		return "";
	}

	@Override
	public String buildRequest() throws ProcessingException {
		String result = "";
		CypherQueryBuilder b = new CypherQueryBuilder();
		String cypherStatement = "";
		// A new translator replaces this.qt on every call.
		this.qt = new DocumentTranslator(this.document);
		this.qt.setSchema(Neo4jSchemaUtils.loadSchema(document, this.request));
		cypherStatement = this.qt.translate();
		b.setColumnAliases(
				this.buildColumnAliases(this.selectedColumns, this.statement.getTarget().getName()));

		// Parameterized mode builds the body from this.rows; rowIndex is reset so the items are
		// numbered from 0.
		if (parameterized) {
			String mySql = b.buildParameterized(
				this.statement.getCommandType(),
								cypherStatement);
			this.rowIndex = 0;
			result = this.buildJsonBody(mySql);
		}
		else {
			String mySql = b.buildLiteral(
					this.statement.getCommandType(), 
					cypherStatement);
			// The literal result is inserted as is, so buildLiteral must already return a valid
			// JSON value.
			result = "{\"statement\": "+ mySql  + " }";
		}

		return result;
	}

	@Override
	protected void writeResults() throws ProcessingException {
		if (this.currentRow == null)
		{
			this.currentRow = this.document.createRow();
		}
		for (String key : ((RowBufferingStatement) this.source).keyValues)
		{
			// Every key gets the same values; Success is true only once the parameterized body
			// numbered at least one row.
			this.currentRow.setValue("@affectedrows", "1");
			this.currentRow.setValue("AffectedRows", "1");
			this.currentRow.setValue("Success", ConfigUtils
					.toBooleanString(rowIndex > 0));
			this.currentRow.setValue("Id_", key);
			if (parameterized)
			{
				this.popResult();
			}
			else
			{
				// Without parameters each key writes two rows, one carrying the affected count and
				// one carrying Id_.
				this.document.setValue("@affectedrows", "1");
				this.document.endRow();
				this.document.setValue("Id_", key);
				this.document.endRow();
			}
		}
	}

	private String buildJsonBody(String cypher) throws ProcessingException {
		JsonBuilder b = new JsonBuilder();
		b.set("/json/statement", cypher, 
				JsonValueType.STRING);
		// Consumes this.rows to the end; three rows become items[0] to items[2] and leave rowIndex
		// at 3.
		while (this.rows.next()) {
			ItemList2<ColumnSpec> t = new ItemList2<ColumnSpec>();
			ValueWrapper value;
			String internalColumnName;
			for (int i = 0; i < this.columnMap.columns.length; i++){
				String mySqlString = null;
				ColumnMetadata columnMetadata = this.columnMap.columns[i];
				// positions[i] is the row position of columns[i], so positions must be at least as
				// long as columns.
				int orr = this.columnMap.positions[i];
				// A column without a value stays null and is later written as JSON null.
				if (this.rows.hasValue(orr)) {
					mySqlString = this.rows.getString(orr);
				}
				value = new ValueWrapper(
						new TypedValue(
								columnMetadata.getSqlType(),
								mySqlString,
								TypedValue.DEFAULT));

				internalColumnName = columnMetadata.getProperty("internalcolumnname");
				t.add(new ContextKey(
						internalColumnName,
						columnMetadata.getLabel(),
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
			// Entries that are not a ContextKey are skipped.
			if (row.get(i) instanceof ContextKey)
			{
				this.appendParameter(
						b,
						prefix + row.get(i).getName(),
						(ContextKey) row.get(i));
			}
			i++;
		}
	}

	public void appendParameter(JsonBuilder b, String xmlPtr,
			ContextKey aKey) throws ProcessingException {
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
