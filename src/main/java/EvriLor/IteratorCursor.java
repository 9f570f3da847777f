/*
 * Adapts an Iterator to Cursor: moveNext advances and stores the element, and current returns the
 * last stored one, null before the first move.
 */
package EvriLor;

import java.util.Iterator;

class IteratorCursor implements Cursor
{
	private Iterator iter = null;
	private Object current = null;
	
	IteratorCursor(Iterator iter)
	{
		this.iter = iter;
	}
	@Override
	public boolean moveNext()
	{
		if(this.iter.hasNext()==false)
			return false;
			
		this.current = this.iter.next();
		
		return true;
	}
	
	@Override
	public Object current()
	{
		return this.current;
	}
}
