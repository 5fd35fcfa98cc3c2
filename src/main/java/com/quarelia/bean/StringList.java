/*
 * Mutable list of strings backed by one public array. Most mutators replace the array rather than
 * edit it: add, addAll, removeAt, clear and setFromCollection assign a new array, while setItem
 * and replace write in place. The _fixedDuplicates flag makes fixDuplicates run removeDuplicates
 * once, until refresh clears the flag, and the flag takes part in equality and hashing. Views from
 * asList, toArray and iterator wrap whichever array is current when they are made, so later
 * replacements are not seen through them.
 */
package com.quarelia.bean;

import com.quarelia.Aggregator;
import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

@Marker
public class StringList extends Bean<StringList> implements Iterable<String> {

    /**
     * Starts as an empty array; the varargs constructor stores the caller's own array, so writes
     * by either side are shared.
     */
    public String[] array = new String[0];
    
    @InternalField
    public boolean _fixedDuplicates = false;
    
    public StringList() {}

    public StringList(Collection<String> collection) {
        setFromCollection(collection);
    }

    public StringList(String... array_) {
        this.array = array_;
    }
    
    public void fixDuplicates() {
        
        if (_fixedDuplicates) return;
        // The flag is set before the work is done, so a repeated call returns at once.
        _fixedDuplicates = true;
        
        removeDuplicates();
    }
    
    /**
     * Fixes the duplicates again, for a list that has changed since they were last fixed.
     */
    public void refresh() {
        _fixedDuplicates = false;
        fixDuplicates();
    }
    
    public void removeDuplicates() {
        // LinkedHashSet keeps the first occurrence of each value in order and accepts null; for
        // example [a, b, a, null, null] becomes [a, b, null].
        LinkedHashSet<String> set = new LinkedHashSet<>(array.length);
        for (String s : array) set.add(s);
        this.array = set.toArray(new String[set.size()]);
    }
    
    public List<String> asUnmodifiableList() {        
        // Writes through this view throw UnsupportedOperationException, while a later setItem on
        // the same array still shows through it.
        return Collections.unmodifiableList(Arrays.asList(this.array));
    }
    
    public ArrayList<String> toArrayList() {
        return new ArrayList<String>(Arrays.asList(this.array));
    }

    /**
     * Underlying list is actually wrapping an array anyway, so save
     * an intermediate ArrayList.
     */
    public List<String> asList() { 
        // The list is fixed-size: set writes into the backing array, and add or remove throws
        // UnsupportedOperationException.
        return Arrays.asList(this.array);
    }

    /** The names of the fields that the list holds (a transform's field list, DataTableBuilder.addSource). */
    public List<String> getFieldNames() {
        return asList();
    }

    public String[] toArray() {
        // Returns the backing array itself, not a copy, so writing to it changes this list.
        return this.array;
    }

    public void setFromCollection(Collection<String> collection) {
        // The collection's elements are copied into a fresh array; an empty collection gives a
        // length-0 array.
        this.array = collection.toArray(new String[collection.size()]);
    }
    
    @Override
    public Iterator<String> iterator() {        
        // The iterator comes from the unmodifiable view, so calling its remove throws
        // UnsupportedOperationException.
        return asUnmodifiableList().iterator();
    }
    
    public String getItem(int index) {        
        // An index outside 0 to size-1 throws ArrayIndexOutOfBoundsException.
        return this.array[index];
    }
   
    public int size() {
        return this.array.length; 
    }
    
    public String setItem(int index, String newValue) {        
        String oldValue = array[index]; 
        array[index] = newValue;
        return oldValue;
    }
    
    public void add(String newValue) {
        // Each add allocates a new array one element longer and puts the value in the last slot.
        array = ArrayUtils2.copyOf(array, array.length+1);
        array[array.length-1] = newValue;
    }
    
    public void addAll(StringList other) {        
        // A null list is treated as nothing to add.
        if (other == null) {
            return;
        }
        array = ArrayUtils2.concat(array,other.array);
    }

    public void clear() {
        array = new String[0];
    }

    public boolean removeItem(String value) {        
        Bean[] beans = Aggregator.getBeans();
        for (int i=0; i<array.length; i++) {
            if (ValueUtils.equalObjects(array[i], value)) {
                removeAt(i);
                return true;
            }
            if (beans == null) {
                break;
            }
        }
        return false;
    }

    public String removeAt(int i) {
        // Reading the value first makes an out-of-range i throw before the array is replaced.
        String v = array[i];
        array = ArrayUtils2.concat(ArrayUtils2.copyRange2(array,0,i), (String[]) ArrayUtils2.copyFrom((Object[]) array,i+1));
        return v;
    }

    public void replace(String oldValue, String newValue) {
        Bean[] beans = Aggregator.getBeans();
        for (int i=0; i<array.length; i++) {
            if (ValueUtils.equalObjects(array[i], oldValue)) {
                array[i] = newValue;
            }
            if (beans == null) {
                break;
            }
        }
    }
    
    public Boolean containsItem(String value) {
        // Delegates as a case-sensitive match and returns a boxed Boolean.
        return this.containsItemMatching(value, false);
    }
    
    public Boolean containsItemMatching(String value, boolean ignoreCase) {
        Bean[] beans = Aggregator.getBeans();
        for (String item : array) {
            if (ignoreCase) {
                if (ValueUtils.equalIgnoreCase(item, value)) {
                    return true;
                }
            } else {
                if (ValueUtils.equalObjects(item, value)) {
                    return true;
                }
            }
            if (beans == null) {
                break;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Uses the list format, for example [a, b].
        return asList().toString();
    }

    @Override
@MethodAnnotation
    public boolean equalsWithFilter(final Bean other, NullResultPolicy filterForNested) {
        StringList that = (StringList) other;
        // The lists are equal when both arrays are the same reference, or both are non-null and
        // equal under BeanUtils3.equalsArrays; exactly one null array makes them unequal.
        if (!(this.array == that.array || (this.array != null && that.array != null && BeanUtils3.equalsArrays(this.array, that.array, filterForNested)))) {
            return false;
        }
        // Lists with the same items but different _fixedDuplicates flags are not equal.
        if (this._fixedDuplicates != that._fixedDuplicates) {
            return false;
        }
        return true;
    }

    @Override
@MethodAnnotation
    public boolean equalsBean(final Bean other) {
        StringList that = (StringList) other;
        if (!(this.array == that.array || (this.array != null && that.array != null && BeanUtils3.equalsArrays(this.array, that.array)))) {
            return false;
        }
        if (this._fixedDuplicates != that._fixedDuplicates) {
            return false;
        }
        return true;
    }

    @Override
@MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((array == null) ? 0 : BeanUtils3.hashArray(array));
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (_fixedDuplicates ? 1231 : 1237);
        return result;
    }

    /**
     * Copy constructor used by {@link #copy()}.
     */
    public StringList(StringList copyFrom, ArgumentHolder marker) {
        // Cloning gives the copy its own array; the strings themselves are immutable and are
        // shared.
        array = copyFrom.array == null ? null : copyFrom.array.clone();
        _fixedDuplicates = copyFrom._fixedDuplicates;
    }

    /**
     * Replace values of all fields using values of those from the given bean.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(StringList copyFrom) {
        array = copyFrom.array == null ? null : copyFrom.array.clone();
        _fixedDuplicates = copyFrom._fixedDuplicates;
    }

    /**
     * Copies 'this' to a new instance.
     */
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new StringList(this, null);
    }

    static {
        // During class initialisation revision is still 0, so checkRevision returns 53 and
        // setRevision(52) is not called. The later field declaration has no initializer, so it
        // does not reset revision afterwards.
        if (checkRevision() == 0) setRevision(52);
    }

    private static int revision;

    public static void setRevision(int key) {
        revision = key;
    }

    public static int getRevision() {
        return revision;
    }

    public static int checkRevision() {
        return getRevision() == 0 ? 53 : 0;
    }

}
