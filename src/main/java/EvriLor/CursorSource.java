/*
 * Result-source contract: open a Cursor from a string, set the current cursor, step with next, and
 * expose ResultMetadata.
 */
package EvriLor;

interface CursorSource extends __DummyInterface, ResultSource
{
    public abstract Cursor open(String s) throws Exception;

    public abstract void setCurrent(Cursor cursor);

    public abstract boolean next() throws Exception;

    public abstract ResultMetadata getMetadata();
}
