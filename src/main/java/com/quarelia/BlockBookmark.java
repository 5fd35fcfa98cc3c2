/*
 * Holds a saved block bookmark: the name and description from NamedItem plus an origin, definition
 * and preset strings, block and data options, notes and a content value of any type.
 * NamedItem.toItem turns it into a BlockBookmarkMeta in three steps: newItem supplies an empty
 * meta, name and description are copied onto it, and fillItem then decides whether the meta or
 * null comes back. Both equality methods and hashCode chain to NamedItem first and then walk the
 * same seven fields in declaration order. The copy paths build new origin, options and dataOptions
 * objects but share the strings.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.datamodel.BlockContent;
import com.quarelia.datamodel.BlockOptions;
import com.quarelia.datamodel.DataOptions;

@TypeInfo(value="BlockBookmark", group="BookmarkApi")
@BeanOptions(serialization=com.quarelia.bean.Visibility.EXCLUDE)
@ClientMeta(value=AbstractCacheAccess.class, enabled=false, description="Used to populate the client meta.")
public class BlockBookmark extends NamedItem<BlockBookmarkMeta>
{
	/**
	 * Starts non-null, so a new bookmark already has an origin; a copy has a null origin only when
	 * its source's origin is null.
	 */
	public BlockBookmarkOrigin origin = new BlockBookmarkOrigin();    
	
	public String definitionName;
	public String preset;
	public BlockOptions options;

	public String notes;
	public DataOptions dataOptions;

	/**
	 * Declared as Object, while the annotation names BlockContent for it; equality, hashing and
	 * copying all work on whatever runtime object is stored.
	 */
	@RestFieldOptions(BlockContent.class)
	public Object content = null;
	
	/**
	 * Supplies the empty meta that NamedItem.buildItem fills with the name and, when detail is
	 * above MINIMUM, the description.
	 */
	@Override protected BlockBookmarkMeta newItem()
	{
		return new BlockBookmarkMeta();
	}

	/**
	 * Runs after buildItem has set name and description; returning false makes toItem return null
	 * instead of the meta, and the answer comes entirely from
	 * AbstractCacheAccess.instance.canApply.
	 */
	@Override protected boolean fillItem(final BlockBookmarkMeta meta, final DetailLevel detail, final Visibility visibility, final AccessContext context)
	{
		return AbstractCacheAccess.instance.canApply(this, meta, detail, visibility, context);
	}

	/**
	 * The cast throws ClassCastException when other isn't a BlockBookmark. A field passes when
	 * both references are identical, including both null, and fails when only one is null;
	 * otherwise the values are compared. options and content also fail when their runtime classes
	 * differ, so two option subclasses with matching fields still compare unequal.
	 */
	@MethodAnnotation @Override public boolean equalsNested(final Bean other, final NullResultPolicy filterForNested)
	{
		if (!super.equalsNested(other, filterForNested)) return false;
		final BlockBookmark that = (BlockBookmark)other;
		if (this.origin!=that.origin && (this.origin==null || that.origin==null || !BeanUtils3.nestedEquals(this.origin, that.origin, filterForNested))) return false;
		if (this.definitionName!=that.definitionName && (this.definitionName==null || that.definitionName==null || !this.definitionName.equals(that.definitionName))) return false;
		if (this.preset!=that.preset && (this.preset==null || that.preset==null || !this.preset.equals(that.preset))) return false;
		if (this.options!=that.options && (this.options==null || that.options==null || this.options.getClass()!=that.options.getClass() || !BeanUtils3.nestedEquals(this.options, that.options, filterForNested))) return false;
		if (this.notes!=that.notes && (this.notes==null || that.notes==null || !this.notes.equals(that.notes))) return false;
		if (this.dataOptions!=that.dataOptions && (this.dataOptions==null || that.dataOptions==null || !BeanUtils3.nestedEquals(this.dataOptions, that.dataOptions, filterForNested))) return false;
		if (this.content!=that.content && (this.content==null || that.content==null || this.content.getClass()!=that.content.getClass() || !BeanUtils3.nestedEquals(this.content, that.content, filterForNested))) return false;
		return true;
	}
	
	/**
	 * Same checks as equalsNested, but the nested beans use their own equalsValues and content
	 * uses BeanUtils3.valuesEqual, and no null-result filter is passed down.
	 */
	@MethodAnnotation @Override public boolean equalsValues(final Bean other)
	{
		if (!super.equalsValues(other)) return false;
		final BlockBookmark that = (BlockBookmark)other;
		if (this.origin!=that.origin && (this.origin==null || that.origin==null || !this.origin.equalsValues(that.origin))) return false;
		if (this.definitionName!=that.definitionName && (this.definitionName==null || that.definitionName==null || !this.definitionName.equals(that.definitionName))) return false;
		if (this.preset!=that.preset && (this.preset==null || that.preset==null || !this.preset.equals(that.preset))) return false;
		if (this.options!=that.options && (this.options==null || that.options==null || this.options.getClass()!=that.options.getClass() || !this.options.equalsValues(that.options))) return false;
		if (this.notes!=that.notes && (this.notes==null || that.notes==null || !this.notes.equals(that.notes))) return false;
		if (this.dataOptions!=that.dataOptions && (this.dataOptions==null || that.dataOptions==null || !this.dataOptions.equalsValues(that.dataOptions))) return false;
		if (this.content!=that.content && (this.content==null || that.content==null || this.content.getClass()!=that.content.getClass() || !BeanUtils3.valuesEqual(this.content, that.content))) return false;
		return true;
	}
	
	/**
	 * Folds each field into the inherited hash with the usual 31 multiplier, in the order the
	 * equality checks use, with null counting as 0. If every field here were null the result would
	 * be the inherited hash times 31 to the seventh power, wrapping in int arithmetic.
	 */
	@MethodAnnotation @Override public int hashCode()
	{
		int result = super.hashCode();
		result = 31 * result + ((this.origin==null) ? 0 : this.origin.hashCode());
		result = 31 * result + ((this.definitionName==null) ? 0 : this.definitionName.hashCode());
		result = 31 * result + ((this.preset==null) ? 0 : this.preset.hashCode());
		result = 31 * result + ((this.options==null) ? 0 : this.options.hashCode());
		result = 31 * result + ((this.notes==null) ? 0 : this.notes.hashCode());
		result = 31 * result + ((this.dataOptions==null) ? 0 : this.dataOptions.hashCode());
		result = 31 * result + ((this.content==null) ? 0 : this.content.hashCode());
		return result;
	}

	public BlockBookmark() {}

	/**
	 * The marker is not used, and null is passed on; name and description come from NamedItem's
	 * copy constructor. options is copied through copy() and cast back, which throws
	 * ClassCastException if that copy isn't a BlockOptions.
	 */
	public BlockBookmark(final BlockBookmark copyFrom, final CopyMarker marker)
	{
		super(copyFrom, null);
		this.origin = (copyFrom.origin==null) ? null : new BlockBookmarkOrigin(copyFrom.origin, null);
		this.definitionName = copyFrom.definitionName;
		this.preset = copyFrom.preset;
		this.options = (copyFrom.options==null) ? null : (BlockOptions)copyFrom.options.copy();
		this.notes = copyFrom.notes;
		this.dataOptions = (copyFrom.dataOptions==null) ? null : new DataOptions(copyFrom.dataOptions, null);
		this.content = (copyFrom.content==null) ? null : ListCopier.copyValue(Object.class, copyFrom.content);
	}

	/**
	 * Makes the same assignments as the copy constructor, but onto an existing object. Every field
	 * is replaced, so the earlier origin, options and dataOptions objects are dropped, not
	 * updated.
	 */
	@MethodAnnotation
	protected void copyBookmarkFrom(final BlockBookmark copyFrom)
	{
		super.copyFieldsFrom(copyFrom);
		this.origin = (copyFrom.origin==null) ? null : new BlockBookmarkOrigin(copyFrom.origin, null);
		this.definitionName = copyFrom.definitionName;
		this.preset = copyFrom.preset;
		this.options = (copyFrom.options==null) ? null : (BlockOptions)copyFrom.options.copy();
		this.notes = copyFrom.notes;
		this.dataOptions = (copyFrom.dataOptions==null) ? null : new DataOptions(copyFrom.dataOptions, null);
		this.content = (copyFrom.content==null) ? null : ListCopier.copyValue(Object.class, copyFrom.content);
	}

	/**
	 * Always builds a plain BlockBookmark, so a subclass that doesn't override copy loses its own
	 * type in the copy.
	 */
	@MethodAnnotation @Override public Bean copy()
	{
		return new BlockBookmark(this, null);
	}

}
