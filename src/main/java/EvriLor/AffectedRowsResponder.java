package EvriLor;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Builds statement requests and reports affected rows for query results.
 */
public class AffectedRowsResponder extends AbstractResultOperation implements ResponseFormatter {
	/** Current response row. */
	protected ResultRow row;

	/** Indicates if the current operation is a write or read. */
	protected boolean isWrite = false;

	/** Table to which write data pertains (*WRITES ONLY*). */
	protected TableDefinition table;

	/** Simple/basic write query definition (*WRITES ONLY*). */
	protected WriteQuery queryDef;

	/** Current active session. */
	protected Session session;

	/** Verified number of affected rows. */
	protected int affectedRows = 1;

	@Override
	public String getSuffix() {
		// No suffix: getPrefix already produces the complete JSON body.
		return "";
	}

	@Override
	public void process(ResultContext context) throws ProcessingException {
		initialize(context);
		session = connection.getSession();
		StatementDefinition defs = request.getStatement();
		bindings = ParameterBinder.bind(context, defs.getParameters());
		// Initialize write variables.
		if (request.getStatement().getInsert() != null) {
			InsertClause insert = request.getStatement().getInsert();
			isWrite = true;
			// A write fills the current result row. writeResponse creates a new row only when this
			// is null.
			row = results.currentRow();
			try {
				table = session.getTable(insert.getTableName());
				queryDef = new WriteQuery(table, insert.getValues(), defs.getColumns(), null, bindings, null, true);
			} catch (Exception ex) {
				throw ExceptionFactory.wrap((Throwable) ex);
			}
		}
		Neo4jSchemaUtils.prepareColumns(request.getStatement(), results);
		// With a response stream already present, rows are read directly and no request is built.
		// Only the other branch builds a body and routes fetch errors to handleError.
		if (responseStream != null)
			fetchRows(responseStream);
		else {
			postData = getPrefix();
			prepareRequest(context);
			try {
				fetchRows(responseStream);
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
			row = results.newRow();
		if (isWrite) {
			row.set("@affectedrows", ConfigUtils.intToString(affectedRows));
			row.set("AffectedRows", ConfigUtils.intToString(affectedRows));
			// Success is true only when affectedRows > 0. affectedRows starts at 1, is replaced by
			// buildWrite in getPrefix, and is set to 0 by handleError.
			row.set("Success", ConfigUtils.booleanToString((affectedRows > 0)));
			writeColumns();
		} else {
			// Read path: each id produces two commits, one holding @affectedrows and one holding
			// Id_.
			for (String id : writeResult.ids) {
				row.set("@affectedrows", "1");
				row.set("AffectedRows", "1");
				row.set("Success", ConfigUtils.booleanToString((affectedRows > 0)));
				row.set("Id_", id);
				results.setValue("@affectedrows", "1");
				results.commit();
				results.setValue("Id_", id);
				results.commit();
			}
		}
	}

	public void writeColumns() throws ProcessingException {
		// Values are written one per session column, in session column order, looked up in row by
		// column name.
		RowWriter walker = session.getWriter();
		List defs = session.getColumns();
		int colCount = defs.size();
		Vector row2 = new Vector(colCount);
		Iterator colItr = defs.iterator();
		while (colItr.hasNext()) {
			ColumnDefinition def = (ColumnDefinition) colItr.next();
			String colName = def.getName();
			Object colValue = row.get(colName);
			row2.add(colValue);
		}
		try {
			walker.write(row2);
		} catch (Exception ex) {
			throw ExceptionFactory.wrap((Throwable) ex);
		}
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
			row.set("ErrorMessage", ConfigUtils.errorMessage(error));
			row.set("ErrorStatusCode", error.getStatusCode());
			row.set("ErrorDescription", error.getDescription());
			affectedRows = 0;
		} else
			throw error;
	}

	@Override
	public String getPrefix() throws ProcessingException {
		CypherBuilder queryBuilder = new CypherBuilder();
		String empty = "";
		queryBuilder.setTarget(resolveTarget(bindings, request.getSource().getName()));
		statementBuilder = new StatementBuilder(results);
		statementBuilder.apply(Neo4jSchemaUtils.mapColumns(results, schema));
		String statement = statementBuilder.build();
		String body;
		if (isWrite) {
			StringBuilder builder = new StringBuilder();
			// affectedRows is taken from the query builder before any request is sent. The write
			// statement is JSON-quoted here, while the read query is inserted as buildQuery
			// returns it.
			affectedRows = queryBuilder.buildWrite(builder, request.getStatement(), table, queryDef, statement);
			// Example: {"statements": [{"statement": "CREATE ..." }]}.
			body = "{\"statements\": [{\"statement\": " + ConfigUtils.quoteJson(builder.toString()) + " }]}";
		} else
			body = "{\"statements\": [{\"statement\": " + queryBuilder.buildQuery(request.getStatement(), statement) + " }]}";
		return body;
	}
}
