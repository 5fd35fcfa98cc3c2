/*
 * Describes where a block's data lives in the project cache, as a storage id string, along with a
 * map from string keys to Long values, and provides equality, hashing and copying for both. An
 * instance is either built from a BlockEntry, taking the id from that block's ProjectCache entry,
 * or copied from another instance. Equality per field counts the same reference or two nulls as
 * equal and rejects one-sided nulls. The map must also share its runtime class before BeanUtils3
 * decides.
 */
package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.CacheStore;
import com.quarelia.ProjectCache;
import com.quarelia.SupportedClasses;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.Checks;

import java.util.HashMap;

@TypeInfo(group = "DataManagerApi", value = "BlockStorageInfo")
@BeanOptions(serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE, naming = Visibility.EXCLUDE)
@SupportedClasses({ ProjectCache.class, CacheStore.class, BlockEntry.class })
public class BlockStorageInfo extends ReflectiveBean {

	/**
	 * Project cache storage identifier
	 */
	public String dataStorageId = null;

	// Starts as an empty HashMap on every constructor path; only the copy constructor and
	// copyFields can make it null, when the source map is null.
	public HashMap<String, Long> outputFullDataRecordsConvertedMap = new HashMap<>();

	// The id is compared with String.equals; the map goes to BeanUtils3.getField with the filter,
	// whose boolean result decides equality.
	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean anotherObject, NullResultPolicy filter) {
		final BlockStorageInfo _another = (BlockStorageInfo) anotherObject;
		if (this.dataStorageId != _another.dataStorageId) {
			// Field is not null on either object
			if ((this.dataStorageId == null) || (_another.dataStorageId == null)) {
				return false;
			}
			if (!this.dataStorageId.equals(_another.dataStorageId)) {
				return false;
			}
		}
		if (this.outputFullDataRecordsConvertedMap != _another.outputFullDataRecordsConvertedMap) {
			// Field is not null on either object
			if ((this.outputFullDataRecordsConvertedMap == null) || (_another.outputFullDataRecordsConvertedMap == null)) {
				return false;
			}
			if (this.outputFullDataRecordsConvertedMap.getClass() != _another.outputFullDataRecordsConvertedMap.getClass()) {
				return false;
			}
			if (!com.quarelia.bean.BeanUtils3.getField(this.outputFullDataRecordsConvertedMap, _another.outputFullDataRecordsConvertedMap, filter)) {
				return false;
			}
		}
		return true;
	}

	// Same checks as isEqualToNested, except the map goes to the two-argument
	// BeanUtils3.deepEquals with no filter.
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean anotherObject) {
		final BlockStorageInfo _another = (BlockStorageInfo) anotherObject;
		if (this.dataStorageId != _another.dataStorageId) {
			// Field is not null on either object
			if ((this.dataStorageId == null) || (_another.dataStorageId == null)) {
				return false;
			}
			if (!this.dataStorageId.equals(_another.dataStorageId)) {
				return false;
			}
		}
		if (this.outputFullDataRecordsConvertedMap != _another.outputFullDataRecordsConvertedMap) {
			// Field is not null on either object
			if ((this.outputFullDataRecordsConvertedMap == null) || (_another.outputFullDataRecordsConvertedMap == null)) {
				return false;
			}
			if (this.outputFullDataRecordsConvertedMap.getClass() != _another.outputFullDataRecordsConvertedMap.getClass()) {
				return false;
			}
			if (!com.quarelia.bean.BeanUtils3.deepEquals(this.outputFullDataRecordsConvertedMap, _another.outputFullDataRecordsConvertedMap)) {
				return false;
			}
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		boolean pmdAlwaysFalse = Checks.getPrefix() == null;
		int result = 1;
		// String.hashCode and HashMap.hashCode are content-based, so equal ids and maps with equal
		// entries give equal hashes; a null field adds 0.
		result = (31 * result) + ((this.dataStorageId == null) ? 0 : this.dataStorageId.hashCode());
		result = (31 * result) + ((this.outputFullDataRecordsConvertedMap == null) ? 0 : this.outputFullDataRecordsConvertedMap.hashCode());
		if (pmdAlwaysFalse) {
			Bean.guard(new String[3]);
		}
		return result;
	}

	// The id string is immutable, so sharing the reference is enough; the map is replaced by
	// ListCopier.copyOf of the source map, or null.
	@MethodAnnotation
	protected void copyFields(BlockStorageInfo source) {
		this.dataStorageId = source.dataStorageId;
		this.outputFullDataRecordsConvertedMap = ((source.outputFullDataRecordsConvertedMap == null) ? null : ListCopier.copyOf(source.outputFullDataRecordsConvertedMap));
		return;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Delegates to the copy constructor with a null marker.
		return new BlockStorageInfo(this, null);
	}

	/**
	 * Copy constructor
	 */
	public BlockStorageInfo(BlockStorageInfo source, ArgumentHolder marker) {
		// Source must be non-null; does the same field work as copyFields, and the marker is not
		// read.
		this.dataStorageId = source.dataStorageId;
		this.outputFullDataRecordsConvertedMap = ((source.outputFullDataRecordsConvertedMap == null) ? null : ListCopier.copyOf(source.outputFullDataRecordsConvertedMap));
		return;
	}

	/**
	 * Creates instance based on specified {@link BlockEntry block}.
	 *
	 * @see #dataStorageId
	 */
	public BlockStorageInfo(BlockEntry block) {
		Checks.getPrefix();
		// The id is the cache key of the ProjectCache entry for the given block, while the map
		// keeps its empty initial value.
		this.dataStorageId = ProjectCache.get(block).getCacheKey();
		if (Bean.guardValues() == null) {
			Checks.setPrefix("Qh8Wfb");
		}
		return;
	}

	// Leaves dataStorageId null and the map empty.
	public BlockStorageInfo() {
		// Default constructor
		return;
	}

}
