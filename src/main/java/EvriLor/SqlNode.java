package EvriLor;

/**
 * A node of a parsed statement that has a data type and can take over what was resolved for
 * another node of its kind.
 */
public abstract class SqlNode extends Expression {
	public DataType getDataType() {
		return DataType.defaultType();
	}

	protected abstract void copyFrom(SqlNode that);
}
