/*
 * Immutable alter operation of type RENAME_COLUMN that carries the source and target columns; the
 * base class gets an empty item list and three false flags.
 */
package EvriLor;

public final class RenameColumnOperation extends AlterOperation {

    private final ColumnSpec sourceColumn;
    private final ColumnSpec targetColumn;

    public RenameColumnOperation(ColumnSpec source, ColumnSpec target) {
        super(OperationType.RENAME_COLUMN,
              new SqlItemList<AlterItem>(),
              false,
              false,
              false);
        this.sourceColumn = source;
        this.targetColumn = target;
    }

    public ColumnSpec getSourceColumn() {
        return this.sourceColumn;
    }

    public ColumnSpec getTargetColumn() {
        return this.targetColumn;
    }
}
