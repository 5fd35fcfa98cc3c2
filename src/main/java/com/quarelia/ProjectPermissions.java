/*
 * Bean of seven boolean flags, registered under a type name through TypeInfo. Both equality
 * methods compare the flags one by one in declaration order and stop at the first difference.
 * hashCode folds the flags in the same order. The copy constructor, copyValuesFrom and copy
 * transfer all seven, so a new flag must be added in each place.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

/**
 * Effective permissions on a project.
 */
@TypeInfo(value = "ProjectEffectivePermissions") 
public class ProjectPermissions extends Bean<ProjectPermissions> {
		
	public boolean exportData;
	public boolean designViews;
	/**
	 * The only flag that starts true, so a freshly built instance differs from one with every flag
	 * false.
	 */
	public boolean viewerMode = true;
	public boolean projectEditor;
	public boolean projectViewerOrEditor;
	public boolean saveCurrent;
	public boolean saveCopy;

	public ProjectPermissions() {
	}

	@Override
	@MethodAnnotation
	public boolean isEqualFiltered(Bean o, NullResultPolicy filterForNested) {
		// filterForNested is ignored, so this gives the same result as isEqualTo.
		ProjectPermissions other = (ProjectPermissions) o;
		if (! (exportData==other.exportData)) 
			return false;
		if (! (designViews==other.designViews)) 
			return false;
		if (! (viewerMode==other.viewerMode)) 
			return false;
		if (! (projectEditor==other.projectEditor)) 
			return false;
		if (! (projectViewerOrEditor==other.projectViewerOrEditor)) 
			return false;
		if (! (saveCurrent==other.saveCurrent)) 
			return false;
		if (! (saveCopy==other.saveCopy)) 
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean o) {
		ProjectPermissions other = (ProjectPermissions) o;
		if (! (exportData==other.exportData)) 
			return false;
		if (! (designViews==other.designViews)) 
			return false;
		if (! (viewerMode==other.viewerMode)) 
			return false;
		if (! (projectEditor==other.projectEditor)) 
			return false;
		if (! (projectViewerOrEditor==other.projectViewerOrEditor)) 
			return false;
		if (! (saveCurrent==other.saveCurrent)) 
			return false;
		if (! (saveCopy==other.saveCopy)) 
			return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false. Example with only
		// viewerMode true: the first two steps give 31+1237 = 1268 and 31*1268+1237 = 40545, then
		// viewerMode adds 31*40545+1231.
		result = 31 * result + (exportData ? 1231 : 1237);
		result = 31 * result + (designViews ? 1231 : 1237);
		result = 31 * result + (viewerMode ? 1231 : 1237);
		result = 31 * result + (projectEditor ? 1231 : 1237);
		result = 31 * result + (projectViewerOrEditor ? 1231 : 1237);
		result = 31 * result + (saveCurrent ? 1231 : 1237);
		result = 31 * result + (saveCopy ? 1231 : 1237);
		return result;
	}

	
	public ProjectPermissions(ProjectPermissions copyFrom, ArgumentHolder reserved) {
		this.exportData = copyFrom.exportData;
		this.designViews = copyFrom.designViews;
		this.viewerMode = copyFrom.viewerMode;
		this.projectEditor = copyFrom.projectEditor;
		this.projectViewerOrEditor = copyFrom.projectViewerOrEditor; 
		this.saveCurrent = copyFrom.saveCurrent;
		this.saveCopy = copyFrom.saveCopy;
	}

	@MethodAnnotation
	protected void copyValuesFrom(ProjectPermissions copyFrom) {
		this.exportData = copyFrom.exportData;
		this.designViews = copyFrom.designViews;
		this.viewerMode = copyFrom.viewerMode;
		this.projectEditor = copyFrom.projectEditor;
		this.projectViewerOrEditor = copyFrom.projectViewerOrEditor;
		this.saveCurrent = copyFrom.saveCurrent;
		this.saveCopy = copyFrom.saveCopy;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
    	// All flags are primitives, so the copy shares no state with this instance.
    	return new ProjectPermissions(this, null);
	}
}
