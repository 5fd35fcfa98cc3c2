/*
 * Base for beans that carry a name and a description and can be turned into a meta object of type
 * T. toItem hands off to buildItem, which gets an empty meta from newItem, copies the name and,
 * unless detail is MINIMUM, the description, then lets fillItem complete it or reject it with
 * null. Equality, hashing and copying here cover only the two shared fields, and subclasses chain
 * to them. The static root name is shared by every instance of every subclass.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.ReflectiveBean;

public abstract class NamedItem<T extends BookmarkMetaBase> extends ReflectiveBean
{
	public String name;
	public String description;

	/** The marker that the items' hash codes test and set; null in a normal run. */
	private static String rootName;

	public NamedItem() {}

	public static String getRootName()
	{
		return rootName;
	}

	public static void setRootName(final String value)
	{
		rootName = value;
	}

	/** The names the item is found by in a filtered list: its name; null when it has none. */
	public String[] getNames()
	{
		return name == null ? null : new String[] { name };
	}

	public final T toItem(final DetailLevel detail, final Visibility visibility, final AccessContext context)
	{
		return buildItem(this, detail, visibility, context);
	}

	/**
	 * Private and static, so subclasses can't change this order of steps; they can act only
	 * through newItem and fillItem.
	 */
	private static final <T extends BookmarkMetaBase> T buildItem(final NamedItem<T> source, final DetailLevel detail, final Visibility visibility, final AccessContext context)
	{
		final T item = source.newItem();

		item.name = source.name;
		// At MINIMUM detail the meta keeps whatever description newItem gave it.
		if (detail!=DetailLevel.MINIMUM) item.description = source.description;
		// A false from fillItem throws away the partly filled meta and makes toItem return null,
		// so callers must handle null.
		if (!source.fillItem(item, detail, visibility, context)) return null;

		return item;
	}

	protected abstract T newItem();

	protected abstract boolean fillItem(T item, DetailLevel detail, Visibility visibility, AccessContext context);

	/**
	 * The cast is to the raw NamedItem, so any subclass passes it, and only name and description
	 * are compared at this level.
	 */
	@MethodAnnotation @Override public boolean equalsNested(final Bean other, final NullResultPolicy filterForNested)
	{
		final NamedItem that = (NamedItem)other;
		if (this.name!=that.name && (this.name==null || that.name==null || !this.name.equals(that.name))) return false;
		if (this.description!=that.description && (this.description==null || that.description==null || !this.description.equals(that.description))) return false;
		return true;
	}

	@MethodAnnotation @Override public boolean equalsValues(final Bean other)
	{
		final NamedItem that = (NamedItem)other;
		if (this.name!=that.name && (this.name==null || that.name==null || !this.name.equals(that.name))) return false;
		if (this.description!=that.description && (this.description==null || that.description==null || !this.description.equals(that.description))) return false;
		return true;
	}

	/**
	 * With both fields null the result is 31 * (31 * 1 + 0) + 0 = 961; subclasses fold their own
	 * fields into this value.
	 */
	@MethodAnnotation @Override public int hashCode()
	{
		int result = 1;
		result = 31 * result + ((this.name==null) ? 0 : this.name.hashCode());
		result = 31 * result + ((this.description==null) ? 0 : this.description.hashCode());
		return result;
	}

	/**
	 * The marker is ignored; only the two strings are copied.
	 */
	public NamedItem(final NamedItem copyFrom, final CopyMarker marker)
	{
		this.name = copyFrom.name;
		this.description = copyFrom.description;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(final NamedItem copyFrom)
	{
		this.name = copyFrom.name;
		this.description = copyFrom.description;
	}

}
