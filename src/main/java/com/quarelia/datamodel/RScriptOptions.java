/*
 * Holds the options for a block that runs an R script: a flag for exclusive execution, the script
 * text, a minimum R version string and nested partitioning options. The class annotations split
 * these into a Script section and a hidden Partitioning section for the API. matchesNested and
 * equalsContent compare the superclass state and then the four fields in order. hashCode combines
 * the same fields and also advances a shared HashCounter. copy() and copyFields take over the
 * strings by reference while building a new PartitioningOptions.
 */
package com.quarelia.datamodel;

import com.quarelia.HashCounter;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;

@TypeInfo(group="DataManagerApi", value="CustomROptions")
@RestApiSpec({
			@ApiInfo(
				path="Script",
				value=@RestApiTypeDoc(params=@RestMethodOptions(value="isResourceIntensiveScript", readOnly=true, cardinality=Cardinality.ONE_AND_HALF))
			),
			@ApiInfo(                                                                                                                                         
                path="Partitioning",
                hidden=true,                                                                                                                           
                value=@RestApiTypeDoc(path="partitioning")
            ),
})

public class RScriptOptions extends BlockOptions {

    @ColumnSpec(label="Resource intensive script", description="Tick this to execute this R script exclusively, i.e. in mutual exclusion with any other R block in Omniscope workflows.")
	public boolean isResourceIntensiveScript;

    @ColumnSpec(
            label="R Script", 
            expanded=true, 
            type= FieldType2.CODE, 
            mimeType= "text/x-rsrc",
            hasRemoteFile=true,
            codeEditor=true, 
            resizable=true
    )
	public String scriptBody;

    // minVersion is marked required, but the no-argument constructor leaves it null; the
    // comparisons below treat two nulls as equal and a null on one side as a mismatch.
    @ColumnSpec(type=FieldType2.TEXT, label="Minimum R Version", description="Minimum R version this script works with", required=true)
    public String minVersion;

	@ColumnSpec(label="Partitioning", expanded=true)
	public PartitioningOptions partitioning;

	
	public RScriptOptions()
	{
		this.isResourceIntensiveScript = false;
		// scriptBody begins as the default source for ScriptLanguage.R, so a new instance equals
		// another new instance only while neither script text has been changed.
		this.scriptBody = ScriptLanguage.R.defaultSource();
		this.partitioning = new PartitioningOptions();
	}

    @Override
    @MethodAnnotation
    public boolean matchesNested(Bean otherGeneric, NullResultPolicy filterForNested) {
        if (!super.matchesNested(otherGeneric, filterForNested)) return false;
        com.quarelia.datamodel.RScriptOptions other = (com.quarelia.datamodel.RScriptOptions) otherGeneric;

        // FIELD1: boolean isResourceIntensiveScript
        { if (this.isResourceIntensiveScript != other.isResourceIntensiveScript) return false; }
        // FIELD2: java.lang.String scriptBody
        { if (this.scriptBody != other.scriptBody) {
        // Strings compare by value with equals after the identity and null checks, so two distinct
        // String objects with the same text still match.
        if (this.scriptBody == null) return false; if (other.scriptBody == null) return false; if (this.scriptBody.equals(other.scriptBody) == false) return false;}    }
        // FIELD3: java.lang.String minVersion
        { if (this.minVersion != other.minVersion) {
        if (this.minVersion == null) return false; if (other.minVersion == null) return false; if (this.minVersion.equals(other.minVersion) == false) return false;}    }
        // FIELD4: com.quarelia.datamodel.PartitioningOptions partitioning
        { if (this.partitioning != other.partitioning) {
        // partitioning is the only nested bean here and the only field whose comparison receives
        // filterForNested.
        if (this.partitioning == null) return false; if (other.partitioning == null) return false; if (BeanUtils3.equalBeans(this.partitioning, other.partitioning, filterForNested) == false) return false;}    }


        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsContent(Bean rhsGeneric) {
        if (!super.equalsContent(rhsGeneric)) return false;
        com.quarelia.datamodel.RScriptOptions rhs = (com.quarelia.datamodel.RScriptOptions) rhsGeneric;

        // FIELD1: boolean isResourceIntensiveScript
        { if (this.isResourceIntensiveScript != rhs.isResourceIntensiveScript) return false; }
        // FIELD2: java.lang.String scriptBody
        { if (this.scriptBody != rhs.scriptBody) {
        if (this.scriptBody == null) return false; if (rhs.scriptBody == null) return false; if (this.scriptBody.equals(rhs.scriptBody) == false) return false;}    }
        // FIELD3: java.lang.String minVersion
        { if (this.minVersion != rhs.minVersion) {
        if (this.minVersion == null) return false; if (rhs.minVersion == null) return false; if (this.minVersion.equals(rhs.minVersion) == false) return false;}    }
        // FIELD4: com.quarelia.datamodel.PartitioningOptions partitioning
        { if (this.partitioning != rhs.partitioning) {
        // equalsContent calls PartitioningOptions.equalsContent directly, with no
        // NullResultPolicy.
        if (this.partitioning == null) return false; if (rhs.partitioning == null) return false; if (this.partitioning.equalsContent(rhs.partitioning) == false) return false;}    }


        return true;
    }

    
    @Override
    @MethodAnnotation
    public int hashCode() {
        // The counter is read before super.hashCode() and the field hashes run, so the later
        // update passes this entry value plus one to HashCounter.update, whatever those nested
        // calls did in between.
        int counter = HashCounter.current();
        int result = super.hashCode();
 
        // FIELD1: boolean isResourceIntensiveScript 
        { boolean value = isResourceIntensiveScript ; result = 31 * result + (value ? 1231 : 1237); }
        // FIELD2: java.lang.String scriptBody 
        { Object value = scriptBody; result = 31 * result  + (value == null ? 0 : value.hashCode()); }
        // FIELD3: java.lang.String minVersion 
        { Object value = minVersion; result = 31 * result  + (value == null ? 0 : value.hashCode()); }
        // FIELD4: com.quarelia.datamodel.PartitioningOptions partitioning 
        { Object value = partitioning; result = 31 * result  + (value == null ? 0 : value.hashCode()); }

        // Advance the counter while no registry instance is set
        if (Bean.getRegistryInstance() == null) HashCounter.update(counter + 1);
        return result;
     }

	@Override
	@MethodAnnotation
	public Bean copy (){
		// Builds the copy through the copy constructor below, passing null as the holder argument.
		return new RScriptOptions (this, null);
	}
	
	
	// The two strings are assigned by reference, which is enough because Java strings are
	// immutable. Only partitioning gets a new object, so the copy does not share the source's
	// PartitioningOptions instance.
	public RScriptOptions (RScriptOptions src, ArgumentHolder holder) {
		
		super(src, null);
        
         // FIELD1: boolean isResourceIntensiveScript
         { isResourceIntensiveScript = src.isResourceIntensiveScript; } 
         // FIELD2: java.lang.String scriptBody
         { scriptBody = src.scriptBody; } 
         // FIELD3: java.lang.String minVersion
         { minVersion = src.minVersion; } 
         // FIELD4: com.quarelia.datamodel.PartitioningOptions partitioning
         { partitioning = src.partitioning == null ? null : new com.quarelia.datamodel.PartitioningOptions (src.partitioning, null); } 

	}
	    
	@MethodAnnotation
    protected void copyFields (RScriptOptions src) {

        // Applies the same field rules as the copy constructor to an existing instance, after
        // copyFieldsFrom has copied the superclass state.
        super.copyFieldsFrom (src);

        // FIELD1: boolean isResourceIntensiveScript
        { isResourceIntensiveScript = src.isResourceIntensiveScript; } 
        // FIELD2: java.lang.String scriptBody
        { scriptBody = src.scriptBody; } 
        // FIELD3: java.lang.String minVersion
        { minVersion = src.minVersion; } 
        // FIELD4: com.quarelia.datamodel.PartitioningOptions partitioning
        { partitioning = src.partitioning == null ? null : new com.quarelia.datamodel.PartitioningOptions (src.partitioning, null); } 

     
     }
 
}
