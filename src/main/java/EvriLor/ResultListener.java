package EvriLor;

/*
 * Receives query results.
 */

public interface ResultListener {

    // Defines the behavior upon receiving a query result.
    public void onResult(QueryResult result);

}
