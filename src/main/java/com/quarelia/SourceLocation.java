/*
 * Immutable pair of a file name and a line number used as a value: toString gives "name:line" (for
 * example "a.txt:12"), and equals and hashCode both combine exactly these two fields, so equal
 * locations hash alike.
 */
package com.quarelia;

import com.quarelia.util.HashUtils;
import com.quarelia.util.ValueUtils;

public class SourceLocation
{
	public final String fileName;
	public final int line;
	public SourceLocation(final String fileName, final int line)
	{
		super();
		this.fileName = fileName;
		this.line = line;
	}
	
	@Override
	public String toString()
	{
		return this.fileName + ":" + this.line;
	}
	
	@Override
	public int hashCode()
	{
		int result = 23;
		result = HashUtils.hashObject(result, this.fileName);
		result = HashUtils.hashInt(result, this.line);
		return result;
	}
	
	@Override
	public boolean equals(final Object obj)
	{
		if (!(obj instanceof SourceLocation)) return false;
		SourceLocation that = (SourceLocation)obj;
		return ValueUtils.equalObjects(that.fileName, this.fileName) && (that.line == this.line);
	}
}
