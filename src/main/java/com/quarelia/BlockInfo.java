/*
 * Holds a summary of one workflow block as five public fields: its name, its type, the preset it
 * came from, and error and warning flags. isEqual, isEqualFiltered and hashCode go through the
 * same five fields in the same order. Each field is a String or Boolean, so two instances that
 * compare equal also hash alike. The copy constructor, assignFrom and copy use that same field
 * list, so a new field must be added to each of these methods or comparisons and copies will skip
 * it.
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
public class BlockInfo extends AbstractEmptyBean
{


    /***
    Constructor.
    ***/
    public BlockInfo()
    {
        super();
    }


    @Override
    @MethodAnnotation
    public boolean isEqualFiltered(Bean obj,NullResultPolicy filterForNested)
    {
        // The cast throws ClassCastException when obj is not a BlockInfo. A null obj fails with
        // NullPointerException at the first read of other.name, so callers must pass a non-null
        // BlockInfo.
        BlockInfo other = (BlockInfo) obj;

        // Two values match when they are the same reference, which covers both being null;
        // otherwise both must be non-null and equal. So null against "a" returns false, while "a"
        // against a separately built "a" passes on equals.
        if (this.name!=other.name && (this.name==null || other.name==null || !this.name.equals(other.name)))
            return false;
            
        if (this.type!=other.type && (this.type==null || other.type==null || !this.type.equals(other.type)))
            return false;

        if (this.createdFromPreset!=other.createdFromPreset && (this.createdFromPreset==null || other.createdFromPreset==null || !this.createdFromPreset.equals(other.createdFromPreset)))
            return false;

        if (this.hasError!=other.hasError && (this.hasError==null || other.hasError==null || !this.hasError.equals(other.hasError)))
            return false;

        if (this.hasWarning!=other.hasWarning && (this.hasWarning==null || other.hasWarning==null || !this.hasWarning.equals(other.hasWarning)))
            return false;
        
        
        return true;
    }

    /**
     * Runs the same five comparisons as isEqualFiltered, so the two methods return the same result
     * for any pair.
     */
    @Override
    @MethodAnnotation
    public boolean isEqual(Bean obj)
    {
        BlockInfo other = (BlockInfo) obj;

        if (this.name!=other.name && (this.name==null || other.name==null || !this.name.equals(other.name)))
            return false;
            
        if (this.type!=other.type && (this.type==null || other.type==null || !this.type.equals(other.type)))
            return false;

        if (this.createdFromPreset!=other.createdFromPreset && (this.createdFromPreset==null || other.createdFromPreset==null || !this.createdFromPreset.equals(other.createdFromPreset)))
            return false;

        if (this.hasError!=other.hasError && (this.hasError==null || other.hasError==null || !this.hasError.equals(other.hasError)))
            return false;

        if (this.hasWarning!=other.hasWarning && (this.hasWarning==null || other.hasWarning==null || !this.hasWarning.equals(other.hasWarning)))
            return false;
        
        
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode()
    {
        // Starting at 1 and multiplying by 31 before each field makes the result depend on field
        // order. A null field adds 0, so an instance whose five fields are all null hashes to 31^5
        // = 28629151.
        int hash = 1;

        hash = hash * 31 + (this.name == null ? 0 : this.name.hashCode());

        hash = hash * 31 + (this.type == null ? 0 : this.type.hashCode());

        hash = hash * 31 + (this.createdFromPreset == null ? 0 : this.createdFromPreset.hashCode());

        hash = hash * 31 + (this.hasError == null ? 0 : this.hasError.hashCode());

        hash = hash * 31 + (this.hasWarning == null ? 0 : this.hasWarning.hashCode());
        
        
        return hash;
    }


    /***
    Constructor via copy of another object.
    ***/
    public BlockInfo(BlockInfo copyFrom, ArgumentHolder marker)
    {
        // Whatever marker the caller passes, the parent constructor receives null as its second
        // argument.
        super(copyFrom, null);

        // String and Boolean values are immutable, so sharing these references with copyFrom does
        // not tie the two objects together afterwards.
        this.name = copyFrom.name;

        this.type = copyFrom.type;

        this.createdFromPreset = copyFrom.createdFromPreset;

        this.hasError = copyFrom.hasError;

        this.hasWarning = copyFrom.hasWarning;
    }


    /***
    Copies every field from copyFrom.
    *********************************************************************/
    @MethodAnnotation
    protected void assignFrom(BlockInfo copyFrom)
    {
        // Inherited state is assigned before this class's five fields are overwritten from
        // copyFrom.
        super.assignFrom(copyFrom);

        this.name = copyFrom.name;

        this.type = copyFrom.type;

        this.createdFromPreset = copyFrom.createdFromPreset;

        this.hasError = copyFrom.hasError;

        this.hasWarning = copyFrom.hasWarning;
    }

    /***
    Quick method to clone myself.
    *********************************************************************/
    @Override
    @MethodAnnotation
    public Bean copy()
    {
        return new BlockInfo(this, null);
    }



    /***
    Instance attributes.
    ***/
    
    public String name;
    
        
    @ApiNameAnnotation("This block's type, always the bare base type - the id `describe_block_type` takes. Never preset-qualified: what it was created from is `createdFromPreset`, which never names a tool. The tool that configures it is given in full as `configureTool` by `describe_block` and `describe_block_type` - do not build a tool name out of this id.")
    public String type;
    
        
    @ApiNameAnnotation("The preset this block was created from, as the `preset` argument that would recreate it (e.g. `customPythonScript`). Provenance - it answers why the block has the options it has, and it is NOT part of the tool name. Absent when the block came from no preset, and also when it no longer matches that preset: a report reshaped out of Insight Explorer shape is a plain report, and its Insight Explorer options are no longer live.")
    public String createdFromPreset;
    
        
    /**
     * As a Boolean object this flag has a third state, null. isEqual treats null as different from
     * false, and hashCode adds 0 for it instead of Boolean.FALSE's 1237.
     */
    @ApiNameAnnotation("True if this block has any error - configuration or execution. Call `describe_block` for details.")
    public Boolean hasError;
    
        
    @ApiNameAnnotation("True if this block has any warning. Call `describe_block` for details.")
    public Boolean hasWarning;
    
    
}
