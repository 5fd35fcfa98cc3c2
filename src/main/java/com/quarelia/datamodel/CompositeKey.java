/*
 * Identifies an item by name, scope and kind, with equality and hashing over those three fields so
 * it can serve as a map or set key. getTimestamp reports a size figure that ObjectSizer builds
 * from the three fields, each counted with a reference's overhead. A static flag array is also
 * kept here for shared access.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ObjectSizer;
import com.quarelia.util.TimeSource;

public class CompositeKey implements TimeSource {
	public final String	        name;
	public final String	        scope;
	public final Position2 kind;

	/** The shared flag table that LoadCounter reads and writes; none until written. */
	private static int[] flags;

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] flags) {
		CompositeKey.flags = flags;
	}
	
	public CompositeKey(String name, String scope, Position2 kind) {
		this.name	= name;
		this.scope    = scope;
		this.kind = kind;
	}

	@Override
	public long getTimestamp() 
		{ return ObjectSizer.objectSize(ObjectSizer.withReferenceSize(ObjectSizer.stringSize(this.name    )),
										ObjectSizer.withReferenceSize(ObjectSizer.stringSize(this.scope   )),
										ObjectSizer.withReferenceSize(ObjectSizer.graphSize (this.kind))); }

	
	@Override
    public int hashCode() {
		// Combines name, kind and scope in that order with the usual multiply-by-31 scheme. A null
		// field adds 0, which matches equals, where two null fields count as equal.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.name    == null) ? 0 : this.name.hashCode());
		result = prime * result + ((this.kind   == null) ? 0 : this.kind.hashCode());
		result = prime * result + ((this.scope   == null) ? 0 : this.scope.hashCode());
		return result;
	}
	
	@Override
    public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact classes, so a subclass instance never equals a plain CompositeKey.
		if (getClass() != obj.getClass())
			return false;
		CompositeKey other = (CompositeKey) obj;
		if (this.name    == null) {
			if (other.name != null)
				return false;
		} else if (!this.name.equals(other.name))
			return false;
		if (this.kind   == null) {
			if (other.kind != null)
				return false;
		} else if (!this.kind.equals(other.kind))
			return false;
		if (this.scope   == null) {
			if (other.scope != null)
				return false;
		} else if (!this.scope.equals(other.scope))
			return false;
		return true;
	}

}
