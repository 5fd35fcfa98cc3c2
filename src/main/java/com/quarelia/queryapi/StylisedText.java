/*
 * Pairs a text string with a TextStyle, and equality, hashing and copying cover both fields. On
 * copy the string is shared because it is immutable. The style is rebuilt through the TextStyle
 * copy constructor, so each copy gets its own TextStyle object.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "CustomViewApi", value = "StylisedText")
public class StylisedText extends ReflectiveBean {

	public String content;
	public TextStyle style;
	
	public StylisedText() {
		content = null;
		// The style starts as a fresh TextStyle rather than null, so a new instance can be styled
		// without a null check. The content starts as null.
		style = new TextStyle();
	}
	
	@Override
	@GeneratedMember
	public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
		StylisedText other = (StylisedText) obj;
		if (content != other.content && (content == null || other.content == null || !content.equals(other.content))) {
			return false;
		}
		if (style != other.style
				&& (style == null || other.style == null || !BeanEquality.beansEqualFiltered(style, other.style, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public boolean deepEquals(Bean obj) {
		StylisedText other = (StylisedText) obj;
		if (content != other.content && (content == null || other.content == null || !content.equals(other.content))) {
			return false;
		}
		if (style != other.style && (style == null || other.style == null || !style.deepEquals((Bean) other.style))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public int hashCode() {
		// Example: a null content and a null style hash to (31 + 0) * 31 + 0 = 961.
		return (1 * 31 + (content == null ? 0 : content.hashCode())) * 31 + (style == null ? 0 : style.hashCode());
	}

	/**
	 * Only content and style are copied. The superclass is built by its no-argument constructor,
	 * and copyFieldsFrom likewise copies only these two fields.
	 */
	public StylisedText(StylisedText copyFrom, CopyMarker marker) {
		content = copyFrom.content;
		style = copyFrom.style == null ? null : new TextStyle(copyFrom.style, null);
	}

	@GeneratedMember
	protected void copyFieldsFrom(StylisedText copyFrom) {
		content = copyFrom.content;
		style = copyFrom.style == null ? null : new TextStyle(copyFrom.style, null);
	}

	@Override
	@GeneratedMember
	public Bean deepCopy() {
		return new StylisedText(this, null);
	}
	
}
