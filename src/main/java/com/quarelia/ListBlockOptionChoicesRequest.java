/*
 * Carries the arguments for looking up the valid values of one choice option, plus the tool's name
 * in TOOL_NAME. The option is addressed through an existing block's name or through a block type,
 * together with the option's dot-path. Equality, hashing and copying treat block, type and option
 * alike as plain strings. Nothing in this class enforces that only one of block and type is set;
 * every combination, including both or neither, is stored, compared and hashed on its own values.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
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
@ApiNameAnnotation("Look up valid values for a choice option. Provide either `block` (name of an existing block - its current options give the resolution context) or `type` (look up against a default block of that type). Returns the current list of choices; for **Restricted choice** fields the value you subsequently set must come from this list.")
public class ListBlockOptionChoicesRequest extends AbstractEmptyBean {
    public static final String TOOL_NAME = "list_block_option_choices";
    
    @ApiNameAnnotation("Name of an existing block in the workflow. The block's current options provide the resolution context (use this when a dependent provider needs sibling fields, e.g. connection/schemaName for tableName). Provide either `block` or `type`, not both.")
    public String block;


    public ListBlockOptionChoicesRequest() {
        super();
    }

    @Override
    @MethodAnnotation
    public boolean isEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
        // obj must be a non-null ListBlockOptionChoicesRequest. Another class fails the cast, and
        // null fails at the first field read.
        ListBlockOptionChoicesRequest other = (ListBlockOptionChoicesRequest) obj;

        // block and type are compared separately, so a request with block "b" differs from one
        // with type "b", even when option is the same.
        if (this.block != other.block && (this.block == null || other.block == null || !this.block.equals(other.block))) {
            return false;
        }
        
        
        if (this.type != other.type && (this.type == null || other.type == null || !this.type.equals(other.type))) {
            return false;
        }
        
        
        if (this.option != other.option && (this.option == null || other.option == null || !this.option.equals(other.option))) {
            return false;
        }
        

        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqual(Bean obj) {
        ListBlockOptionChoicesRequest other = (ListBlockOptionChoicesRequest) obj;

        if (this.block != other.block && (this.block == null || other.block == null || !this.block.equals(other.block))) {
            return false;
        }
        
        
        if (this.type != other.type && (this.type == null || other.type == null || !this.type.equals(other.type))) {
            return false;
        }
        
        
        if (this.option != other.option && (this.option == null || other.option == null || !this.option.equals(other.option))) {
            return false;
        }
        

        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Field order is block, type, option. A request with only option set hashes to 29791 plus
        // the option's String hash, since the two null fields add 0 before the multiplications.
        int hash = 1;
        
        
        hash = hash * 31 + (this.block == null ? 0 : this.block.hashCode());
        
        
        hash = hash * 31 + (this.type == null ? 0 : this.type.hashCode());
        
        
        hash = hash * 31 + (this.option == null ? 0 : this.option.hashCode());
        
        
        return hash;
    }

    public ListBlockOptionChoicesRequest(ListBlockOptionChoicesRequest copyFrom, ArgumentHolder marker) {
        // Whatever marker is given, the parent constructor receives null.
        super(copyFrom, null);

        this.block = copyFrom.block;
        
        
        this.type = copyFrom.type;
        
        
        this.option = copyFrom.option;
        
        
    }

    @MethodAnnotation
    protected void assignFrom(ListBlockOptionChoicesRequest copyFrom) {
        // Parent state first, then the three strings by reference; String immutability keeps the
        // two objects independent.
        super.assignFrom(copyFrom);

        this.block = copyFrom.block;
        
        
        this.type = copyFrom.type;
        
        
        this.option = copyFrom.option;
        
        
    }

    
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ListBlockOptionChoicesRequest(this, null);
    }
    
    
    /**
     * Compared case-sensitively with String.equals, so the id must match character for character
     * to count as equal.
     */
    @ApiNameAnnotation("Block type id, e.g. `demoData`, `databaseSource`, `fileSource` (the same bare colon-id `describe_block_type` reports). Use this to look up choices for a not-yet-created block (a transient default block of this type is used as the resolution context). Provide either `block` or `type`, not both.")
    public String type;
    
    /**
     * Held as one string that this class neither splits nor checks, so "a.b" and "a . b" are
     * different values here.
     */
    @ApiNameAnnotation("Dot-path of the option whose choices you want, in AI names. Examples: `dataset`, `connection`, `schemaName`, `tableName`.")
    public String option;
}
