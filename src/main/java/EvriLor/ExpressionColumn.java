package EvriLor;

/**
 * A select list item that is neither a column nor a function, such as a constant. The name and the
 * default alias are its SQL text.
 */
public class ExpressionColumn extends ColumnSpec {
	private final Expression expression;

	public ExpressionColumn(Expression expression, String name, String alias) {
		super(name, alias, true);
		this.expression = expression;
	}

	public Expression getExpression() {
		return expression;
	}

	@Override
	public boolean matches(String colName) {
		return ConfigUtils.equalsIgnoreCase(getAlias(), colName);
	}
}
