/*
 * Carries the single argument for removing a canvas shape, its integer position in the workflow's
 * shape list, plus the tool's name in TOOL_NAME. Equality, hashing and copying all rest on that
 * one field.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@BeanOptions(
        naming = Visibility.INCLUDE,
        deserialization = Visibility.EXCLUDE,
        serialization = Visibility.EXCLUDE
)
@ApiNameAnnotation("Remove the canvas shape at the given index (from get_workflow's shapes). Note: removing a shape shifts the indices of later shapes, so re-read get_workflow before removing another.")
public class RemoveShapeRequest extends AbstractEmptyBean {
    public static final String TOOL_NAME = "remove_shape";
    
    
    /**
     * An Integer rather than an int, so it can be left null. This class does no range check, and a
     * negative or out-of-range index is kept as given.
     */
    @ApiNameAnnotation("Integer index of the shape to remove (from get_workflow's shapes[].index).")
    @FieldTagThree
    public Integer index;


    public RemoveShapeRequest() {
        super();
    }

    @Override
    @MethodAnnotation
    public boolean isEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
        // obj must be a non-null RemoveShapeRequest, or the cast or the first field read throws.
        RemoveShapeRequest other = (RemoveShapeRequest) obj;

        // Integer.equals compares values, so two separately boxed indexes of 200 match even though
        // != finds them to be different objects.
        if (this.index != other.index && (this.index == null || other.index == null || !this.index.equals(other.index))) {
            return false;
        }
        

        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqual(Bean obj) {
        RemoveShapeRequest other = (RemoveShapeRequest) obj;

        if (this.index != other.index && (this.index == null || other.index == null || !this.index.equals(other.index))) {
            return false;
        }
        

        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // The hash is 31 + index, for example 33 for index 2. Null and index 0 both give 31,
        // though isEqual still tells them apart.
        int hash = 1;
        
        
        hash = hash * 31 + (this.index == null ? 0 : this.index.hashCode());
        
        
        return hash;
    }

    public RemoveShapeRequest(RemoveShapeRequest copyFrom, ArgumentHolder marker) {
        // The marker is dropped; null goes to the parent constructor.
        super(copyFrom, null);

        this.index = copyFrom.index;
        
        
    }

    @MethodAnnotation
    protected void assignFrom(RemoveShapeRequest copyFrom) {
        super.assignFrom(copyFrom);

        // Integer is immutable, so the copied reference behaves as an independent value.
        this.index = copyFrom.index;
        
        
    }

    
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new RemoveShapeRequest(this, null);
    }
    
    
    
}
