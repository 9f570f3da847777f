package EvriLor;

/**
 * What is resolved for a column of a parsed statement once its table is known.
 */
public class ColumnDetails {
}
