/*
 * Holds the settings of a block that runs a Python script: the script text, the executable choice,
 * minimum versions, an exclusive-run flag and partitioning options. The class annotations put
 * executable and the flag under Settings and hide the Partitioning group. matchesNested,
 * equalsContent and hashCode walk the same five fields after the superclass. The copy constructor,
 * copyFields and copy copy the list through ListCopier and give the copy a new partitioning bean.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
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
import com.quarelia.bean.restapi.SelectionMode;
import com.quarelia.bean.restapi.WidgetType;

/**
 * Registered under the name PythonOptions in the DataManagerApi group, not under the class name.
 */
@TypeInfo(group="DataManagerApi", value="PythonOptions")
@RestApiSpec({
    // Both Settings parameters use cardinality ONE_AND_HALF. The Partitioning group is marked
    // hidden and refers to the partitioning field by path.
    @ApiInfo(path="Settings", value={
        @RestApiTypeDoc(params=@RestMethodOptions(value="executable", cardinality=Cardinality.ONE_AND_HALF)),
        @RestApiTypeDoc(params=@RestMethodOptions(value="isResourceIntensiveScript", cardinality=Cardinality.ONE_AND_HALF))
        }),
    @ApiInfo(path="Partitioning", hidden=true, value=@RestApiTypeDoc(path="partitioning"))
    })
public class PythonBlockOptions extends BlockOptions {

    // Defaults to false. Its description says ticking it runs the script in mutual exclusion with
    // other Python blocks.
    @ColumnSpec(
            label="Resource intensive script",
            description="Tick this to execute this Python script exclusively, i.e. in mutual exclusion with any other Python block in Omniscope workflows."
    )
    public boolean isResourceIntensiveScript = false;
    
    // Starts null. allowCustom lets a value outside the pythonExecutableChoices source be entered
    // as the single dropdown selection.
    @ColumnSpec(
    	label="Python Version",
    	type=FieldType2.CHOICE, 
    	allowCustom=true, 
    	selection=SelectionMode.SINGLE, 
    	widget=WidgetType.DROPDOWN,
    	choicesSource="pythonExecutableChoices"
    )
    public String executable = null;

    // Has no initializer, so it is null on a new object. The comparison, hashing and copy code all
    // accept null.
    @ColumnSpec(
  		type=FieldType2.LIST,
  		label="Minimum Python Versions",
  		description="Minimum Python versions this script works with",
  		multiple=true
  	)
  	public ArrayList<String> minVersions;
    

    // The initializer calls PythonScriptHandler.INSTANCE.formatName(ScriptKind.BATCH) on every
    // construction, including copies, where the constructor then replaces the result with the
    // source's text.
    @ColumnSpec(
            type=FieldType2.CODE, 
        	label="Python Script",
        	multiline=true,
        	mimeType="text/x-python",
        	editable=true
        )
    public String scriptBody = PythonScriptHandler.INSTANCE.formatName(ScriptKind.BATCH);
    

    // Starts as a fresh PartitioningOptions. It is compared as a nested bean and copied into a new
    // instance.
    @ColumnSpec(
		label="Partitioning",
		multiline=true
	)
	public PartitioningOptions partitioning = new PartitioningOptions();
	

	// Checks fields in declaration order after the superclass, and the first mismatch ends the
	// check. Strings use equals, minVersions must match in runtime class before
	// BeanUtils3.getField decides, and partitioning goes to BeanUtils3.equalsBean with the policy.
	// A null minVersions matches only another null.
	@Override @MethodAnnotation public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
		return super.matchesNested(obj, filterForNested)
		
		
		&& isResourceIntensiveScript == ((PythonBlockOptions) obj).isResourceIntensiveScript
		
		
		&& (executable == ((PythonBlockOptions) obj).executable || (executable != null && ((PythonBlockOptions) obj).executable != null && executable.equals(((PythonBlockOptions) obj).executable)))
		
		
		&& (minVersions == ((PythonBlockOptions) obj).minVersions || minVersions != null && ((PythonBlockOptions) obj).minVersions != null && minVersions.getClass() == ((PythonBlockOptions) obj).minVersions.getClass() && BeanUtils3.getField(minVersions, ((PythonBlockOptions) obj).minVersions, filterForNested))
		
		
		&& (scriptBody == ((PythonBlockOptions) obj).scriptBody || (scriptBody != null && ((PythonBlockOptions) obj).scriptBody != null && scriptBody.equals(((PythonBlockOptions) obj).scriptBody)))
		
		
		&& (partitioning == ((PythonBlockOptions) obj).partitioning || (partitioning != null && ((PythonBlockOptions) obj).partitioning != null && BeanUtils3.equalsBean(partitioning, ((PythonBlockOptions) obj).partitioning, filterForNested)))
				;
	}
	

	// Works like matchesNested without a policy; partitioning compares through its own
	// equalsContent.
	@Override @MethodAnnotation public boolean equalsContent(Bean obj) {
		return super.equalsContent(obj)
		
		
		&& isResourceIntensiveScript == ((PythonBlockOptions) obj).isResourceIntensiveScript
		
		
		&& (executable == ((PythonBlockOptions) obj).executable || (executable != null && ((PythonBlockOptions) obj).executable != null && executable.equals(((PythonBlockOptions) obj).executable)))
		
		
		&& (minVersions == ((PythonBlockOptions) obj).minVersions || minVersions != null && ((PythonBlockOptions) obj).minVersions != null && minVersions.getClass() == ((PythonBlockOptions) obj).minVersions.getClass() && BeanUtils3.getField(minVersions, ((PythonBlockOptions) obj).minVersions))
		
		
		&& (scriptBody == ((PythonBlockOptions) obj).scriptBody || (scriptBody != null && ((PythonBlockOptions) obj).scriptBody != null && scriptBody.equals(((PythonBlockOptions) obj).scriptBody)))
		
		
		&& (partitioning == ((PythonBlockOptions) obj).partitioning || (partitioning != null && ((PythonBlockOptions) obj).partitioning != null && partitioning.equalsContent((Bean) ((PythonBlockOptions) obj).partitioning)))
				;
	}

	// For example, with superclass hash h, isResourceIntensiveScript false gives h*31 + 1237; a
	// null minVersions later adds 0 after its multiply.
	@Override @MethodAnnotation public int hashCode() {
		int code = super.hashCode() * 31 + (isResourceIntensiveScript ? 1231 : 1237);
		code = code * 31 + (executable == null ? 0 : executable.hashCode());
		code = code * 31 + (minVersions == null ? 0 : minVersions.hashCode());
		code = code * 31 + (scriptBody == null ? 0 : scriptBody.hashCode());
		code = code * 31 + (partitioning == null ? 0 : partitioning.hashCode());
		return code;
	}
	
	// Leaves minVersions and executable null and fills the other fields from their initializers.
	public PythonBlockOptions() {
	}

	// The marker is ignored, and copyFrom must be non-null. Strings are shared, since they are
	// immutable. The list goes through ListCopier, and partitioning gets a new PartitioningOptions
	// instance.
	public PythonBlockOptions(PythonBlockOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		
		
		isResourceIntensiveScript = copyFrom.isResourceIntensiveScript;
		
		
		executable = copyFrom.executable;
		
		
		// A null list on the source stays null on the copy.
		minVersions = (copyFrom.minVersions==null ? null : ListCopier.<String> copy(copyFrom.minVersions));
		
		
		scriptBody = copyFrom.scriptBody;
		
		
		partitioning = (copyFrom.partitioning==null ? null : new PartitioningOptions(copyFrom.partitioning, null));
		
		
	}
	
	// Applies the copy constructor's rules to an existing object after super.copyFieldsFrom. The
	// old partitioning instance is replaced, not updated.
	@MethodAnnotation protected void copyFields(PythonBlockOptions copyFrom) {
		super.copyFieldsFrom(copyFrom);
		
		
		this.isResourceIntensiveScript = copyFrom.isResourceIntensiveScript;
		
		
		this.executable = copyFrom.executable;
		
		
		this.minVersions = (copyFrom.minVersions==null ? null : ListCopier.<String> copy(copyFrom.minVersions));
		
		
		this.scriptBody = copyFrom.scriptBody;
		
		
		this.partitioning = (copyFrom.partitioning==null ? null : new PartitioningOptions(copyFrom.partitioning, null));
		
		
	}
	
	// Builds the result with the copy constructor, so its runtime type is PythonBlockOptions.
	@MethodAnnotation @Override public Bean copy() {
		return new PythonBlockOptions(this, null);
	}
}
