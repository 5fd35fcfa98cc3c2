/*
 * Holds one field option with display data that cannot change after construction. That data is a
 * key, an optional label, a description, a private property map, a rank, a depth and a span, plus
 * several flags. The full constructor derives the read-only flag and a display text once; the text
 * gets a localized suffix chosen from the marked and read-only state. toString returns that text,
 * and equals matches either the text or the key. A static initializer fills a private string table
 * at class load; the public tag constants and lists come from Messages.lookup entries of that
 * table.
 */
package com.quarelia.standardviews;

import com.quarelia.LabelProvider2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FieldOption2 implements LabelProvider2 {
    
    public static final String EMPTY_PREFIX="";
    public static final String EMPTY_SUFFIX="";
    public static final String FIRST_TAG;
    public static final String SECOND_TAG;
    public static final String THIRD_TAG;
    public static final String FOURTH_TAG;
    /**
     * Arrays.asList gives a fixed-size list in FIRST, SECOND, THIRD, FOURTH order, so add and
     * remove fail.
     */
    public static final List<String> ALL_TAGS;
    public static final String SECOND_SECONDARY_TAG;
    public static final String FIRST_SECONDARY_TAG;
    public static final List<String> SECONDARY_TAGS;
    
    /**
     * equals compares only this, and getLabel returns it rather than label.
     */
    public final String key;
    public final String label;
    public final String displayText;
    public final String description;
    /**
     * Always a new HashMap owned by this option; entries of the caller's map are copied in.
     */
    public final Map properties;
    public final com.quarelia.util.res.Resource source;
    public final boolean readOnly;
    public final boolean hasSource;
    public final boolean required;
    public final int rank;
    public final int depth;
    public final int span;
    public final boolean marked;
    public final boolean quoteKey;
    public final boolean hidden;
    public final boolean selectable;
    
    /**
     * Copies field with a new source and span; the copy is always read-only and unmarked, and its
     * display text is recomputed.
     */
    public FieldOption2(final FieldOption2 field,final com.quarelia.util.res.Resource source,final int span) {
        this(field.key,field.label,field.description,field.properties,false,true,field.required,source,field.rank,field.depth,span,field.quoteKey,field.hidden,field.selectable);
    }
    
    /**
     * Span is set equal to depth, and quoteKey, hidden and selectable are false.
     */
    FieldOption2(final String key,final String label,final String description,final Map properties,final boolean marked,final boolean readOnly,final boolean required,final com.quarelia.util.res.Resource source,final int rank,final int depth) {
        this(key,label,description,properties,marked,readOnly,required,source,rank,depth,depth,false,false,false);
    }
    
    FieldOption2(final String key,final String label,final String description,final Map properties,final boolean marked,final boolean readOnly,final boolean required,final com.quarelia.util.res.Resource source,final int rank,final int depth,final int span,final boolean quoteKey,final boolean hidden,final boolean selectable) {
        super();
        final int[] flags=StandardView7.getSharedInts();
        this.properties=new HashMap();
        this.key=key;
        this.label=label;
        this.description=description;
        if(properties!=null) {
            this.properties.putAll(properties);
        }
        this.quoteKey=quoteKey;
        this.hidden=hidden;
        this.marked=marked;
        this.hasSource=(source!=null);
        this.source=source;
        // A read-only source forces the option read-only even when the caller passed false.
        this.readOnly=(readOnly||(this.source!=null&&this.source.isReadOnly()));
        this.required=required;
        this.rank=rank;
        this.depth=depth;
        this.span=span;
        this.selectable=selectable;
        // Marked options get the strings[4] suffix. A writable option that is unmarked, or marked
        // while flags is null, gets the strings[0] suffix instead. A read-only unmarked option
        // gets no suffix.
        String suffix="";
        if(this.marked) {
            suffix=" "+com.quarelia.util.Messages.formatText(FieldOption2.strings[4]);
        }
        if((!this.marked||flags==null)&&!this.readOnly) {
            suffix=" "+com.quarelia.util.Messages.formatText(FieldOption2.strings[0]);
        }
        this.displayText=displayName()+suffix;
    }
    
    @Override public String toString() {
        return this.displayText;
    }
    
    @Override public String getLabel() {
        return this.key;
    }
    
    /**
     * Prefers the label, then the humanized key when quoteKey is set, else the raw key.
     */
    public String displayName() {
        if(this.label!=null) {
            return this.label;
        }
        if(this.quoteKey) {
            return com.quarelia.util.Messages.humanize(this.key);
        }
        return this.key;
    }
    
    /**
     * A String matches the key or the full display text, suffix included; any other argument is
     * cast to FieldOption2 and compared by key.
     */
    @Override public boolean equals(final Object other) {
        if(other instanceof String) {
            return ((String)other).equals(this.key)||((String)other).equals(this.displayText);
        }
        return this.key.equals(((FieldOption2)other).key);
    }
    
    // XOR-decodes one obfuscated string part
    private static String decode(final String part,final int key) {
        // Each char is XORed with key^mask, where the mask cycles through seven constants by index
        // modulo 7; the result is interned.
        final char[] chars=part.toCharArray();
        int index=0;
        do {
            final int mask;
            switch(index%7) {
                case 0:
                    mask=124;
                    break;
                case 1:
                    mask=28;
                    break;
                case 2:
                    mask=36;
                    break;
                case 3:
                    mask=115;
                    break;
                case 4:
                    mask=83;
                    break;
                case 5:
                    mask=91;
                    break;
                default:
                    mask=94;
                    break;
            }
            chars[index]=(char)(chars[index]^(key^mask));
            index++;
        } while(index<chars.length);
        return new String(chars).intern();
    }
    
	private static final String[]strings;
    
    static {
        // each encoded block holds length-prefixed parts
        final String[] decoded=new String[8];
        // Each later part's length is the character just before it, which offset++ then steps
        // over. After the first block, a second block is read with key 47, and the loop stops when
        // that block ends.
        int count=0;
        String encoded="";
        int length=encoded.length();
        char partLength='\u0013';
        int key=44;
        int offset=-1;
        if (encoded.length() != 0) while(true) {
            offset++;
            decoded[count++]=decode(encoded.substring(offset,offset+partLength),key);
            if((offset+=partLength)<length) {
                partLength=encoded.charAt(offset);
                continue;
            }
            if(key==47) {
                break;
            }
            encoded="";
            length=encoded.length();
            partLength='\u0011';
            key=47;
            offset=-1;
        }
        strings=decoded;
        // The tags must be assigned after strings in this block, because each one looks up an
        // entry of the table.
        FIRST_TAG=com.quarelia.util.Messages.lookup(strings[2]);
        SECOND_TAG=com.quarelia.util.Messages.lookup(strings[1]);
        THIRD_TAG=com.quarelia.util.Messages.lookup(strings[5]);
        FOURTH_TAG=com.quarelia.util.Messages.lookup(strings[3]);
        ALL_TAGS=Arrays.asList(new String[]{FIRST_TAG,SECOND_TAG,THIRD_TAG,FOURTH_TAG});
        SECOND_SECONDARY_TAG=com.quarelia.util.Messages.lookup(strings[7]);
        FIRST_SECONDARY_TAG=com.quarelia.util.Messages.lookup(strings[6]);
        SECONDARY_TAGS=Arrays.asList(new String[]{FIRST_SECONDARY_TAG,SECOND_SECONDARY_TAG});
    }
}
