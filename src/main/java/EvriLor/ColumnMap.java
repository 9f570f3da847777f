package EvriLor;

/**
 * The columns an INSERT writes, each with its position in the rows of the RowSource.
 */
public class ColumnMap {
	public ColumnInfo[] columns;
	public int[] positions;

	public ColumnMap(ColumnInfo[] columns, int[] positions) {
		this.columns = columns;
		this.positions = positions;
	}
}
