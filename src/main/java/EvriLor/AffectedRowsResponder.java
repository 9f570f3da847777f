package EvriLor;

/**
 * Builds statement requests and reports affected rows for query results.
 */
public class AffectedRowsResponder extends QueryExecutor implements ResponseFormatter {
	/** Current response row. */
	protected ResultRow row;

	/** Indicates if the current operation is a write or read. */
	protected boolean isWrite = false;

	/** Table to which write data pertains (*WRITES ONLY*). */
	protected TableMetadata table;

	/** Simple/basic write query definition (*WRITES ONLY*). */
	protected NodeSpec queryDef;

	/** The context whose rows answer the statement. */
	protected ResultContext session;

	/** Verified number of affected rows. */
	protected int affectedRows = 1;

	/** Whether the rows are sent as the parameters of one statement; the next row's number. */
	protected boolean parameterized;
	protected int rowIndex;

	@Override
	public String getSuffix() {
		// No suffix: getPrefix already produces the complete JSON body.
		return "";
	}

	@Override
	public void execute(ResultContext context) throws ProcessingException {
		initialize(context);
		session = context;
		// Initialize write variables.
		if (statement.getQueryModel() instanceof NodeSpec) {
			NodeSpec insert = (NodeSpec) statement.getQueryModel();
			isWrite = true;
			// A write fills the current result row. writeResponse creates a new row only when this
			// is null.
			row = session.getRow();
			try {
				table = MetadataRegistry.getTableMetadata(context, insert.getTableName());
				queryDef = insert;
			} catch (Exception ex) {
				throw ExceptionFactory.wrap(ex);
			}
		}
		// With a response stream already present, rows are read directly and no request is built.
		// Only the other branch builds a body and routes fetch errors to handleError.
		if (iterator != null)
			fetchRows(iterator);
		else {
			postData = getPrefix();
			prepareRequest(context);
			addAffectedRowsHeader();
			try {
				fetchRows(iterator);
			} catch (ProcessingException error) {
				handleError(error);
			}
		}
		writeResponse();
	}

	/**
	 * Generate response based on output data populated, or non-existent, after observing server response.
	 *
	 * @throws ProcessingException
	 *             A processing error has occurred.
	 */
	protected void writeResponse() throws ProcessingException {
		if (row == null)
			row = session.getRow();
		if (isWrite) {
			row.put("@affectedrows", ConfigUtils.intToString(affectedRows));
			row.put("AffectedRows", ConfigUtils.intToString(affectedRows));
			// Success is true only when affectedRows > 0. affectedRows starts at 1, is replaced by
			// appendCreateRows in getPrefix, and is set to 0 by handleError.
			row.put("Success", ConfigUtils.booleanToString((affectedRows > 0)));
			writeColumns();
		} else {
			// Read path: each id produces two commits, one holding @affectedrows and one holding
			// Id_.
			for (String id : dataSource.rowValues) {
				row.put("@affectedrows", "1");
				row.put("AffectedRows", "1");
				row.put("Success", ConfigUtils.booleanToString((affectedRows > 0)));
				row.put("Id_", id);
				session.setValue("@affectedrows", "1");
				session.writeRow();
				session.setValue("Id_", id);
				session.writeRow();
			}
		}
	}

	public void writeColumns() throws ProcessingException {
		// The response row is the session's current row; it is written with its columns in the
		// order they were set.
		session.writeRow();
	}

	/**
	 * Writes a copy of the response row as one row of the answer, so the row can be set again.
	 */
	protected void popResult() {
		session.getOutput().add(new ResultRow(row));
	}

	/**
	 * Handle error state.
	 *
	 * @param error
	 *            Processing error.
	 * @throws ProcessingException
	 *             A processing error has occurred.
	 */
	public void handleError(ProcessingException error) throws ProcessingException {
		// Resolve error message.
		if (isWrite) {
			// Writes absorb the error into the response row with Success false. Reads rethrow it.
			row.put("ErrorMessage", ConfigUtils.errorMessage(error));
			row.put("ErrorStatusCode", error.getStatusCode());
			row.put("ErrorDescription", error.getDescription());
			affectedRows = 0;
		} else
			throw error;
	}

	@Override
	public String getPrefix() throws ProcessingException {
		CypherQueryBuilder queryBuilder = new CypherQueryBuilder();
		TableMetadata target = MetadataRegistry.getTableMetadata(context, this.statement.getQueryModel().getTableName());
		queryBuilder.setColumnAliases(buildColumnMap(target, this.statement.getColumns()));
		CypherTranslator translator = new CypherTranslator(context);
		translator.setNeo4jVersion(Neo4jSchemaUtils.getVersion(context, request));
		String idFunction = translator.idFunctionName();
		if (isWrite) {
			StringBuilder builder = new StringBuilder();
			// affectedRows is taken from the query builder before any request is sent. The write
			// statement is JSON-quoted here, while the update query comes JSON-quoted from
			// buildSetQuery.
			affectedRows = queryBuilder.appendCreateRows(builder, queryDef, queryDef.getRows(), queryDef.getColumnMap(), idFunction);
			// Example, with API=HTTP: {"statements": [{"statement": "CREATE ..." }]}.
			buildPostData(ConfigUtils.quoteJson(builder.toString()), apiType);
		} else
			buildPostData(queryBuilder.buildSetQuery((SetQuery) this.statement.getQueryModel(), translator, target), apiType);
		return postData;
	}
}
