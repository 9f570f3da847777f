/*
 * Serves a JDBC connection's statements and metadata calls against one ConnectionConfig. execute,
 * executeBatch and describeParameters all parse through statementOf, which turns each parameter
 * set into a row of text values. run then takes either the SELECT path or the update path, each in
 * a fresh ResultContext. selectResult and updateResult build the JDBC result from the rows that
 * operation wrote. getTables and getColumns read the table list from MetadataRegistry and filter
 * it with JDBC name patterns turned into regular expressions by likePattern.
 */
package EvriLor;

import XcoreXneo4jX260X9770.ResultColumn;
import XcoreXneo4jX260X9770.StatementParameter;
import XcoreXneo4jX260X9770.StatementResult;

import java.sql.Driver;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

/**
 * The engine side of one JDBC connection: it reads each statement, runs the operation it calls
 * for in a ResultContext of its own, and turns the rows written there into a result.
 */
public class ConnectionHandler {
	private final ConnectionConfig config;
	private Driver driver;
	private Properties info;
	private String url;

	public ConnectionHandler(ConnectionConfig config) {
		this.config = config;
	}

	/**
	 * Keeps the driver that made the connection and the caller's properties, names normalized.
	 */
	public void initialize(Driver driver, Properties info) {
		this.driver = driver;
		this.info = info;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public ConnectionConfig getConfig() {
		return config;
	}

	public StatementResult execute(String sql, List<StatementParameter> parameters, boolean returnGeneratedKeys) throws SQLException {
		List<List<StatementParameter>> parameterSets = new ArrayList<List<StatementParameter>>();
		// A null parameter list becomes one empty set, so the statement still has a single row of
		// values.
		parameterSets.add(parameters == null ? new ArrayList<StatementParameter>() : parameters);
		return run(statementOf(sql, parameterSets), returnGeneratedKeys);
	}

	/**
	 * An INSERT runs once with the rows of every parameter set; any other statement runs once
	 * per set. Each set answers its own count.
	 */
	public int[] executeBatch(String sql, List<List<StatementParameter>> parameterSets) throws SQLException {
		int[] counts = new int[parameterSets.size()];
		// An empty batch returns an empty array without parsing the SQL.
		if (parameterSets.isEmpty()) {
			return counts;
		}
		StatementInfo statement = statementOf(sql, parameterSets);
		if (ConfigUtils.equalsIgnoreCase(statement.getCommandType(), "INSERT")) {
			int total = run(statement, false).getUpdateCount();
			for (int i = 0; i < counts.length; i++) {
				// The single INSERT's total is shared evenly with integer division, so 7 affected
				// rows over 3 sets gives 2 for each set.
				counts[i] = total / counts.length;
			}
			return counts;
		}
		for (int i = 0; i < counts.length; i++) {
			// Every other command goes back through execute, so the SQL is parsed and run once per
			// set.
			counts[i] = execute(sql, parameterSets.get(i), false).getUpdateCount();
		}
		return counts;
	}

	/**
	 * One parameter per "?" of the statement, typed VARCHAR.
	 */
	public List<StatementParameter> describeParameters(String sql) throws SQLException {
		List<StatementParameter> parameters = new ArrayList<StatementParameter>();
		// With no parameter sets, statementOf supplies one empty value row, which is enough to
		// count the placeholders.
		int count = statementOf(sql, null).getParameterCount();
		for (int i = 0; i < count; i++) {
			parameters.add(new StatementParameter(Types.VARCHAR, null));
		}
		return parameters;
	}

	private StatementInfo statementOf(String sql, List<List<StatementParameter>> parameterSets) throws SQLException {
		List<List<TypedValue>> values = new ArrayList<List<TypedValue>>();
		for (List<StatementParameter> set : parameterSets == null ? Collections.<List<StatementParameter>>emptyList() : parameterSets) {
			List<TypedValue> row = new ArrayList<TypedValue>();
			for (StatementParameter parameter : set) {
				Object value = parameter.getValue();
				// Every value is passed as its toString text, tagged with the parameter's SQL
				// type; a null value stays null.
				row.add(new TypedValue(parameter.getSqlType(), value == null ? null : value.toString(), TypedValue.DEFAULT_MODE));
			}
			values.add(row);
		}
		// StatementInfo always gets at least one value row, even when no sets were given.
		if (values.isEmpty()) {
			values.add(new ArrayList<TypedValue>());
		}
		try {
			// QueryPassthrough is off unless the connection property parses as true.
			return new StatementInfo(sql, values, ConfigUtils.toBoolean(config.getProperty("QueryPassthrough"), false));
		} catch (ProcessingException e) {
			throw ConnectionUtils.toSQLException(e);
		}
	}

	private StatementResult run(StatementInfo statement, boolean returnGeneratedKeys) throws SQLException {
		// Each run gets its own context, so the output rows of one statement never mix with
		// another's. The parsed statement is stored in it as the "statement" object.
		ResultContext context = new ResultContext(config);
		context.setObject("statement", statement);
		try {
			// A passthrough statement takes the SELECT path whatever its command word is.
			if (statement.isPassthrough() || ConfigUtils.equalsIgnoreCase(statement.getCommandType(), "SELECT")) {
				QueryExecutor select = new QueryExecutor();
				select.execute(context);
				return selectResult(select, statement, context);
			}
			return updateResult(runUpdate(statement, context), returnGeneratedKeys);
		} catch (ProcessingException e) {
			throw ConnectionUtils.toSQLException(e);
		}
	}

	/**
	 * DELETE runs as DetachDeleteCommand; an INSERT as JsonStatementCommand under the Query API
	 * (several rows as the parameters of one statement) and as AffectedRowsResponder under the
	 * HTTP API, which also runs UPDATE. The operation is named in the parameter "_op".
	 */
	private List<ResultRow> runUpdate(StatementInfo statement, ResultContext context) throws ProcessingException {
		String command = statement.getCommandType();
		// The command word is turned into "_op" with only its first letter kept in upper case, so
		// "DELETE" becomes "Delete".
		context.getParameters().put("_op", command.charAt(0) + command.substring(1).toLowerCase());
		QueryExecutor operation;
		if (command.equals("DELETE")) {
			operation = new DetachDeleteCommand();
		} else if (command.equals("INSERT") && ConfigUtils.equalsIgnoreCase(ConfigUtils.defaultIfEmpty(config.getProperty("API"), "Query"), "Query")) {
			JsonStatementCommand insert = new JsonStatementCommand();
			RowSource rows = ((NodeSpec) statement.getQueryModel()).getRows();
			// This is true only when the RowSource yields at least two rows. If the first next()
			// is false, the second is never called.
			insert.parameterized = rows.next() && rows.next();
			operation = insert;
		} else {
			operation = new AffectedRowsResponder();
		}
		operation.execute(context);
		return context.getOutput();
	}

	/**
	 * The affected rows are the sum of the "@affectedrows" values written; the generated keys are
	 * the "Id_" values, each once.
	 */
	private StatementResult updateResult(List<ResultRow> rows, boolean returnGeneratedKeys) {
		int count = 0;
		LinkedHashSet<String> ids = new LinkedHashSet<String>();
		for (ResultRow row : rows) {
			// A missing or non-numeric "@affectedrows" adds 0 to the count.
			count += ConfigUtils.toInt(row.get("@affectedrows"), 0);
			if (row.get("Id_") != null) {
				// The LinkedHashSet keeps ids in first-seen order and drops repeats.
				ids.add(row.get("Id_"));
			}
		}
		List<Object[]> keys = new ArrayList<Object[]>();
		for (String id : ids) {
			keys.add(new Object[] {id});
		}
		// Generated keys form a single VARCHAR "Id_" column; they are null when the caller did not
		// ask for them.
		StatementResult generatedKeys = returnGeneratedKeys ? new StatementResult(new ResultColumn[] {new ResultColumn("Id_", Types.VARCHAR, "string", null, false)}, keys) : null;
		return new StatementResult(count, generatedKeys);
	}

	/**
	 * Columns in the order of the RETURN: with QueryPassthrough as the answer names and types
	 * them, otherwise named by the select list, typed as the table's column of that name or, for
	 * any other expression, by the values.
	 */
	private StatementResult selectResult(QueryExecutor select, StatementInfo statement, ResultContext context) throws ProcessingException {
		List<ResultRow> rows = context.getOutput();
		List<String> names = new ArrayList<String>();
		List<String> types = new ArrayList<String>();
		if (statement.isPassthrough()) {
			// The schema context is built from the select context, and describeColumns writes one
			// row per answer column, carrying ColumnName and DataTypeName.
			ResultContext schema = new ResultContext(context);
			select.dataSource.describeColumns(schema);
			for (ResultRow column : schema.getOutput()) {
				names.add(column.get("ColumnName"));
				types.add(column.get("DataTypeName"));
			}
		} else {
			// The translator is read from the state store under "attributebuilder". It is
			// therefore read only after select.execute has run on this same context.
			CypherTranslator translator = (CypherTranslator) ((StateStore) context.getObject("statestore")).get("attributebuilder");
			TableMetadata table = MetadataRegistry.getTableMetadata(context, statement.getQueryModel().getTableName());
			for (int i = 0; i < translator.returnAliases.size(); i++) {
				// Backquotes are stripped, so "`name`" becomes the column name "name".
				String name = translator.returnAliases.get(i).replace("`", "");
				String key = ConfigUtils.defaultIfEmpty(translator.resultKeyMap.get(name), name);
				// The key after its first dot names the table column, so "n.name" looks up "name".
				// A key with no dot is used whole, because indexOf gives -1 and -1 + 1 is 0.
				ColumnInfo column = table.getColumn(key.substring(key.indexOf('.') + 1));
				ColumnTypeMap sampled = new ColumnTypeMap();
				for (ResultRow row : rows) {
					// The i-th value of every output row is sampled; nulls and "null" do not
					// affect the inferred type.
					sampled.addSample(name, (String) row.getValues().get(i));
				}
				names.add(name);
				// The table's declared type is used only when the resolved column has the same
				// name as the alias, ignoring case. For example, "name AS n" is typed from its
				// sampled values instead.
				types.add(column != null && column.getColumnName().equalsIgnoreCase(name) ? column.getTypeName() : sampled.getType(name));
			}
		}
		ResultColumn[] columns = new ResultColumn[names.size()];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = new ResultColumn(names.get(i), ColumnTypeMap.sqlType(types.get(i)), types.get(i), null, true);
		}
		List<Object[]> values = new ArrayList<Object[]>();
		for (ResultRow row : rows) {
			Object[] record = new Object[columns.length];
			// A row shorter than the column list leaves its trailing cells null, and extra values
			// in a longer row are dropped.
			for (int i = 0; i < record.length && i < row.getValues().size(); i++) {
				record[i] = row.getValues().get(i);
			}
			values.add(record);
		}
		return new StatementResult(columns, values);
	}

	public StatementResult getTables(String tableNamePattern, String[] types) throws SQLException {
		String[] names = {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE", "REMARKS", "TYPE_CAT", "TYPE_SCHEM", "TYPE_NAME", "SELF_REFERENCING_COL_NAME", "REF_GENERATION"};
		List<Object[]> rows = new ArrayList<Object[]>();
		try {
			Pattern pattern = likePattern(tableNamePattern);
			for (TableMetadata table : MetadataRegistry.getTables(config)) {
				String type = table.getAttribute("TableType");
				// Passing null for types accepts every table type.
				if (pattern.matcher(table.getName()).matches() && (types == null || List.of(types).contains(type))) {
					rows.add(new Object[] {table.getAttribute("BaseCatalogName"), table.getAttribute("BaseSchemaName"), table.getName(), type, table.getAttribute("Description"), null, null, null, null, null});
				}
			}
		} catch (ProcessingException e) {
			throw ConnectionUtils.toSQLException(e);
		}
		return new StatementResult(textColumns(names), rows);
	}

	/**
	 * A table name without wildcards names one table, and an unknown one is an error; a pattern
	 * lists the columns of every table it matches.
	 */
	public StatementResult getColumns(String tableNamePattern, String columnNamePattern) throws SQLException {
		String[] names = {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "DATA_TYPE", "TYPE_NAME", "COLUMN_SIZE", "BUFFER_LENGTH", "DECIMAL_DIGITS", "NUM_PREC_RADIX", "NULLABLE", "REMARKS", "COLUMN_DEF", "SQL_DATA_TYPE", "SQL_DATETIME_SUB", "CHAR_OCTET_LENGTH", "ORDINAL_POSITION", "IS_NULLABLE", "SCOPE_CATALOG", "SCOPE_SCHEMA", "SCOPE_TABLE", "SOURCE_DATA_TYPE", "IS_AUTOINCREMENT", "IS_GENERATEDCOLUMN"};
		List<Object[]> rows = new ArrayList<Object[]>();
		try {
			List<TableMetadata> tables = new ArrayList<TableMetadata>();
			// Only a name with neither % nor _ is fetched directly, so a name such as "my_table"
			// goes through the pattern path instead.
			if (tableNamePattern != null && !tableNamePattern.contains("%") && !tableNamePattern.contains("_")) {
				tables.add(config.getTableMetadata(null, null, tableNamePattern));
			} else {
				Pattern pattern = likePattern(tableNamePattern);
				for (TableMetadata table : MetadataRegistry.getTables(config)) {
					if (pattern.matcher(table.getName()).matches()) {
						tables.add(config.getTableMetadata(null, null, table.getName()));
					}
				}
			}
			Pattern columnPattern = likePattern(columnNamePattern);
			for (TableMetadata table : tables) {
				int position = 0;
				for (ColumnInfo column : table.getColumns()) {
					// ORDINAL_POSITION counts every column of the table from 1, including the
					// columns the column pattern skips.
					position++;
					if (columnPattern.matcher(column.getColumnName()).matches()) {
						int type = column.getSqlType();
						// DECIMAL_DIGITS is "15" for DOUBLE and "0" for every other type, and
						// NUM_PREC_RADIX is always "10".
						rows.add(new Object[] {table.getAttribute("BaseCatalogName"), table.getAttribute("BaseSchemaName"), table.getName(), column.getColumnName(),
								String.valueOf(type), column.getTypeName(), String.valueOf(columnSize(type)), null, type == Types.DOUBLE ? "15" : "0", "10",
								String.valueOf(column.isNullable() ? 1 : 0), null, null, null, null, null, String.valueOf(position), column.isNullable() ? "YES" : "NO",
								null, null, null, null, "NO", "NO"});
					}
				}
			}
		} catch (ProcessingException e) {
			throw ConnectionUtils.toSQLException(e);
		}
		ResultColumn[] columns = textColumns(names);
		// These positions are DATA_TYPE, COLUMN_SIZE, DECIMAL_DIGITS, NUM_PREC_RADIX, NULLABLE and
		// ORDINAL_POSITION, which are retyped as INTEGER columns.
		for (int i : new int[] {4, 6, 8, 9, 10, 16}) {
			columns[i] = new ResultColumn(names[i], Types.INTEGER, "integer", null, true);
		}
		return new StatementResult(columns, rows);
	}

	/**
	 * Gives a display size per SQL type; for example, TIMESTAMP is 29 and any type not listed here
	 * is 2000.
	 */
	private static int columnSize(int sqlType) {
		switch (sqlType) {
			case Types.BIGINT:
				return 19;
			case Types.DOUBLE:
				return 15;
			case Types.BOOLEAN:
				return 1;
			case Types.DATE:
				return 10;
			case Types.TIME:
				return 8;
			case Types.TIMESTAMP:
				return 29;
			default:
				return 2000;
		}
	}

	private static ResultColumn[] textColumns(String[] names) {
		ResultColumn[] columns = new ResultColumn[names.length];
		for (int i = 0; i < names.length; i++) {
			columns[i] = new ResultColumn(names[i], Types.VARCHAR, "string", null, true);
		}
		return columns;
	}

	/**
	 * A JDBC name pattern (% any text, _ any character) as a regular expression; null matches
	 * all.
	 */
	private static Pattern likePattern(String pattern) {
		if (pattern == null) {
			return Pattern.compile(".*", Pattern.DOTALL);
		}
		StringBuilder regex = new StringBuilder();
		for (char c : pattern.toCharArray()) {
			// Every character other than % and _ is quoted as a literal, so "a%_b" becomes
			// \Qa\E.*.\Qb\E.
			regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
		}
		// Matching ignores case, and DOTALL lets the wildcards also match line breaks.
		return Pattern.compile(regex.toString(), Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
	}
}
