package EvriLor;

import java.util.ArrayList;

/**
 * A list of parts of a parsed statement: select columns, function arguments, ORDER BY items.
 */
public class SqlItemList<T> extends ArrayList<T> {
}
