/*
 * Carries the arguments for replacing one connector's whole ordered source list: the target block,
 * the connector's base name and a list of SourceWiring entries, plus the tool's name in TOOL_NAME.
 * block and targetInput are handled as plain strings. sources is the one list-valued field: it is
 * compared through BeanUtils3.getField, hashed by the list's own hashCode and copied through
 * ListCopier.copyList. It is also the only field where isEqualFiltered passes filterForNested on.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import java.util.ArrayList;

@BeanOptions(
        naming = Visibility.INCLUDE,
        deserialization = Visibility.EXCLUDE,
        serialization = Visibility.EXCLUDE
)
@ApiNameAnnotation("Set a connector's COMPLETE, ordered source list in one atomic call. This is the right tool to set the sources to exactly [A,B,C], reorder them, insert one mid-list, or remove one and close the gap - intents the positional `connect`/`disconnect` cannot express cleanly. For a variadic connector (e.g. a Report's `input`) the slots become a contiguous list matching `sources`; for a static connector pass at most one source. Connectors you do not name are left untouched. For appending a single source or overwriting one slot in place, prefer `connect`.")
public class SetConnectorInputsRequest extends AbstractEmptyBean {
    public static final String TOOL_NAME = "set_connector_inputs";
    
    
    @ApiNameAnnotation("Block whose connector is being set.")
    @FieldTagThree
    public String block;


    public SetConnectorInputsRequest() {
        super();
    }

    @Override
    @MethodAnnotation
    public boolean isEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
        // obj must be a non-null SetConnectorInputsRequest; another class fails the cast and null
        // fails at the first field read.
        SetConnectorInputsRequest other = (SetConnectorInputsRequest) obj;

        if (this.block != other.block && (this.block == null || other.block == null || !this.block.equals(other.block))) {
            return false;
        }
        
        
        if (this.targetInput != other.targetInput && (this.targetInput == null || other.targetInput == null || !this.targetInput.equals(other.targetInput))) {
            return false;
        }
        
        
        // A list match needs the same reference, or two non-null lists of the same runtime class
        // that BeanUtils3.getField accepts, so a null list never matches an empty one.
        // filterForNested is passed along with the two lists.
        if (this.sources != other.sources && (this.sources == null || other.sources == null || this.sources.getClass() != other.sources.getClass() || !BeanUtils3.getField(this.sources, other.sources, filterForNested))) {
            return false;
        }
        

        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqual(Bean obj) {
        SetConnectorInputsRequest other = (SetConnectorInputsRequest) obj;

        if (this.block != other.block && (this.block == null || other.block == null || !this.block.equals(other.block))) {
            return false;
        }
        
        
        if (this.targetInput != other.targetInput && (this.targetInput == null || other.targetInput == null || !this.targetInput.equals(other.targetInput))) {
            return false;
        }
        
        
        // The same list test, calling the two-argument BeanUtils3.getField instead.
        if (this.sources != other.sources && (this.sources == null || other.sources == null || this.sources.getClass() != other.sources.getClass() || !BeanUtils3.getField(this.sources, other.sources))) {
            return false;
        }
        

        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // A null list adds 0, while an empty ArrayList hashes to 1. With block and targetInput
        // null, a request with no list hashes to 29791 and one with an empty list to 29792. A
        // non-empty list's hash depends on each SourceWiring's hashCode, in order.
        int hash = 1;
        
        
        hash = hash * 31 + (this.block == null ? 0 : this.block.hashCode());
        
        
        hash = hash * 31 + (this.targetInput == null ? 0 : this.targetInput.hashCode());
        
        
        hash = hash * 31 + (this.sources == null ? 0 : this.sources.hashCode());
        
        
        return hash;
    }

    public SetConnectorInputsRequest(SetConnectorInputsRequest copyFrom, ArgumentHolder marker) {
        // The marker is ignored; the parent constructor receives null.
        super(copyFrom, null);

        this.block = copyFrom.block;
        
        
        this.targetInput = copyFrom.targetInput;
        
        
        // A null list stays null. Otherwise the field takes the list returned by
        // ListCopier.copyList instead of being assigned copyFrom.sources directly.
        this.sources = (copyFrom.sources == null ? null : ListCopier.copyList(copyFrom.sources));
        
        
    }

    @MethodAnnotation
    protected void assignFrom(SetConnectorInputsRequest copyFrom) {
        super.assignFrom(copyFrom);

        this.block = copyFrom.block;
        
        
        this.targetInput = copyFrom.targetInput;
        
        
        // assignFrom treats sources the same way as the copy constructor, after the parent's state
        // and the two strings.
        this.sources = (copyFrom.sources == null ? null : ListCopier.copyList(copyFrom.sources));
        
        
    }

    
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new SetConnectorInputsRequest(this, null);
    }
    
    
    /**
     * May be null, and null matches only null in comparisons. This class does not check that the
     * block has a single connector when it is omitted.
     */
    @ApiNameAnnotation("The connector's BASE name (e.g. `input` for a Report, `data` for a Q&A block), verbatim from `describe_block_type(type).inputs[].name` or `describe_block`. NOT a realized slot name like `input2` - this verb addresses the whole connector, not one slot. Omit only when the block has a single connector.")
    public String targetInput;
    
    /**
     * Order is part of the value for hashing, since List hashing is order-sensitive: [A,B] and
     * [B,A] give different hashes.
     */
    @ApiNameAnnotation("The connector's complete new source list, in order. The first source becomes the connector's first slot, and so on. An empty array clears the connector. The source blocks must already exist.")
    @FieldTagThree
    @FieldMarkerF
    public ArrayList<SourceWiring> sources;
}
