/*
 * Maps a source column to output metadata by position. The column's index in the source list
 * selects the matching entries in the source metadata, the target metadata and the target column
 * list. Any name or alias set on the target column overrides the source's.
 */
package EvriLor;

class ColumnMetadataResolver extends MetadataResolver {

    private SqlItemList<ColumnSpec> sourceCols;
    private SqlItemList<ColumnSpec> targetCols;
    private ColumnInfo[] sourceMetadata;
    private ColumnInfo[] targetMetadata;

    /**
     * targetMetadata comes before sourceMetadata in the parameter list, unlike the field order.
     */
    public ColumnMetadataResolver(
            SqlItemList<ColumnSpec> sourceCols,
            SqlItemList<ColumnSpec> targetCols,
            ColumnInfo[] targetMetadata,
            ColumnInfo[] sourceMetadata) {
        this.sourceCols = sourceCols;
        this.targetCols = targetCols;
        this.sourceMetadata = sourceMetadata;
        this.targetMetadata = targetMetadata;
    }

    @Override
    public ColumnInfo resolveMetadata(
            TableRef table, ColumnSpec column)
            throws Exception {

        // A column missing from the source list gives -1, and the method then returns null.
        int index = sourceCols.indexOf(column);
        if (index > -1) {
            ColumnInfo sourceCol = sourceMetadata[index];
            // With no target metadata, the source metadata serves as the type information.
            ColumnInfo targetCol = targetMetadata == null ?
                    sourceCol : targetMetadata[index];
            ColumnSpec targetSpec = targetCols.get(index);
            // For a target spec with a null name and a source column named "id", colName becomes
            // "id".
            String colName = targetSpec.getName() == null ?
                    sourceCol.getColumnName()
                    : targetSpec.getName();
            String colAlias = targetSpec.getAlias() == null ?
                    sourceCol.getColumnAlias()
                    : targetSpec.getAlias();
            // The table name comes from the target spec.
            return ColumnFactory.create(
                    index,
                    targetSpec.getTableName(),
                    null,
                    colName,
                    colAlias,
                    targetCol);
        }
        return null;
    }
}
