package EvriLor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Per connection, the tables Neo4jTableSchema lists and the columns Neo4jColumnResolver reports
 * for them, each fetched from the server on first use; and the reading of connection strings.
 */
public class MetadataRegistry {
	private List<TableMetadata> tables;

	/**
	 * Reads "Name=Value;Name2=Value2". A value may be quoted with ' or " to hold ; or =.
	 */
	public static Hashtable parseProperties(String connectionString) {
		Hashtable result = new Hashtable();
		String text = connectionString == null ? "" : connectionString;
		int i = 0;
		while (i < text.length()) {
			int equals = text.indexOf('=', i);
			int semicolon = text.indexOf(';', i);
			if (equals < 0 || (semicolon >= 0 && semicolon < equals)) {
				// A part with no value, such as an empty part between two semicolons, is skipped.
				i = semicolon < 0 ? text.length() : semicolon + 1;
				continue;
			}
			String name = text.substring(i, equals).trim();
			int start = equals + 1;
			while (start < text.length() && text.charAt(start) == ' ') {
				start++;
			}
			String value;
			if (start < text.length() && (text.charAt(start) == '\'' || text.charAt(start) == '"')) {
				int close = text.indexOf(text.charAt(start), start + 1);
				close = close < 0 ? text.length() : close;
				value = text.substring(start + 1, close);
				int next = text.indexOf(';', close);
				i = next < 0 ? text.length() : next + 1;
			} else {
				int end = semicolon < 0 ? text.length() : semicolon;
				value = text.substring(start, end);
				i = end + 1;
			}
			if (!name.isEmpty()) {
				result.put(name, value);
			}
		}
		return result;
	}

	/**
	 * The JSON type a value of an SQL type is sent as; a type with no JSON counterpart is sent as
	 * the fallback type is.
	 */
	public static JsonValueType jsonTypeOf(int sqlType, int fallbackType) {
		switch (sqlType) {
			case java.sql.Types.BIGINT:
			case java.sql.Types.INTEGER:
			case java.sql.Types.SMALLINT:
			case java.sql.Types.TINYINT:
			case java.sql.Types.DOUBLE:
			case java.sql.Types.FLOAT:
			case java.sql.Types.REAL:
			case java.sql.Types.DECIMAL:
			case java.sql.Types.NUMERIC:
				return JsonValueType.NUMBER;
			case java.sql.Types.BOOLEAN:
			case java.sql.Types.BIT:
				return JsonValueType.BOOLEAN;
			case java.sql.Types.VARCHAR:
			case java.sql.Types.CHAR:
			case java.sql.Types.LONGVARCHAR:
			case java.sql.Types.DATE:
			case java.sql.Types.TIME:
			case java.sql.Types.TIMESTAMP:
				return JsonValueType.STRING;
			default:
				return sqlType == fallbackType ? JsonValueType.STRING : jsonTypeOf(fallbackType, java.sql.Types.VARCHAR);
		}
	}

	/**
	 * Gives the connection its registry when its first operation is about to run.
	 */
	public static void register(ResultRow row, ConnectionConfig connection) {
		if (connection.getMetadata() == null) {
			connection.setMetadata(new MetadataRegistry());
		}
	}

	/**
	 * Metadata operations run only in a context that has a connection.
	 */
	public static boolean isSupported(ResultContext context) {
		return context.getObject("connection") instanceof ConnectionConfig;
	}

	/**
	 * The tables, listed by Neo4jTableSchema on first use.
	 */
	public static List<TableMetadata> getTables(ConnectionConfig connection) throws ProcessingException {
		if (connection.getMetadata() == null || connection.getMetadata().tables == null) {
			ResultContext context = new ResultContext(connection);
			new Neo4jTableSchema().execute(context);
			List<TableMetadata> tables = new ArrayList<TableMetadata>();
			for (ResultRow row : context.getOutput()) {
				tables.add(new TableMetadata(row));
			}
			connection.getMetadata().tables = tables;
		}
		return connection.getMetadata().tables;
	}

	/**
	 * The table of that name, without regard to case, or null. With load unset, only tables
	 * already listed are searched.
	 */
	public static TableMetadata getTable(ConnectionConfig connection, String name, boolean load) throws ProcessingException {
		List<TableMetadata> tables = load ? getTables(connection) : connection.getMetadata() == null ? null : connection.getMetadata().tables;
		if (tables != null && name != null) {
			for (TableMetadata table : tables) {
				if (table.getName().equals(name)) {
					return table;
				}
			}
			for (TableMetadata table : tables) {
				if (table.getName().equalsIgnoreCase(name)) {
					return table;
				}
			}
		}
		return null;
	}

	/**
	 * The table with its columns; Neo4jColumnResolver runs on first use and raises the error for
	 * an unknown table.
	 */
	static TableMetadata getColumns(ConnectionConfig connection, String name) throws ProcessingException {
		TableMetadata table = getTable(connection, name, true);
		if (table != null && table.hasColumns()) {
			return table;
		}
		ResultContext context = new ResultContext(connection);
		context.getParameters().put("tablename", name);
		new Neo4jColumnResolver().execute(context);
		table.setColumns(context.getOutput());
		return table;
	}

	public static TableMetadata getTableMetadata(ResultContext context, String name) throws ProcessingException {
		return ((ConnectionConfig) context.getObject("connection")).getTableMetadata(null, null, name);
	}

	public static TableMetadata getTableMetadata(ResultContext context, String catalog, String schema, String name) throws ProcessingException {
		return ((ConnectionConfig) context.getObject("connection")).getTableMetadata(catalog, schema, name);
	}

	/**
	 * Fills the holder with the literal's text and its kind.
	 */
	public static void readLiteral(Literal literal, Holder holder) {
		holder.value = literal.getText();
		holder.type = literal.getTypedValue().getKind();
	}

	/**
	 * For a column compared with a literal or a list of literals, in either order: fills column
	 * with the column's name as the table has it and, for a single literal, value with the
	 * literal's text and kind. Any other comparison gives false and fills nothing.
	 */
	public static boolean readComparison(ComparisonExpression comparison, Holder column, Holder value, TableMetadata table, Operator operator, String unused) throws ProcessingException {
		Expression left = comparison.getLeft();
		Expression right = comparison.getRight();
		ColumnReference key;
		Expression other;
		if (left instanceof ColumnReference && (right instanceof Literal || isLiteralList(right))) {
			key = (ColumnReference) left;
			other = right;
		} else if (right instanceof ColumnReference && (left instanceof Literal || isLiteralList(left))) {
			key = (ColumnReference) right;
			other = left;
		} else {
			return false;
		}
		ColumnInfo info = table == null ? null : table.getColumn(key.getName());
		if (info == null) {
			throw ResponseErrorFactory.create(ErrorCategory.METADATA, 0, "No column found with column name matching: {0}.", key.getName());
		}
		column.value = info.getColumnName();
		if (other instanceof Literal) {
			readLiteral((Literal) other, value);
		}
		return true;
	}

	private static boolean isLiteralList(Expression expression) {
		if (!(expression instanceof ExpressionList)) {
			return false;
		}
		for (Expression element : ((ExpressionList) expression).getExpressions()) {
			if (!(element instanceof Literal)) {
				return false;
			}
		}
		return true;
	}
}
