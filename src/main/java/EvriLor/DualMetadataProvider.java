/*
 * Provides metadata and a cursor for the single table named dual. initialize records the table
 * reference and builds the table map, which contains dual only when the referenced name equals
 * DUAL ignoring case. It installs a handler only when the name is non-empty and the session has a
 * connection. createCursor copies each dual column under the table alias and opens a
 * non-scrollable plan cursor over a row source built from those columns. The dual columns are
 * loaded once and shared by every instance, guarded by a static lock.
 */
package EvriLor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class DualMetadataProvider extends MetadataProvider {

    protected TableRef tableDef;

    /**
     * Static, so one lock serializes the dual column load across all instances.
     */
    protected static Object lock = new Object();

    /**
     * Filled by the first load; the schema, catalog and name from that first call decide the
     * columns returned to all later calls.
     */
    private static ColumnInfo[] dualColumns;

    @Override
    public void initialize() throws Exception {
        super.initialize();
        register(session);
        tableDef = getTable();
        tables = getDualTables("", "", tableDef.getName(), null);
        if(!ConfigUtils.isEmpty(tableDef.getName()) && session.getConnection() != null) {
                setHandler(
                    HandlerFactory.create(session, this));
        }
    }

    @Override
    public RowSource createCursor() throws Exception {
        SessionConnection cxn = session.getConnection();
        // Without an alias, each copied column uses its own table name as the second table name.
        String alias = tableDef.hasAlias() ? tableDef.getAlias() : null;
        TableInfo dual = loadDualTable(null, null, "dual");
        TableInfo viewMetadata = new TableInfo();
        for(ColumnInfo col : dual.getColumns()) {
            ColumnInfo viewCol = ColumnFactory.create(
                    col.getIndex(),
                    col.getTableName(),
                    ConfigUtils.isEmpty(alias) ? col.getTableName() : alias,
                    col.getColumnName(),
                    col.getColumnName(),
                    col);
            viewMetadata.addColumn(viewCol);
        }

        // A single null entry is passed as the join list.
        Vector<String> joins = new Vector<String>();
        joins.add(null);

        RowSource rowSource = new RowSourceBuilder(
                statement,
                null)
                .withColumns(
                        viewMetadata.getColumns(), joins)
                .build();

        // Output metadata starts as an empty array.
        ColumnInfo[] outMetadata = new ColumnInfo[0];
        QueryOptions options =
                new QueryOptions(
                        statement,
                        null,
                        outMetadata);
        options.setOption(
                OptionName.SourceResolvesFunctions, "Disable");

        PlanCursor cursor;
        // The row reader, options and scroll setting are all applied before open at the end.
        cursor = new PlanCursor(statement, cxn, rowSource);

        DualRowReader rowReader =
                new DualRowReader(rowSource.getMetadata());
        cursor.setRowReader(rowReader);
        cursor.setOptions(options);
        cursor.setScrollable(false);

        cursor.open();
        return cursor;
    }

    protected Hashtable<String, TableInfo> getDualTables(
            String schema,
            String catalog, String tableName,
            ArrayList<Restriction> restrictions) throws Exception {

        Hashtable<String, TableInfo> tables =
                new Hashtable<String, TableInfo>();
        // Any other table name yields an empty map.
        if(tableName.equalsIgnoreCase("DUAL")) {
            TableInfo dual = loadDualTable(
                        schema,
                        catalog,
                        tableName.toLowerCase());
            // The key is lower-cased, so "DUAL" is stored as "dual".
            tables.put(tableName.toLowerCase(), dual);
        }
        return tables;
    }

    private TableInfo loadDualTable(
            String schema, String catalog,
            String tableName) throws ProcessingException {
        synchronized (lock) {
            if(dualColumns == null) {
                dualColumns = TypeUtils.getDualColumns(
                        schema,
                        catalog,
                        tableName);
            }
        }
        // Each call wraps the shared column array in a new TableInfo.
        return new TableInfo(dualColumns);
    }
}
