/*
 * Holds the settings of one project template (its name and texts, the options and blocks it runs,
 * and whether its output is a project or a report file) as a bean whose field annotations carry
 * the titles, help texts, choice keys and visibility conditions for each setting. The no-argument
 * constructor sets in-memory defaults, and loadFromElement clears two fields before delegating so
 * it can apply different defaults when a loaded element leaves them unset. Both valueEquals
 * overloads, hashCode, the copy constructor and copyFieldsFrom walk the same 27 instance fields in
 * declaration order, so a new field has to be added to all of them.
 */
package com.quarelia;

import java.util.ArrayList;

import org.jdom2.Element;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.Alias;
import com.quarelia.bean.restapi.ApiAlias;
import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldDisplay;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.SelectionMode;
import com.quarelia.bean.restapi.ValueType;

@RestApiSpec({
  @ApiInfo(
      path = "General",
      value = {
        @RestApiTypeDoc(
            params = {
              @RestMethodOptions(value = "name", readOnly = true),
              @RestMethodOptions(value = "category", readOnly = true),
              @RestMethodOptions(value = "showOnHomePage", readOnly = true)
            }),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "description", readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "guidanceText", readOnly = true))
      }),
  @ApiInfo(
      path = "Options",
      value = @RestApiTypeDoc(params = @RestMethodOptions(value = "workflowActions", readOnly = true))),
  @ApiInfo(
      path = "Actions",
      value = @RestApiTypeDoc(params = @RestMethodOptions(value = "blocksToExecute", readOnly = true))),
  @ApiInfo(
      path = "Output",
      value = {
        @RestApiTypeDoc(
            params = {
              @RestMethodOptions(value = "outputType", cardinality = Cardinality.THREE, readOnly = true),
              @RestMethodOptions(
                  value = "uploadFilesLocation",
                  cardinality = Cardinality.THREE,
                  readOnly = true),
              @RestMethodOptions(
                  value = "defaultProjectOrReportName",
                  cardinality = Cardinality.ONE)
            }),
        @RestApiTypeDoc(
            params = {
              @RestMethodOptions("openReportId"),
              @RestMethodOptions(value = "pinBlocks", readOnly = true)
            }),
        @RestApiTypeDoc(
            params = {
              @RestMethodOptions("iorReportId"), 
              @RestMethodOptions("iorPassword")
            }),
        @RestApiTypeDoc(
            params = @RestMethodOptions("reportEditingByDefault")
        ),
        @RestApiTypeDoc(
            params = {
              @RestMethodOptions(value = "iorBundledResources", readOnly = true),
              @RestMethodOptions(value = "iorAllowExportData", readOnly = true),
              @RestMethodOptions(value = "iorKeepProject", readOnly = true)
              }
        )
      })
})
@FileReferenceDoc(
    value = FileReference2.class,
    description = "File reference for thumbnail image",
    optional = false)
public class ProjectTemplate extends OptionAppParameterContainer {
  // These keys are passed as choicesKey below: projectBlockChoices by blocksToExecute and
  // pinBlocks, and projectReportBlockChoices by openReportId and iorReportId, so renaming a value
  // changes what those fields look up.
  public static final String projectParamsChoices = "ProjectTemplateProjectParamsChoices";
  public static final String projectBlockChoices = "ProjectTemplateProjectBlockChoices";
  public static final String projectReportBlockChoices =
      "ProjectTemplateProjectReportBlockChoices";

  // Declared as a Boolean rather than a boolean so that null can mark it as unset during loading.
  // A new instance starts at false, but an element that leaves it unset loads as true, so the same
  // template can differ depending on whether it was constructed or loaded.
  @ApiHidden
  @BeanOptions(exposure = Visibility.EXCLUDE)
  public Boolean localTemplatePublished;

  // The no-argument constructor never assigns this field, so it starts as Java's default null, and
  // valueEquals treats two nulls as equal.
  @ColumnSpec(
      title = "Guidance text",
      editable = true,
      placeholder = "You are creating a project...",
      requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
      help = "Text shown in the create new project template dialog on the project list page.")
  @BeanOptions(exposure = Visibility.EXCLUDE)
  public String guidanceText;

  // Marked MANDATORY in its requirement options but starts as null in the constructor, and a null
  // name adds 0 to hashCode.
  @ColumnSpec(
      title = "Template name",
      editable = true,
      summary = "The name of the template. This is the name shown in the project template section.",
      requirementOptions = @RestRequirementOptions(requirement = Requirement.MANDATORY))
  public String name;

  // Carries the alias defaultProjectName alongside its own name, and in the Output group it is the
  // only entry with Cardinality.ONE, where outputType and uploadFilesLocation use
  // Cardinality.THREE.
  @ColumnSpec(
      title = "Default file name",
      editable = true,
      help =
          "The default name of the project or report being created. If blank the name of the template is used instead. User will be able to change this name when they attempt to use this template.",
      requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
  @Alias("defaultProjectName")
  @BeanOptions(exposure = Visibility.EXCLUDE)
  public String defaultProjectOrReportName;

  // Starts as null and is compared null-safely, so an unset description only equals another unset
  // one.
  @ColumnSpec(
      title = "Description",
      editable = true,
      summary =
          "Shown in the project template section on project list page to describe the template.",
      requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
  public String description;
  
  // Starts as null; two templates with the same category text compare equal regardless of whether
  // the strings are the same instance.
  @ColumnSpec(
      title = "Category",
      editable = true,
      summary =
          "Used to group templates with same category together.",
      requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
  public String category;

  // Primitive boolean defaulting to false, listed under the alias showOnSidebar; hashCode folds it
  // in as 1231 for true and 1237 for false.
  @FieldTagThree
  @Alias("showOnSidebar")
  @BeanOptions(exposure = Visibility.EXCLUDE)
  @ColumnSpec(
      title = "Show on Home page",
      editable = true,
      summary =
          "Determines whether the template is displayed in the \"Create a project\" section on the home page.")
  public boolean showOnHomePage;

  // Defaults to ProjectLocation.UNKNOWN, is compared by identity in valueEquals and feeds its
  // ordinal() into hashCode, so reordering that enum's constants changes hash values.
  @BeanOptions(exposure = Visibility.EXCLUDE)
  @FieldTagThree
  @ApiHidden
  public ProjectLocation location;

  // Starts as an empty ArrayList rather than null. Equality demands the same runtime list class on
  // both sides plus BeanUtils3.listsEqual on the contents, and both copy paths rebuild the list
  // through ListCopier.copy instead of sharing it.
  @FieldTagThree
  @FieldMarkerF
  @ColumnSpec(
      title = "Options",
      summary =
          "Expose project parameters as options shown to the user when they use this template to create a new project. Project parameters must first be configured in the project, then linked to option(s) within blocks, and listed here. For example, a File parameter can be linked to the File block, and if listed here, the template dialog will show a file upload/drag area.",
      sortable = true,
      editable = true,
      addLabel = "Add option",
      addButtonText = "Add option",
      deleteAllLabel = "Delete all",
      editorStyle = ListEditorStyle.EXPANDABLE,
      reorderable = true,
      addable = true,
      collapsible = false,
      alias =
          @ApiAlias(
              primary = "editParameters",
              secondary = "Edit parameters...",
              tertiary = "Edit project parameters",
              fallback = "material-icon:link"),
      requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
      groupTitle = "groupTitle")
  public ArrayList<ProjectTemplateAction> workflowActions;

  // Choices come from the projectBlockChoices key, the same key pinBlocks uses. Starts as an empty
  // list, and the field's summary describes an empty list as executing no blocks.
  @FieldTagThree
  @FieldMarkerF
  @ColumnSpec(
      title = "Execute blocks",
      summary =
          "An optional list of blocks to execute when the template is created. If empty no blocks are executed. Typically, you should select your Report block, which will cause all upstream blocks to be executed.",
      type = FieldType2.CHOICE,
      selection = SelectionMode.MULTI,
      choicesKey = projectBlockChoices,
      showBlank = true,
      dependsOn = @DependsOn("/"),
      requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
  public ArrayList<String> blocksToExecute;

  // Has no initializer in the constructor, so it begins as null. The copy paths build a fresh
  // FileReference2 from it, and the two valueEquals overloads compare it differently: one through
  // BeanUtils3.beansEqual with the nested policy, the other through its own valueEquals.
  @BeanOptions(exposure = Visibility.EXCLUDE)
  @ApiHidden
  public FileReference2 thumbnailFileRef;

  // Defaults to OutputType.PROJECT. Several fields below carry a visibleIf condition on the
  // parameter named outputType with value text PROJECT or IOR, so renaming this field would leave
  // those conditions naming nothing.
  @ColumnSpec(
      title = "Output format",
      editable = true,
      displayType = FieldDisplay.LIST,
      help = "Defines the output of when user creates a template.")
  public OutputType outputType;

  // Gets two different defaults: the constructor sets WITHIN_PROJECT, while loadFromElement sets
  // PROJECT_FOLDER when the element leaves it unset. Example: a freshly constructed template holds
  // WITHIN_PROJECT, but one loaded from an element without this value holds PROJECT_FOLDER.
  @ColumnSpec(
      title = "Upload files location",
      editable = true,
      displayType = FieldDisplay.LIST,
      help = "Defines if you have any upload actions where to store the files.")
  public FieldPickerBase uploadFilesLocation;

  // A single choice drawn from projectReportBlockChoices, also listed under the alias
  // openExternalReportId. Its visibleIf tests outputType against PROJECT, the same condition
  // pinBlocks and reportEditingByDefault use.
  @ColumnSpec(
      title = "Open report",
      help =
          "An optional Report block to open. User will require 'Shared Report editor/viewer' or 'Project editor/viewer' permissions depending on sharing settings of the Report.",
      type = FieldType2.CHOICE,
      selection = SelectionMode.SINGLE,
      choicesKey = projectReportBlockChoices,
      dependsOn = @DependsOn("/"),
      allowEmpty = true,
      visibleIf =
          @RestParameter(
              name = "outputType",
              matchMode = ConditionOperator.EQUALS,
              valueType = ValueType.TEXT,
              suffix = "PROJECT"),
      requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
  @BeanOptions(exposure = Visibility.EXCLUDE)
  @Alias("openExternalReportId")
  public String openReportId;

  // Multi-choice over the projectBlockChoices key with allowEmpty set. It starts as an empty list
  // and is compared and copied exactly like blocksToExecute.
  @FieldTagThree
  @FieldMarkerF
  @ColumnSpec(
      title = "Pin blocks",
      help =
          "An optional list of blocks to pin in the Workflow, maximum 2. Pinned blocks are opened and stacked on the right. This setting is ignored if 'Open report' is configured to open a shared report.",
      type = FieldType2.CHOICE,
      selection = SelectionMode.MULTI,
      choicesKey = projectBlockChoices,
      dependsOn = @DependsOn("/"),
      allowEmpty = true,
      visibleIf =
          @RestParameter(
              name = "outputType",
              matchMode = ConditionOperator.EQUALS,
              valueType = ValueType.TEXT,
              suffix = "PROJECT"),
      requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
  public ArrayList<String> pinBlocks;

  // Uses the same projectReportBlockChoices key as openReportId but its visibleIf tests outputType
  // against IOR, so the two report pickers are tied to opposite output types.
  @ColumnSpec(
      title = "Report",
      help = "The report that is used as a template to produce the Report file (IOR).",
      type = FieldType2.CHOICE,
      selection = SelectionMode.SINGLE,
      choicesKey = projectReportBlockChoices,
      dependsOn = @DependsOn("/"),
      allowEmpty = true,
      visibleIf =
          @RestParameter(
              name = "outputType",
              matchMode = ConditionOperator.EQUALS,
              valueType = ValueType.TEXT,
              suffix = "IOR"))
  @BeanOptions(exposure = Visibility.EXCLUDE)
  public String iorReportId;

  // Typed as FieldType2.PASSWORD in its column spec but stored as a plain String. It takes part in
  // equality and hashCode like any other string and is copied by reference.
  @FieldTagOne
  @ColumnSpec(
      title = "Password (optional)",
      type = FieldType2.PASSWORD,
      help =
          "An optional password the user has to enter to open the Report."
              + "NOTE: The user will need to have shared report viewer/editor permission on the folder where the report (ior) is created.",
      requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
      visibleIf =
          @RestParameter(
              name = "outputType",
              matchMode = ConditionOperator.EQUALS,
              valueType = ValueType.TEXT,
              suffix = "IOR"))
  @BeanOptions(exposure = Visibility.EXCLUDE)
  public String iorPassword;

  // The only IOR flag whose constructor default is true; iorBundledResources and iorKeepProject
  // start false.
  @ColumnSpec(
      title = "Allow export of data",
      editable = true,
      help = "Untick to prevent users viewing the file from exporting the Report's data.",
      visibleIf =
          @RestParameter(
              name = "outputType",
              matchMode = ConditionOperator.EQUALS,
              valueType = ValueType.TEXT,
              suffix = "IOR"))
  @BeanOptions(exposure = Visibility.EXCLUDE)
  public boolean iorAllowExportData;

  // Defaults to false and, like the other IOR fields, is conditioned on outputType equal to IOR.
  @ColumnSpec(
      title = "Bundle branding resources",
      editable = true,
      help = "If selected, the customised branding (if any) of the enclosing folder will be captured as a snapshot and included with the report. The report file will consistently use this branding and will not adopt branding from any other folder.",
      visibleIf =
          @RestParameter(
              name = "outputType",
              matchMode = ConditionOperator.EQUALS,
              valueType = ValueType.TEXT,
              suffix = "IOR"))
  @BeanOptions(exposure = Visibility.EXCLUDE)
  public boolean iorBundledResources;
  
  // Defaults to false; compared directly and hashed as 1231 or 1237.
  @ColumnSpec(
      title = "Keep project after creating Report",
      editable = true,
      help = "By default a temporary project is created based on this template while the report is being created and then deleted at the end of the process. If ticked, the temporary project will not be deleted, useful when testing.",
      visibleIf =
          @RestParameter(
              name = "outputType",
              matchMode = ConditionOperator.EQUALS,
              valueType = ValueType.TEXT,
              suffix = "IOR"))
  @BeanOptions(exposure = Visibility.EXCLUDE)
  public boolean iorKeepProject;

  // Hidden string that starts as null; it still counts in valueEquals and hashCode, so two
  // templates differing only here are unequal.
  @ApiHidden
  @BeanOptions(exposure = Visibility.EXCLUDE)
  public String thumbnailImageUrl;

  // Hidden string, null by default, compared and hashed like thumbnailImageUrl.
  @ApiHidden
  @BeanOptions(exposure = Visibility.EXCLUDE)
  public String thumbnailImageViaApiPathSubpath;
  
  // Defaults to false and is conditioned on outputType equal to PROJECT, unlike the ior flags
  // around it.
  @ColumnSpec(
      title = "Reports open in Editing mode",
      editable = true,
      help = "If ticked, and the user has the necessary permissions, any report blocks in the workflow will be in Editing mode when opened by the same user.",
      visibleIf =
          @RestParameter(
              name = "outputType",
              matchMode = ConditionOperator.EQUALS,
              valueType = ValueType.TEXT,
              suffix = "PROJECT"))
  @BeanOptions(exposure = Visibility.EXCLUDE)
  public boolean reportEditingByDefault;

  // Starts as null. valueEquals compares it by identity and hashCode feeds its ordinal(), adding 0
  // when it is null.
  @ApiHidden
  @BeanOptions(exposure = Visibility.EXCLUDE)
  public ModelKey templateType;

  // Primitive boolean that defaults to true, unlike showOnHomePage, which defaults to false.
  @FieldTagThree
  @ApiHidden
  @BeanOptions(exposure = Visibility.EXCLUDE)
  public boolean showInProjectTemplates;

  // Hidden path string, null by default; copied by reference.
  @ApiHidden
  @BeanOptions(exposure = Visibility.EXCLUDE)
  public String localProjectTemplateFilePath;

  // Hidden string, null by default; the last field in every comparison, hash and copy sequence.
  @ApiHidden
  @BeanOptions(exposure = Visibility.EXCLUDE)
  public String sidebarIcon;

  // Sets the in-memory defaults: empty lists for workflowActions, blocksToExecute and pinBlocks,
  // PROJECT output, WITHIN_PROJECT uploads, UNKNOWN location, iorAllowExportData and
  // showInProjectTemplates true, other flags false. guidanceText and thumbnailFileRef are not
  // assigned here and stay null.
  public ProjectTemplate() {
    super();
    this.localTemplatePublished = false;
    this.name = null;
    this.defaultProjectOrReportName = null;
    this.description = null;
    this.category = null;
    this.showOnHomePage = false;
    this.location = ProjectLocation.UNKNOWN;
    this.workflowActions = new ArrayList<ProjectTemplateAction>();
    this.blocksToExecute = new ArrayList<String>();
    this.outputType = OutputType.PROJECT;
    this.uploadFilesLocation = FieldPickerBase.WITHIN_PROJECT;
    this.openReportId = null;
    this.pinBlocks = new ArrayList<String>();
    this.iorReportId = null;
    this.iorPassword = null;
    this.iorAllowExportData = true;
    this.iorBundledResources = false;
    this.iorKeepProject = false;
    this.thumbnailImageUrl = null;
    this.thumbnailImageViaApiPathSubpath = null;
    this.reportEditingByDefault = false;
    this.templateType = null;
    this.showInProjectTemplates = true;
    this.localProjectTemplateFilePath = null;
    this.sidebarIcon = null;
  }

  /** Loads from the element, applying defaults for fields missing from it. */
  @Override
  public void loadFromElement(SerializerOptions so, Element e)
      throws ClassNotFoundException, IllegalAccessException, InstantiationException {
    // Clearing these two fields before the super load lets a null afterwards show that the element
    // did not set them, since the constructor's non-null values would otherwise survive the load
    // and hide their absence. Only these two are cleared, so any other field the super load does
    // not assign keeps its constructor value.
    localTemplatePublished = null;
    uploadFilesLocation = null;
    super.loadFromElement(so, e);

    // Defaults if missing:
    if (localTemplatePublished == null) {
      // The load-time default true differs from the constructor's false.
      localTemplatePublished = true;
    }

    if (uploadFilesLocation == null) {
      uploadFilesLocation = FieldPickerBase.PROJECT_FOLDER;
    }
  }

  // Compares every field after the superclass check, handing filterForNested down to list and
  // nested-bean comparisons. It returns false at the first field that differs, so the order of the
  // checks only affects speed, not the result.
  @Override
  @MethodAnnotation
  public boolean valueEquals(Bean obj, NullResultPolicy filterForNested) {
    if (!super.valueEquals(obj, filterForNested)) {
      return false;
    }
    // The cast assumes obj is a ProjectTemplate. If super.valueEquals returned true for some other
    // type, this line throws ClassCastException rather than returning false.
    ProjectTemplate other = (ProjectTemplate) obj;
    // Null-safe pattern used for every reference field: the identity test covers both-null and
    // same-instance cases, then a single null side gives false, and only then is equals called.
    // Example: null versus "A" fails at the null test, while "A" versus a separate "A" reaches
    // equals and matches.
    if (localTemplatePublished != other.localTemplatePublished
        && (localTemplatePublished == null
            || other.localTemplatePublished == null
            || !localTemplatePublished.equals(other.localTemplatePublished))) {
      return false;
    }
    if (guidanceText != other.guidanceText
        && (guidanceText == null || other.guidanceText == null || !guidanceText.equals(other.guidanceText))) {
      return false;
    }
    if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
      return false;
    }
    if (defaultProjectOrReportName != other.defaultProjectOrReportName
        && (defaultProjectOrReportName == null
            || other.defaultProjectOrReportName == null
            || !defaultProjectOrReportName.equals(other.defaultProjectOrReportName))) {
      return false;
    }
    if (description != other.description
        && (description == null || other.description == null || !description.equals(other.description))) {
      return false;
    }
    if (category != other.category
        && (category == null || other.category == null || !category.equals(other.category))) {
      return false;
    }
    if (showOnHomePage != other.showOnHomePage) {
      return false;
    }
    // Enum-typed fields such as location, outputType, uploadFilesLocation and templateType are
    // compared by identity, which is enough because each constant has one instance.
    if (location != other.location) {
      return false;
    }
    // Besides contents, the lists must share a runtime class, so an ArrayList and an ArrayList
    // subclass with equal elements still compare unequal here.
    if (workflowActions != other.workflowActions
        && (workflowActions == null
            || other.workflowActions == null
            || workflowActions.getClass() != other.workflowActions.getClass()
            || !BeanUtils3.listsEqual(workflowActions, other.workflowActions, filterForNested))) {
      return false;
    }
    if (blocksToExecute != other.blocksToExecute
        && (blocksToExecute == null
            || other.blocksToExecute == null
            || blocksToExecute.getClass() != other.blocksToExecute.getClass()
            || !BeanUtils3.listsEqual(blocksToExecute, other.blocksToExecute, filterForNested))) {
      return false;
    }
    // The nested file reference is compared through BeanUtils3.beansEqual so that the same
    // filterForNested policy applies inside it.
    if (thumbnailFileRef != other.thumbnailFileRef
        && (thumbnailFileRef == null
            || other.thumbnailFileRef == null
            || !BeanUtils3.beansEqual(thumbnailFileRef, other.thumbnailFileRef, filterForNested))) {
      return false;
    }
    if (outputType != other.outputType) {
      return false;
    }
    if (uploadFilesLocation != other.uploadFilesLocation) {
      return false;
    }
    if (openReportId != other.openReportId
        && (openReportId == null || other.openReportId == null || !openReportId.equals(other.openReportId))) {
      return false;
    }
    if (pinBlocks != other.pinBlocks
        && (pinBlocks == null
            || other.pinBlocks == null
            || pinBlocks.getClass() != other.pinBlocks.getClass()
            || !BeanUtils3.listsEqual(pinBlocks, other.pinBlocks, filterForNested))) {
      return false;
    }
    if (iorReportId != other.iorReportId
        && (iorReportId == null || other.iorReportId == null || !iorReportId.equals(other.iorReportId))) {
      return false;
    }
    if (iorPassword != other.iorPassword
        && (iorPassword == null || other.iorPassword == null || !iorPassword.equals(other.iorPassword))) {
      return false;
    }
    if (iorAllowExportData != other.iorAllowExportData) {
      return false;
    }
    if (iorBundledResources != other.iorBundledResources) {
      return false;
    }
    if (iorKeepProject != other.iorKeepProject) {
      return false;
    }
    if (thumbnailImageUrl != other.thumbnailImageUrl
        && (thumbnailImageUrl == null
            || other.thumbnailImageUrl == null
            || !thumbnailImageUrl.equals(other.thumbnailImageUrl))) {
      return false;
    }
    if (thumbnailImageViaApiPathSubpath != other.thumbnailImageViaApiPathSubpath
        && (thumbnailImageViaApiPathSubpath == null
            || other.thumbnailImageViaApiPathSubpath == null
            || !thumbnailImageViaApiPathSubpath.equals(other.thumbnailImageViaApiPathSubpath))) {
      return false;
    }
    if (reportEditingByDefault != other.reportEditingByDefault) {
      return false;
    }
    if (templateType != other.templateType) {
      return false;
    }
    if (showInProjectTemplates != other.showInProjectTemplates) {
      return false;
    }
    if (localProjectTemplateFilePath != other.localProjectTemplateFilePath
        && (localProjectTemplateFilePath == null
            || other.localProjectTemplateFilePath == null
            || !localProjectTemplateFilePath.equals(other.localProjectTemplateFilePath))) {
      return false;
    }
    if (sidebarIcon != other.sidebarIcon
        && (sidebarIcon == null || other.sidebarIcon == null || !sidebarIcon.equals(other.sidebarIcon))) {
      return false;
    }
    return true;
  }

  // Same field walk as the overload above but with no nested policy: lists go to the two-argument
  // BeanUtils3.listsEqual. Both overloads must stay in step when a field is added.
  @Override
  @MethodAnnotation
  public boolean valueEquals(Bean obj) {
    if (!super.valueEquals(obj)) {
      return false;
    }
    // Same cast assumption as the other overload: a non-ProjectTemplate that passes the superclass
    // check causes ClassCastException.
    ProjectTemplate other = (ProjectTemplate) obj;
    if (localTemplatePublished != other.localTemplatePublished
        && (localTemplatePublished == null
            || other.localTemplatePublished == null
            || !localTemplatePublished.equals(other.localTemplatePublished))) {
      return false;
    }
    if (guidanceText != other.guidanceText
        && (guidanceText == null || other.guidanceText == null || !guidanceText.equals(other.guidanceText))) {
      return false;
    }
    if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
      return false;
    }
    if (defaultProjectOrReportName != other.defaultProjectOrReportName
        && (defaultProjectOrReportName == null
            || other.defaultProjectOrReportName == null
            || !defaultProjectOrReportName.equals(other.defaultProjectOrReportName))) {
      return false;
    }
    if (description != other.description
        && (description == null || other.description == null || !description.equals(other.description))) {
      return false;
    }
    if (category != other.category
        && (category == null || other.category == null || !category.equals(other.category))) {
      return false;
    }
    if (showOnHomePage != other.showOnHomePage) {
      return false;
    }
    if (location != other.location) {
      return false;
    }
    if (workflowActions != other.workflowActions
        && (workflowActions == null
            || other.workflowActions == null
            || workflowActions.getClass() != other.workflowActions.getClass()
            || !BeanUtils3.listsEqual(workflowActions, other.workflowActions))) {
      return false;
    }
    if (blocksToExecute != other.blocksToExecute
        && (blocksToExecute == null
            || other.blocksToExecute == null
            || blocksToExecute.getClass() != other.blocksToExecute.getClass()
            || !BeanUtils3.listsEqual(blocksToExecute, other.blocksToExecute))) {
      return false;
    }
    // This overload compares the file reference through its own valueEquals instead of
    // BeanUtils3.beansEqual.
    if (thumbnailFileRef != other.thumbnailFileRef
        && (thumbnailFileRef == null
            || other.thumbnailFileRef == null
            || !thumbnailFileRef.valueEquals((Bean) other.thumbnailFileRef))) {
      return false;
    }
    if (outputType != other.outputType) {
      return false;
    }
    if (uploadFilesLocation != other.uploadFilesLocation) {
      return false;
    }
    if (openReportId != other.openReportId
        && (openReportId == null || other.openReportId == null || !openReportId.equals(other.openReportId))) {
      return false;
    }
    if (pinBlocks != other.pinBlocks
        && (pinBlocks == null
            || other.pinBlocks == null
            || pinBlocks.getClass() != other.pinBlocks.getClass()
            || !BeanUtils3.listsEqual(pinBlocks, other.pinBlocks))) {
      return false;
    }
    if (iorReportId != other.iorReportId
        && (iorReportId == null || other.iorReportId == null || !iorReportId.equals(other.iorReportId))) {
      return false;
    }
    if (iorPassword != other.iorPassword
        && (iorPassword == null || other.iorPassword == null || !iorPassword.equals(other.iorPassword))) {
      return false;
    }
    if (iorAllowExportData != other.iorAllowExportData) {
      return false;
    }
    if (iorBundledResources != other.iorBundledResources) {
      return false;
    }
    if (iorKeepProject != other.iorKeepProject) {
      return false;
    }
    if (thumbnailImageUrl != other.thumbnailImageUrl
        && (thumbnailImageUrl == null
            || other.thumbnailImageUrl == null
            || !thumbnailImageUrl.equals(other.thumbnailImageUrl))) {
      return false;
    }
    if (thumbnailImageViaApiPathSubpath != other.thumbnailImageViaApiPathSubpath
        && (thumbnailImageViaApiPathSubpath == null
            || other.thumbnailImageViaApiPathSubpath == null
            || !thumbnailImageViaApiPathSubpath.equals(other.thumbnailImageViaApiPathSubpath))) {
      return false;
    }
    if (reportEditingByDefault != other.reportEditingByDefault) {
      return false;
    }
    if (templateType != other.templateType) {
      return false;
    }
    if (showInProjectTemplates != other.showInProjectTemplates) {
      return false;
    }
    if (localProjectTemplateFilePath != other.localProjectTemplateFilePath
        && (localProjectTemplateFilePath == null
            || other.localProjectTemplateFilePath == null
            || !localProjectTemplateFilePath.equals(other.localProjectTemplateFilePath))) {
      return false;
    }
    if (sidebarIcon != other.sidebarIcon
        && (sidebarIcon == null || other.sidebarIcon == null || !sidebarIcon.equals(other.sidebarIcon))) {
      return false;
    }
    return true;
  }

  // Starts from the superclass hash and folds in each field with the usual multiply-by-31 step, in
  // the same order valueEquals checks them. Integer overflow just wraps, as Java int arithmetic
  // does.
  @Override
  @MethodAnnotation
  public int hashCode() {
    int result = super.hashCode();
    // Null references add 0. Example: if result is 1454 and this field is null, the step gives
    // 1454 * 31 + 0 = 45074.
    result = result * 31 + (localTemplatePublished == null ? 0 : localTemplatePublished.hashCode());
    result = result * 31 + (guidanceText == null ? 0 : guidanceText.hashCode());
    result = result * 31 + (name == null ? 0 : name.hashCode());
    result = result * 31 + (defaultProjectOrReportName == null ? 0 : defaultProjectOrReportName.hashCode());
    result = result * 31 + (description == null ? 0 : description.hashCode());
    result = result * 31 + (category == null ? 0 : category.hashCode());
    // Booleans add 1231 for true and 1237 for false, the same values Boolean.hashCode uses.
    // Example: result 7 with the flag false becomes 7 * 31 + 1237 = 1454.
    result = result * 31 + (showOnHomePage ? 1231 : 1237);
    // Enum fields add their ordinal rather than their identity hash, which keeps the value the
    // same across runs for the same enum declaration.
    result = result * 31 + (location == null ? 0 : location.ordinal());
    // List fields use the list's own hashCode, which combines the elements' hash codes.
    result = result * 31 + (workflowActions == null ? 0 : workflowActions.hashCode());
    result = result * 31 + (blocksToExecute == null ? 0 : blocksToExecute.hashCode());
    result = result * 31 + (thumbnailFileRef == null ? 0 : thumbnailFileRef.hashCode());
    result = result * 31 + (outputType == null ? 0 : outputType.ordinal());
    result = result * 31 + (uploadFilesLocation == null ? 0 : uploadFilesLocation.ordinal());
    result = result * 31 + (openReportId == null ? 0 : openReportId.hashCode());
    result = result * 31 + (pinBlocks == null ? 0 : pinBlocks.hashCode());
    result = result * 31 + (iorReportId == null ? 0 : iorReportId.hashCode());
    result = result * 31 + (iorPassword == null ? 0 : iorPassword.hashCode());
    result = result * 31 + (iorAllowExportData ? 1231 : 1237);
    result = result * 31 + (iorBundledResources ? 1231 : 1237);
    result = result * 31 + (iorKeepProject ? 1231 : 1237);
    result = result * 31 + (thumbnailImageUrl == null ? 0 : thumbnailImageUrl.hashCode());
    result =
        result * 31
            + (thumbnailImageViaApiPathSubpath == null ? 0 : thumbnailImageViaApiPathSubpath.hashCode());
    result = result * 31 + (reportEditingByDefault ? 1231 : 1237);
    result = result * 31 + (templateType == null ? 0 : templateType.ordinal());
    result = result * 31 + (showInProjectTemplates ? 1231 : 1237);
    result =
        result * 31
            + (localProjectTemplateFilePath == null ? 0 : localProjectTemplateFilePath.hashCode());
    result = result * 31 + (sidebarIcon == null ? 0 : sidebarIcon.hashCode());
    return result;
  }

  // Copy constructor used by duplicate. The marker argument does not affect what is copied, and
  // the superclass receives null as its own marker. Strings, enums and booleans are assigned
  // directly, while the three lists and the file reference are rebuilt so the copy holds its own
  // containers.
  public ProjectTemplate(ProjectTemplate copyFrom, ArgumentHolder marker) {
    super(copyFrom, null);
    this.localTemplatePublished = copyFrom.localTemplatePublished;
    this.guidanceText = copyFrom.guidanceText;
    this.name = copyFrom.name;
    this.defaultProjectOrReportName = copyFrom.defaultProjectOrReportName;
    this.description = copyFrom.description;
    this.category = copyFrom.category;
    this.showOnHomePage = copyFrom.showOnHomePage;
    this.location = copyFrom.location;
    // A null list stays null instead of becoming an empty one, so a copy keeps the distinction
    // valueEquals makes between null and empty.
    this.workflowActions =
        copyFrom.workflowActions == null ? null : ListCopier.copy(copyFrom.workflowActions);
    this.blocksToExecute =
        copyFrom.blocksToExecute == null ? null : ListCopier.copy(copyFrom.blocksToExecute);
    // Builds a new FileReference2 through its copy constructor, mirroring how this class copies
    // itself.
    this.thumbnailFileRef =
        copyFrom.thumbnailFileRef == null ? null : new FileReference2(copyFrom.thumbnailFileRef, null);
    this.outputType = copyFrom.outputType;
    this.uploadFilesLocation = copyFrom.uploadFilesLocation;
    this.openReportId = copyFrom.openReportId;
    this.pinBlocks = copyFrom.pinBlocks == null ? null : ListCopier.copy(copyFrom.pinBlocks);
    this.iorReportId = copyFrom.iorReportId;
    this.iorPassword = copyFrom.iorPassword;
    this.iorAllowExportData = copyFrom.iorAllowExportData;
    this.iorBundledResources = copyFrom.iorBundledResources;
    this.iorKeepProject = copyFrom.iorKeepProject;
    this.thumbnailImageUrl = copyFrom.thumbnailImageUrl;
    this.thumbnailImageViaApiPathSubpath = copyFrom.thumbnailImageViaApiPathSubpath;
    this.reportEditingByDefault = copyFrom.reportEditingByDefault;
    this.templateType = copyFrom.templateType;
    this.showInProjectTemplates = copyFrom.showInProjectTemplates;
    this.localProjectTemplateFilePath = copyFrom.localProjectTemplateFilePath;
    this.sidebarIcon = copyFrom.sidebarIcon;
  }

  // Overwrites an existing instance with another's values, running the superclass copy first and
  // then the same assignments as the copy constructor, including fresh list copies and a new
  // FileReference2.
  @MethodAnnotation
  protected void copyFieldsFrom(ProjectTemplate copyFrom) {
    super.copyFieldsFrom(copyFrom);
    this.localTemplatePublished = copyFrom.localTemplatePublished;
    this.guidanceText = copyFrom.guidanceText;
    this.name = copyFrom.name;
    this.defaultProjectOrReportName = copyFrom.defaultProjectOrReportName;
    this.description = copyFrom.description;
    this.category = copyFrom.category;
    this.showOnHomePage = copyFrom.showOnHomePage;
    this.location = copyFrom.location;
    this.workflowActions =
        copyFrom.workflowActions == null ? null : ListCopier.copy(copyFrom.workflowActions);
    this.blocksToExecute =
        copyFrom.blocksToExecute == null ? null : ListCopier.copy(copyFrom.blocksToExecute);
    this.thumbnailFileRef =
        copyFrom.thumbnailFileRef == null ? null : new FileReference2(copyFrom.thumbnailFileRef, null);
    this.outputType = copyFrom.outputType;
    this.uploadFilesLocation = copyFrom.uploadFilesLocation;
    this.openReportId = copyFrom.openReportId;
    this.pinBlocks = copyFrom.pinBlocks == null ? null : ListCopier.copy(copyFrom.pinBlocks);
    this.iorReportId = copyFrom.iorReportId;
    this.iorPassword = copyFrom.iorPassword;
    this.iorAllowExportData = copyFrom.iorAllowExportData;
    this.iorBundledResources = copyFrom.iorBundledResources;
    this.iorKeepProject = copyFrom.iorKeepProject;
    this.thumbnailImageUrl = copyFrom.thumbnailImageUrl;
    this.thumbnailImageViaApiPathSubpath = copyFrom.thumbnailImageViaApiPathSubpath;
    this.reportEditingByDefault = copyFrom.reportEditingByDefault;
    this.templateType = copyFrom.templateType;
    this.showInProjectTemplates = copyFrom.showInProjectTemplates;
    this.localProjectTemplateFilePath = copyFrom.localProjectTemplateFilePath;
    this.sidebarIcon = copyFrom.sidebarIcon;
  }

  // Returns a new template built by the copy constructor, so it gets its own lists and file
  // reference while sharing the immutable strings.
  @Override
  @MethodAnnotation
  public Bean duplicate() {
    return new ProjectTemplate(this, null);
  }
}
