package EvriLor;

/**
 * A function call such as COUNT(*) or MAX(age). The name is the function's name, the alias
 * defaults to the call's SQL text.
 */
public class FunctionColumn extends ColumnSpec {
	private final SqlItemList<Expression> arguments;

	public FunctionColumn(String name, String alias, SqlItemList<Expression> arguments) {
		super(name, alias, true);
		this.arguments = arguments;
	}

	/**
	 * COUNT(*) has one StarColumn argument.
	 */
	public SqlItemList<Expression> getArguments() {
		return arguments;
	}

	@Override
	public boolean matches(String colName) {
		return ConfigUtils.equalsIgnoreCase(getAlias(), colName);
	}
}
