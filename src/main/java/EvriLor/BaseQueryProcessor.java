package EvriLor;

/**
 * Base of the classes that turn a parsed SQL statement into a query for the server.
 */
public abstract class BaseQueryProcessor {
}
