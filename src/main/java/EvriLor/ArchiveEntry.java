package EvriLor;

import java.io.InputStream;
import java.util.Date;

/**
 * Represents a archive entry in the archive
 */
public class ArchiveEntry
{
	/**
	 * Zero means not yet computed. The offset is cached after the first call.
	 */
	private static long EPOCH_OFFSET = 0;
	
	/**
	 * Name of the ArchiveEntry
	 */	
	public String name = "";
	
	/**
	 * Whether data is encrypted in archive
	 */	
	public boolean encrypted = false;
	
	/**
	 * Compression method
	 */	
	public int method = 0;
	
	/**
	 * Finished status
	 */	
	public boolean finished = false;
	
	/**
	 * Remaining Size
	 */	
	public long remaining = 0;
	
	/**
	 * Version used in archive
	 */	
	public int version = 0;
	
	/**
	 * If the file is hidden when extracted
	 */	
	public boolean hidden = false;
	
	/**
	 * If the file is read-only when extracted
	 */	
	public boolean readOnly = false;
	
	/**
	 * The input data stream
	 */	
	public InputStream stream = null;
	
	/**
	 * The stream position
	 */	
	public long offset = 0;
	
	public int diskNumber = 0;

	/**
	 * Timestamps of the ArchiveEntry
	 */	
	public long createdTime;
	
	public long accessedTime;
	
	public long modifiedTime;
	
	public long archivedTime;
	
	public boolean hasData()
	{
		// A finished entry, or one with no bytes left, has no data.
		return !finished && remaining > 0;
	}
	
	public static long fileTimeToMillis(long timeStamp)
	{
		long offset = computeEpochOffset();
		
		// Dividing by 10,000 turns 100-nanosecond units into milliseconds. For example, 20,000,000
		// becomes 2,000 before the offset is subtracted.
		return (timeStamp / 10000l) - offset;
	}
	
	@Override
	public Object clone()
	{
		try
		{
			Class entryType = this.getClass();
			// Creates the runtime subclass, which therefore needs an accessible no-argument
			// constructor. Any failure is rethrown as InternalStateException.
			ArchiveEntry newEntry = (ArchiveEntry)entryType.newInstance();
			
			newEntry.finished = this.finished;
			newEntry.name = this.name;
			newEntry.diskNumber = this.diskNumber;			
			
			newEntry.method = this.method;
			newEntry.encrypted = this.encrypted;
			newEntry.version = this.version;			
			newEntry.hidden = this.hidden;
			newEntry.remaining = this.remaining;
			// The stream is shared with the copy, not duplicated.
			newEntry.stream = this.stream;

			newEntry.archivedTime = this.archivedTime;
			newEntry.createdTime = this.createdTime;
			newEntry.accessedTime = this.accessedTime;
			newEntry.modifiedTime = this.modifiedTime;
			
			newEntry.readOnly = this.readOnly;
			newEntry.offset = this.offset;			
			
			return newEntry;
		}
		catch(Exception ex)
		{
			throw new InternalStateException(ex);
		}
	}
	
	private static long computeEpochOffset()
	{
		if(EPOCH_OFFSET == 0)
		{
			int y1970 = 1970;
			int m1 = 0;
			int d1= 1;
			
			Date start = new Date(y1970, m1, d1);
			Date fileTimeEpoch = new Date(1601,m1, d1);
			
			long day = 24 * 60 * 60 * 1000L;
			
			EPOCH_OFFSET = start.getTime() - fileTimeEpoch.getTime() - day;
		}
		
		return EPOCH_OFFSET;
	}	
}
