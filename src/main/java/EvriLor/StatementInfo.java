package EvriLor;

import java.util.ArrayList;
import java.util.List;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.delete.Delete;
import net.sf.jsqlparser.statement.insert.Insert;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.update.Update;

/**
 * One statement as the caller sent it: the text and, unless it is passed through as Cypher, its
 * parsed model with the parameter values in place of the ? placeholders.
 */
public class StatementInfo {
	private final String text;
	private final boolean passthrough;
	private String commandType;
	private QueryModel queryModel;
	private SqlItemList<ColumnSpec> columns = new SqlItemList<ColumnSpec>();

	/**
	 * The first parameter set fills the placeholders; for an INSERT every further set adds its
	 * rows. With passthrough the text is kept and nothing is parsed.
	 */
	public StatementInfo(String sql, List<List<TypedValue>> parameterSets, boolean passthrough) throws ProcessingException {
		this.text = sql;
		this.passthrough = passthrough;
		if (passthrough) {
			return;
		}
		Statement statement;
		try {
			statement = CCJSqlParserUtil.parse(sql);
		} catch (JSQLParserException | RuntimeException e) {
			Throwable cause = e.getCause() != null ? e.getCause() : e;
			// The parser lists every token it expected; only the first part says what is wrong.
			String message = ConfigUtils.errorMessage(cause).split("Was expecting")[0].replaceAll("^[\\w.]+Exception: ", "").replaceAll("\\s+", " ").trim();
			throw ResponseErrorFactory.create(ErrorCategory.SQL, 393220, "The SQL statement could not be parsed: {0}", message);
		}
		List<List<TypedValue>> sets = parameterSets == null || parameterSets.isEmpty() ? List.of(List.of()) : parameterSets;
		StatementReader reader = new StatementReader(sets.get(0));
		if (statement instanceof Select) {
			SelectQuery select = reader.readSelect((Select) statement);
			commandType = "SELECT";
			queryModel = select;
			columns = select.getColumns();
		} else if (statement instanceof Insert) {
			Insert insert = (Insert) statement;
			if (insert.getColumns() == null || insert.getColumns().isEmpty()) {
				throw ResponseErrorFactory.create(ErrorCategory.SQL, 393220, "An INSERT must name its columns: {0}", sql);
			}
			List<String> names = new ArrayList<String>();
			for (Object column : insert.getColumns()) {
				names.add(StatementReader.unquote(((net.sf.jsqlparser.schema.Column) column).getColumnName()));
			}
			List<Literal[]> rows = new ArrayList<Literal[]>();
			for (List<TypedValue> set : sets) {
				rows.addAll(new StatementReader(set).readRows(insert, names.size()));
			}
			NodeSpec node = new NodeSpec(reader.readTable(insert.getTable()), names, rows);
			commandType = "INSERT";
			queryModel = node;
			columns = node.getColumns();
		} else if (statement instanceof Update) {
			SetQuery update = reader.readUpdate((Update) statement);
			commandType = "UPDATE";
			queryModel = update;
			columns = update.getColumns();
		} else if (statement instanceof Delete) {
			commandType = "DELETE";
			queryModel = reader.readDelete((Delete) statement);
		} else {
			throw ResponseErrorFactory.create(ErrorCategory.SQL, 393220, "The following statement is not supported: {0}", sql);
		}
	}

	public boolean isPassthrough() {
		return passthrough;
	}

	public String getText() {
		return text;
	}

	/**
	 * "SELECT", "INSERT", "UPDATE" or "DELETE"; null for a passthrough statement.
	 */
	public String getCommandType() {
		return commandType;
	}

	/**
	 * A SelectQuery, NodeSpec, SetQuery or DeleteQuery; null for a passthrough statement.
	 */
	public QueryModel getQueryModel() {
		return queryModel;
	}

	/**
	 * The select list of a SELECT, the written columns of an INSERT or UPDATE; empty for a DELETE
	 * or a passthrough statement.
	 */
	public SqlItemList<ColumnSpec> getColumns() {
		return columns;
	}

	/**
	 * The number of ? in the text outside quoted strings and names.
	 */
	public int getParameterCount() {
		int count = 0;
		char quote = 0;
		for (char character : ConfigUtils.asString(text).toCharArray()) {
			if (quote != 0) {
				if (character == quote) {
					quote = 0;
				}
			} else if (character == '\'' || character == '"' || character == '`') {
				quote = character;
			} else if (character == '?') {
				count++;
			}
		}
		return count;
	}
}
