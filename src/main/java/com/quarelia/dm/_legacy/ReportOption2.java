package com.quarelia.dm._legacy;

import static com.quarelia.util.ValueUtils.equalIgnoreCase;
import static com.quarelia.util.ValueUtils.equalObjects;

import com.quarelia.IdentifierSequence;
import com.quarelia.TableIdentifier;
import com.quarelia.DisplayItem;
import com.quarelia.NamesProvider;
import com.quarelia.util.HashUtil;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.TextFormat;
import com.quarelia.util.TextSettings;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * A table or view in the catalogue of a database connection: its scope, name, type and table name.
 */
public class ReportOption2 implements DisplayItem, NamesProvider {
	
    /** The outermost identifier (catalog) of the table.  */
	private String scope;  // nullable

    /** The middle identifier (schema) of the table. */
	private String name;  // nullable

    /** The kind of table (TABLE or VIEW). */
	private String type;
	
    /** The name of the table itself. */
	private String value;

	/** True if this table is currently enabled. */
	private boolean enabled = true;
	
	
	/**
	 * Create a table entry.
	 * @param scope
	 * @param name
	 * @param type
	 * @param value
	 */
	public ReportOption2(String scope, String name, String type, String value) {
		this.scope = scope;
		this.name = name;
		this.type = type;
		this.value = value;
	}
	
	
	public ReportOption2(TableIdentifier i) {
		boolean singleRowMode = TableMetadataReader.isSingleRowMode();
		this.enabled = true;
		int len = i.identifiers.length;
		
		// when the mode flag is set, a filled branch falls through to the later length checks
		if (len == 3) {
			if (i.identifiers[0] != null)
				this.scope = i.identifiers[0];
			if (i.identifiers[1] != null)
				this.name = i.identifiers[1];
			if (i.identifiers[2] == null) return;
			this.value = i.identifiers[2];
			if (!singleRowMode) return;
		}
		if (len == 2) {
			if (i.identifiers[0] != null)
				this.name = i.identifiers[0];
			if (i.identifiers[1] == null) return;
			this.value = i.identifiers[1];
			if (!singleRowMode) return;
		}
		if (len == 1) {
			if (i.identifiers[0] == null) return;
			this.value = i.identifiers[0];
			if (!singleRowMode) return;
		}
		throw new IllegalArgumentException (S[15] + len);
	}
	

	public String getScope() {
		return scope;
	}
	
	public String getName() {
		return name;
	}
	
	public String getType() {
		return type;
	}
	
	public String getValue() {
		return value;
	}
	
	/**
	 * Get identifiers of this table.
	 */
	public IdentifierSequence toIdentifiers() {
		boolean multiRowMode = TableMetadataReader.isMultiRowMode();
		String [] array;
		if (scope==null && name==null) {
			array = new String[] {value};
		} else if (scope==null) {
			array = multiRowMode ? new String[] {name, value} : new String[] {value};
		} else if (name!=null) {
			array = multiRowMode ? new String[] {scope,name,value} : new String[] {value};
		} else {
			array = new String[] {value};
		}
		return new IdentifierSequence(array);
	}
	
	
	@Override
	public String getDescription() {
		return null;
	}
	
	
	@Override
	public String getTitle() {
		return value;
	}

	@Override
	public String getLabel() {
		return getTitle();
	}
	
	@Override
	public Icon getIcon() {
		if (type==null || S[8].equalsIgnoreCase(type)) {
			return IconLoader.getIcon(S[4]);
		} else if (S[10].equalsIgnoreCase(type)) {
			return IconLoader.getIcon(S[13]);
		} else {
			return IconLoader.getIcon(S[0]);
		}
	}
	
	@Override
	public Color getBackground() {
		return null;
	}
	
	@Override
	public Color getForeground() {
		return null;
	}
	
	@Override
	public int getPriority() {
		return -1;
	}
	
	@Override
	public String getTooltip() {
		return null;
	}
	

	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	
	@Override
	public String[] getNames() {
		boolean multiRowMode = TableMetadataReader.isMultiRowMode();
		String typeName = enabled ? this.type : null;  // a disabled table contributes no type name
		if (typeName!=null) {
			if (equalIgnoreCase(typeName, S[9])) {
				typeName = S[14];
			}
			if (equalIgnoreCase(typeName, S[12])) {
				typeName = S[1];
			}
			if (equalIgnoreCase(typeName, S[6])) {
				typeName = S[11];
				if (multiRowMode) {
					// no change to typename
				} else {
					typeName = TextFormat.normalize(this.type, TextSettings.current());
				}
			} else {
				typeName = TextFormat.normalize(this.type, TextSettings.current());
			}
		}
		List<String> names = new ArrayList<String>();  // name first, then type
		if (this.name!=null)
			names.add(this.name);
		if (typeName!=null)
			names.add(typeName);
		return names.toArray(new String[0]);
	}
	
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ReportOption2)) return false;
		if (!equalObjects(this.scope, ((ReportOption2)o).scope)) return false;
		if (!equalObjects(this.name, ((ReportOption2)o).name)) return false;
		if (!equalObjects(this.value, ((ReportOption2)o).value)) return false;
		return true;
	}
	
	
	@Override
	public int hashCode() {
		int x = 23;
		x = HashUtil.hashObject(x, this.scope);
		x = HashUtil.hashObject(x, this.name);
		x = HashUtil.hashObject(x, this.value);
		return x;
	}
	
	
	@Override
	public String toString() {
		if (name==null)
			return value;
		return Messages.format(S[2], value, name);
	}
	
	
	static private final String[] S = new String[16];
	static {
		int next = unpack("", 19, 84, 0);
		unpack("", 6, 115, next);
	}
	static private final String SPARE_TEXT = S[3], SECOND_SPARE_TEXT = S[7], THIRD_SPARE_TEXT = S[5];

	/**
	 * Decodes the length-prefixed segments of a packed string into S, starting at index next.
	 * Returns the index after the last stored string.
	 */
	private static int unpack(String packed, int firstLength, int key, int next) {
		int length = packed.length();
		int segmentLength = firstLength;
		int pos = -1;
		if (packed.length() == 0) return next;
		while (true) {
			pos++;
			S[next++] = decode(packed.substring(pos, pos + segmentLength), key);
			pos += segmentLength;
			if (pos >= length) return next;
			segmentLength = packed.charAt(pos);
		}
	}

	/** Decodes one segment; the first character is always decoded. */
	private static String decode(String encoded, int key) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private static int mask(int i) {
		switch (i % 7) {
			case 0:
				return 104;
			case 1:
				return 87;
			case 2:
				return 18;
			case 3:
				return 115;
			case 4:
				return 122;
			case 5:
				return 4;
			default:
				return 14;
		}
	}

	
}
