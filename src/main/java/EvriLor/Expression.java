package EvriLor;

import java.sql.Types;

/**
 * Any part of a parsed statement that can stand where SQL takes a value or a condition.
 */
public abstract class Expression {
	/**
	 * The value the expression stands for. Only a literal is a value; any other expression gives
	 * a null value.
	 */
	public TypedValue getTypedValue() {
		return new TypedValue(Types.NULL, null, TypedValue.DEFAULT_MODE);
	}
}
