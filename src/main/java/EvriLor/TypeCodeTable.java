package EvriLor;

/**
 * An ordered list of type codes; an earlier entry takes precedence over a later one.
 */
public final class TypeCodeTable {
	/**
	 * Order is the rule: isPrecededBy scans from the front, so moving an entry changes its results.
	 */
	static private final int[] codes = { 91, 92, 8, 6, 3, 2, 5003, -5, 5002, 4, 5001, 5, 5000, -6, 16, 12, 93, 2004, -4, -3, -2, 66647 };

	/**
	 * Returns true if other appears in the list before code; false otherwise.
	 */
	static public boolean isPrecededBy(int code, int other) {
		// Example: isPrecededBy(93, 91) is true because 91 comes first, and isPrecededBy(91, 93) is false.
		for (int x = 0; x < codes.length; x++) {
			int value = codes[x];
			if (value == code)
				return false;
			else if (value == other)
				return true;
		}
		// Neither code was found in the list.
		return false;
	}
}
