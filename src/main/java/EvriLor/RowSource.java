package EvriLor;

import java.util.List;

/**
 * Reads the value rows of an INSERT one after the other, the values as text.
 */
public class RowSource {
	private final List<Literal[]> rows;
	private int index = -1;

	public RowSource(List<Literal[]> rows) {
		this.rows = rows;
	}

	/**
	 * Moves to the next row; false after the last.
	 */
	public boolean next() {
		if (index < rows.size()) {
			index++;
		}
		return index < rows.size();
	}

	/**
	 * False when the current row has no value or NULL at that position.
	 */
	public boolean hasValue(int position) {
		Literal[] row = rows.get(index);
		return position < row.length && row[position].getText() != null;
	}

	public String getValue(int position) {
		return rows.get(index)[position].getText();
	}
}
