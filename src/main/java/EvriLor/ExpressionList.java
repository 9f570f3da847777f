package EvriLor;

/**
 * A parenthesized list of expressions: the values of IN (...) or the two sides of a tuple
 * comparison.
 */
public class ExpressionList extends Expression {
	private final Expression[] expressions;

	public ExpressionList(Expression[] expressions) {
		this.expressions = expressions;
	}

	public Expression[] getExpressions() {
		return expressions;
	}
}
