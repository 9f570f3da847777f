/*
 * Turns a JSqlParser statement tree into the driver's query objects (SelectQuery, SetQuery,
 * DeleteQuery, TableRef, rows of Literal), putting the values of one parameter set in place of the
 * ? placeholders. readSelect first collects the FROM and JOIN tables into a Scope, then reads the
 * ON conditions, select items, GROUP BY, ORDER BY, LIMIT and OFFSET, and WHERE against that scope.
 * A subquery on the right of IN gets a child scope, so it can also name the tables of the select
 * around it. readExpression dispatches on the parser node type; anything it does not recognise
 * goes to readLiteral, which throws the unsupported error when it cannot make a constant of it.
 * Most errors are SQL-category ProcessingExceptions with code 393220; an unresolved table
 * qualifier is reported as METADATA with code 0.
 */
package EvriLor;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import net.sf.jsqlparser.expression.DoubleValue;
import net.sf.jsqlparser.expression.JdbcParameter;
import net.sf.jsqlparser.expression.LongValue;
import net.sf.jsqlparser.expression.NullValue;
import net.sf.jsqlparser.expression.Parenthesis;
import net.sf.jsqlparser.expression.SignedExpression;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.conditional.OrExpression;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;
import net.sf.jsqlparser.expression.operators.relational.GreaterThan;
import net.sf.jsqlparser.expression.operators.relational.GreaterThanEquals;
import net.sf.jsqlparser.expression.operators.relational.InExpression;
import net.sf.jsqlparser.expression.operators.relational.IsNullExpression;
import net.sf.jsqlparser.expression.operators.relational.LikeExpression;
import net.sf.jsqlparser.expression.operators.relational.MinorThan;
import net.sf.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.sf.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.sf.jsqlparser.expression.operators.relational.ParenthesedExpressionList;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.delete.Delete;
import net.sf.jsqlparser.statement.insert.Insert;
import net.sf.jsqlparser.statement.select.AllColumns;
import net.sf.jsqlparser.statement.select.AllTableColumns;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.Limit;
import net.sf.jsqlparser.statement.select.OrderByElement;
import net.sf.jsqlparser.statement.select.ParenthesedSelect;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectItem;
import net.sf.jsqlparser.statement.update.Update;
import net.sf.jsqlparser.statement.update.UpdateSet;

/**
 * Turns the JSqlParser tree of one statement into the driver's query classes, putting the values
 * of one parameter set in place of the ? placeholders.
 */
class StatementReader {
	/**
	 * The values for the placeholders, indexed by placeholder index minus one; a placeholder past
	 * the end of the list, or one whose entry is null, reads as SQL NULL.
	 */
	private final List<TypedValue> parameters;

	/**
	 * The tables a select can name (FROM and JOIN), inside those of the select around it.
	 */
	private static class Scope {
		/**
		 * Null for the outermost select and for the scopes of UPDATE and DELETE.
		 */
		private final Scope parent;
		/**
		 * The FROM table comes first, then each JOIN's table in clause order; readSelect relies on
		 * index i + 1 holding the table of the i-th join.
		 */
		private final List<TableRef> tables = new ArrayList<TableRef>();

		Scope(Scope parent) {
			this.parent = parent;
		}

		/**
		 * The FROM table, which takes the columns that name no table.
		 */
		TableRef defaultTable() {
			// Null when the select has no FROM clause; unqualified columns then get a null table.
			return tables.isEmpty() ? null : tables.get(0);
		}

		/**
		 * The table whose alias, else whose name, is the qualifier, looked for here first and then
		 * in the selects around.
		 */
		TableRef resolve(Table qualifier) throws ProcessingException {
			// Aliases are searched across every table of a scope before any plain name is tried,
			// so a qualifier that is one table's alias and another table's name resolves to the
			// aliased table. An inner scope is searched before the outer ones.
			String name = unquote(qualifier.getName());
			for (Scope scope = this; scope != null; scope = scope.parent) {
				for (TableRef table : scope.tables) {
					if (ConfigUtils.equalsIgnoreCase(table.getAlias(), name)) {
						return table;
					}
				}
				for (TableRef table : scope.tables) {
					if (ConfigUtils.equalsIgnoreCase(table.getName(), name)) {
						return table;
					}
				}
			}
			// Reached only after every enclosing scope has been searched without a match.
			throw ResponseErrorFactory.create(ErrorCategory.METADATA, 0, "No table found with table name matching: {0}.", name);
		}
	}

	StatementReader(List<TypedValue> parameters) {
		this.parameters = parameters;
	}

	SelectQuery readSelect(Select select) throws ProcessingException {
		// A top-level select has no enclosing scope.
		return readSelect(select, null);
	}

	private SelectQuery readSelect(Select select, Scope parent) throws ProcessingException {
		// A parenthesised select is unwrapped and keeps the same parent, so it reads exactly like
		// the select inside it.
		if (select instanceof ParenthesedSelect) {
			return readSelect(((ParenthesedSelect) select).getSelect(), parent);
		}
		// Set operations such as UNION, and any other select that is not a plain one, are
		// rejected.
		if (!(select instanceof PlainSelect)) {
			throw unsupported(select);
		}
		PlainSelect plain = (PlainSelect) select;
		if (plain.getHaving() != null) {
			throw unsupported(plain.getHaving());
		}
		// The parent link lets a subquery resolve qualifiers that name the outer select's tables.
		Scope scope = new Scope(parent);
		TableRef from = null;
		if (plain.getFromItem() != null) {
			from = readTable(plain.getFromItem());
			scope.tables.add(from);
		}
		List<Join> joins = plain.getJoins() == null ? new ArrayList<Join>() : plain.getJoins();
		for (Join join : joins) {
			// Only ON conditions are read; a join with USING columns is rejected.
			if (join.getUsingColumns() != null && !join.getUsingColumns().isEmpty()) {
				throw unsupported(join);
			}
			scope.tables.add(readTable(join.getRightItem()));
		}
		// The ON conditions are read once every table is known, so they may name any of them.
		TableRef last = from;
		for (int i = 0; i < joins.size(); i++) {
			Join join = joins.get(i);
			TableRef table = scope.tables.get(i + 1);
			Condition condition = null;
			// Several ON expressions are folded left to right with And: on1, on2, on3 becomes (on1
			// And on2) And on3. With no ON expression the condition stays null.
			for (net.sf.jsqlparser.expression.Expression on : join.getOnExpressions()) {
				Condition part = readCondition(on, scope);
				condition = condition == null ? part : new LogicalExpression(condition, LogicalOperator.And, part);
			}
			last.setJoin(new JoinNode(joinType(join), table, condition));
			last = table;
		}

		// columns and texts run in parallel: texts[i] is the SQL text of the item that produced
		// columns[i]. ORDER BY positions and text matches depend on this alignment.
		SqlItemList<ColumnSpec> columns = new SqlItemList<ColumnSpec>();
		List<String> texts = new ArrayList<String>();
		for (SelectItem<?> item : plain.getSelectItems()) {
			readSelectItem(item, scope, columns, texts);
		}

		SqlItemList<Expression> groupBy = new SqlItemList<Expression>();
		if (plain.getGroupBy() != null) {
			for (Object expression : plain.getGroupBy().getGroupByExpressionList()) {
				groupBy.add(readExpression((net.sf.jsqlparser.expression.Expression) expression, scope));
			}
		}

		// ORDER BY is read after the select list because its items may refer to select aliases,
		// positions or repeated item text.
		SqlItemList<OrderItem> orderBy = new SqlItemList<OrderItem>();
		if (plain.getOrderByElements() != null) {
			for (OrderByElement element : plain.getOrderByElements()) {
				orderBy.add(readOrderItem(element, scope, columns, texts));
			}
		}

		// 0 stands for no LIMIT and no OFFSET.
		int limit = 0;
		int offset = 0;
		Limit limitClause = plain.getLimit();
		if (limitClause != null) {
			// readInt goes through readLiteral, so LIMIT ? takes the value of the parameter.
			limit = readInt(limitClause.getRowCount());
			// LIMIT offset, count
			offset = readInt(limitClause.getOffset());
		}
		// A separate OFFSET clause replaces any offset taken from the LIMIT clause.
		if (plain.getOffset() != null) {
			offset = readInt(plain.getOffset().getOffset());
		}

		// WHERE is read last, against the complete scope; it is null when the select has none.
		Condition where = readCondition(plain.getWhere(), scope);
		return new SelectQuery(from, columns, plain.getDistinct() != null, where, groupBy, orderBy, limit, offset);
	}

	/**
	 * Adds the columns of one select item and, for each, the SQL text ORDER BY may repeat. * gives
	 * one StarColumn per table of the FROM clause.
	 */
	private void readSelectItem(SelectItem<?> item, Scope scope, SqlItemList<ColumnSpec> columns, List<String> texts) throws ProcessingException {
		net.sf.jsqlparser.expression.Expression expression = item.getExpression();
		String alias = item.getAlias() == null ? null : unquote(item.getAlias().getName());
		// The parser's rendering of the item; it is used as the alias of unaliased functions and
		// expressions, and ORDER BY items are compared with it.
		String text = expression.toString();
		if (expression instanceof AllTableColumns) {
			// t.* resolves its qualifier through the scope and throws when no table matches it.
			columns.add(new StarColumn(scope.resolve(((AllTableColumns) expression).getTable())));
			texts.add(text);
		} else if (expression instanceof AllColumns) {
			// A bare * adds one StarColumn per table of this scope, each with the text "*": FROM a
			// JOIN b adds two entries.
			for (TableRef table : scope.tables) {
				columns.add(new StarColumn(table));
				texts.add(text);
			}
		} else {
			Expression read = readExpression(expression, scope);
			if (read instanceof ColumnReference) {
				ColumnReference key = (ColumnReference) read;
				// An unaliased column takes its own name as alias: SELECT name gives alias "name",
				// while SELECT p.name AS n gives "n".
				columns.add(new ColumnReference(key.getTable(), key.getName(), alias == null ? key.getName() : alias));
			} else if (read instanceof FunctionColumn) {
				FunctionColumn function = (FunctionColumn) read;
				// The function is rebuilt so that it carries the alias; an unaliased COUNT(*) gets
				// the alias "COUNT(*)".
				columns.add(new FunctionColumn(function.getName(), alias == null ? text : alias, function.getArguments()));
			} else {
				// Any other expression, such as a literal or a condition, is wrapped with its text
				// and its alias, which is the text when no alias is given.
				columns.add(new ExpressionColumn(read, text, alias == null ? text : alias));
			}
			texts.add(text);
		}
	}

	/**
	 * An item that names a selected column (by alias, by name or by position) or repeats a selected
	 * function is written with that column's alias; any other column or function with its name.
	 */
	private OrderItem readOrderItem(OrderByElement element, Scope scope, SqlItemList<ColumnSpec> columns, List<String> texts) throws ProcessingException {
		SortDirection direction = element.isAsc() ? SortDirection.Asc : SortDirection.Desc;
		net.sf.jsqlparser.expression.Expression expression = element.getExpression();
		// Positions count entries after * has been expanded: in SELECT *, name FROM a JOIN b,
		// ORDER BY 3 picks name.
		if (expression instanceof LongValue) {
			int position = (int) ((LongValue) expression).getValue();
			// A position outside 1 to the number of selected entries is rejected.
			if (position < 1 || position > columns.size()) {
				throw unsupported(expression);
			}
			return selectedOrderItem(columns.get(position - 1), direction, texts.get(position - 1));
		}
		Expression read = readExpression(expression, scope);
		for (int i = 0; i < columns.size(); i++) {
			ColumnSpec column = columns.get(i);
			// The same column means the same TableRef instance (compared by identity) and a name
			// the selected column matches.
			boolean sameColumn = read instanceof ColumnReference && column instanceof ColumnReference && column.getTable() == ((ColumnReference) read).getTable() && column.matches(((ColumnReference) read).getName());
			// An unqualified name equal to a selected column's alias, e.g. ORDER BY n after SELECT
			// name AS n.
			boolean aliasNamed = read instanceof ColumnReference && expression instanceof Column && ((Column) expression).getTable() == null && ConfigUtils.equalsIgnoreCase(column.getAlias(), ((ColumnReference) read).getName());
			// The first matching selected entry wins. A non-column item matches when its text
			// equals the item's text ignoring case, e.g. ORDER BY count(*) after SELECT COUNT(*)
			// AS c.
			if (aliasNamed || sameColumn || (!(read instanceof ColumnReference) && texts.get(i).equalsIgnoreCase(expression.toString()))) {
				return selectedOrderItem(column, direction, texts.get(i));
			}
		}
		// An item that is not selected may only be a column or a function; a literal or a
		// condition here is rejected.
		if (!(read instanceof ColumnSpec)) {
			throw unsupported(expression);
		}
		return new OrderItem(read, direction, ((ColumnSpec) read).getName());
	}

	/**
	 * Sorts on a selected column by its alias. A selected function is wrapped as an
	 * ExpressionColumn, so the translator writes the alias and not the call.
	 */
	private static OrderItem selectedOrderItem(ColumnSpec column, SortDirection direction, String text) {
		ColumnSpec sorted = column instanceof FunctionColumn ? new ExpressionColumn(column, text, column.getAlias()) : column;
		return new OrderItem(sorted, direction, column.getAlias());
	}

	/**
	 * The rows of VALUES, each value a Literal.
	 */
	List<Literal[]> readRows(Insert insert, int columnCount) throws ProcessingException {
		// INSERT ... SELECT is rejected; only VALUES rows are read.
		if (!insert.isUseValues()) {
			throw unsupported(insert.getSelect());
		}
		net.sf.jsqlparser.expression.operators.relational.ExpressionList<?> values = insert.getValues().getExpressions();
		List<net.sf.jsqlparser.expression.operators.relational.ExpressionList<?>> rows = new ArrayList<net.sf.jsqlparser.expression.operators.relational.ExpressionList<?>>();
		// One row comes as the list of its values, several rows as a list of lists; a row of one value comes as a Parenthesis.
		if (values instanceof ParenthesedExpressionList) {
			rows.add(values);
		} else {
			for (Object row : values) {
				// In VALUES (1), (2) each one-value row is unwrapped from its Parenthesis into a
				// list of one.
				rows.add(row instanceof Parenthesis ? new net.sf.jsqlparser.expression.operators.relational.ExpressionList<>(((Parenthesis) row).getExpression()) : (net.sf.jsqlparser.expression.operators.relational.ExpressionList<?>) row);
			}
		}
		List<Literal[]> result = new ArrayList<Literal[]>();
		for (net.sf.jsqlparser.expression.operators.relational.ExpressionList<?> row : rows) {
			// Every row must have exactly one value per named column: VALUES (1, 2) for three
			// columns throws.
			if (row.size() != columnCount) {
				throw ResponseErrorFactory.create(ErrorCategory.SQL, 393220, "The number of values does not match the number of columns: {0}.", row);
			}
			Literal[] literals = new Literal[columnCount];
			for (int i = 0; i < columnCount; i++) {
				// Each value must be a constant or a placeholder; an expression such as 1 + 1
				// makes readLiteral throw.
				literals[i] = readLiteral(row.get(i));
			}
			result.add(literals);
		}
		return result;
	}

	SetQuery readUpdate(Update update) throws ProcessingException {
		// The scope holds only the target table, so unqualified WHERE columns belong to it.
		Scope scope = new Scope(null);
		TableRef target = readTable(update.getTable());
		scope.tables.add(target);
		SqlItemList<ColumnSpec> columns = new SqlItemList<ColumnSpec>();
		for (UpdateSet set : update.getUpdateSets()) {
			// A multi-column assignment such as SET (a, b) = (1) is rejected when the counts
			// differ.
			if (set.getColumns().size() != set.getValues().size()) {
				throw unsupported(set.getValues());
			}
			for (int i = 0; i < set.getColumns().size(); i++) {
				String name = unquote(set.getColumn(i).getColumnName());
				// Each assignment becomes a ColumnReference built from the unquoted column name,
				// given twice, and the assigned value as a Literal.
				columns.add(new ColumnReference(name, name, readLiteral(set.getValue(i))));
			}
		}
		return new SetQuery(target, columns, readCondition(update.getWhere(), scope));
	}

	DeleteQuery readDelete(Delete delete) throws ProcessingException {
		Scope scope = new Scope(null);
		TableRef target = readTable(delete.getTable());
		scope.tables.add(target);
		return new DeleteQuery(target, readCondition(delete.getWhere(), scope));
	}

	TableRef readTable(net.sf.jsqlparser.statement.select.FromItem item) throws ProcessingException {
		// Only plain tables are accepted; a subquery or any other FROM item is rejected.
		if (!(item instanceof Table)) {
			throw unsupported(item);
		}
		Table table = (Table) item;
		// The database part of the name becomes the catalog; every part is unquoted.
		String catalog = table.getDatabase() == null ? null : unquote(table.getDatabase().getDatabaseName());
		String alias = table.getAlias() == null ? null : unquote(table.getAlias().getName());
		return new TableRef(catalog, unquote(table.getSchemaName()), unquote(table.getName()), alias);
	}

	private static JoinType joinType(Join join) {
		// A comma join (simple) counts as CROSS. A join marked none of LEFT, RIGHT, FULL or CROSS,
		// such as a plain JOIN, is INNER.
		if (join.isCross() || join.isSimple()) {
			return JoinType.CROSS;
		} else if (join.isLeft()) {
			return JoinType.LEFT;
		} else if (join.isRight()) {
			return JoinType.RIGHT;
		} else if (join.isFull()) {
			return JoinType.FULL;
		}
		return JoinType.INNER;
	}

	/**
	 * A WHERE or ON condition; null for none.
	 */
	private Condition readCondition(net.sf.jsqlparser.expression.Expression expression, Scope scope) throws ProcessingException {
		if (expression == null) {
			return null;
		}
		Expression read = readExpression(expression, scope);
		// An expression that reads as a value rather than a condition is rejected here.
		if (!(read instanceof Condition)) {
			throw unsupported(expression);
		}
		return (Condition) read;
	}

	private Expression readExpression(net.sf.jsqlparser.expression.Expression expression, Scope scope) throws ProcessingException {
		// Parentheses are dropped; the grouping is kept by the shape of the tree.
		if (expression instanceof Parenthesis) {
			return readExpression(((Parenthesis) expression).getExpression(), scope);
		} else if (expression instanceof net.sf.jsqlparser.expression.operators.relational.ExpressionList) {
			net.sf.jsqlparser.expression.operators.relational.ExpressionList<?> list = (net.sf.jsqlparser.expression.operators.relational.ExpressionList<?>) expression;
			// (a = 1) is a list of one.
			return list.size() == 1 ? readExpression(list.get(0), scope) : readList(list, scope);
		} else if (expression instanceof Column) {
			return readColumn((Column) expression, scope);
		} else if (expression instanceof net.sf.jsqlparser.expression.Function) {
			return readFunction((net.sf.jsqlparser.expression.Function) expression, scope);
		} else if (expression instanceof AndExpression) {
			AndExpression and = (AndExpression) expression;
			// Both sides of AND and OR must read as conditions, otherwise readCondition throws.
			return new LogicalExpression(readCondition(and.getLeftExpression(), scope), LogicalOperator.And, readCondition(and.getRightExpression(), scope));
		} else if (expression instanceof OrExpression) {
			OrExpression or = (OrExpression) expression;
			return new LogicalExpression(readCondition(or.getLeftExpression(), scope), LogicalOperator.Or, readCondition(or.getRightExpression(), scope));
		} else if (expression instanceof net.sf.jsqlparser.expression.NotExpression) {
			return new NotExpression(readCondition(((net.sf.jsqlparser.expression.NotExpression) expression).getExpression(), scope));
		} else if (expression instanceof EqualsTo) {
			return readComparison((EqualsTo) expression, Operator.EQUAL, scope);
		} else if (expression instanceof NotEqualsTo) {
			return readComparison((NotEqualsTo) expression, Operator.NOT_EQUAL, scope);
		} else if (expression instanceof GreaterThan) {
			return readComparison((GreaterThan) expression, Operator.BIGGER, scope);
		} else if (expression instanceof GreaterThanEquals) {
			return readComparison((GreaterThanEquals) expression, Operator.BIGGER_EQUAL, scope);
		} else if (expression instanceof MinorThan) {
			return readComparison((MinorThan) expression, Operator.SMALLER, scope);
		} else if (expression instanceof MinorThanEquals) {
			return readComparison((MinorThanEquals) expression, Operator.SMALLER_EQUAL, scope);
		} else if (expression instanceof LikeExpression) {
			LikeExpression like = (LikeExpression) expression;
			// Keywords other than LIKE, such as ILIKE, and an ESCAPE clause are rejected.
			if (like.getLikeKeyWord() != LikeExpression.KeyWord.LIKE || like.getEscape() != null) {
				throw unsupported(expression);
			}
			Condition condition = readComparison(like, Operator.LIKE, scope);
			// NOT LIKE becomes a NotExpression around a LIKE comparison; there is no operator of
			// its own for it.
			return like.isNot() ? new NotExpression(condition) : condition;
		} else if (expression instanceof IsNullExpression) {
			IsNullExpression isNull = (IsNullExpression) expression;
			// IS NULL compares with a NULL literal: x IS NOT NULL becomes (x, IS_NOT, NULL).
			return new ComparisonExpression(readExpression(isNull.getLeftExpression(), scope), isNull.isNot() ? Operator.IS_NOT : Operator.IS, nullLiteral());
		} else if (expression instanceof InExpression) {
			return readIn((InExpression) expression, scope);
		}
		// Anything else must be a constant or a placeholder; readLiteral throws for the rest.
		return readLiteral(expression);
	}

	/**
	 * x IN (SELECT ...) is a SubqueryExpression, NOT IN a NotExpression around one; x IN (1, 2) is
	 * a comparison with an ExpressionList.
	 */
	private Condition readIn(InExpression in, Scope scope) throws ProcessingException {
		Expression left = readExpression(in.getLeftExpression(), scope);
		net.sf.jsqlparser.expression.Expression right = in.getRightExpression();
		// The subquery is read with the current scope as its parent.
		if (right instanceof Select) {
			SubqueryExpression subquery = new SubqueryExpression(left, readSelect((Select) right, scope), Operator.IN);
			return in.isNot() ? new NotExpression(subquery) : subquery;
		} else if (right instanceof net.sf.jsqlparser.expression.operators.relational.ExpressionList) {
			ExpressionList list = readList((net.sf.jsqlparser.expression.operators.relational.ExpressionList<?>) right, scope);
			// NOT IN over a list uses the NOT_IN operator, unlike NOT IN over a subquery.
			return new ComparisonExpression(left, in.isNot() ? Operator.NOT_IN : Operator.IN, list);
		}
		// Any other right side of IN is rejected.
		throw unsupported(in);
	}

	/**
	 * A value compared with a column is put on the right, the operator turned to match: 30 < age
	 * becomes age > 30.
	 */
	private Condition readComparison(net.sf.jsqlparser.expression.BinaryExpression comparison, Operator operator, Scope scope) throws ProcessingException {
		Expression left = readExpression(comparison.getLeftExpression(), scope);
		Expression right = readExpression(comparison.getRightExpression(), scope);
		// Only a literal on the left and a column on the right are swapped. EQUAL and NOT_EQUAL
		// keep their operator: 'x' = name becomes name = 'x'.
		if (left instanceof Literal && right instanceof ColumnReference) {
			switch (operator) {
				case BIGGER:
					operator = Operator.SMALLER;
					break;
				case BIGGER_EQUAL:
					operator = Operator.SMALLER_EQUAL;
					break;
				case SMALLER:
					operator = Operator.BIGGER;
					break;
				case SMALLER_EQUAL:
					operator = Operator.BIGGER_EQUAL;
					break;
				default:
					break;
			}
			return new ComparisonExpression(right, operator, left);
		}
		return new ComparisonExpression(left, operator, right);
	}

	private ExpressionList readList(net.sf.jsqlparser.expression.operators.relational.ExpressionList<?> list, Scope scope) throws ProcessingException {
		Expression[] expressions = new Expression[list.size()];
		for (int i = 0; i < expressions.length; i++) {
			expressions[i] = readExpression(list.get(i), scope);
		}
		return new ExpressionList(expressions);
	}

	/**
	 * A column that names no table belongs to the FROM table. An unquoted TRUE or FALSE is a
	 * boolean.
	 */
	private Expression readColumn(Column column, Scope scope) throws ProcessingException {
		Table qualifier = column.getTable();
		boolean qualified = qualifier != null && qualifier.getName() != null;
		String name = column.getColumnName();
		// Only an unqualified, unquoted name counts: a quoted "true" keeps its quotes at this
		// point, does not equal true, and stays a column.
		if (!qualified && (name.equalsIgnoreCase("true") || name.equalsIgnoreCase("false"))) {
			return new Literal(new TypedValue(Types.BOOLEAN, name.toLowerCase(), TypedValue.DEFAULT_MODE));
		}
		// An unqualified column takes the FROM table; that table is null when there is no FROM.
		TableRef table = qualified ? scope.resolve(qualifier) : scope.defaultTable();
		return new ColumnReference(table, unquote(name), unquote(name));
	}

	/**
	 * COUNT(*) gets one StarColumn argument. The alias is the call's SQL text.
	 */
	private FunctionColumn readFunction(net.sf.jsqlparser.expression.Function function, Scope scope) throws ProcessingException {
		// COUNT(DISTINCT x) and calls with named parameters are rejected.
		if (function.isDistinct() || function.getNamedParameters() != null) {
			throw ResponseErrorFactory.create(ErrorCategory.SQL, 393220, "The following function is not supported: {0}.", function);
		}
		SqlItemList<Expression> arguments = new SqlItemList<Expression>();
		// COUNT(*) gives a single StarColumn on the FROM table.
		if (function.isAllColumns()) {
			arguments.add(new StarColumn(scope.defaultTable()));
		} else if (function.getParameters() != null) {
			for (Object parameter : function.getParameters()) {
				if (parameter instanceof AllTableColumns) {
					arguments.add(new StarColumn(scope.resolve(((AllTableColumns) parameter).getTable())));
				} else if (parameter instanceof AllColumns) {
					arguments.add(new StarColumn(scope.defaultTable()));
				} else {
					arguments.add(readExpression((net.sf.jsqlparser.expression.Expression) parameter, scope));
				}
			}
		}
		return new FunctionColumn(function.getName(), function.toString(), arguments);
	}

	/**
	 * A constant or a ? placeholder: strings are VARCHAR, whole numbers BIGINT, other numbers
	 * DOUBLE.
	 */
	private Literal readLiteral(net.sf.jsqlparser.expression.Expression expression) throws ProcessingException {
		if (expression instanceof JdbcParameter) {
			// The placeholder index counts from 1: the third ? reads parameters.get(2).
			int index = ((JdbcParameter) expression).getIndex() - 1;
			// Fewer values than placeholders do not fail; the missing ones read as NULL.
			return index < parameters.size() && parameters.get(index) != null ? new Literal(parameters.get(index)) : nullLiteral();
		} else if (expression instanceof StringValue) {
			return new Literal(new TypedValue(Types.VARCHAR, ((StringValue) expression).getNotExcapedValue(), TypedValue.DEFAULT_MODE));
		} else if (expression instanceof LongValue) {
			// The number is kept as its text, unparsed: 42 gives BIGINT "42".
			return new Literal(new TypedValue(Types.BIGINT, ((LongValue) expression).getStringValue(), TypedValue.DEFAULT_MODE));
		} else if (expression instanceof DoubleValue) {
			return new Literal(new TypedValue(Types.DOUBLE, expression.toString(), TypedValue.DEFAULT_MODE));
		} else if (expression instanceof NullValue) {
			return nullLiteral();
		} else if (expression instanceof Column && ((Column) expression).getTable() == null) {
			String name = ((Column) expression).getColumnName();
			if (name.equalsIgnoreCase("true") || name.equalsIgnoreCase("false")) {
				return new Literal(new TypedValue(Types.BOOLEAN, name.toLowerCase(), TypedValue.DEFAULT_MODE));
			}
		} else if (expression instanceof SignedExpression) {
			SignedExpression signed = (SignedExpression) expression;
			net.sf.jsqlparser.expression.Expression number = signed.getExpression();
			// Only numbers take a sign. -5 gives BIGINT "-5"; +5 gives "5", because any sign other
			// than - is dropped.
			if (number instanceof LongValue || number instanceof DoubleValue) {
				Literal literal = readLiteral(number);
				String sign = signed.getSign() == '-' ? "-" : "";
				return new Literal(new TypedValue(literal.getSqlType(), sign + literal.getText(), TypedValue.DEFAULT_MODE));
			}
		}
		throw unsupported(expression);
	}

	private int readInt(net.sf.jsqlparser.expression.Expression expression) throws ProcessingException {
		if (expression == null) {
			return 0;
		}
		Literal literal = readLiteral(expression);
		try {
			// A NULL literal gives 0. The text is trimmed and parsed, so a decimal such as 1.5 or
			// a value outside int range is rejected.
			return literal.getText() == null ? 0 : Integer.parseInt(literal.getText().trim());
		} catch (NumberFormatException e) {
			throw unsupported(expression);
		}
	}

	private static Literal nullLiteral() {
		return new Literal(new TypedValue(Types.NULL, null, TypedValue.DEFAULT_MODE));
	}

	/**
	 * The identifier without the quotes, backticks or brackets around it.
	 */
	static String unquote(String name) {
		// Null and one-character names come back unchanged. Only a matching pair is stripped:
		// "name" and [name] give name, while "name` stays as it is.
		if (name != null && name.length() > 1) {
			char first = name.charAt(0);
			char last = name.charAt(name.length() - 1);
			if ((first == '"' && last == '"') || (first == '`' && last == '`') || (first == '[' && last == ']')) {
				return name.substring(1, name.length() - 1);
			}
		}
		return name;
	}

	private static ProcessingException unsupported(Object part) {
		// The message includes the part's text as the parser renders it.
		return ResponseErrorFactory.create(ErrorCategory.SQL, 393220, "The following expression is not supported: {0}.", part);
	}
}
