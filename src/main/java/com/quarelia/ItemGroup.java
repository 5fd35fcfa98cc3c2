/*
 * Holds a map of ShowOption entries keyed by string, plus an optional sorted flag, and keeps
 * field-bound entries in step with table changes. A static initializer builds the two key prefixes
 * that applyChange uses to recognise those entries. applyChange renames or removes them, and
 * mergeFrom overlays another group onto this one.
 */
package com.quarelia;

public class ItemGroup extends DeepCopyBase<ItemGroup> {

	public com.quarelia.bean.MapValue<ShowOption> items = new com.quarelia.bean.MapValue<ShowOption>();

	public Boolean sorted;

	/**
	 * Index 0 is the prefix tested on existing keys; index 1 is the prefix stripped from them and
	 * put in front of renamed keys.
	 */
	private static final String[] keys;

	// decodes the key prefixes used by applyChange
	static {
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0010';
		int pos = -1;
		// Each chunk's characters are XORed with a mask that cycles every seven positions. After a
		// chunk, the next character gives the length of the following chunk, until the encoded
		// length is reached.
		if (encoded.length() != 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int charIndex = 0;
			do {
				int mask;
				switch (charIndex % 7) {
					case 0:
						mask = 1;
						break;
					case 1:
						mask = 111;
						break;
					case 2:
						mask = 98;
						break;
					case 3:
						mask = 17;
						break;
					case 4:
						mask = 87;
						break;
					case 5:
						mask = 41;
						break;
					default:
						mask = 47;
						break;
				}
				chars[charIndex] = (char) (chars[charIndex] ^ (3 ^ mask));
				charIndex++;
			} while (charIndex < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) >= encodedLength) {
				break;
			}
			chunkLength = encoded.charAt(pos);
		}
		keys = decoded;
	}

	/**
	 * Only StringResolver instances touch the items; the result is true if the superclass or any
	 * rename or removal changed something.
	 */
	@Override
	public boolean applyChange(ResolverBase c) throws FilterException {
		boolean b = false;
		b = super.applyChange(c);
		if (c instanceof StringResolver) {
			for (String key : this.items.getMap().keySet()) {
				if (key.startsWith(ItemGroup.keys[0])) {
					String shortKey = key.substring(ItemGroup.keys[1].length());
					// Under an ExactMatchResolver, a key whose field name matches ignoring case
					// moves to the replacement name, or is just removed when the replacement is
					// null.
					if (c instanceof ExactMatchResolver) { // rename field
						ExactMatchResolver c2 = (ExactMatchResolver)c;
						if (com.quarelia.util.ValueUtils.equalIgnoreCase(shortKey, c2.matchName)) {
							if (c2.replacement != null) {
								this.items.put(ItemGroup.keys[1] + c2.replacement, this.items.get(key));
							}
							this.items.remove(key);
							b = true;
						}
					} else if (c.table.resolveOptionalField(shortKey) < 0) {
						this.items.remove(key);
						b = true;
					}
				}
        	}
		}
		return b;
	}

	/**
	 * Merges each non-null entry of o into this group, creating an empty ShowOption first when the
	 * key is missing here; entries present only here are kept. sorted is copied only when o sets
	 * it, so a null in o leaves this value as it is.
	 */
	public void mergeFrom(ItemGroup o) {
		for (String key : o.items.keySet()) {
			ShowOption myItem = this.items.get(key);
			ShowOption otherItem = o.items.get(key);
			if (otherItem == null) {
				continue;
			}
			if (myItem == null) {
				myItem = new ShowOption();
				this.items.put(key, myItem);
			}
			myItem.mergeFrom(otherItem);
		}
		if (o.sorted != null) {
			this.sorted = o.sorted;
		}
	}
	
	@com.quarelia.bean.MethodAnnotation
public boolean isEqualTo(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {ItemGroup o = (ItemGroup)obj;
if (items != o.items) {
if (items == null || o.items == null) {
return false;
} else {
if (!com.quarelia.bean.BeanUtils3.getField(items, o.items, filterForNested)) {
return false;
}
}
}
if (sorted != o.sorted) {
if (sorted == null || o.sorted == null) {
return false;
} else {
if (!sorted.equals(o.sorted)) {
return false;
}
}
}
return true;
}
@com.quarelia.bean.MethodAnnotation
public boolean isEqualTo(com.quarelia.bean.Bean obj) {ItemGroup o = (ItemGroup)obj;
if (items !=o.items) {
if (items ==null || o.items ==null) {
return false;
} else {
if (!com.quarelia.bean.BeanUtils3.equalsDeep(items, o.items)) {
return false;
}
}
}
if (sorted !=o.sorted) {
if (sorted ==null || o.sorted ==null) {
return false;
} else {
if (!sorted.equals(o.sorted)) {
return false;
}
}
}
return true;
}
@com.quarelia.bean.MethodAnnotation
public int hashCode() {
int result = 1;
result = result * 31 + (items == null ? 0 : items.hashCode());
result = result * 31 + (sorted == null ? 0 : sorted.hashCode());
return result;
}
}
