/*
 * Resolves a query's select list from table metadata. It looks up the columns for the catalog,
 * schema and name of the main query's table, and adds one column reference for each selectable
 * column, keeping metadata order.
 */
package EvriLor;

public class ColumnListProvider implements ColumnResolver {
    @Override
    public SqlItemList<ColumnSpec> resolveColumns(SessionContext context,
            TableMetadata tableMetadata, SelectQuery mainQuery)
            throws Exception {
        SqlItemList<ColumnSpec> result = new SqlItemList<ColumnSpec>();
        TableReference table = mainQuery.getTableReference();

        for (ColumnMetadata metadata : tableMetadata.getColumns(
                table.getCatalog(), table.getSchema(), table.getName()))
        {
            String columnName = metadata.getName();
            // Columns that are not selectable are skipped, so a table with none of them yields an
            // empty list.
            if (metadata.isSelectable())
            {
                result.add(new ColumnReference(columnName, columnName));
            }
        }

        return result;
    }

}
