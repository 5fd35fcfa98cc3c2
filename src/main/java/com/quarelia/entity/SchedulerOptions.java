/*
 * Describes the scheduler's global settings. These are a watch folder and its polling interval, a
 * cap on concurrent scheduled tasks, and a project automation toggle with a lowest selectable
 * frequency. The annotations group these into three REST sections and tie the frequency choice to
 * the automation toggle. equalsPersistentNested, equalsPersistent and hashCode all work over the
 * same five fields. The copy constructor and copyFrom build a new FileLocationOptions, so a copy
 * does not share the source's watch-folder object.
 */
package com.quarelia.entity;

import com.quarelia.FileLocationOptions;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Beans;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.LoadingMode;
import com.quarelia.bean.restapi.MetaLabel;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.SelectionMode;
import com.quarelia.bean.restapi.WidgetType;
import com.quarelia.datamodel.AutomationFrequency;

@RestApiSpec( { 
	@ApiInfo( value={ 
		@RestApiTypeDoc( params=@RestMethodOptions(value="watchFolder/_location", readOnly=true, hint="A folder to watch for XML actions to process."
			+ "Must not contain any other files, and must permit deleting files within it. "
			+ "For more information see http://docs.example/kb/watch-folder.html") ),
		@RestApiTypeDoc( params=@RestMethodOptions("watchPollingInterval") )
	}, path = "Watch folder"),
    @ApiInfo( value =@RestApiTypeDoc( params=@RestMethodOptions(value="totalConcurrentTasks", readOnly=true)), path = "Concurrency"),
	@ApiInfo( value={
		@RestApiTypeDoc( params=@RestMethodOptions(value="projectAutomationEnabled", readOnly=true) ),
		@RestApiTypeDoc( params=@RestMethodOptions(value="minimumAutomationFrequency", cardinality=Cardinality.TWO) )
	}, path = "Project automation")
} )
@TypeInfo(value = "SchedulerGlobalOptions", group = "WelcomeApp")
public class SchedulerOptions extends ReflectiveBean {

	// Starts as an empty FileLocationOptions rather than null, though the equality, hash and copy
	// code all accept null here.
	@ColumnSpec(label= "Watch folder location", requirementOptions=@RestRequirementOptions(example="Select folder", hint="Enter path to folder or click browse"), required=true, metaLabel= @MetaLabel(type="foldersOnly",key="_location"))
	public FileLocationOptions watchFolder = new FileLocationOptions();

	// Milliseconds between checks; 5*1000 gives a five-second default.
	@ColumnSpec(label= "Watch interval", type=FieldType2.NUMBER, description="Frequency in milliseconds of watch folder checks")
	public int watchPollingInterval = 5*1000;
	
	// Boxed so null can mean not set; equality keeps null distinct from every number and hashCode
	// maps it to 0.
	@ColumnSpec(label= "Total concurrent tasks", type=FieldType2.NUMBER, description="The number of tasks that can be executed concurrently. "
	        + "If not specified, implicitly 1. Only applies to scheduled tasks, not to Watch folder XML action processing."
	        + "Unlikely to improve performance of CPU-intensive tasks if greater than the number of physical CPUs on the system. The optimum "
	        + "value may be lower. You must ensure the server has enough memory to process all workflows likely to run concurrently.",
            requirementOptions=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
	public Integer totalConcurrentTasks = null;

	@ColumnSpec(label= "Enable project automation", type=FieldType2.TOGGLE, 
			description="When enabled, project editors can configure automation to refresh Reports at scheduled intervals")
	public boolean projectAutomationEnabled = true;

	// The dependency ties this choice to projectAutomationEnabled being true; the default is
	// SECOND.
	@ColumnSpec(label= "Minimum project automation interval", 
			description="Defines the shortest automation interval users can select. For example, if you choose 'Daily', users will not be able to create automations "
					+ "with shorter intervals such as seconds, minutes, or hours.", 
			type=FieldType2.CHOICE, selectionMode=SelectionMode.SINGLE, widget=WidgetType.DROPDOWN, loading=LoadingMode.AUTO, dependencies = 
			@RestParameter( name="projectAutomationEnabled", matchMode=ConditionOperator.IS_TRUE) )
	public AutomationFrequency minimumAutomationFrequency = AutomationFrequency.SECOND;

	public SchedulerOptions() {
	}

    // No superclass check is called, so only these five fields decide equality; the cast needs obj
    // to be a SchedulerOptions.
    @Override @MethodAnnotation public boolean equalsPersistentNested(Bean obj, NullResultPolicy filterForNested) {
        SchedulerOptions other = (SchedulerOptions) obj;
        // The same reference, including both null, passes at once; otherwise a null on one side
        // fails and two objects are compared through Beans.equalsPersistentNested with the
        // caller's filter.
        if (this.watchFolder != other.watchFolder && (this.watchFolder == null || other.watchFolder == null
                || !Beans.equalsPersistentNested(this.watchFolder, other.watchFolder, filterForNested))) return false;
        if (this.watchPollingInterval != other.watchPollingInterval) return false;
        // Integer needs equals as well as !=: two separately boxed values of 200 lie outside the
        // Integer cache and are different references with the same value.
        if (this.totalConcurrentTasks != other.totalConcurrentTasks && (this.totalConcurrentTasks == null
                || other.totalConcurrentTasks == null || !this.totalConcurrentTasks.equals(other.totalConcurrentTasks))) return false;
        if (this.projectAutomationEnabled != other.projectAutomationEnabled) return false;
        // Enum constants are single instances, so != is a full value comparison.
        if (this.minimumAutomationFrequency != other.minimumAutomationFrequency) return false;
        return true;
    }

    @Override @MethodAnnotation public boolean equalsPersistent(Bean obj) {
        SchedulerOptions other = (SchedulerOptions) obj;
        // Unlike the nested variant, the folder is compared with its own equalsPersistent, so no
        // NullResultPolicy is applied to it.
        if (this.watchFolder != other.watchFolder
                && (this.watchFolder == null || other.watchFolder == null || !this.watchFolder.equalsPersistent(other.watchFolder))) return false;
        if (this.watchPollingInterval != other.watchPollingInterval) return false;
        if (this.totalConcurrentTasks != other.totalConcurrentTasks && (this.totalConcurrentTasks == null
                || other.totalConcurrentTasks == null || !this.totalConcurrentTasks.equals(other.totalConcurrentTasks))) return false;
        if (this.projectAutomationEnabled != other.projectAutomationEnabled) return false;
        if (this.minimumAutomationFrequency != other.minimumAutomationFrequency) return false;
        return true;
    }

    @Override @MethodAnnotation public int hashCode() {
        final int prime = 31;
        // Starts at 1 with no superclass hash, matching equality that checks only these fields.
        int result = 1;
        result = prime * result + (this.watchFolder == null ? 0 : this.watchFolder.hashCode());
        // The int is added as it is, so the default 5000 adds 5000 at this step before the later
        // multiplications.
        result = prime * result + this.watchPollingInterval;
        result = prime * result + (this.totalConcurrentTasks == null ? 0 : this.totalConcurrentTasks.hashCode());
        result = prime * result + (this.projectAutomationEnabled ? 1231 : 1237);
        // Ordinal is used instead of hashCode, so the value depends on the constant's position in
        // AutomationFrequency and not on object identity; null adds 0.
        result = prime * result + (this.minimumAutomationFrequency == null ? 0 : this.minimumAutomationFrequency.ordinal());
        return result;
    }

    // The marker is ignored; the folder is rebuilt as a new object while the Integer and enum
    // references are shared as they are.
    public SchedulerOptions(SchedulerOptions copyFrom, CopyMarker marker) {
        this.watchFolder = copyFrom.watchFolder == null ? null : new FileLocationOptions(copyFrom.watchFolder, null);
        this.watchPollingInterval = copyFrom.watchPollingInterval;
        this.totalConcurrentTasks = copyFrom.totalConcurrentTasks;
        this.projectAutomationEnabled = copyFrom.projectAutomationEnabled;
        this.minimumAutomationFrequency = copyFrom.minimumAutomationFrequency;
    }

    @MethodAnnotation protected void copyFrom(SchedulerOptions copyFrom) {
        // Replaces this bean's folder with a new copy of the source's, so the two beans hold
        // separate FileLocationOptions objects.
        this.watchFolder = copyFrom.watchFolder == null ? null : new FileLocationOptions(copyFrom.watchFolder, null);
        this.watchPollingInterval = copyFrom.watchPollingInterval;
        this.totalConcurrentTasks = copyFrom.totalConcurrentTasks;
        this.projectAutomationEnabled = copyFrom.projectAutomationEnabled;
        this.minimumAutomationFrequency = copyFrom.minimumAutomationFrequency;
    }

    @Override @MethodAnnotation public Bean copy() {
        // Goes through the copy constructor with a null marker.
        return new SchedulerOptions(this, null);
    }

	
}
