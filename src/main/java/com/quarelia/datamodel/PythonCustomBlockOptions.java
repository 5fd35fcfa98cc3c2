/*
 * Describes a Python custom block: an interpreter choice, a nested dockerOptions bean, the script
 * text, a dependency list and a minimum interpreter version, with annotations that drive how each
 * field is presented. The no-argument constructor fills defaults, taking the starting script from
 * the shared PythonScriptHandler, which createLanguage also returns. Equality and hashing cover
 * the five fields declared here and recurse into the nested bean. The copy constructor and
 * copyFieldsFrom first hand the inherited state to LanguageOptions and then give the copy its own
 * dockerOptions object.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.SelectionMode;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group="DataManagerApi",
		  value="PythonCustomBlockOptions",
		  description=PythonCustomBlockOptions.LANGUAGE_NAME)
public class PythonCustomBlockOptions
		extends LanguageOptions {

	public static final String LANGUAGE_NAME = "Python";
	
	/**
	 * The version list comes from the choices source pythonExecutableChoices, custom entries are
	 * allowed, and the field's dependency ties it to the server option
	 * customBlockExecutionEnvironment matched with EQUALS against HOST_UNRESTRICTED.
	 */
	@ColumnSpec(label = "Python Version",
				type = FieldType2.CHOICE,
				allowCustomValue = true,
				selection = SelectionMode.SINGLE,
				widget = WidgetType.DROPDOWN,
				choicesSource = "pythonExecutableChoices",
				requirementOptions =
					@RestRequirementOptions(requirement = Requirement.OPTIONAL),
				dependency =
					@RestParameter(name = "server-options:/customBlockExecutionEnvironment",
								   matchMode = ConditionOperator.EQUALS,
								   suffix = "HOST_UNRESTRICTED"))
	public String executable;

	/**
	 * Has no ColumnSpec of its own; the constructor always creates it, and copies get a separate
	 * instance.
	 */
	public CustomBlockDockerOptions dockerOptions;
	
	@ColumnSpec(type = FieldType2.CODE,
				label = "Python Script",
				multiline = true,
				mimeType = "text/x-python",
				autoSubmit = true,
				hidden = false)
	public String scriptBody;

	/**
	 * Optional; the constructor sets it to an empty string rather than null, and hasRemoteFile is
	 * set on this field alone.
	 */
	@ColumnSpec(type = FieldType2.CODE,
				label = "Dependencies",
				description = "Enter the names of packages that your project depends on, separated by " +
								"space or on a new line. Version requirements can be declared in the " +
								"typical form, e.g.: " +
								"pandas>=0.25.1 or " +
								"pandas>=0.24,<0.25.1 or " +
								"pandas==0.24.2",
				mimeType = "text/csv",
				rows = 2,
				hasRemoteFile = true,
				requirementOptions =
					@RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String dependencies;

	/**
	 * Not set by the constructor, so it starts as null; it is marked advanced.
	 */
	@ColumnSpec(type = FieldType2.TEXT,
				label = "Minimum interpreter version",
				description = "Minimum version the Python interpreter the script works with",
				advanced = true)
	public String minInterpreterVersion;

	/**
	 * executable stays null until chosen, the script starts as the string formatName returns for
	 * ScriptKind.BATCH, and minInterpreterVersion is left at its null default.
	 */
	public PythonCustomBlockOptions() {
		this.executable = null;
		this.dockerOptions = new CustomBlockDockerOptions();
		this.scriptBody = PythonScriptHandler.INSTANCE.formatName(ScriptKind.BATCH);
		this.dependencies = "";
	}
	
	/**
	 * Returns the same shared handler instance on every call, the one the constructor uses for the
	 * starting script.
	 */
	@Override
	public OptionsHandler createLanguage() {
		return PythonScriptHandler.INSTANCE;
	}

	// Field-by-field comparison; filterForNested is passed on to the nested docker options
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, FieldFilter filterForNested) {
		PythonCustomBlockOptions other = (PythonCustomBlockOptions) obj;
		if (executable != other.executable
				&& (executable == null || other.executable == null || !executable.equals(other.executable))) {
			return false;
		}
		// The nested options are compared through BeanUtils3.beansEqual so the caller's filter
		// reaches the nested bean; the null checks follow the same pattern as the string fields.
		if (dockerOptions != other.dockerOptions && (dockerOptions == null || other.dockerOptions == null
				|| !BeanUtils3.beansEqual(dockerOptions, other.dockerOptions, filterForNested))) {
			return false;
		}
		if (scriptBody != other.scriptBody
				&& (scriptBody == null || other.scriptBody == null || !scriptBody.equals(other.scriptBody))) {
			return false;
		}
		if (dependencies != other.dependencies
				&& (dependencies == null || other.dependencies == null || !dependencies.equals(other.dependencies))) {
			return false;
		}
		if (minInterpreterVersion != other.minInterpreterVersion && (minInterpreterVersion == null
				|| other.minInterpreterVersion == null || !minInterpreterVersion.equals(other.minInterpreterVersion))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		PythonCustomBlockOptions other = (PythonCustomBlockOptions) obj;
		if (executable != other.executable
				&& (executable == null || other.executable == null || !executable.equals(other.executable))) {
			return false;
		}
		// Without a filter the nested bean's own isEqualTo decides.
		if (dockerOptions != other.dockerOptions && (dockerOptions == null || other.dockerOptions == null
				|| !dockerOptions.isEqualTo((Bean) other.dockerOptions))) {
			return false;
		}
		if (scriptBody != other.scriptBody
				&& (scriptBody == null || other.scriptBody == null || !scriptBody.equals(other.scriptBody))) {
			return false;
		}
		if (dependencies != other.dependencies
				&& (dependencies == null || other.dependencies == null || !dependencies.equals(other.dependencies))) {
			return false;
		}
		if (minInterpreterVersion != other.minInterpreterVersion && (minInterpreterVersion == null
				|| other.minInterpreterVersion == null || !minInterpreterVersion.equals(other.minInterpreterVersion))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Fields are folded in declaration order with multiplier 31 and 0 for null, so with every
		// field null the result is 31^5 = 28629151; reordering the fields changes the hash.
		return ((((1 * 31 + (executable == null ? 0 : executable.hashCode())) * 31
				+ (dockerOptions == null ? 0 : dockerOptions.hashCode())) * 31
				+ (scriptBody == null ? 0 : scriptBody.hashCode())) * 31
				+ (dependencies == null ? 0 : dependencies.hashCode())) * 31
				+ (minInterpreterVersion == null ? 0 : minInterpreterVersion.hashCode());
	}

	// Copy constructor; the marker argument only selects this overload
	public PythonCustomBlockOptions(PythonCustomBlockOptions copyFrom, CopyMarker marker) {
		// Inherited LanguageOptions state is copied first, before this class's fields.
		super(copyFrom, null);
		executable = copyFrom.executable;
		// A new CustomBlockDockerOptions is built from the source, so the copy does not share the
		// source's nested object; a null source stays null.
		dockerOptions = copyFrom.dockerOptions == null ? null : new CustomBlockDockerOptions(copyFrom.dockerOptions, null);
		scriptBody = copyFrom.scriptBody;
		dependencies = copyFrom.dependencies;
		minInterpreterVersion = copyFrom.minInterpreterVersion;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(PythonCustomBlockOptions copyFrom) {
		// Calls the superclass first so inherited fields are overwritten too, then replaces the
		// nested options with a fresh copy rather than reusing the source's object.
		super.copyFieldsFrom(copyFrom);
		executable = copyFrom.executable;
		dockerOptions = copyFrom.dockerOptions == null ? null : new CustomBlockDockerOptions(copyFrom.dockerOptions, null);
		scriptBody = copyFrom.scriptBody;
		dependencies = copyFrom.dependencies;
		minInterpreterVersion = copyFrom.minInterpreterVersion;
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		return new PythonCustomBlockOptions(this, null);
	}
	
}
