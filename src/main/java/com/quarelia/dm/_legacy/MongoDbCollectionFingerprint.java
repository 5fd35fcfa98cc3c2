/*
 * Records a fingerprint of a MongoDB collection, made of its source, collection name and size at
 * creation time, and later checks a resource against it. check requires an equal source and, when
 * the size can be read again, an unchanged size. evaluate reports whether the resource carries
 * connection details. Each size read goes through a new SourceLoader and falls back to -1 on any
 * exception.
 */
package com.quarelia.dm._legacy;

import com.quarelia.OpenableResource;
import com.quarelia.SettingBase;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.ValueUtils;

@TypeInfo(value = "MongoDBSourceFingerprint")
public class MongoDbCollectionFingerprint extends SettingBase {

	public MongoDbSource source;
	public String collectionName;
	public long collectionSize;
	
	public MongoDbCollectionFingerprint() {
	}

	/**
	 * The source must be assigned before loadCollectionInfo, because fetchCollectionSize reads the
	 * field, not the parameter.
	 */
	public MongoDbCollectionFingerprint(MongoDbSource source) {
		this.source = source;
		this.loadCollectionInfo(source);
	}
	
	@Override
	public boolean accepts(OpenableResource resource) {
		// Only MongoDbSource resources are accepted, which evaluate and check rely on for their
		// casts.
		return resource instanceof MongoDbSource;
	}
	
	private void loadCollectionInfo(MongoDbSource source) {
		// With no source or no collection, name and size keep their defaults of null and 0.
		if (source == null || source.collection == null) return;
		collectionName = source.collection.collectionName;
		collectionSize = fetchCollectionSize();
	}
	
	private long fetchCollectionSize() {
        SourceLoader loader = new SourceLoader(source);
        long size;
        try {
            size = loader.getCollectionSize(collectionName);
        } catch (Exception e) {
            // -1 marks an unreadable size, and isSameCollection then skips the size comparison.
            size = -1;
        }
		return size;
	}
	
	public boolean isSameCollection(MongoDbSource source2) {
		boolean same = ValueUtils.equalObjects(source, source2);
		if (same) {
		    final long currentSize = fetchCollectionSize();
		    // A current size of -1 means sizes are not compared. A stored -1 with a readable
		    // current size of, say, 500 counts as a change and returns false.
		    if (currentSize >= 0 && this.collectionSize != currentSize) return false;
		}
		return same;
	}
	
	public Boolean hasConnectionDetails(MongoDbSource source2) {
		if (source2.connectionDetails == null) {
			return false;
		}
		return true;
	}
	
	@Override
	protected boolean sameState(SettingBase other) {
		// State equality considers only the source, not the stored name or size.
		MongoDbCollectionFingerprint that = (MongoDbCollectionFingerprint) other;
		return ValueUtils.equalObjects(source, that.source);
	}
	
	@Override
	public Boolean evaluate(OpenableResource resource) {
		return hasConnectionDetails((MongoDbSource) resource);
	}
	
	@Override
	public boolean check(OpenableResource resource) {
		return isSameCollection((MongoDbSource) resource);
	}

//vgen
	@MethodAnnotation()
	@Override
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		final MongoDbCollectionFingerprint other = (MongoDbCollectionFingerprint) obj;
		if (source != other.source && (source == null || other.source == null || !BeanUtils3.equalNested(source, other.source, filterForNested))) return false;
		if (collectionName != other.collectionName && (collectionName == null || other.collectionName == null || !collectionName.equals(other.collectionName))) return false;
		if (collectionSize != other.collectionSize) return false;
		return true;
	}

	@MethodAnnotation()
	@Override
	public boolean equalsValue(final Bean obj) {
		final MongoDbCollectionFingerprint other = (MongoDbCollectionFingerprint) obj;
		if (source != other.source && (source == null || other.source == null || !source.equalsValue(other.source))) return false;
		if (collectionName != other.collectionName && (collectionName == null || other.collectionName == null || !collectionName.equals(other.collectionName))) return false;
		if (collectionSize != other.collectionSize) return false;
		return true;
	}

	@MethodAnnotation()
	@Override
	public int hashCode() {
		int hashCode = 1;
		hashCode = (31 * hashCode) + (source == null ? 0 : source.hashCode());
		hashCode = (31 * hashCode) + (collectionName == null ? 0 : collectionName.hashCode());
		// Folds the 64-bit size into an int by XORing its high and low halves, as Long.hashCode
		// does.
		hashCode = (31 * hashCode) + ((int) (collectionSize ^ (collectionSize >>> 32)));
		return hashCode;
	}

	public MongoDbCollectionFingerprint(MongoDbCollectionFingerprint copyFrom, ArgumentHolder deepCopyArgument) {
		super(copyFrom, null);
		// The source is deep-copied so the copy does not share a MongoDbSource with the original.
		this.source = copyFrom.source == null ? null : new MongoDbSource(copyFrom.source, null);
		this.collectionName = copyFrom.collectionName;
		this.collectionSize = copyFrom.collectionSize;
	}
	
	@MethodAnnotation()
	protected void copyFieldsFrom(final MongoDbCollectionFingerprint copyFrom) {
		super.copyFields(copyFrom);
		this.source = copyFrom.source == null ? null : new MongoDbSource(copyFrom.source, null);
		this.collectionName = copyFrom.collectionName;
		this.collectionSize = copyFrom.collectionSize;
	}
	
	@MethodAnnotation()
	@Override
	public Bean copy() {
		return new MongoDbCollectionFingerprint(this, null);
	}
//vgen

}
