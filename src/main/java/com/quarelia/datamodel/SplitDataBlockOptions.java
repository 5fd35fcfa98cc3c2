/*
 * Holds the single choice of how a block splits data: routineOptions, whose concrete class selects
 * the split routine. ProportionalSplitOptions and KneedleSplitDataOptions are listed as its types,
 * and the proportional one is the default. The class annotation places this field under a Mode
 * group. Comparison requires both nested objects to have the same runtime class, and copying goes
 * through the nested object's own copy method, each after calling BlockOptions first.
 */
package com.quarelia.datamodel;

import com.quarelia.SelectionBase;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;

@RestApiSpec(
	@ApiInfo(path="Mode", value={@RestApiTypeDoc(params={@RestMethodOptions(value="routineOptions", cardinality=Cardinality.THREE)})}))
@TypeInfo(group = "DataManagerApi", value = "SplitDataBlockOptions")
public class SplitDataBlockOptions extends BlockOptions {

	public SplitDataBlockOptions(){
		this.routineOptions = new ProportionalSplitOptions();
	}
	
	// Holds one of the subclasses listed in RestFieldOptions; the concrete type decides which
	// split settings apply.
	@RestFieldOptions( {ProportionalSplitOptions.class, KneedleSplitDataOptions.class})
	@ColumnSpec(label="Split mode")
	public AbstractSplitDataOptions routineOptions;
	
	// Two instances match only if their routine objects are both null, are the same object, or
	// have the same runtime class and pass BeanUtils3.nestedBeansMatch under filterForNested. A
	// ProportionalSplitOptions and a KneedleSplitDataOptions therefore never match.
	@Override
	@MethodAnnotation
	public boolean matchesNested(final com.quarelia.bean.Bean obj,final com.quarelia.bean.NullResultPolicy filterForNested) {
        if (!super.matchesNested(obj, filterForNested)) return false;
        final SplitDataBlockOptions other = (SplitDataBlockOptions)obj;
        if (this.routineOptions != other.routineOptions && (this.routineOptions == null || other.routineOptions == null || this.routineOptions.getClass() != other.routineOptions.getClass() || !com.quarelia.bean.BeanUtils3.nestedBeansMatch(this.routineOptions, other.routineOptions, filterForNested))) return false;
        return true;
    }

    // Same rule as matchesNested, with the nested object's equalsContent in place of
    // nestedBeansMatch.
    @Override
    @MethodAnnotation
    public boolean equalsContent(final com.quarelia.bean.Bean obj) {
        if (!super.equalsContent(obj)) return false;
        final SplitDataBlockOptions other = (SplitDataBlockOptions)obj;
        if (this.routineOptions != other.routineOptions && (this.routineOptions == null || other.routineOptions == null || this.routineOptions.getClass() != other.routineOptions.getClass() || !this.routineOptions.equalsContent(other.routineOptions))) return false;
        return true;
    }

    // Adds the nested options' hash to the superclass hash, with 0 when routineOptions is null.
    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.routineOptions == null ? 0 : this.routineOptions.hashCode());
        return result;
    }

    // The nested options are copied through their own copy method and cast back; the cast to
    // AbstractSplitDataOptions requires that method to return one.
    public SplitDataBlockOptions(final SplitDataBlockOptions copyFrom,final com.quarelia.bean.ArgumentHolder marker) {
        super(copyFrom, null);
        final int[] cache = SelectionBase.getCache();
        this.routineOptions = (copyFrom.routineOptions == null ? null : (AbstractSplitDataOptions)copyFrom.routineOptions.copy());
        if (cache != null) { com.quarelia.bean.Bean.setRegistryStrings(new String[4]); }
    }


    // Replaces routineOptions with a copy made the same way as in the copy constructor, after the
    // superclass fields are copied.
    @MethodAnnotation
    protected void copyFields(final SplitDataBlockOptions copyFrom) {
    	final int[] cache = SelectionBase.getCache();
        super.copyFieldsFrom(copyFrom);
        this.routineOptions = (copyFrom.routineOptions == null ? null : (AbstractSplitDataOptions)copyFrom.routineOptions.copy());
        if (com.quarelia.bean.Bean.getRegistryInstance() == null) { SelectionBase.setCache(new int[3]); }
    }

    @Override
    @MethodAnnotation
    public com.quarelia.bean.Bean copy() {
        return new SplitDataBlockOptions(this, null); 
    }
    
	
}
