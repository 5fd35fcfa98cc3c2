/*
 * Wraps a single String that names a column of a DataTable2 and resolves it to the values that
 * column holds in a given row. It also serialises the string as an XML attribute, writes it to an
 * ObjectWriter and renames it through a ResolverBase. copy and the copy constructor share the same
 * String reference, which is harmless because String is immutable.
 */
package com.quarelia;

import org.jdom2.Element;

public final class StringValue implements BeanConvertible {
    
    private String value;
    
    public StringValue() {}
    
    public StringValue(StringValue other) {
        this.value = other.value;
    }

    public StringValue(String value)
    {
    	this.value = value;
    }
    
    @Override public StringValue copy() {
        return new StringValue(this);
    }
    
    @Override public String[] splitValues(DataTable2 context, int columnIndex, boolean decode) {
        
        DataTable2 root = context.getRoot();
        
        final String[] sharedStrings = FilterGroup2.getSharedStrings();
        
        // rowIndex comes from locating the context's column within the root table, and colIndex
        // from looking up this value's text; a negative colIndex yields an empty array.
        int rowIndex = root.indexOf(context, columnIndex);
        int colIndex = root.indexOf(this.value);
        
        if (colIndex < 0) return new String[0];
        
        // get the (potentially multi-value) value which is currently in the row
        String strValue = root.getValue(colIndex, rowIndex, false);
        // An empty cell likewise yields an empty array rather than a single null element.
        if (strValue == null) return new String[0];
        
        // if the field in the row is NOT a multi-value string, produce a one-element array containing the non-multi-value
        if (!root.isSplit(colIndex)) return new String[] { strValue };
        
        // split the multi-value string into multiple values using the root context's splitter
        String[] separated = root.getSplitter(colIndex).split(strValue);
        
        // URL-decode the values
        
        if (decode)
            for (int i = 0; i < separated.length; i++) {
                separated[i] = com.quarelia.util.UrlUtil.decode(separated[i]).replace("", keys[2]);
                if (sharedStrings != null) break;
            }
        
        return separated;
    }
    
    @Override public String toString() {
        // A null value prints as the text null, because string concatenation converts it that way.
        return "" + this.value + "";
    }
    
    public String getValue3() {
        return this.value;
    }
    
    /* ================
     *
     * Bean conversion
     *
     * ================ */
    
    private static final String[] keys;
    
    static {
        // Decodes the string constants
        String[] decoded = new String[3];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int chunkLength = 6;
        int offset = -1;
        if (encoded.length() != 0) while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 31;
                        break;
                    case 1:
                        mask = 32;
                        break;
                    case 2:
                        mask = 94;
                        break;
                    case 3:
                        mask = 9;
                        break;
                    case 4:
                        mask = 115;
                        break;
                    case 5:
                        mask = 16;
                        break;
                    default:
                        mask = 84;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (36 ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= encodedLength) break;
            chunkLength = encoded.charAt(offset);
        }
        // keys must be filled here, before attributeName further down, because static initialisers
        // run in textual order and attributeName reads keys[1].
        keys = decoded;
    }
    
    @Override public com.quarelia.bean.NamedElement createBean(com.quarelia.bean.SerializerOptions opts) {
        com.quarelia.bean.NamedElement ne = new com.quarelia.bean.NamedElement(this, opts);
        
        ne.setAttribute(keys[1], com.quarelia.bean.XmlSanitizer.sanitizeCharacterData(this.value));
        
        return ne;
    }
    
    @Override public void readElement(com.quarelia.bean.SerializerOptions opts, Element e) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Reads the attribute named keys[0] and passes its text through XmlSanitizer.escape; when
        // the attribute is absent, JDOM's getAttribute returns null and this line throws
        // NullPointerException.
        this.value = com.quarelia.bean.XmlSanitizer.escape(e.getAttribute(keys[0]).getValue());
    }
    
    @Override public void writeTo(com.quarelia.util.ObjectWriter w) {
        w.writeString(this.value);
    }
    
    @Override public boolean readFrom(ResolverBase r) throws FilterException {
        // Returns false on every path. If the resolver knows no name for the value, nothing
        // changes. Otherwise the value is replaced, and a CHANGED SelectorSet for r.store is added
        // to r.context when a context exists.
        String name = ResolverBase.lookupName(r, this.value);
        if (name == null)
            return false;
        this.value = name;
        if (r.context == null)
            return false;
        r.context.add(new SelectorSet(ChangeType.CHANGED, r.store));
        return false;
    }
    
    private static final String attributeName = keys[1];
}
