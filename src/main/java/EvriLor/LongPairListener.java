/*
 * Callback interface that receives two long values in one accept call.
 */
package EvriLor;

public interface LongPairListener
{
	public void accept(long val1, long val2);
}
