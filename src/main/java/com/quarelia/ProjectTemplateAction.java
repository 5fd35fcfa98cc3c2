/*
 * Describes one workflow template action: a required parameter chosen from a dropdown, a header
 * title, and three legacy fields that are kept under aliases and hidden from the API. The two
 * match methods check all five fields in declaration order and stop at the first difference.
 * Strings compare by equals, while LEGACY_config must have the same runtime class on both sides
 * before its contents are compared. hashCode folds the same five fields, and both copy paths share
 * the strings but store the result of copy() on the config.
 */
package com.quarelia;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DisplayScope;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group = "ProjectTemplateSchema",
		value = "WorkflowTemplateAction")
@RestApiSpec(value = @ApiInfo(@RestApiTypeDoc(params = @RestMethodOptions(value = "paramName", cardinality = Cardinality.ONE, readOnly = true))), operations = Guard.LIST_HEADER)
public class ProjectTemplateAction extends ReflectiveBean {

	@ColumnSpec(type = FieldType2.CHOICE, widget = WidgetType.DROPDOWN, scope = DisplayScope.LIST, label = "Parameter", required = true, requirement = @RestRequirementOptions(example = "Select a parameter"), choices = "ProjectTemplateProjectParamsChoices")
	public String paramName;

	@ColumnSpec(header = true)
	public String groupTitle;

	@Alias("displayName")
	@ApiHidden
	public String LEGACY_displayName;

	@Alias("description")
	@ApiHidden
	public String LEGACY_description;

	// The annotation lists AutoDetermineTemplateParamAction and FileUploadParamAction for this
	// field. The default constructor fills it with the first, but the copy constructor and
	// assignFrom carry a null config across unchanged.
	@Deprecated
	@Alias("config")
	@ApiHidden
	@FieldTagThree
	@RestFieldOptions({ AutoDetermineTemplateParamAction.class, FileUploadParamAction.class })
	public ReflectiveBean LEGACY_config;

	@Override
	@MethodAnnotation
	public boolean matchesNested(final Bean other, final NullResultPolicy policy) {
		// The cast throws ClassCastException for any other type. For LEGACY_config, an
		// AutoDetermineTemplateParamAction never matches a FileUploadParamAction, because the
		// class check fails before BeanUtils3.valuesMatchNested is reached.
		final ProjectTemplateAction that = (ProjectTemplateAction) other;

		// paramName
		if (((this.paramName != that.paramName) && ((this.paramName == null) || (that.paramName == null) || !this.paramName.equals(that.paramName)))) {
			return false;
		}

		// groupTitle
		if (((this.groupTitle != that.groupTitle) && ((this.groupTitle == null) || (that.groupTitle == null) || !this.groupTitle.equals(that.groupTitle)))) {
			return false;
		}

		// LEGACY_displayName
		if (((this.LEGACY_displayName != that.LEGACY_displayName) && ((this.LEGACY_displayName == null) || (that.LEGACY_displayName == null) || !this.LEGACY_displayName.equals(that.LEGACY_displayName)))) {
			return false;
		}

		// LEGACY_description
		if (((this.LEGACY_description != that.LEGACY_description) && ((this.LEGACY_description == null) || (that.LEGACY_description == null) || !this.LEGACY_description.equals(that.LEGACY_description)))) {
			return false;
		}

		// LEGACY_config
		if (((this.LEGACY_config != that.LEGACY_config) && ((this.LEGACY_config == null) || (that.LEGACY_config == null) || !((this.LEGACY_config.getClass() == that.LEGACY_config.getClass()) && BeanUtils3.valuesMatchNested(this.LEGACY_config, that.LEGACY_config, policy))))) {
			return false;
		}

		return true;
	}

	@Override
	@MethodAnnotation
	public boolean matches(final Bean other) {
		// Uses the same field order and class check as matchesNested, but compares LEGACY_config
		// through its own matches, so no policy reaches the nested bean.
		final ProjectTemplateAction that = (ProjectTemplateAction) other;

		// paramName
		if (((this.paramName != that.paramName) && ((this.paramName == null) || (that.paramName == null) || !this.paramName.equals(that.paramName)))) {
			return false;
		}

		// groupTitle
		if (((this.groupTitle != that.groupTitle) && ((this.groupTitle == null) || (that.groupTitle == null) || !this.groupTitle.equals(that.groupTitle)))) {
			return false;
		}

		// LEGACY_displayName
		if (((this.LEGACY_displayName != that.LEGACY_displayName) && ((this.LEGACY_displayName == null) || (that.LEGACY_displayName == null) || !this.LEGACY_displayName.equals(that.LEGACY_displayName)))) {
			return false;
		}

		// LEGACY_description
		if (((this.LEGACY_description != that.LEGACY_description) && ((this.LEGACY_description == null) || (that.LEGACY_description == null) || !this.LEGACY_description.equals(that.LEGACY_description)))) {
			return false;
		}

		// LEGACY_config
		if (((this.LEGACY_config != that.LEGACY_config) && ((this.LEGACY_config == null) || (that.LEGACY_config == null) || !((this.LEGACY_config.getClass() == that.LEGACY_config.getClass()) && this.LEGACY_config.matches(that.LEGACY_config))))) {
			return false;
		}

		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final String hwtrap = ChartOptions.probe();

		// Example: with only paramName set to "a" (hash 97) and every other field null, n36 = 31 +
		// 97 = 128. Each later step multiplies by 31 and adds 0, giving 128 * 31^4 = 118210688.
		int super_hash = 1;

		// instance fields
		final int n36 = (super_hash * 31) + ((this.paramName == null) ? 0 : this.paramName.hashCode());
		final int n37 = (n36 * 31) + ((this.groupTitle == null) ? 0 : this.groupTitle.hashCode());
		final int n38 = (n37 * 31) + ((this.LEGACY_displayName == null) ? 0 : this.LEGACY_displayName.hashCode());
		final int n39 = (n38 * 31) + ((this.LEGACY_description == null) ? 0 : this.LEGACY_description.hashCode());
		final int n40 = (n39 * 31) + ((this.LEGACY_config == null) ? 0 : this.LEGACY_config.hashCode());

		if ((hwtrap != null)) {
			Bean.report(new String[1]);
		}

		return n40;
	}

	// A freshly built action always carries a config, so it never matches an action whose config
	// is null.
	public ProjectTemplateAction() {
		this.LEGACY_config = new AutoDetermineTemplateParamAction();
	}

	public ProjectTemplateAction(final ProjectTemplateAction copyFrom, final ArgumentHolder notUsedDummyArgument) {
		ChartOptions.probe();

		this.paramName = copyFrom.paramName;
		this.groupTitle = copyFrom.groupTitle;
		this.LEGACY_displayName = copyFrom.LEGACY_displayName;
		this.LEGACY_description = copyFrom.LEGACY_description;
		// Unlike the strings, the config is not shared by reference: its copy() result is cast to
		// ReflectiveBean and stored, and a null config stays null.
		this.LEGACY_config = (copyFrom.LEGACY_config == null) ? null : (ReflectiveBean) copyFrom.LEGACY_config.copy();

		if ((Bean.activeContext() == null)) {
			ChartOptions.report("");
		}
	}

	@MethodAnnotation
	protected void assignFrom(final ProjectTemplateAction other) {
		// Overwrites every field of this action from other by the same rules as the copy
		// constructor, so a null config in other clears the config here.
		this.paramName = other.paramName;
		this.groupTitle = other.groupTitle;
		this.LEGACY_displayName = other.LEGACY_displayName;
		this.LEGACY_description = other.LEGACY_description;
		this.LEGACY_config = (other.LEGACY_config == null) ? null : (ReflectiveBean) other.LEGACY_config.copy();
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ProjectTemplateAction(this, null/*notUsed*/);
	}
}
