package EvriLor;

import java.util.HashMap;

/**
 * Named state shared by the steps of one statement ("request", "attributebuilder", "ITERATOR"),
 * or, per connection, by every metadata operation (the alias counters).
 */
public class StateStore extends HashMap<String, Object> {
}
