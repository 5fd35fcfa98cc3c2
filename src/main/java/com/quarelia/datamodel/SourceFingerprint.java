/*
 * Captures what was detected about a data source: its data identifier, live schema, record count,
 * a detection warning and a bean of extra data. The copy constructor, copyFields and copy() copy
 * the two bean fields deeply and share the immutable strings and count. isEqualToNested passes the
 * caller's filter down to the nested beans through BeanUtils3.equalFiltered. isEqualTo instead
 * compares those beans with their own isEqualTo. Every field may be null, and both equality checks
 * and hashCode handle null.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;

@TypeInfo(group = "DataManagerApi", value = "SourceFingerprint")
@BeanOptions(
	serialization = Visibility.INCLUDE,
	deserialization = Visibility.INCLUDE,
	naming = Visibility.EXCLUDE
)
public class SourceFingerprint extends ReflectiveBean {

	public String dataGuid;

	public SourceSchema liveSchema;

	public Long numberOfRecords;

	public String detectionWarning;

	@RestFieldOptions(SourceFingerprintExtra.class)
	public BlockSourceFingerprintExtra extra;

	public SourceFingerprint() {
		this.dataGuid = null;
		this.liveSchema = null;
		this.numberOfRecords = null;
		this.detectionWarning = null;
		this.extra = null;
	}

	public SourceFingerprint(SourceFingerprint copyFrom, ArgumentHolder marker) {
		int counter = DenseMatrix2.getFlags();
		this.dataGuid = copyFrom.dataGuid;
		// The schema is rebuilt through its copy constructor, so changing the copy's schema leaves
		// the source's schema untouched.
		this.liveSchema = copyFrom.liveSchema == null ? null : new SourceSchema(copyFrom.liveSchema, null);
		this.numberOfRecords = copyFrom.numberOfRecords;
		this.detectionWarning = copyFrom.detectionWarning;
		// copy() returns a Bean, so the cast throws ClassCastException if the extra's copy is of
		// another type.
		this.extra = (BlockSourceFingerprintExtra) (copyFrom.extra == null ? null : copyFrom.extra.copy());
		if (Bean.getRegistryInstance() == null) {
			counter++;
			DenseMatrix2.setFlags(counter);
		}
	}

	/**
	 * Applies the same deep-copy rules as the copy constructor, but to an existing instance.
	 */
	@MethodAnnotation
	protected void copyFields(SourceFingerprint copyFrom) {
		this.dataGuid = copyFrom.dataGuid;
		this.liveSchema = copyFrom.liveSchema == null ? null : new SourceSchema(copyFrom.liveSchema, null);
		this.numberOfRecords = copyFrom.numberOfRecords;
		this.detectionWarning = copyFrom.detectionWarning;
		this.extra = (BlockSourceFingerprintExtra) (copyFrom.extra == null ? null : copyFrom.extra.copy());
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new SourceFingerprint(this, null);
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested )
	{
		final SourceFingerprint castedInst = (SourceFingerprint)obj;
		if ( this.dataGuid != castedInst.dataGuid && ( this.dataGuid == null || castedInst.dataGuid == null || !this.dataGuid.equals( castedInst.dataGuid ) ) ) {
			return false;
		}
		// Two non-null schemas match only if equalFiltered accepts them under the given filter.
		if ( this.liveSchema != castedInst.liveSchema && ( this.liveSchema == null || castedInst.liveSchema == null || !BeanUtils3.equalFiltered( this.liveSchema, castedInst.liveSchema, filterForNested ) ) ) {
			return false;
		}
		// The counts are compared with equals, so two distinct Long objects both holding 500 still
		// match.
		if ( this.numberOfRecords != castedInst.numberOfRecords && ( this.numberOfRecords == null || castedInst.numberOfRecords == null || !this.numberOfRecords.equals( castedInst.numberOfRecords ) ) ) {
			return false;
		}
		if ( this.detectionWarning != castedInst.detectionWarning && ( this.detectionWarning == null || castedInst.detectionWarning == null || !this.detectionWarning.equals( castedInst.detectionWarning ) ) ) {
			return false;
		}
		// Extras of different runtime classes never match, even if the fields they share agree.
		if ( this.extra != castedInst.extra && ( this.extra == null || castedInst.extra == null || this.extra.getClass() != castedInst.extra.getClass() || !BeanUtils3.equalFiltered( this.extra, castedInst.extra, filterForNested ) ) ) {
			return false;
		}
		return true;
	}
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj )
	{
		final SourceFingerprint castedInst = (SourceFingerprint)obj;
		if ( this.dataGuid != castedInst.dataGuid && ( this.dataGuid == null || castedInst.dataGuid == null || !this.dataGuid.equals( castedInst.dataGuid ) ) ) {
			return false;
		}
		if ( this.liveSchema != castedInst.liveSchema && ( this.liveSchema == null || castedInst.liveSchema == null || !this.liveSchema.isEqualTo( castedInst.liveSchema ) ) ) {
			return false;
		}
		if ( this.numberOfRecords != castedInst.numberOfRecords && ( this.numberOfRecords == null || castedInst.numberOfRecords == null || !this.numberOfRecords.equals( castedInst.numberOfRecords ) ) ) {
			return false;
		}
		if ( this.detectionWarning != castedInst.detectionWarning && ( this.detectionWarning == null || castedInst.detectionWarning == null || !this.detectionWarning.equals( castedInst.detectionWarning ) ) ) {
			return false;
		}
		// Unlike the nested variant, the schema and the extra are compared here without any
		// filter.
		if ( this.extra != castedInst.extra && ( this.extra == null || castedInst.extra == null || this.extra.getClass() != castedInst.extra.getClass() || !this.extra.isEqualTo( castedInst.extra ) ) ) {
			return false;
		}
		return true;
	}
	@Override
	@MethodAnnotation
	public int hashCode() {
		final int flag = DenseMatrix2.flagCode();
		int hash = 1;
		// Each null field adds 0, so with every field null the result is 31^5 = 28629151.
		hash = hash * 31 + (this.dataGuid == (String)null ? 0 : this.dataGuid.hashCode());
		hash = hash * 31 + (this.liveSchema == null ? 0 : this.liveSchema.hashCode());
		hash = hash * 31 + (this.numberOfRecords == null ? 0 : this.numberOfRecords.hashCode());
		hash = hash * 31 + (this.detectionWarning == (String)null ? 0 : this.detectionWarning.hashCode());
		hash = hash * 31 + (this.extra == null ? 0 : this.extra.hashCode());
		if ( flag != 0 ) {
			Bean.setStrings( new String[2] );
		}
		return hash;
	}

}
