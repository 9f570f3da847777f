package EvriLor;

/**
 * An expression that is true or false: a comparison, AND/OR, NOT or a subquery test.
 */
public abstract class Condition extends Expression {
}
