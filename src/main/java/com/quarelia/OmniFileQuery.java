/*
 * Holds a copy of a file reference for a query and bases boundedness and Bean equality on it.
 * isBounded passes straight to the reference, and both equals overloads run the superclass check
 * before comparing references.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanSettings;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Inclusion;
import com.quarelia.util.Bounded;
import com.quarelia.util.Chain;
import com.quarelia.util.HashedValue;

@BeanSettings(serialization=Inclusion.EXCLUDE)
public abstract class OmniFileQuery<A extends Chain<A, B>, B extends OmniFileQuery<A, B>> extends HashedValue<A, B> implements Bounded {
	
	public BaseFileReference omniFileRef;
	
	public OmniFileQuery() {
	}
	
	public OmniFileQuery(BaseFileReference<?> omniFileRef) {
		// Duplicates the argument, so later changes to the caller's reference do not reach this
		// query; a null argument fails here.
		this.omniFileRef = omniFileRef.duplicate();
	}

	@Override
	public final boolean isBounded() {
		// After the no-argument constructor, the field stays null until set, and this call would
		// then throw.
		return omniFileRef.isBounded();
	}

	// |---------------------------
	// | Bean boilerplate
	// |---------------------------

	@Override
	@MethodAnnotation
	public boolean equals(Bean obj, NullResultPolicy filterForNested) {
		if (!super.equals(obj, filterForNested)) {
			return false;
		}

		final OmniFileQuery b = (OmniFileQuery) obj;
		// References match if they are the same object, or both are non-null, of the same class
		// and nested-equal under the given policy.
		if (!(this.omniFileRef == b.omniFileRef || (this.omniFileRef != null && b.omniFileRef != null && this.omniFileRef.getClass() == b.omniFileRef.getClass() && BeanEquality.equalsNested((this.omniFileRef), (b.omniFileRef), filterForNested)))) {
			return false;
		}

		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equals(Bean obj) {
		if (!super.equals(obj)) {
			return false;
		}

		final OmniFileQuery b = (OmniFileQuery) obj;
		if (!(this.omniFileRef == b.omniFileRef || (this.omniFileRef != null && b.omniFileRef != null && this.omniFileRef.getClass() == b.omniFileRef.getClass() && ((this.omniFileRef).equals((Bean) (b.omniFileRef)))))) {
			return false;
		}

		return true;
	}
	
}
