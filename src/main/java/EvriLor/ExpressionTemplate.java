/*
 * Declares the operations of an expression template over result cursors: combining two cursors
 * with a join type, checking and performing resolution against ready and active bindings at a
 * relation index, expanding arguments into cursors, and resetting or tracking level and
 * completion.
 */
package EvriLor;

import java.util.Hashtable;
import java.util.List;

interface ExpressionTemplate extends ArgumentList
{
	List<ArgumentList> copyAll(List<ArgumentList> items);
	Combined combine(ResultCursor cursor, ResultCursor relatedCursor, int joinType) throws Exception;
	String getTypeName();
	String getDisplayName();
	boolean isResolvable(Hashtable<String, Binding> readyBindings, Hashtable<String, SimpleMap<Label, ResultCursor>> activeBindings);
	void resolve(ResultCursor cursor, int relationIndex, Hashtable<String, Binding> readyBindings, Hashtable<String, SimpleMap<Label, ResultCursor>> activeBindings) throws Exception;
	List<ResultCursor> expandArgs(Sequence cursorFactory, int relationIndex, Hashtable<String, Binding> readyBindings, Hashtable<String, SimpleMap<Label, ResultCursor>> activeBindings) throws Exception;
	void reset();
	void setLevel(int relationIndex);
	boolean isDone();
}
