package EvriLor;

import java.util.ArrayList;
import java.util.List;

/**
 * A product's connection property definitions, read a row at a time with next(). getValue reads
 * a column of the current row: 0 the name, 3 the default, 4 the choices, 5 the description, 6 the
 * required flag, 7 the common flag.
 */
public class PropertyDefinitions {
	// Where each field of a data file line goes: name, default, choices, description, required,
	// common.
	private static final int[] COLUMNS = {0, 3, 4, 5, 6, 7};
	private final List<String[]> rows = new ArrayList<String[]>();
	private int current = -1;

	/**
	 * Takes the lines of a data file: tab-separated fields; empty lines and lines starting with #
	 * are skipped.
	 */
	public PropertyDefinitions(List<String> lines) {
		for (String line : lines) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] fields = line.split("\t", -1);
			String[] row = new String[8];
			java.util.Arrays.fill(row, "");
			for (int i = 0; i < fields.length && i < COLUMNS.length; i++) {
				row[COLUMNS[i]] = fields[i];
			}
			rows.add(row);
		}
	}

	public boolean next() {
		return ++current < rows.size();
	}

	public String getValue(int column) {
		return rows.get(current)[column];
	}

	public boolean isCommon() {
		return Boolean.parseBoolean(getValue(7));
	}
}
