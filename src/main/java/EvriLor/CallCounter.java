/*
 * Counts the rows reported to it as a row listener; each onRow call adds one, whatever its
 * arguments.
 */
package EvriLor;

class CallCounter implements RowListener
{
	private int count=0;
	
	public CallCounter()
	{
	}
	
	@Override
	public void onRow(int dbType, String dbName, int wsType, String code, String name, String insUtc, String updUtc, int insRev, int updRev, int depth)
	{
		this.count++;
	}
	
	public int getCount()
	{
		return count;
	}
}
