/*
 * Options bean for a custom block written in R, holding an R version chosen from
 * rExecutableChoices, Docker settings, the script text and an optional minimum interpreter
 * version. createLanguage hands back the shared OptionsHandlers.rHandler, and the same handler
 * supplies the default script through formatName(ScriptKind.BATCH). Equality and hashing cover the
 * four fields declared here. Copying first passes the LanguageOptions side to the superclass, then
 * rebuilds the Docker options through their copy constructor and assigns the strings, which are
 * immutable and so can be shared.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.SelectionMode;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(value="RCustomBlockOptions", group="DataManagerApi", description="R")
public class RCustomBlockOptions extends LanguageOptions
{
  public static final String LANGUAGE = "R";

  /**
   * The annotation's condition ties this choice to the server option
   * customBlockExecutionEnvironment being HOST_UNRESTRICTED; the field starts null until a version
   * is picked.
   */
  @ColumnSpec(label="R Version", type=FieldType2.CHOICE, choicesSource="rExecutableChoices", selection=SelectionMode.SINGLE, widget=WidgetType.DROPDOWN, required=true, requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL), condition=@RestParameter(name="server-options:/customBlockExecutionEnvironment", matchMode=ConditionOperator.EQUALS, suffix="HOST_UNRESTRICTED"))
  public String executable;

  /**
   * Starts as a fresh CustomBlockDockerOptions and is compared and copied as a nested bean, not by
   * reference.
   */
  public CustomBlockDockerOptions dockerOptions;

  @ColumnSpec(label="R Script", type=FieldType2.CODE, mimeType="text/x-rsrc", richText=true, wrap=false, monospace=true)
  public String scriptBody;

  @ColumnSpec(label="Minimum interpreter version", description="Minimum version of R interpreter this script works with", type=FieldType2.TEXT, singleLine=true)
  public String minInterpreterVersion;

  @Override
  public OptionsHandler createLanguage() {
    return OptionsHandlers.rHandler;
  }

  @MethodAnnotation
  public @Override boolean isEqualToWithFilter(Bean obj, NullResultPolicy filterForNested) {
    final RCustomBlockOptions other = (RCustomBlockOptions) obj;
    // A string matches when both values are null, the same reference, or equal by equals; a null
    // on one side only gives false. Docker options go through BeanUtils3.isEqualDeep with the same
    // filter, while isEqualTo below calls their own isEqualTo instead.
    return (this.executable == other.executable || (this.executable != null && other.executable != null && this.executable.equals(other.executable))) 
      && (this.dockerOptions == other.dockerOptions || (this.dockerOptions != null && other.dockerOptions != null && BeanUtils3.isEqualDeep(this.dockerOptions, other.dockerOptions, filterForNested))) 
      && (this.scriptBody == other.scriptBody || (this.scriptBody != null && other.scriptBody != null && this.scriptBody.equals(other.scriptBody))) 
      && (this.minInterpreterVersion == other.minInterpreterVersion || (this.minInterpreterVersion != null && other.minInterpreterVersion != null && this.minInterpreterVersion.equals(other.minInterpreterVersion)));
  }

  @MethodAnnotation
  public @Override boolean isEqualTo(Bean obj) {
    final RCustomBlockOptions other = (RCustomBlockOptions) obj;
    return (this.executable == other.executable || (this.executable != null && other.executable != null && this.executable.equals(other.executable))) 
      && (this.dockerOptions == other.dockerOptions || (this.dockerOptions != null && other.dockerOptions != null && this.dockerOptions.isEqualTo(other.dockerOptions))) 
      && (this.scriptBody == other.scriptBody || (this.scriptBody != null && other.scriptBody != null && this.scriptBody.equals(other.scriptBody))) 
      && (this.minInterpreterVersion == other.minInterpreterVersion || (this.minInterpreterVersion != null && other.minInterpreterVersion != null && this.minInterpreterVersion.equals(other.minInterpreterVersion)));
  }

  @MethodAnnotation
  public @Override int hashCode() {
    // Each field is folded in as hash*31 + fieldHash, with 0 for null. With all four fields null
    // the result is 31^4 = 923521, although a default instance has non-null Docker options and
    // script.
    int hash = 1;
    hash = hash * 31 + (this.executable == null ? 0 : this.executable.hashCode());
    hash = hash * 31 + (this.dockerOptions == null ? 0 : this.dockerOptions.hashCode());
    hash = hash * 31 + (this.scriptBody == null ? 0 : this.scriptBody.hashCode());
    hash = hash * 31 + (this.minInterpreterVersion == null ? 0 : this.minInterpreterVersion.hashCode());
    return hash;
  }

  public RCustomBlockOptions() {
    this.executable = null;
    this.dockerOptions = new CustomBlockDockerOptions();
    // minInterpreterVersion is left null, so a new instance states no minimum version.
    this.scriptBody = OptionsHandlers.rHandler.formatName(ScriptKind.BATCH);
  }
  
  @MethodAnnotation
  protected void copyFields(RCustomBlockOptions copyFrom) {
    super.copyFieldsFrom(copyFrom);
    this.executable = copyFrom.executable;
    // A new CustomBlockDockerOptions is built from the source's, so the two beans never hold the
    // same Docker options object; a null source stays null.
    this.dockerOptions = (copyFrom.dockerOptions == null ? null : new CustomBlockDockerOptions(copyFrom.dockerOptions, null));
    this.scriptBody = copyFrom.scriptBody;
    this.minInterpreterVersion = copyFrom.minInterpreterVersion;
  }

  public RCustomBlockOptions(RCustomBlockOptions copyFrom, ArgumentHolder marker) {
    // Hands the inherited part to the LanguageOptions copy constructor before the four fields
    // below are set.
    super(copyFrom, null);
    this.executable = copyFrom.executable;
    this.dockerOptions = (copyFrom.dockerOptions == null ? null : new CustomBlockDockerOptions(copyFrom.dockerOptions, null));
    this.scriptBody = copyFrom.scriptBody;
    this.minInterpreterVersion = copyFrom.minInterpreterVersion;
  }
  
  @MethodAnnotation
  public @Override Bean copy() {
    // Because copy() calls this class's copy constructor, the returned Bean's runtime type is
    // RCustomBlockOptions.
    return new RCustomBlockOptions(this, null);
  }
}
