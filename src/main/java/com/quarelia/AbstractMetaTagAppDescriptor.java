/*
 * Holds three lists of meta tag descriptions as a bean: name-based tags, property-based filters
 * and catalogue tags. The bean is loaded from JSON text through loadFromSource and is compared,
 * hashed and copied field by field. The static helpers appendNameTags and appendPropertyTags turn
 * tag collections into text on a caller's StringBuilder, escaping every value through
 * escapeAttribute on the way. Fixed text pieces for log messages and tag markup come from the
 * STRINGS table, which the static initializer fills once. Copies get their lists through
 * ListCopier in both the copy constructor and assignFrom.
 */
package com.quarelia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.StringUtils;
import com.quarelia.util.res.Resource;

@ComponentTypeAnnotation
@TypeInfo(value = "AbstractMetaTagAppDescriptor", group = "CommonApi")
@BeanOptions(serialization = Visibility.EXCLUDE, naming = Visibility.INCLUDE)
public class AbstractMetaTagAppDescriptor<T extends AbstractMetaTagAppDescriptor> extends ReflectiveBean {

	/**
	 * The lists start empty but can become null through assignment or by copying a null list, so
	 * the comparers, hashCode and copiers below test for null before touching them.
	 */
	public ArrayList<MetaNameBasedTag> nameBased = new ArrayList<>();
	public ArrayList<PropertyFilter> propertyBased = new ArrayList<>();
	public ArrayList<MetaNameBasedTag> catalogueProps = new ArrayList<>();

	/**
	 * The static initializer fills this table once, when the class loads. loadFromSource and the
	 * two format methods read indices 0 through 10 of it, which matches its size of 11.
	 */
	private static final String[] STRINGS;

	static {
		// decodes the packed text constants
		String[] decoded = new String[11];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = 5;
		int key = 114;
		boolean lastBlock = false;
		int pos = -1;
		// Reads the packed text one segment at a time, and the character after each segment gives
		// the length of the next one. When the first block runs out, a second block with its own
		// starting length and key is read, and the loop then stops on the lastBlock flag.
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 5;
					break;
				case 1:
					mask = 25;
					break;
				case 2:
					mask = 70;
					break;
				case 3:
					mask = 71;
					break;
				case 4:
					mask = 23;
					break;
				case 5:
					mask = 17;
					break;
				default:
					mask = 61;
					break;
				}
				// Each character is XORed with the block key combined with a mask that repeats
				// every 7 positions.
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += segmentLength) < packedLength) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			segmentLength = 11;
			key = 6;
			pos = -1;
			lastBlock = true;
		}
		STRINGS = decoded;
	}

	public AbstractMetaTagAppDescriptor() {
	}

	/**
	 * Returns null when the resource is null, does not exist, or cannot be read or parsed; read
	 * and parse failures go to standard error and are not thrown. The null branch ends the log
	 * scope itself before the try. Every other path ends it in the finally block, so each call
	 * ends the scope exactly once.
	 */
	public static <T extends AbstractMetaTagAppDescriptor> T loadFromSource(Resource r, Class<T> clazz) {
		ActivityLog log = MessageDialogs.pushScope();
		if (r == null) {
			log.end(STRINGS[5] + r + STRINGS[4]);
			return null;
		}
		try {
			if (!r.exists()) {
				return null;
			}
			// Reads the whole resource as text and binds it to the requested class.
			return JsonBinder.looseNoEscape.fromStringLogged(r.readText(), clazz, false);
		} catch (RestApiException | IOException e) {
			System.err.println(STRINGS[7] + r + STRINGS[3] + e);
		} finally {
			log.end(STRINGS[6] + r + STRINGS[3]);
		}
		return null;
	}

	/**
	 * Does nothing for a null collection and appends tags in the collection's stream order. For
	 * example, two filters where one has empty content append just one tag.
	 */
	protected static void appendPropertyTags(StringBuilder top, Collection<PropertyFilter> props) {
		if (props == null)
			return;

		props.stream().forEach(p -> {
			// A filter that lacks either its property or its content writes nothing, so a
			// half-filled entry never produces a partial tag.
			if (StringUtils.isEmpty(p.property))
				return;
			if (StringUtils.isEmpty(p.content))
				return;
			top.append(formatPropertyTag(p.property, p.content));
		});
	}

	protected static void appendNameTags(StringBuilder top, Collection<MetaNameBasedTag> catalogues) {
		if (catalogues == null)
			return;

		catalogues.stream().forEach(m -> {
			if (StringUtils.isEmpty(m.name))
				return;
			if (StringUtils.isEmpty(m.content))
				return;
			top.append(formatNameTag(m.name, m.content));
		});
	}

	/**
	 * Places the escaped name and content between fixed markup pieces from STRINGS.
	 */
	private static String formatNameTag(String name, String content) {
		return STRINGS[1] + escapeAttribute(name) + STRINGS[10] + escapeAttribute(content) + STRINGS[0];
	}

	private static String formatPropertyTag(String property, String content) {
		return STRINGS[8] + escapeAttribute(property) + STRINGS[9] + escapeAttribute(content) + STRINGS[2];
	}

	/**
	 * Replaces the five characters with special meaning in markup attribute text with entity
	 * references. For example, a"b&c becomes a&quot;b&amp;c. The builder starts at the input
	 * length and grows whenever a character expands. A null value would throw on length(), and the
	 * callers only pass values that passed their emptiness checks.
	 */
	private static String escapeAttribute(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
				break;
			}
		}
		return sb.toString();
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj, NullResultPolicy filterForNested) {
		// Casting means a bean of another type throws ClassCastException. Each list matches when
		// both references are the same, which includes both null. Otherwise both must be non-null,
		// have the same runtime class and be equal under BeanUtils3.listEquals with the nested
		// filter passed through. The first mismatch returns false.
		AbstractMetaTagAppDescriptor other = (AbstractMetaTagAppDescriptor) obj;
		if (nameBased != other.nameBased && (nameBased == null || other.nameBased == null
				|| nameBased.getClass() != other.nameBased.getClass()
				|| !BeanUtils3.listEquals(nameBased, other.nameBased, filterForNested))) {
			return false;
		}
		if (propertyBased != other.propertyBased && (propertyBased == null || other.propertyBased == null
				|| propertyBased.getClass() != other.propertyBased.getClass()
				|| !BeanUtils3.listEquals(propertyBased, other.propertyBased, filterForNested))) {
			return false;
		}
		if (catalogueProps != other.catalogueProps && (catalogueProps == null || other.catalogueProps == null
				|| catalogueProps.getClass() != other.catalogueProps.getClass()
				|| !BeanUtils3.listEquals(catalogueProps, other.catalogueProps, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		// Follows the same per-list rules as the filtered version but calls listEquals without a
		// nested filter.
		AbstractMetaTagAppDescriptor other = (AbstractMetaTagAppDescriptor) obj;
		if (nameBased != other.nameBased && (nameBased == null || other.nameBased == null
				|| nameBased.getClass() != other.nameBased.getClass()
				|| !BeanUtils3.listEquals(nameBased, other.nameBased))) {
			return false;
		}
		if (propertyBased != other.propertyBased && (propertyBased == null || other.propertyBased == null
				|| propertyBased.getClass() != other.propertyBased.getClass()
				|| !BeanUtils3.listEquals(propertyBased, other.propertyBased))) {
			return false;
		}
		if (catalogueProps != other.catalogueProps && (catalogueProps == null || other.catalogueProps == null
				|| catalogueProps.getClass() != other.catalogueProps.getClass()
				|| !BeanUtils3.listEquals(catalogueProps, other.catalogueProps))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Combines the three list hashes with multiplier 31, and a null list counts as 0. For
		// example, all three null gives ((1*31+0)*31+0)*31+0 = 29791.
		return ((1 * 31 + (nameBased == null ? 0 : nameBased.hashCode())) * 31
				+ (propertyBased == null ? 0 : propertyBased.hashCode())) * 31
				+ (catalogueProps == null ? 0 : catalogueProps.hashCode());
	}

	/**
	 * The marker argument is not read and only separates this constructor's signature. Each list
	 * is taken through ListCopier.copyList, and a null list in the source stays null here.
	 */
	public AbstractMetaTagAppDescriptor(AbstractMetaTagAppDescriptor copyFrom, ArgumentHolder marker) {
		nameBased = copyFrom.nameBased == null ? null : ListCopier.copyList(copyFrom.nameBased);
		propertyBased = copyFrom.propertyBased == null ? null : ListCopier.copyList(copyFrom.propertyBased);
		catalogueProps = copyFrom.catalogueProps == null ? null : ListCopier.copyList(copyFrom.catalogueProps);
	}

	@MethodAnnotation
	protected void assignFrom(AbstractMetaTagAppDescriptor copyFrom) {
		// Overwrites all three lists with the same per-field rules as the copy constructor.
		nameBased = copyFrom.nameBased == null ? null : ListCopier.copyList(copyFrom.nameBased);
		propertyBased = copyFrom.propertyBased == null ? null : ListCopier.copyList(copyFrom.propertyBased);
		catalogueProps = copyFrom.catalogueProps == null ? null : ListCopier.copyList(copyFrom.catalogueProps);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new AbstractMetaTagAppDescriptor<>(this, null);
	}

}
