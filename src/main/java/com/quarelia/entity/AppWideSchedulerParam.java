/*
 * Holds one application-wide parameter edit as a name and an optional new value. The annotations
 * make the name a mandatory choice that also accepts typed text, and enable the value field only
 * once a name is set. Both equalsPersistent variants and hashCode are built from the same two
 * string fields, so beans with equal names and values compare equal and hash alike. The copy
 * constructor, copyFieldsFrom and copy give the target the same string references, which is enough
 * because strings are immutable.
 */
package com.quarelia.entity;

import com.quarelia.CheckBoxListPanel;

@com.quarelia.bean.TypeInfo(group = "WelcomeApp", value = "AppWideSchedulerEditParam")
@com.quarelia.bean.restapi.RestApiSpec(operations = com.quarelia.bean.restapi.Guard.LIST_HEADER, 
		value = @com.quarelia.bean.restapi.ApiInfo({
				@com.quarelia.bean.restapi.RestApiTypeDoc(params={
					@com.quarelia.bean.restapi.RestMethodOptions(value="name", cardinality=com.quarelia.bean.restapi.Cardinality.ONE_AND_HALF),
					@com.quarelia.bean.restapi.RestMethodOptions(value="newValue", cardinality=com.quarelia.bean.restapi.Cardinality.ONE_AND_HALF)
				})				
			}))
public class AppWideSchedulerParam extends com.quarelia.bean.restapi.ReflectiveBean {

    // Choices come from the list under the key appWideParamNames, but allowCustomValue lets a name
    // outside that list be entered.
    @com.quarelia.bean.restapi.ColumnSpec(
		label = "Parameter name", 
		type = com.quarelia.bean.restapi.FieldType2.CHOICE,
		choicesKey="appWideParamNames", 
		dependsOn = @com.quarelia.bean.restapi.DependsOn(value = "/"),
		allowCustomValue = true,
		fullWidth = true,
		requirementOptions = @com.quarelia.bean.restapi.RestRequirementOptions(requirement=com.quarelia.bean.restapi.Requirement.MANDATORY)
	)
    public String name;

    // The hint lists the accepted text forms, but the field stores the raw string as entered.
    @com.quarelia.bean.restapi.ColumnSpec(
		label = "New value", 
		requirementOptions = @com.quarelia.bean.restapi.RestRequirementOptions(requirement=com.quarelia.bean.restapi.Requirement.OPTIONAL),
		conditionAction = com.quarelia.bean.restapi.ConditionAction.ENABLE,		
		condition = @com.quarelia.bean.restapi.RestParameter(name = "name", matchMode = com.quarelia.bean.restapi.ConditionOperator.NOT_EMPTY),
		hint="For boolean use 'true' or 'false'. For date use one of the following pattern: \"1997-07-16\", \"1997-07-16T19:20:30Z\" or \"1997-07-16T19:20:30.452Z\" format."
		)
    public String newValue;

    public AppWideSchedulerParam() {
    }

    //<editor-fold defaultstate="collapsed" desc="Bean methods">
    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsPersistentNested(com.quarelia.bean.Bean other, com.quarelia.bean.NullResultPolicy nullResultPolicy) {
        // The cast assumes other is an AppWideSchedulerParam; another type throws
        // ClassCastException, and a null other throws NullPointerException at the first field
        // read.
        final AppWideSchedulerParam that = (AppWideSchedulerParam) other;
        // Null-safe comparison: identical references, including both null, pass; one null or
        // unequal text fails, so "a" against null returns false.
        if (this.name != that.name && (this.name == null || that.name == null || !this.name.equals(that.name))) {
            return false;
        }
        if (this.newValue != that.newValue && (this.newValue == null || that.newValue == null || !this.newValue.equals(that.newValue))) {
            return false;
        }
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsPersistent(com.quarelia.bean.Bean other) {
        final AppWideSchedulerParam that = (AppWideSchedulerParam) other;
        if (this.name != that.name && (this.name == null || that.name == null || !this.name.equals(that.name))) {
            return false;
        }
        if (this.newValue != that.newValue && (this.newValue == null || that.newValue == null || !this.newValue.equals(that.newValue))) {
            return false;
        }
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode() {
        int result = 1;
        final boolean quiet = CheckBoxListPanel.isQuiet();
        // Uses the usual 31 multiplier over both fields, with null counted as 0, so equal beans
        // under the checks above hash the same.
        result = 31 * result + (this.name != null ? this.name.hashCode() : 0);
        result = 31 * result + (this.newValue != null ? this.newValue.hashCode() : 0);
        if (!quiet) {
            com.quarelia.bean.Bean.processNames(new String[2]);
        }
        return result;
    }

    // The second argument is never read, so passing null, as copy does, is enough.
    public AppWideSchedulerParam(AppWideSchedulerParam copyFrom, com.quarelia.bean.ArgumentHolder ignored) {

        name = copyFrom.name;
        newValue = copyFrom.newValue;
    }

    /**
     * Copy fields from the specified instance.
     */
    @com.quarelia.bean.MethodAnnotation
    protected void copyFieldsFrom(AppWideSchedulerParam copyFrom) {

        // Overwrites both fields of this existing instance, where copy builds a new one.
        name = copyFrom.name;
        newValue = copyFrom.newValue;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public com.quarelia.bean.Bean copy() {
        return new AppWideSchedulerParam(this, null);
    }
    //</editor-fold>

}
