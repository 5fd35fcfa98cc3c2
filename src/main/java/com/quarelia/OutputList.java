/*
 * Represents a list response made of an object kind and a list of ModelInfo entries, which default
 * to LIST and an empty list. Equality compares the kind by reference, then the list by runtime
 * class and through BeanUtils3. The hash mixes the same two fields, and copying passes data
 * through ListCopier.copyList after the superclass copies its own state.
 */
package com.quarelia;

@com.quarelia.bean.BeanOptions(deserialization = com.quarelia.bean.Visibility.EXCLUDE, serialization = com.quarelia.bean.Visibility.EXCLUDE, exposure = com.quarelia.bean.Visibility.EXCLUDE, naming = com.quarelia.bean.Visibility.INCLUDE)
public class OutputList extends SharedIntArrayBase {
    
    @com.quarelia.bean.FieldTagThree
    public ResponseObjectKind object;
    
    @com.quarelia.bean.FieldTagThree
    @com.quarelia.bean.FieldMarkerF
    public java.util.ArrayList<ModelInfo> data;
    
    
    /** Constructs an instance with default values. */
    public OutputList() {
        // A fresh instance starts with non-null fields; null appears only by later assignment or
        // by copying a source that holds null.
        this.object = ResponseObjectKind.LIST;
        this.data = new java.util.ArrayList<ModelInfo>();
    }
    
    
    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsNested(com.quarelia.bean.Bean other, com.quarelia.bean.NullResultPolicy filterForNested) {
        final OutputList otherSubject = (OutputList) other;
        if (object != otherSubject.object) return false;
        // data must have the same runtime class on both sides before BeanUtils3.getFieldNested
        // compares contents under the filter.
        if (data != otherSubject.data) { if (data == null || otherSubject.data == null || data.getClass() != otherSubject.data.getClass() || !com.quarelia.bean.BeanUtils3.getFieldNested(data, otherSubject.data, filterForNested)) return false; }
        return true;
    }
    
    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsContent(com.quarelia.bean.Bean other) {
        final OutputList otherSubject = (OutputList) other;
        if (object != otherSubject.object) return false;
        // Same as the nested version but through BeanUtils3.getField with no filter.
        if (data != otherSubject.data) { if (data == null || otherSubject.data == null || data.getClass() != otherSubject.data.getClass() || !com.quarelia.bean.BeanUtils3.getField(data, otherSubject.data)) return false; }
        return true;
    }
    
    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode() {
        int hash = 1;
        hash = 31 * hash + (object == null ? 0 : object.ordinal());
        // For a default instance data is an empty ArrayList, whose hashCode is 1, so the result is
        // 31 * (31 + LIST.ordinal()) + 1.
        hash = 31 * hash + (data == null ? 0 : data.hashCode());
        return hash;
    }
    
    // Internal constructor for copying.
    public OutputList(final OutputList source, com.quarelia.bean.ArgumentHolder what) {
        super(source, null);
        this.object = source.object;
        // A null data in source stays null instead of becoming an empty list.
        this.data = (source.data == null) ? null : com.quarelia.bean.ListCopier.copyList(source.data);
    }
    
    // Copies the fields of the given instance into this one.
    @com.quarelia.bean.MethodAnnotation
    protected void copyFields(final OutputList source) {
        super.copyFields(source);
        this.object = source.object;
        this.data = (source.data == null) ? null : com.quarelia.bean.ListCopier.copyList(source.data);
    }
    
    @Override
    @com.quarelia.bean.MethodAnnotation
    public com.quarelia.bean.Bean copy() {
        return new OutputList(this, null);
    }
}
