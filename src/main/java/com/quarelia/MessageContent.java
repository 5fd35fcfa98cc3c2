/*
 * Pairs a type label with a content string and sets type at construction from a string built once
 * when the class loads. Equality checks type and then content, each by reference first and equals
 * second, and the hash combines the same two fields. Copying assigns both references, since
 * strings are immutable.
 */
package com.quarelia;

public class MessageContent extends com.quarelia.bean.restapi.AbstractEmptyBean {
    
    public java.lang.String type;
    
    public java.lang.String content;
    
    /**
     * Built by the static block below and given as the type of every instance made with the
     * no-argument constructor.
     */
    private static final String strings;
    
    static {
        // Decodes the default type when the class is loaded.
        char[] chars = "".toCharArray();
        int index = 0;
        // Each character is XORed with a key that cycles through seven masks by position, each
        // combined with 37; index 9, for example, uses case 2 because 9 mod 7 is 2. The length
        // guard keeps the do-while from indexing a zero-length array.
        if (chars.length != 0) do {
            int mask;
            switch (index % 7) {
                case 0: mask = 91; break;
                case 1: mask = 29; break;
                case 2: mask = 9; break;
                case 3: mask = 46; break;
                case 4: mask = 31; break;
                case 5: mask = 123; break;
                default: mask = 87; break;
            }
            chars[index] = (char) (chars[index] ^ (37 ^ mask));
            index++;
        } while (index < chars.length);
        // intern() makes all instances share one String object, so the type identity check in the
        // equality methods usually succeeds without calling equals.
        strings = new String(chars).intern();
    }
    
    /** Constructs an instance with default values. */
    public MessageContent() {
        this.type = strings;
    }
    
    
    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsNested(com.quarelia.bean.Bean other, com.quarelia.bean.NullResultPolicy filterForNested) {
        final MessageContent otherSubject = (MessageContent) other;
        if (type != otherSubject.type) { if (type == null || otherSubject.type == null || !type.equals(otherSubject.type)) return false; }
        if (content != otherSubject.content) { if (content == null || otherSubject.content == null || !content.equals(otherSubject.content)) return false; }
        return true;
    }
    
    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsContent(com.quarelia.bean.Bean other) {
        final MessageContent otherSubject = (MessageContent) other;
        if (type != otherSubject.type) { if (type == null || otherSubject.type == null || !type.equals(otherSubject.type)) return false; }
        if (content != otherSubject.content) { if (content == null || otherSubject.content == null || !content.equals(otherSubject.content)) return false; }
        return true;
    }
    
    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode() {
        int hash = 1;
        // With both fields null the hash is 31 * (31 * 1 + 0) + 0 = 961.
        hash = 31 * hash + (type == null ? 0 : type.hashCode());
        hash = 31 * hash + (content == null ? 0 : content.hashCode());
        return hash;
    }
    
    // Internal constructor for copying.
    public MessageContent(final MessageContent source, com.quarelia.bean.ArgumentHolder what) {
        super(source, null);
        this.type = source.type;
        this.content = source.content;
    }
    
    // Copies the fields of the given instance into this one.
    @com.quarelia.bean.MethodAnnotation
    protected void copyFields(final MessageContent source) {
        super.copyFields(source);
        this.type = source.type;
        this.content = source.content;
    }
    
    @Override
    @com.quarelia.bean.MethodAnnotation
    public com.quarelia.bean.Bean copy() {
        return new MessageContent(this, null);
    }
}
