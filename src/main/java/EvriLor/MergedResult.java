/*
 * Combines the completeness of two result sources and, when the result is partial, gathers their
 * multi-value tables into one map keyed by Key. All work happens in the constructor; the getters
 * return the stored state, with getValueList always null and the value map never filled by this
 * class.
 */
package EvriLor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

class MergedResult implements ResultSource
{
	private Hashtable<Object, Object> values = new Hashtable<Object, Object>(); 
	
	private Hashtable<Key, List<Object>> multiValues = new Hashtable<Key, List<Object>>();	
	
	private Completeness completeness = Completeness.Complete;
	private boolean allowPartial = false, empty = false;
	
	MergedResult(ResultSource source1, ResultSource source2, boolean allowPartial, boolean empty)
	{
		this.allowPartial = allowPartial;
		this.empty = empty;
		
		initState(source1, source2);
	}
	
	/**
	 * An empty merge is None and the sources are not read. Otherwise the second source's state is
	 * taken; a None on either side becomes Partial when allowPartial is set and None otherwise.
	 * Multi-values are merged only for a Partial result, e.g. Complete then Partial stays Partial
	 * and merges both tables.
	 */
	private void initState(ResultSource source1, ResultSource source2)
	{
		if(this.empty)
		{
			this.completeness = Completeness.None;
			return;
		}
		
		Completeness state1 = source1.getCompleteness();
		Completeness state2 = source2.getCompleteness();
		
		this.completeness = state2;
		
		if(state1 == Completeness.None || state2 == Completeness.None)
		{
			this.completeness = this.allowPartial ? Completeness.Partial : Completeness.None;
		}
		else if(state2 == Completeness.Complete && state1==Completeness.Partial && multiValues.size() == 0)
		{
			this.completeness = Completeness.Complete;
		}
		
		if(this.completeness == Completeness.Partial)
		{
			Hashtable sourceMultiValues1 = source1.getMultiValues();
			Hashtable sourceMultiValues2 = source2.getMultiValues();
			mergeValues(sourceMultiValues1);
			mergeValues(sourceMultiValues2);
		}
	}
	
	/**
	 * Appends each source list to any list already stored for the key, so duplicates are kept and
	 * source1's values come before source2's; a null table is skipped and a null list stores an
	 * empty one.
	 */
	private void mergeValues(Hashtable<Key, List<Object>> sourceValues)
	{
		if(sourceValues == null)
			return;
		
		for(Key key : sourceValues.keySet())
		{
			List<Object> values = this.multiValues.containsKey(key) ? this.multiValues.get(key) : null;

			if(values == null)
			{
				values = new ArrayList<Object>();
			}

			List<Object> vlist = sourceValues.get(key);

			if(vlist != null)
			{
				for(Object value : vlist)
				{
					values.add(value);
				}
			}

			this.multiValues.put(key, values);
		}		
	}
	
	@Override
	public Completeness getCompleteness()
	{
		return this.completeness;
	}
	
	@Override
	public List<Object> getValueList()
	{
		return null;	
	}
	
	@Override
	public Hashtable<Key, List<Object>> getMultiValues()
	{
		return this.multiValues;	
	}

	@Override
	public Hashtable<Object, Object> getValueMap()
	{
		return values;
	}
}
