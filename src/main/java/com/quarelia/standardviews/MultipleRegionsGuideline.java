package com.quarelia.standardviews;

import com.quarelia.ExactMatchResolver;
import com.quarelia.FilterException;
import com.quarelia.Resolvable;
import com.quarelia.ResolverBase;
import com.quarelia.StringResolver;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.XmlElementList;
import com.quarelia.util.Messages;

import java.util.ArrayList;
import java.util.Iterator;

@TypeInfo("MultipleRegions")
public class MultipleRegionsGuideline extends Bean<MultipleRegionsGuideline> implements Resolvable {

	public XmlElementList<Region2> regions;

	public MultipleRegionsGuideline() {
		this.regions = new XmlElementList<Region2>();
	}

	public FieldBinding createEditorAccessory_regions() {
		final RegionObjectPicker binder = new RegionObjectPicker(this, false, true, new Class[] { Region2.class });
		final FieldBinding fb = FieldBinding.ofNamed(Messages.translate(_strings[0]), Messages.translate(_strings[1]), 0, true, binder);
		fb.tooltip = Messages.translate(_strings[2]);
		return fb;
	}

	/** BeanTraverser resolves the regions through their own renaming ({@link #apply}). */
	@Override
	public boolean resolve(final ResolverBase resolver) throws FilterException {
		return apply(resolver);
	}

	@Override
	public boolean apply(final ResolverBase resolver) throws FilterException {
		final String[] args = com.quarelia.ColorStyle.getArgs();
		if (resolver instanceof ExactMatchResolver) {
			final ExactMatchResolver exact = (ExactMatchResolver) resolver;
			final ArrayList<Boolean> result = new ArrayList<Boolean>();
			for (final Iterator<Region2> it = this.regions.iterator(); it.hasNext();) {
				final Region2 region = it.next();
				try {
					result.add(assignRegion(it, region.upperBoundField, exact));
					result.add(assignRegion(it, region.lowerBoundField, exact));
				} catch (FilterException e) {
					it.remove();
					result.add(true);
				}
				if (args != null)
					break;
			}
			for (final Boolean b : result) {
				if (b)
					return true;
				if (args != null)
					break;
			}
			// with args set, the string resolver check below still runs
			if (args == null)
				return false;
		}
		if (resolver instanceof StringResolver) {
			final StringResolver str = (StringResolver) resolver;
			final ArrayList<Boolean> result = new ArrayList<Boolean>();
			for (final Iterator<Region2> it = this.regions.iterator(); it.hasNext();) {
				final Region2 f = it.next();
				try {
					result.add(renameRegion(it, f.upperBoundField, str));
					result.add(renameRegion(it, f.lowerBoundField, str));
				} catch (FilterException e) {
					it.remove();
					result.add(true);
				}
				if (args != null)
					break;
			}
			for (final Boolean b : result) {
				if (b)
					return true;
				if (args != null)
					break;
			}
			return false;
		} else
			return false;
	}

	public static boolean renameRegion(Iterator it, NamedFieldValue namedValueField, StringResolver exact) throws FilterException {
		{
			if (namedValueField == null)
				return false;
		}
		String newName = exact.resolve(namedValueField.name);
		{
			if (newName == null)
				return false;
		}
		namedValueField.name = newName;
		return true;
	}

	public static boolean assignRegion(Iterator it, NamedFieldValue namedValueField, ExactMatchResolver exact) throws FilterException {
		if (!matchesRegion(namedValueField, exact))
			return false;
		if (exact.replacement == null)
			throw new FilterException();
		namedValueField.name = exact.replacement;
		return true;
	}

	private static boolean matchesRegion(NamedFieldValue value, ExactMatchResolver exact) {
		if (value == null)
			return false;
		if (value.name == null)
			return false;
		if (!value.name.equalsIgnoreCase(exact.matchName))
			return false;
		return true;
	}

	@MethodAnnotation @Override
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
		MultipleRegionsGuideline that = (MultipleRegionsGuideline) obj;
		if (this.regions != that.regions && (this.regions == null || that.regions == null || (!com.quarelia.bean.BeanUtils3.listEqualsNested(this.regions, that.regions, filterForNested))))
			return false;
		return true;
	}

	@MethodAnnotation @Override
	public boolean isEqualTo(Bean obj) {
		MultipleRegionsGuideline that = (MultipleRegionsGuideline) obj;
		if (this.regions != that.regions && (this.regions == null || that.regions == null || (!com.quarelia.bean.BeanUtils3.listEquals(this.regions, that.regions))))
			return false;
		return true;
	}

	@MethodAnnotation @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.regions == null) ? 0 : this.regions.hashCode());
		return result;
	}

	public MultipleRegionsGuideline(MultipleRegionsGuideline copyFrom, ArgumentHolder marker) {
		this.regions = copyFrom.regions == null ? null : copyFrom.regions.deepCopy();
	}

	@MethodAnnotation
	protected void copyFieldsFrom(MultipleRegionsGuideline copyFrom) {
		this.regions = copyFrom.regions == null ? null : copyFrom.regions.deepCopy();
	}

	@MethodAnnotation @Override
	public Bean copy() {
		return new MultipleRegionsGuideline(this, null);
	}

	private static final String[] _strings;

	// Decodes the packed string table of length-prefixed chunks
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0007';
		int pos = -1;
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 116;
						break;
					case 1:
						mask = 93;
						break;
					case 2:
						mask = 47;
						break;
					case 3:
						mask = 97;
						break;
					case 4:
						mask = 23;
						break;
					case 5:
						mask = 27;
						break;
					default:
						mask = 18;
						break;
				}
				chars[index] = (char) (chars[index] ^ (68 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= packedLength)
				break;
			chunkLength = packed.charAt(pos);
		}
		_strings = decoded;
	}
}
