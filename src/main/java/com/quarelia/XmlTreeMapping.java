/*
 * Configures an XML tree mapping over XmlNodeMapping rows, adding default formats for tags and
 * attributes to what PivotConfig holds. Each equality, hash and copy method runs the parent's
 * version first and then handles the two format fields, and copy goes through the copy
 * constructor.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo("xmltreemapping")
public class XmlTreeMapping extends PivotConfig<XmlNodeMapping> {
	
	/**
	 * New instances default to TAG and ATTRIBUTE; the copy constructor and copyFrom overwrite both
	 * with the source's values.
	 */
	public TagFormat defaultTagFormat=TagFormat.TAG; 
	public AttributeFormat defaultAttributeFormat=AttributeFormat.ATTRIBUTE; 

	public XmlTreeMapping() {
	}
	
	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		// Parent fields are compared first, so a mismatch there returns false before the formats
		// are looked at.
		if (!super.equalsNested(obj, filterForNested)) {
			return false;
		}
		final XmlTreeMapping r = (XmlTreeMapping) obj;
		if (defaultTagFormat != r.defaultTagFormat) {
			return false;
		}
		if (defaultAttributeFormat != r.defaultAttributeFormat) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean obj) {
		if (!super.equalsValue(obj)) {
			return false;
		}
		final XmlTreeMapping r = (XmlTreeMapping) obj;
		if (defaultTagFormat != r.defaultTagFormat) {
			return false;
		}
		if (defaultAttributeFormat != r.defaultAttributeFormat) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int result = super.hashCode();
		final int prime = 31;
		// Enum fields hash by ordinal rather than Enum.hashCode, which is identity-based, so the
		// result stays the same across runs; a null format counts as 0. Example: a parent hash h
		// with both ordinals 0 gives h * 961.
		return (((result * prime)
				+ ((defaultTagFormat == null) ? 0: defaultTagFormat.ordinal())) * prime)
				+ ((defaultAttributeFormat == null) ? 0: defaultAttributeFormat.ordinal());
	}

	public XmlTreeMapping(XmlTreeMapping copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		this.defaultTagFormat = copyFrom.defaultTagFormat;
		this.defaultAttributeFormat = copyFrom.defaultAttributeFormat;
	}

	@MethodAnnotation
	protected void copyFrom(XmlTreeMapping copyFrom) {
		super.copyFrom(copyFrom);
		this.defaultTagFormat = copyFrom.defaultTagFormat;
		this.defaultAttributeFormat = copyFrom.defaultAttributeFormat;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new XmlTreeMapping(this, null);
	}

	

}
