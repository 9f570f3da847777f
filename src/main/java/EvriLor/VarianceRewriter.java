/*
 * Rewrites a function column named VARIENCE, matched through ConfigUtils.namesEqual, into a VAR
 * function with the same qualifier and a copied argument list.
 */
package EvriLor;

final class VarianceRewriter implements ColumnRewriter
{
	@Override
	public Expression rewrite(ColumnSpec column) throws Exception
	{
		FunctionColumn func = (FunctionColumn)column;
		
		SqlItemList args = new SqlItemList();
		
		for(Expression exp:func.getArguments())
			args.add(exp);
		
		return new FunctionColumn("VAR", func.getQualifier(), args);
	}

	@Override
	public boolean matches(ColumnSpec column)
	{
		return column instanceof FunctionColumn && ConfigUtils.namesEqual("VARIENCE", column.getName());
	}
}
