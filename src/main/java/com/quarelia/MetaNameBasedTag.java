/*
 * A single meta tag that pairs a name with its content, built through create or bound as a bean.
 * isValid requires both values and rejects a name that appears in reservedNames after
 * lower-casing. hasContent looks only at the content. Equality and hashing combine both strings,
 * and copying copies the two references.
 */
package com.quarelia;

import java.util.HashSet;
import java.util.Set;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.Locales;
import com.quarelia.util.StringUtils;

@ComponentTypeAnnotation
@TypeInfo(value = "MetaNameBasedTag", group = "CommonApi")
@BeanOptions(serialization = Visibility.EXCLUDE, naming = Visibility.INCLUDE)
public class MetaNameBasedTag extends ReflectiveBean {

	/**
	 * Lookups use the lower-cased tag name, so entries must be stored in lower case to match.
	 */
	private final static Set<String> reservedNames = new HashSet<String>();

	public String name;
	public String content;

	public MetaNameBasedTag() {
	}

	public boolean isValid() {
		// The emptiness check runs first, so only names that pass it reach the lower-casing below.
		if ((StringUtils.isEmpty(name) || StringUtils.isEmpty(content)))
			return false;
		// Lower-casing with a neutral locale makes the check ignore case, so "Robots" and "ROBOTS"
		// both look up "robots".
		if (reservedNames.contains(name.toLowerCase(Locales.NEUTRAL)))
			return false;
		return true;
	}

	/** Whether the tag has a content to write. */
	public boolean hasContent() {
		return !StringUtils.isEmpty(content);
	}

	/**
	 * Sets both values without checking them, so the result may be invalid; call isValid before
	 * writing the tag.
	 */
	public static MetaNameBasedTag create(String name, String content) {
		MetaNameBasedTag meta = new MetaNameBasedTag();
		meta.name = name;
		meta.content = content;
		return meta;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj, NullResultPolicy filterForNested) {
		MetaNameBasedTag other = (MetaNameBasedTag) obj;
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
			return false;
		}
		if (content != other.content && (content == null || other.content == null || !content.equals(other.content))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		MetaNameBasedTag other = (MetaNameBasedTag) obj;
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
			return false;
		}
		if (content != other.content && (content == null || other.content == null || !content.equals(other.content))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Combines the name and content hashes with multiplier 31. For example, both null gives
		// (1*31+0)*31+0 = 961.
		return (1 * 31 + (name == null ? 0 : name.hashCode())) * 31 + (content == null ? 0 : content.hashCode());
	}

	public MetaNameBasedTag(MetaNameBasedTag copyFrom, ArgumentHolder marker) {
		name = copyFrom.name;
		content = copyFrom.content;
	}

	@MethodAnnotation
	protected void assignFrom(MetaNameBasedTag copyFrom) {
		name = copyFrom.name;
		content = copyFrom.content;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new MetaNameBasedTag(this, null);
	}

}
