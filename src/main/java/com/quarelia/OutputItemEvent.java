/*
 * Extends ResponseEvent with one output item, drawn from seven listed kinds, plus the item's
 * position, and adds printing. Both equality methods and the hash start from the superclass and
 * then fold in item and output_index, so inherited fields count as well. Copying also starts at
 * the superclass and then passes item through ListCopier.copyItem.
 */
package com.quarelia;

public class OutputItemEvent extends ResponseEvent {
    
    /**
     * The field is typed as Object, so this class list is the only statement of what item may
     * hold, and the equality methods also require both sides to have the same runtime class.
     */
    @com.quarelia.bean.restapi.RestFieldOptions({ MessageItem.class, FileSearchCall.class, WebSearchCall.class, FunctionCallItem.class, FunctionCallOutputItem.class, ReasoningItem.class, CodeInterpreterCall.class })
    public java.lang.Object item;
    
    public java.lang.Integer output_index;
    
    /**
     * Filled once by the static block and printed between type and output_index.
     */
    private static final String lookupStrings;
    
    static {
        // Decodes the label printed by print() when the class is loaded.
        char[] chars = "".toCharArray();
        int index = 0;
        // The same per-position XOR as in other beans, cycling through seven masks each combined
        // with 29; the length guard keeps the do-while from indexing a zero-length array.
        if (chars.length != 0) do {
            int mask;
            switch (index % 7) {
                case 0: mask = 57; break;
                case 1: mask = 45; break;
                case 2: mask = 108; break;
                case 3: mask = 54; break;
                case 4: mask = 72; break;
                case 5: mask = 107; break;
                default: mask = 110; break;
            }
            chars[index] = (char) (chars[index] ^ (29 ^ mask));
            index++;
        } while (index < chars.length);
        lookupStrings = new String(chars).intern();
    }
    
    /** Constructs an instance with default values. */
    public OutputItemEvent() {
    }
    
    @Override
    public void print() {
        // String concatenation turns a null type or output_index into the text "null" instead of
        // throwing; with output_index 3 the line ends in "3]".
        System.out.println(type + lookupStrings + output_index + "]");
    }
    
    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsNested(com.quarelia.bean.Bean other, com.quarelia.bean.NullResultPolicy filterForNested) {
        // The superclass check runs before the cast, so a mismatch in inherited fields returns
        // false without reading this class's fields.
        if (!super.equalsNested(other, filterForNested)) return false;
        final OutputItemEvent otherSubject = (OutputItemEvent) other;
        // Items of different classes, such as a MessageItem against a FunctionCallItem, are
        // unequal because the class test fails before BeanUtils3 is called.
        if (item != otherSubject.item) { if (item == null || otherSubject.item == null || item.getClass() != otherSubject.item.getClass() || !com.quarelia.bean.BeanUtils3.isEqualNested(item, otherSubject.item, filterForNested)) return false; }
        if (output_index != otherSubject.output_index) { if (output_index == null || otherSubject.output_index == null || !output_index.equals(otherSubject.output_index)) return false; }
        return true;
    }
    
    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsContent(com.quarelia.bean.Bean other) {
        if (!super.equalsContent(other)) return false;
        final OutputItemEvent otherSubject = (OutputItemEvent) other;
        // Same checks as equalsNested, but the item goes to BeanUtils3.isEqual with no filter.
        if (item != otherSubject.item) { if (item == null || otherSubject.item == null || item.getClass() != otherSubject.item.getClass() || !com.quarelia.bean.BeanUtils3.isEqual(item, otherSubject.item)) return false; }
        if (output_index != otherSubject.output_index) { if (output_index == null || otherSubject.output_index == null || !output_index.equals(otherSubject.output_index)) return false; }
        return true;
    }
    
    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode() {
        // Seeding with super.hashCode() keeps inherited fields in the hash, matching the super
        // calls in the equality methods.
        int hash = super.hashCode();
        hash = 31 * hash + (item == null ? 0 : item.hashCode());
        hash = 31 * hash + (output_index == null ? 0 : output_index.hashCode());
        return hash;
    }
    
    // Internal constructor for copying.
    public OutputItemEvent(final OutputItemEvent source, com.quarelia.bean.ArgumentHolder what) {
        super(source, null);
        // copyItem receives Object.class because the field gives no narrower type, and a null item
        // stays null without a call.
        this.item = (source.item == null) ? null : com.quarelia.bean.ListCopier.copyItem(Object.class, source.item);
        this.output_index = source.output_index;
    }
    
    // Copies the fields of the given instance into this one.
    @com.quarelia.bean.MethodAnnotation
    protected void copyFields(final OutputItemEvent source) {
        super.copyFields(source);
        this.item = (source.item == null) ? null : com.quarelia.bean.ListCopier.copyItem(Object.class, source.item);
        this.output_index = source.output_index;
    }
    
    @Override
    @com.quarelia.bean.MethodAnnotation
    public com.quarelia.bean.Bean copy() {
        return new OutputItemEvent(this, null);
    }
}
