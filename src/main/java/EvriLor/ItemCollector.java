package EvriLor;

import java.util.List;

/**
 * Implementations gather ResultRow items; setActive turns collection on or off and reset clears
 * the collected state.
 */
public interface ItemCollector
{
	/** @param isOpen
	 ** Sets whether the collector is active.
	 *  */
	void setActive(boolean isOpen);
	/**
	 ** Reset collector's state.
	 *  */
	void reset();
	/** @return
	 ** The collected items.
	 *  */
	List<ResultRow> getItems() throws Exception;
}
