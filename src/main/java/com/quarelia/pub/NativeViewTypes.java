/*
 * Holds native view types in a map keyed by persistence id, with no case folding of keys. The bean
 * annotations mark the type and its one property for serialization. Equality, hashing and copying
 * all work on that single map, and copies build theirs through BeanCopies.copyMap.
 */
package com.quarelia.pub;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopies;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanProperty;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;

import java.util.HashMap;

@TypeInfo("NativeViewTypeBeans")
@BeanOptions(serialization=Visibility.INCLUDE)
public class NativeViewTypes extends Bean<NativeViewTypes> {
	@BeanProperty @FieldTagThree
	public HashMap<String,NativeViewType> nativeViewTypesByPersistenceId = new HashMap<String,NativeViewType>();

	public NativeViewTypes() {
	}

	@Override
	@GeneratedMember
	public boolean beanEqualsFiltered(Bean obj, NestedFilter filterForNested) {
		NativeViewTypes other = (NativeViewTypes) obj;
		// The class check runs before the contents are compared, so a HashMap subclass holding the
		// same entries still counts as unequal, as does a null map on one side only.
		if (nativeViewTypesByPersistenceId != other.nativeViewTypesByPersistenceId && (nativeViewTypesByPersistenceId
				== null || other.nativeViewTypesByPersistenceId == null
				|| nativeViewTypesByPersistenceId.getClass() != other.nativeViewTypesByPersistenceId.getClass()
				|| !BeanEquality.mapsEqualFiltered(nativeViewTypesByPersistenceId, other.nativeViewTypesByPersistenceId,
				filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public boolean beanEquals(Bean obj) {
		NativeViewTypes other = (NativeViewTypes) obj;
		if (nativeViewTypesByPersistenceId != other.nativeViewTypesByPersistenceId && (nativeViewTypesByPersistenceId
				== null || other.nativeViewTypesByPersistenceId == null
				|| nativeViewTypesByPersistenceId.getClass() != other.nativeViewTypesByPersistenceId.getClass()
				|| !BeanEquality.mapsEqual(nativeViewTypesByPersistenceId, other.nativeViewTypesByPersistenceId))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public int hashCode() {
		// A null map hashes to 31; otherwise the result is 31 plus the map's own hash, so maps
		// that compare equal also hash alike.
		return 1 * 31 + (nativeViewTypesByPersistenceId == null ? 0 : nativeViewTypesByPersistenceId.hashCode());
	}

	/**
	 * The marker is not read; it only tells this copy constructor apart from the no-argument one.
	 */
	public NativeViewTypes(NativeViewTypes copyFrom, CopyMarker marker) {
		nativeViewTypesByPersistenceId = copyFrom.nativeViewTypesByPersistenceId == null ? null
				: BeanCopies.copyMap(copyFrom.nativeViewTypesByPersistenceId);
	}

	@GeneratedMember
	protected void assignFrom(NativeViewTypes copyFrom) {
		nativeViewTypesByPersistenceId = copyFrom.nativeViewTypesByPersistenceId == null ? null
				: BeanCopies.copyMap(copyFrom.nativeViewTypesByPersistenceId);
	}

	@Override
	@GeneratedMember
	public Bean copyBean() {
		// Passes a null marker, which the copy constructor ignores.
		return new NativeViewTypes(this, null);
	}
}
