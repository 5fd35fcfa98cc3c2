package com.quarelia.pub;

import com.quarelia.DataTable2;
import com.quarelia.OwnedValue;
import com.quarelia.PanelOwner;
import com.quarelia.ValueOwner;
import com.quarelia.ViewDriver;
import com.quarelia.bean.Bean;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.Provider;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ObjectWriter;

import org.jdom2.Element;

public final class EmptyNode extends OwnedValue {
	protected static final String nodeName;

	// Default constructor
	public EmptyNode() {
		super();
	}
	
	// Copy constructor
	public EmptyNode(final EmptyNode copy) {
		super(copy);
	}

	public EmptyNode(ValueOwner owner) {
		super(owner);
	}

	/** An empty node owned by the table's secondary view, the owner of the table's values. */
	public EmptyNode(DataTable2 table) {
		super(table.getSecondaryView());
	}

	/** An empty node owned by the owner of the report view's settings ({@link IntegerItem#ownerOf(ViewDriver)}). */
	public EmptyNode(ViewDriver view) {
		super(IntegerItem.ownerOf(view));
	}

	/** An empty node owned by the secondary view of a property context, which is its value owner. */
	public EmptyNode(PanelOwner owner) {
		super((ValueOwner) owner);
	}

	@Override
	public boolean isEmpty() {
		return false;
	}
	
	// Returns content as string
	@Override
	public String toString() {
		return stringTable[1];
	}

	@Override
	public String describe() {
		return null;
	}

	@Override
	public Provider get2() {
		return new EmptyNode(this);
	}
	
	
	
	// Returns >0, <0 or 0 depending on whether this instance is greater-than, less-than or equal-to the specified instance
	@Override
	protected int compareSame(final OwnedValue that) {
		// Only one possible value
		return 0;
	}
	
	// Returns a copy of the object, modified for the specified owner
	@Override
	public OwnedValue withOwner(final ValueOwner newOwner) {

		String[] tmpCache = getCachedNames();
		
		// Return new instance with correct owner
		EmptyNode copy = new EmptyNode();
		copy.setOwner(newOwner);
		
		if(Bean.getRegistryInstance() == null) {
			setCachedNames(new String[5]);
		}

		return copy;
	}
	
	// Returns "true" if the object is equal to the argument
	@Override
	public boolean equals(Object v) {
		if (!(v instanceof EmptyNode)) return false;

		// Only one possible value
		return true;
	}
	
	// Returns a hash code for this value
	@Override
	public int hashCode() {
		// Same hash code value as Integer(1)
		return 1;
	}
	
	@Override
	public NamedElement resolve(SerializerOptions args) {
		
		return new NamedElement(this, args);
	}

	// Not implemented
	@Override
	public void save(ObjectWriter stream) {}
  
	// Not implemented
	@Override
	public void load(SerializerOptions args, Element in) throws ClassNotFoundException, IllegalAccessException, InstantiationException {}

	private static String[] cachedNames;
	
	public static void setCachedNames(String[] cachedNames) {
		EmptyNode.cachedNames = cachedNames;
	}
	
	public static String[] getCachedNames() {
		return cachedNames;
	}

	private static final String[] stringTable;
	

	// Decodes the string table
	static {
		String[] strings = new String[2];
		String[] initialCache = new String[4];
		int stringTableIndex = 0;
		String encryptedStringBlock = "";
		int blockLength = "".length();
		char segmentLength = '\u0004';
		int position = -1;
		
		setCachedNames(initialCache);
		
		if (blockLength != 0)
		while (true) {
			position++;
			char[] chars = encryptedStringBlock.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 40;
						break;
					case 1:
						mask = 113;
						break;
					case 2:
						mask = 91;
						break;
					case 3:
						mask = 114;
						break;
					case 4:
						mask = 36;
						break;
					case 5:
						mask = 89;
						break;
					default:
						mask = 123;
						break;
				}
				chars[index] = (char) (chars[index] ^ (32 ^ mask));
				index++;
			} while (index < chars.length);
			strings[stringTableIndex++] = new String(chars).intern();
			if ((position += segmentLength) >= blockLength) {
				break;
			}
			segmentLength = encryptedStringBlock.charAt(position);
		}
		stringTable = strings;
		nodeName = EmptyNode.stringTable[0];
	}


}
