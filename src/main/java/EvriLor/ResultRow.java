package EvriLor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * One row of named values, kept in insertion order: a column index (name to position) and the
 * values at those positions. Parameters, requests, response rows and output rows are all rows.
 */
public class ResultRow {
	private LinkedHashMap<String, Integer> columns = new LinkedHashMap<String, Integer>();
	private Vector values = new Vector();
	private boolean ready;
	private boolean changed;

	public ResultRow() {
	}

	public ResultRow(ResultRow source) {
		setColumns(source.columns);
		setValues(source.values);
	}

	/**
	 * The position of a name, -1 when the row has none. Names match without regard to case.
	 */
	public int resolveKey(String name) {
		if (name == null) {
			return -1;
		}
		Integer index = columns.get(name);
		if (index == null) {
			for (Map.Entry<String, Integer> e : columns.entrySet()) {
				if (e.getKey().equalsIgnoreCase(name)) {
					return e.getValue();
				}
			}
			return -1;
		}
		return index;
	}

	/**
	 * The value under a name as text; null when absent or null.
	 */
	public String get(String name) {
		Object value = getObject(name);
		return value == null ? null : value.toString();
	}

	public Object getObject(String name) {
		int index = resolveKey(name);
		return index < 0 || index >= values.size() ? null : values.get(index);
	}

	/**
	 * Replaces the value under a name, or appends the name at the end.
	 */
	public void put(String name, Object value) {
		int index = resolveKey(name);
		if (index < 0) {
			columns.put(name, values.size());
			values.add(value);
		} else {
			while (values.size() <= index) {
				values.add(null);
			}
			values.set(index, value);
		}
	}

	/**
	 * "*" empties the row; any other name removes that value alone.
	 */
	public void clear(String name) {
		if ("*".equals(name)) {
			columns = new LinkedHashMap<String, Integer>();
			values = new Vector();
		} else if (resolveKey(name) >= 0) {
			put(name, null);
		}
	}

	public LinkedHashMap<String, Integer> getColumns() {
		return columns;
	}

	public void setColumns(Map<String, Integer> columns) {
		this.columns = new LinkedHashMap<String, Integer>(columns);
	}

	public Vector getValues() {
		return values;
	}

	public void setValues(Vector values) {
		this.values = new Vector(values);
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}
}
