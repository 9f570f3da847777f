package EvriLor;

/**
 * One ORDER BY item: what is sorted on, the direction, and the name it is written with (the
 * select list alias of a selected column, else the column or function name).
 */
public class OrderItem {
	private final Expression expression;
	private final SortDirection direction;
	private final String name;

	public OrderItem(Expression expression, SortDirection direction, String name) {
		this.expression = expression;
		this.direction = direction;
		this.name = name;
	}

	public Expression getExpression() {
		return expression;
	}

	public SortDirection getDirection() {
		return direction;
	}

	public String getName() {
		return name;
	}
}
