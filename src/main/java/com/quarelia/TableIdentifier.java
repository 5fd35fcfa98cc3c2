/*
 * Represents a table name as an ordered array of identifier parts. An instance is built from given
 * parts, from up to three optional names through ofNonEmpty, or by splitting a string in parse.
 * Its accessors read parts counted from the end or join all parts in plain, simplified or quoted
 * form, using the separators and quotes in STRINGS, which the static block fills once. Equality,
 * hashing and copying depend only on the identifiers array, and copies clone it.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Marker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.TextUtil;

@Marker
@TypeInfo("identifierSequence")
public class TableIdentifier extends Bean<TableIdentifier>
{
	public String[] identifiers;
	
	// Literal strings are kept encoded and decoded once when the class loads.
	private static final String[] STRINGS;
	
	private static final int[] MASK = {40, 30, 47, 39, 10, 26, 108};
	
	static
	{
		String[] decoded = new String[5];
		// The first call fills slots from index 0 and returns how many it wrote, so the second
		// call continues from that index.
		int count = unpack("", 2, 4, decoded, 0);
		unpack("", 4, 10, decoded, count);
		STRINGS = decoded;
	}
	
	// Each chunk after the first is preceded by a char holding its length.
	private static int unpack(String packed, int length, int key, String[] out, int count)
	{
		int pos = 0;
		// An empty input writes nothing and returns count unchanged.
		if (packed.length() == 0) return count;
		while(true)
		{
			// The first chunk uses the length argument and each later length is the char after the
			// previous chunk: with length 2, chars 0 and 1 form the first chunk and the char at
			// index 2 gives the next length.
			out[count++] = decode(packed.substring(pos, pos + length), key);
			pos += length;
			if(pos >= packed.length()) return count;
			length = packed.charAt(pos++);
		}
	}
	
	private static String decode(String encoded, int key)
	{
		char[] chars = encoded.toCharArray();
		int i = 0;
		// Index 0 is written before the loop test, so the input must hold at least one char.
		do
		{
			chars[i] = (char)(chars[i] ^ (key ^ MASK[i % 7]));
			i++;
		}
		while(i < chars.length);
		return new String(chars).intern();
	}
	
	public static TableIdentifier ofNonEmpty (String catalog, String schema, String projectId)
	{
		// A missing projectId gives null; a name is added in front only while every inner name was
		// present, so ofNonEmpty("c", null, "t") drops c and gives [t].
		if(projectId == null || projectId.isEmpty()) return null;
		List<String> out = new ArrayList<>();
		out.add(projectId);
		if(schema == null || schema.isEmpty()) return new TableIdentifier(out.toArray(new String[0]));
		out.add(0, schema);
		if(catalog == null || catalog.isEmpty()) return new TableIdentifier(out.toArray(new String[0]));
		out.add(0, catalog);
		return new TableIdentifier(out.toArray(new String[0]));
	}

	public TableIdentifier(String ...identifiers)
	{
		// A null array or any null element is rejected; the caller's array is stored as given, not
		// cloned.
		if(identifiers == null) throw new IllegalArgumentException();
		for(String s : identifiers)
		{
			if(s == null) throw new IllegalArgumentException();
		}
		this.identifiers = identifiers;
	}
	
	public TableIdentifier()
	{
	}
	
	public String thirdLastIdentifier()
	{
		// Counts from the end: [c, s, t] gives c, while an identifier with fewer than three parts
		// gives null.
		return identifiers != null && identifiers.length >= 3 ? identifiers[identifiers.length - 3] : null;
	}

	public String secondLastIdentifier()
	{
		return identifiers != null && identifiers.length >= 2 ? identifiers[identifiers.length - 2] : null;
	}
	
	public String lastIdentifier()
	{
		return identifiers != null && identifiers.length != 0 ? identifiers[identifiers.length - 1] : null;
	}
	
	public String simpleString()
	{
		return toSimpleString();
	}
	
	@Override
	public String toString()
	{
		return concatenate();
	}
	
	public String toSimpleString()
	{
		String output = null;
		// An empty array gives null; otherwise each part is passed through TextUtil.simplify and
		// the parts are joined in order.
		for(String o : identifiers)
		{
			o = TextUtil.simplify(o);
			output = output == null ? o : output + "" + o;
		}
		return output;
	}
	
	public String lastSimpleIdentifier()
	{
		return identifiers != null && identifiers.length != 0 ? TextUtil.simplify(identifiers[identifiers.length - 1]) : null;
	}
	
	public String concatenate()
	{
		String output = null;
		for(String o : identifiers)
		{
			output = output == null ? o : output + "" + o;
		}
		return output;
	}

	public boolean hasNoEmptyIdentifiers()
	{
		if(identifiers == null) return false;
		for(String s : identifiers)
		{
			if(s == null || s.length() == 0) return false;
		}
		return true;
	}

	public boolean sameIgnoringCase(TableIdentifier other)
	{
		// The same array or two null arrays match; a single null array, a different length or any
		// part differing beyond case does not.
		String[] a = identifiers, b = other.identifiers;
		if(a == b) return true;
		if(a == null || b == null) return false;
		final int n = a.length;
		if(b.length != n) return false;
		for(int i = 0; i < n; i++)
		{
			String x = a[i], y = b[i];
			if(x == null ? y != null : !x.equalsIgnoreCase(y)) return false;
		}
		return true;
	}
	
	public String toDottedString()
	{
		String output = null;
		for(String o : identifiers)
		{
			// The first part uses STRINGS[0] and STRINGS[2], every later part STRINGS[0] and
			// STRINGS[1], so the first part can be quoted differently from the rest.
			output = output == null ? TextUtil.quote(o, STRINGS[0], STRINGS[2]) : output + "" + TextUtil.quote(o, STRINGS[0], STRINGS[1]);
		}
		return output;
	}
	
	public String lastPart()
	{
		return lastIdentifier();
	}
	
	public static TableIdentifier parse(String sql)
	{
		// String.split treats STRINGS[4] as a regular expression and drops trailing empty parts,
		// so each part is non-null when the constructor checks it.
		String[] ids = TextUtil.replace(sql, STRINGS[3], "").split(STRINGS[4]);
		return new TableIdentifier(ids);
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean that, NullResultPolicy filterForNested)
	{
		TableIdentifier oth = (TableIdentifier)that;
	
		if(this.identifiers == oth.identifiers)
		{
			return true;
		}
		else if(this.identifiers == null || oth.identifiers == null)
		{
			return false;
		}
		else if(!BeanUtils3.equalsFiltered(this.identifiers, oth.identifiers, filterForNested))
		{
			return false;
		}
		
		return true;
		
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean that)
	{
		TableIdentifier oth = (TableIdentifier)that;
	
		if(this.identifiers == oth.identifiers)
		{
			return true;
		}
		else if(this.identifiers == null || oth.identifiers == null)
		{
			return false;
		}
		else if(!BeanUtils3.arrayEquals(this.identifiers, oth.identifiers))
		{
			return false;
		}
		
		return true;
		
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		
		int result = 1;
		// A null array leaves 31; otherwise BeanUtils3.getField provides the array term.
		result = 31 * result + (this.identifiers == null ? 0 : BeanUtils3.getField(this.identifiers));
		return result;

	}
	
	public TableIdentifier(TableIdentifier that, ArgumentHolder stupid)
	{
		// Cloning the array lets the copy change parts without touching the source, while the
		// strings themselves stay shared.
		this.identifiers = that.identifiers==null ? null : that.identifiers.clone();
	}

	@MethodAnnotation
	protected void copyFieldsFrom(TableIdentifier that)
	{
	
		this.identifiers = that.identifiers==null ? null : that.identifiers.clone();
		
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		TableIdentifier that = this;
		
		return new TableIdentifier(that, null);

	}
}
