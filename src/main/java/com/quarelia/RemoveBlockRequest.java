/*
 * Carries the single argument for removing a block from the workflow, the block's name, together
 * with the tool's name in TOOL_NAME. Equality, hashing and copying all reduce to that one String
 * field.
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
@ApiNameAnnotation("Remove a block from the workflow. Inbound and outbound connections are also removed.")
public class RemoveBlockRequest extends AbstractEmptyBean {
    public static final String TOOL_NAME = "remove_block";
    
    
    @ApiNameAnnotation("Block name.")
    @FieldTagThree
    public String block;


    public RemoveBlockRequest() {
        super();
    }

    @Override
    @MethodAnnotation
    public boolean isEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
        // obj must be a non-null RemoveBlockRequest; otherwise the cast or the first field read
        // throws.
        RemoveBlockRequest other = (RemoveBlockRequest) obj;

        // The same reference, both null included, counts as a match. Otherwise a non-null pair is
        // needed that String.equals accepts.
        if (this.block != other.block && (this.block == null || other.block == null || !this.block.equals(other.block))) {
            return false;
        }
        

        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqual(Bean obj) {
        RemoveBlockRequest other = (RemoveBlockRequest) obj;

        if (this.block != other.block && (this.block == null || other.block == null || !this.block.equals(other.block))) {
            return false;
        }
        

        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // With one field the result is 31 plus the name's hash, for example 31 + 98 = 129 for "b",
        // and 31 when block is null.
        int hash = 1;
        
        
        hash = hash * 31 + (this.block == null ? 0 : this.block.hashCode());
        
        
        return hash;
    }

    public RemoveBlockRequest(RemoveBlockRequest copyFrom, ArgumentHolder marker) {
        // The marker is not forwarded; the parent constructor receives null.
        super(copyFrom, null);

        this.block = copyFrom.block;
        
        
    }

    @MethodAnnotation
    protected void assignFrom(RemoveBlockRequest copyFrom) {
        super.assignFrom(copyFrom);

        // The name is an immutable String, so sharing it with copyFrom does not link the two
        // objects.
        this.block = copyFrom.block;
        
        
    }

    
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new RemoveBlockRequest(this, null);
    }
    
    
    
}
