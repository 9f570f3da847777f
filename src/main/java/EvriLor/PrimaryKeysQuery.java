/*
 * Builds one row for each table that has at least one primary-key column, naming the constraint
 * PRIMARY within the table's database. When schemaFilter is set, the databases are narrowed to the
 * one it finds; when tableFilter is set, the tables are narrowed to that name. Otherwise every
 * database and every table its metadata lists are scanned. A metadata failure is reported to the
 * listener, if one is set, and only the affected database or table is skipped. The rows come back
 * as a ListResult with the query's columns.
 */
package EvriLor;

import java.util.ArrayList;
import java.util.Iterator;

final class PrimaryKeysQuery extends MetadataQuery
{
    public PrimaryKeysQuery(DatabaseList databases, ColumnInfo[] columns) throws Exception{
        super(databases, columns);
    }

    public ResultSource execute() throws Exception{
        ArrayList rows = new ArrayList();
        boolean restrictBySchema = !ConfigUtils.isEmpty(this.schemaFilter);
        DatabaseList dbInfos = new DatabaseList();
        // If the filter matches no database, dbInfos stays empty and the result has no rows.
        if(restrictBySchema){
            DatabaseInfo dbInfo = this.databases.find(this.schemaFilter);
            if(dbInfo != null){
                dbInfos.items.add(dbInfo);
            }
        }
        else{
            dbInfos = this.databases;
        }
        boolean restrictByTable = !ConfigUtils.isEmpty(this.tableFilter);
        ArrayList targetTables = new ArrayList();
        for(Iterator sItr = dbInfos.items.iterator(); sItr.hasNext();){
            DatabaseInfo dbInfo = (DatabaseInfo)sItr.next();
            targetTables.clear();
            // The table filter is used as given, without checking that it exists. If its column
            // lookup fails or finds no key column, no row is added.
            if(restrictByTable){
                targetTables.add(this.tableFilter);
            }
            else{
                // Starting empty means a failing getTables yields zero tables for this database
                // instead of ending the whole query.
                TableInfo[] dataTables = new TableInfo[0];
                try{
                    dataTables = dbInfo.metadata.getTables(null, null, null);
                }
                catch(Exception e){
                    if(this.listener != null){
                        this.listener.report(0, this.sourceName, ConfigUtils.getMessage(e));
                    }
                }
                int count = dataTables.length;
                for(int i = 0; i < count; i++){
                    TableInfo table = dataTables[i];
                    String tName = table.getName();
                    targetTables.add(tName);
                }

            }
            Iterator tItr = targetTables.iterator();
            while(tItr.hasNext()){
                String tName = (String)tItr.next();
                ColumnInfo columns[] = new ColumnInfo[0];
                try{
                    columns = dbInfo.metadata.getColumns(null, null, tName);
                }
                catch(Exception e){
                    if(this.listener != null){
                        this.listener.report(0, this.sourceName, ConfigUtils.getMessage(e));
                    }
                }
                boolean addRow = false;
                int count = columns.length;
                int i = 0;
                // Stops at the first primary-key column, so a composite key still produces one row
                // per table.
                do{
                    if(i >= count){
                        break;
                    }
                    ColumnInfo column = columns[i];
                    if(column.isPrimaryKey()){
                        addRow = true;
                        break;
                    }
                    i++;
                }while(true);
                if(addRow){
                    ResultRow row = RowFactory.create();
                    row.put("CONSTRAINT_SCHEMA", dbInfo.name);
                    // The constraint name is always "PRIMARY", and the database name serves as
                    // both constraint and table schema.
                    row.put("CONSTRAINT_NAME", "PRIMARY");
                    row.put("CONSTRAINT_TYPE", "PRIMARY KEY");
                    row.put("TABLE_SCHEMA", dbInfo.name);
                    row.put("TABLE_NAME", tName);
                    rows.add(row);
                }
            }
        }

        return new ListResult(statement, rows, this.columns);
    }
}
