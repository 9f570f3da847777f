package EvriLor;

/**
 * A constant of the SQL text, or the value given for a ? placeholder.
 */
public class Literal extends Expression {
	private final TypedValue value;

	public Literal(TypedValue value) {
		this.value = value;
	}

	@Override
	public TypedValue getTypedValue() {
		return value;
	}

	/**
	 * The value as text; null for NULL.
	 */
	public String getText() {
		return value.asString(null);
	}

	public int getSqlType() {
		return value.getSqlType();
	}
}
