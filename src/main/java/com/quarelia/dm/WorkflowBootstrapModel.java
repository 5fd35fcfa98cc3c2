/*
 * Extends BootstrapModel with boolean flags, a list of upload extensions, two folder strings, a
 * block limit and history state, and supplies equality, hashing and copying for them. deepEquals
 * and isEqualTo each run the parent's check first, then compare the fields in declaration order
 * and return false at the first mismatch. deepEquals threads a NullResultPolicy into nested
 * comparisons and isEqualTo does not. hashCode chains the same fields onto the parent hash. The
 * copy constructor and copyFieldsFrom both let the parent copy its part before assigning this
 * class's fields.
 */
package com.quarelia.dm;

import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.datamodel.WorkflowHistoryChanges;

@ComponentTypeAnnotation@TypeInfo(group="DataManagerApi",value="WorkflowBootstrapModel") public class WorkflowBootstrapModel extends com.quarelia.BootstrapModel
{
/**
 * Every boolean here defaults to false except isHistoryEnabled, so a freshly built model has
 * history on and every other flag off.
 */
public boolean canUploadFiles=false;
public boolean canUseAiFeaturesPack=false;
public boolean isProjectAutomationEnabled=false;
/**
 * Starts as an empty list rather than null, though both equality methods and both copy paths also
 * accept null.
 */
public java.util.ArrayList<String> extensionsSupportedByUpload=new java.util.ArrayList<String>();
public String omniscopeFolderBasePath;
public String macrosFolderLocation;
/**
 * Has no initializer, so it is 0 until set; hashCode adds it unchanged.
 */
public int maxWorkflowBlocks;
public boolean isHistoryPreview=false;
/**
 * Null until set; a null and a non-null value compare unequal.
 */
public WorkflowHistoryChanges historyChanges;
public boolean isHistoryEnabled=true;
public boolean isProjectReadOnly=false;
public boolean reportAiIntegrationLicencedConfiguredAndValid=false;
public boolean dataQnaAiIntegrationLicencedConfiguredAndValid=false;
public boolean workflowAiIntegrationLicencedConfiguredAndValid=false;

/**
 * Leaves every field at the defaults declared above.
 */
public WorkflowBootstrapModel()
{
super();
}//end of init

public @Override @MethodAnnotation boolean deepEquals(com.quarelia.bean.Bean obj,com.quarelia.bean.NullResultPolicy filterForNested)
{
// The parent's fields are compared first, and a mismatch there returns false before any field of
// this class is read.
if(super.deepEquals(obj,filterForNested)==false)return false;
// Reaching this cast with any other type throws ClassCastException.
com.quarelia.dm.WorkflowBootstrapModel other=(com.quarelia.dm.WorkflowBootstrapModel)obj;
if(canUploadFiles==other.canUploadFiles)
{}
else return false;
//end of field action  canUploadFiles
if(canUseAiFeaturesPack==other.canUseAiFeaturesPack)
{}
else return false;
//end of field action  canUseAiFeaturesPack
if(isProjectAutomationEnabled==other.isProjectAutomationEnabled)
{}
else return false;
//end of field action  isProjectAutomationEnabled
if(extensionsSupportedByUpload==other.extensionsSupportedByUpload)
{}
else
{
if(extensionsSupportedByUpload==null||other.extensionsSupportedByUpload==null)return false;
// Lists of different concrete classes are unequal even when they hold the same elements.
if(extensionsSupportedByUpload.getClass()!=other.extensionsSupportedByUpload.getClass())return false;
// Element comparison goes to BeanUtils3.getField, with the caller's policy passed along.
boolean __res=com.quarelia.bean.BeanUtils3.getField(extensionsSupportedByUpload,other.extensionsSupportedByUpload,filterForNested);if(__res==false)return false;
}
//end of field action extensionsSupportedByUpload
if(omniscopeFolderBasePath==other.omniscopeFolderBasePath)
{}
else
{
// One null and one non-null string is a mismatch; two non-null strings are compared with equals,
// so case and whitespace count.
if(omniscopeFolderBasePath==null||other.omniscopeFolderBasePath==null)return false;
if(omniscopeFolderBasePath.equals(other.omniscopeFolderBasePath)==false)return false;
}
//end of field action omniscopeFolderBasePath
if(macrosFolderLocation==other.macrosFolderLocation)
{}
else
{
if(macrosFolderLocation==null||other.macrosFolderLocation==null)return false;
if(macrosFolderLocation.equals(other.macrosFolderLocation)==false)return false;
}
//end of field action macrosFolderLocation
if(maxWorkflowBlocks==other.maxWorkflowBlocks)
{}
else return false;
//end of field action  maxWorkflowBlocks
if(isHistoryPreview==other.isHistoryPreview)
{}
else return false;
//end of field action  isHistoryPreview
if(historyChanges==other.historyChanges)
{}
else
{
// Unlike the list, this field gets no class check; BeanUtils3.equalsValues decides under the
// caller's policy.
if(historyChanges==null||other.historyChanges==null)return false;
boolean __res=com.quarelia.bean.BeanUtils3.equalsValues(historyChanges,other.historyChanges,filterForNested);if(__res==false)return false;
}
//end of field action historyChanges
if(isHistoryEnabled==other.isHistoryEnabled)
{}
else return false;
//end of field action  isHistoryEnabled
if(isProjectReadOnly==other.isProjectReadOnly)
{}
else return false;
//end of field action  isProjectReadOnly
if(reportAiIntegrationLicencedConfiguredAndValid==other.reportAiIntegrationLicencedConfiguredAndValid)
{}
else return false;
//end of field action  reportAiIntegrationLicencedConfiguredAndValid
if(dataQnaAiIntegrationLicencedConfiguredAndValid==other.dataQnaAiIntegrationLicencedConfiguredAndValid)
{}
else return false;
//end of field action  dataQnaAiIntegrationLicencedConfiguredAndValid
if(workflowAiIntegrationLicencedConfiguredAndValid==other.workflowAiIntegrationLicencedConfiguredAndValid)
{}
else return false;
//end of field action  workflowAiIntegrationLicencedConfiguredAndValid
return true;

}//end of deepEquals

public @Override @MethodAnnotation boolean isEqualTo(com.quarelia.bean.Bean obj)
{
// Uses the same field order as deepEquals, but the parent's isEqualTo runs first and no policy is
// passed down.
if(super.isEqualTo(obj)==false)return false;
com.quarelia.dm.WorkflowBootstrapModel other=(com.quarelia.dm.WorkflowBootstrapModel)obj;
if(canUploadFiles==other.canUploadFiles)
{}
else return false;
//end of field action  canUploadFiles
if(canUseAiFeaturesPack==other.canUseAiFeaturesPack)
{}
else return false;
//end of field action  canUseAiFeaturesPack
if(isProjectAutomationEnabled==other.isProjectAutomationEnabled)
{}
else return false;
//end of field action  isProjectAutomationEnabled
if(extensionsSupportedByUpload==other.extensionsSupportedByUpload)
{}
else
{
if(extensionsSupportedByUpload==null||other.extensionsSupportedByUpload==null)return false;
if(extensionsSupportedByUpload.getClass()!=other.extensionsSupportedByUpload.getClass())return false;
// This is the two-argument BeanUtils3.getField, with no NullResultPolicy.
boolean __res=com.quarelia.bean.BeanUtils3.getField(extensionsSupportedByUpload,other.extensionsSupportedByUpload);if(__res==false)return false;
}
//end of field action extensionsSupportedByUpload
if(omniscopeFolderBasePath==other.omniscopeFolderBasePath)
{}
else
{
if(omniscopeFolderBasePath==null||other.omniscopeFolderBasePath==null)return false;
if(omniscopeFolderBasePath.equals(other.omniscopeFolderBasePath)==false)return false;
}
//end of field action omniscopeFolderBasePath
if(macrosFolderLocation==other.macrosFolderLocation)
{}
else
{
if(macrosFolderLocation==null||other.macrosFolderLocation==null)return false;
if(macrosFolderLocation.equals(other.macrosFolderLocation)==false)return false;
}
//end of field action macrosFolderLocation
if(maxWorkflowBlocks==other.maxWorkflowBlocks)
{}
else return false;
//end of field action  maxWorkflowBlocks
if(isHistoryPreview==other.isHistoryPreview)
{}
else return false;
//end of field action  isHistoryPreview
if(historyChanges==other.historyChanges)
{}
else
{
if(historyChanges==null||other.historyChanges==null)return false;
// Delegates to historyChanges' own isEqualTo, whereas deepEquals uses BeanUtils3.equalsValues.
if(historyChanges.isEqualTo(other.historyChanges)==false)return false;
}
//end of field action historyChanges
if(isHistoryEnabled==other.isHistoryEnabled)
{}
else return false;
//end of field action  isHistoryEnabled
if(isProjectReadOnly==other.isProjectReadOnly)
{}
else return false;
//end of field action  isProjectReadOnly
if(reportAiIntegrationLicencedConfiguredAndValid==other.reportAiIntegrationLicencedConfiguredAndValid)
{}
else return false;
//end of field action  reportAiIntegrationLicencedConfiguredAndValid
if(dataQnaAiIntegrationLicencedConfiguredAndValid==other.dataQnaAiIntegrationLicencedConfiguredAndValid)
{}
else return false;
//end of field action  dataQnaAiIntegrationLicencedConfiguredAndValid
if(workflowAiIntegrationLicencedConfiguredAndValid==other.workflowAiIntegrationLicencedConfiguredAndValid)
{}
else return false;
//end of field action  workflowAiIntegrationLicencedConfiguredAndValid
return true;

}//end of isEqualTo

public @Override @MethodAnnotation int hashCode()
{
final com.quarelia.bean.Bean[] defaults=com.quarelia.ItemSelector.getDefaultItems();
// Starts from the parent hash and folds in each field with multiplier 31 in declaration order, so
// reordering these lines changes every hash.
int result=super.hashCode();

// Booleans map to 1231 or 1237, as Boolean.hashCode does. With a parent hash of 0 and the first
// three flags false, result becomes 1237, then 39584, then 1228341, and large values wrap in int
// arithmetic.
result=31*result+(canUploadFiles?1231:1237);
result=31*result+(canUseAiFeaturesPack?1231:1237);
result=31*result+(isProjectAutomationEnabled?1231:1237);
// A null reference contributes 0.
result=31*result+((extensionsSupportedByUpload==null)?0:(extensionsSupportedByUpload).hashCode());
result=31*result+((omniscopeFolderBasePath==null)?0:omniscopeFolderBasePath.hashCode());
result=31*result+((macrosFolderLocation==null)?0:macrosFolderLocation.hashCode());
// The int goes in as it is; for example, a limit of 50 adds 50.
result=31*result+(maxWorkflowBlocks);
result=31*result+(isHistoryPreview?1231:1237);
result=31*result+((historyChanges==null)?0:(historyChanges).hashCode());
result=31*result+(isHistoryEnabled?1231:1237);
result=31*result+(isProjectReadOnly?1231:1237);
result=31*result+(reportAiIntegrationLicencedConfiguredAndValid?1231:1237);
result=31*result+(dataQnaAiIntegrationLicencedConfiguredAndValid?1231:1237);
result=31*result+(workflowAiIntegrationLicencedConfiguredAndValid?1231:1237);

if(defaults==null)
{
com.quarelia.bean.Bean.validateArray(new String[4]);
}
return result;
}//end of hashCode

public WorkflowBootstrapModel(WorkflowBootstrapModel copyFrom,com.quarelia.bean.ArgumentHolder __forCopyMarker__)
{
// The parent copies its own fields before this class's fields are assigned.
super(copyFrom,null);
this.canUploadFiles=copyFrom.canUploadFiles;
this.canUseAiFeaturesPack=copyFrom.canUseAiFeaturesPack;
this.isProjectAutomationEnabled=copyFrom.isProjectAutomationEnabled;
// The list goes through ListCopier.copy and historyChanges through the WorkflowHistoryChanges copy
// constructor; null stays null in both.
this.extensionsSupportedByUpload=(copyFrom.extensionsSupportedByUpload==null?null:com.quarelia.bean.ListCopier.copy(copyFrom.extensionsSupportedByUpload));
// Strings are assigned by reference, which needs no copy because String is immutable.
this.omniscopeFolderBasePath=copyFrom.omniscopeFolderBasePath;
this.macrosFolderLocation=copyFrom.macrosFolderLocation;
this.maxWorkflowBlocks=copyFrom.maxWorkflowBlocks;
this.isHistoryPreview=copyFrom.isHistoryPreview;
this.historyChanges=(copyFrom.historyChanges==null?null:new com.quarelia.datamodel.WorkflowHistoryChanges(copyFrom.historyChanges,null));
this.isHistoryEnabled=copyFrom.isHistoryEnabled;
this.isProjectReadOnly=copyFrom.isProjectReadOnly;
this.reportAiIntegrationLicencedConfiguredAndValid=copyFrom.reportAiIntegrationLicencedConfiguredAndValid;
this.dataQnaAiIntegrationLicencedConfiguredAndValid=copyFrom.dataQnaAiIntegrationLicencedConfiguredAndValid;
this.workflowAiIntegrationLicencedConfiguredAndValid=copyFrom.workflowAiIntegrationLicencedConfiguredAndValid;
}

/**
 * Overwrites this instance's fields by the same rules as the copy constructor. A new field has to
 * be added here, in the copy constructor, in both equality methods and in hashCode, or copies will
 * drop it and comparisons will ignore it.
 */
protected @MethodAnnotation void copyFieldsFrom(WorkflowBootstrapModel copyFrom)
{
super.copyFieldsFrom(copyFrom);
this.canUploadFiles=copyFrom.canUploadFiles;
this.canUseAiFeaturesPack=copyFrom.canUseAiFeaturesPack;
this.isProjectAutomationEnabled=copyFrom.isProjectAutomationEnabled;
this.extensionsSupportedByUpload=(copyFrom.extensionsSupportedByUpload==null?null:com.quarelia.bean.ListCopier.copy(copyFrom.extensionsSupportedByUpload));
this.omniscopeFolderBasePath=copyFrom.omniscopeFolderBasePath;
this.macrosFolderLocation=copyFrom.macrosFolderLocation;
this.maxWorkflowBlocks=copyFrom.maxWorkflowBlocks;
this.isHistoryPreview=copyFrom.isHistoryPreview;
this.historyChanges=(copyFrom.historyChanges==null?null:new com.quarelia.datamodel.WorkflowHistoryChanges(copyFrom.historyChanges,null));
this.isHistoryEnabled=copyFrom.isHistoryEnabled;
this.isProjectReadOnly=copyFrom.isProjectReadOnly;
this.reportAiIntegrationLicencedConfiguredAndValid=copyFrom.reportAiIntegrationLicencedConfiguredAndValid;
this.dataQnaAiIntegrationLicencedConfiguredAndValid=copyFrom.dataQnaAiIntegrationLicencedConfiguredAndValid;
this.workflowAiIntegrationLicencedConfiguredAndValid=copyFrom.workflowAiIntegrationLicencedConfiguredAndValid;
}//end of copyFieldsFrom

public @Override @MethodAnnotation com.quarelia.bean.Bean copy()
{
// The null ArgumentHolder only selects the copy constructor overload.
return new WorkflowBootstrapModel(this,null);
}//end of copy



}
