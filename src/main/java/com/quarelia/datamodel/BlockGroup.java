/*
 * Holds a group of blocks as a reflective bean, made of two coordinates, a name and free-text
 * notes. The two equality methods, hashCode, the copy constructor and copyFields each cover those
 * same four fields, so a field added here must be added to all of them or comparisons and copies
 * will drift apart.
 */
package com.quarelia.datamodel;

import com.quarelia.BlockRunner;
import com.quarelia.SupportedClasses;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "DataManagerApi", value = "BlockGroup")
@BeanOptions(serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE, naming = Visibility.EXCLUDE)
@SupportedClasses({BlockRunner.class})
public class BlockGroup extends ReflectiveBean {
    /** The group of the blocks that read from both the primary and the secondary source. */
    public static final String BOTH_SOURCES = "BothSources";

    // Coordinates are compared bit for bit in the equality methods, so 0.0 and -0.0 count as
    // different while two NaN values count as equal.
    public double x;
    public double y;
    @FieldTagThree
    public String name;
    public String notes;

    // Leaves both coordinates at 0.0 and both strings null.
    public BlockGroup() {}
    
    @Override
    @MethodAnnotation
    public boolean equalsNested(final Bean bean, final NullResultPolicy nullResultPolicy) {
        // The cast has no type check, so a bean of another class throws ClassCastException, and a
        // null bean throws NullPointerException at the first field read.
        final BlockGroup blockGroup = (BlockGroup)bean;
        return Double.doubleToLongBits(this.x) == Double.doubleToLongBits(blockGroup.x) && Double.doubleToLongBits(this.y) == Double.doubleToLongBits(blockGroup.y) && (this.name == blockGroup.name || (this.name != null && blockGroup.name != null && this.name.equals(blockGroup.name))) && (this.notes == blockGroup.notes || (this.notes != null && blockGroup.notes != null && this.notes.equals(blockGroup.notes))) && true;
    }
    
    @Override
    @MethodAnnotation
    public boolean equalsContents(final Bean bean) {
        final BlockGroup blockGroup = (BlockGroup)bean;
        return Double.doubleToLongBits(this.x) == Double.doubleToLongBits(blockGroup.x) && Double.doubleToLongBits(this.y) == Double.doubleToLongBits(blockGroup.y) && (this.name == blockGroup.name || (this.name != null && blockGroup.name != null && this.name.equals(blockGroup.name))) && (this.notes == blockGroup.notes || (this.notes != null && blockGroup.notes != null && this.notes.equals(blockGroup.notes))) && true;
    }
    
    @Override
    @MethodAnnotation
    public int hashCode() {
        // Starts at 1 and folds in each field with the factor 31. Each double's 64-bit pattern is
        // folded to 32 bits by XOR of its halves, and null strings add 0. For x = y = 0.0 with
        // null name and notes the result is 31^4 = 923521.
        int sum = 1;
        final long bits = Double.doubleToLongBits(this.x);
        sum = sum * 31 + (int)(bits ^ bits >>> 32);
        final long bits2 = Double.doubleToLongBits(this.y);
        sum = sum * 31 + (int)(bits2 ^ bits2 >>> 32);
        sum = sum * 31 + ((this.name == null) ? 0 : this.name.hashCode());
        sum = sum * 31 + ((this.notes == null) ? 0 : this.notes.hashCode());
        return sum;
    }
    
    // Copies the four fields by assignment, so the strings are shared with the source, which is
    // harmless because String is immutable.
    public BlockGroup(final BlockGroup blockGroup, final ArgumentHolder argumentHolder) {
        this.x = blockGroup.x;
        this.y = blockGroup.y;
        this.name = blockGroup.name;
        this.notes = blockGroup.notes;
    }
    
    @MethodAnnotation
    protected void copyFields(final BlockGroup blockGroup) {
        this.x = blockGroup.x;
        this.y = blockGroup.y;
        this.name = blockGroup.name;
        this.notes = blockGroup.notes;
    }
    
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new BlockGroup(this, null);
    }
}
