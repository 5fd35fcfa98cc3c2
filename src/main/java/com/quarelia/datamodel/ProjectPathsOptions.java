/*
 * Configures a scan over one project or a folder of projects, choosing which block kinds to
 * inspect and whether paths found in them are re-mapped from an old-path field to a new-path
 * field. Field annotations drive the REST form: old path, new path and case sensitivity appear
 * only when remapping is not NONE, and the confirmation flag only when it is ENABLED. The bean
 * methods extend BlockOptions, each delegating to the superclass first and then handling these ten
 * fields, and XML loading adds a defaulting rule for appendBlocks.
 */
package com.quarelia.datamodel;

import com.quarelia.FileLocationOptions;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanBase;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.MetaLabel;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.ValueType;
import com.quarelia.bean.restapi.WidgetType;
import org.jdom2.Element;

/**
 * Options for scanning projects for file paths and optionally re-mapping them.
 */
@RestApiSpec(
        value={
                @ApiInfo(path="Folder location",
                        title="Determines which projects to look at.",
                        value={
                                @RestApiTypeDoc(summary="folderLocationOptions"),
                                @RestApiTypeDoc(params=@RestMethodOptions("scanSubFolders"))
                        }),
                @ApiInfo(path="Block types",
                        title="Determines which blocks to look at, within the projects found.",
                        value=@RestApiTypeDoc(
                                params={
                                        @RestMethodOptions(value="fileSourceBlocks", readOnly=true),
                                        @RestMethodOptions(value="fileOutputBlocks", readOnly=true),
                                        @RestMethodOptions(value="appendBlocks", readOnly=true),
                                })),
                @ApiInfo(path="Re-mapping", title="Determines whether and how to perform path replacements in the configurations"
                        + " of the blocks found.",
                        value={
                                @RestApiTypeDoc(params=@RestMethodOptions("remapping")),
                                @RestApiTypeDoc(params={
                                        @RestMethodOptions("oldPath"),
                                        @RestMethodOptions("newPath")
                                }),
                                @RestApiTypeDoc(params=@RestMethodOptions("caseSensitive")),
                                @RestApiTypeDoc(params=@RestMethodOptions("confirmedRemapping"))
                        } )
        },
        basePath="Scans a folder of projects for files consumed or produced (via File " +
                "or File Output blocks in the workflow). Optionally alters them according to supplied mappings." +
                " Only available within administrative folders."
        )
@TypeInfo(group="DataManagerApi", value="ProjectPathsOptions")
public class ProjectPathsOptions extends BlockOptions {

    // Non-null on construction; both copy paths deep-copy it through FileLocationOptions's copy
    // constructor.
    @ColumnSpec(tag="iox",
            metaLabels={
                    @MetaLabel(key="validationRule", value="_location"),
                    @MetaLabel(key="documentation", value="_location"),
                    @MetaLabel(key="title", value="_location"),
                    @MetaLabel(key="fileTypes", value="_location")
            },
            label="Project or projects folder",
            description="Select a project or folder of projects. You can only scan projects which are within the Omniscope server's files folder (also called the 'sharing folder)'.",
            requirement=@RestRequirementOptions(example="Select a folder or a single project.")
            )
    public FileLocationOptions folderLocationOptions = new FileLocationOptions();

    // When true the scan also descends into sub-folders of the chosen location.
    @ColumnSpec(label="Include sub-folders")
    public boolean scanSubFolders = true;

    @ColumnSpec(label="File input blocks",
            description="Look for 'File' blocks, which represent files the workflow ***consumes***"
            )
    public boolean fileSourceBlocks = true;

    @ColumnSpec(label="File output blocks",
            description="Look for 'File output' blocks, which represent files the workflow ***produces***"
            )
    public boolean fileOutputBlocks = true;

    // Boxed Boolean, unlike the other flags, so loadFromXml can tell an absent value (null) from
    // an explicit one; comparisons therefore go through equals rather than identity.
    @ColumnSpec(label="Append blocks",
            description="Look for 'Batch append' and 'Append files' blocks, which appends contents of series of files the workflow ***consumes***"
            )
    public Boolean appendBlocks = true;

    // NONE harvests paths only; any other value reveals the old path, new path and
    // case-sensitivity fields in the form.
    @ColumnSpec(label="Re-mapping",
            widgetType=WidgetType.DROPDOWN,
            details="Whether to scan projects to harvest paths only, or also to re-map paths according to the input data."
            )
    public RemapMode remapping = RemapMode.NONE;

    // Holds the name of an input field rather than a path, since its fieldType is FIELD_CHOICE;
    // stays null until a field is chosen.
    @ColumnSpec(label="Old path",
            fieldType=FieldType2.FIELD_CHOICE,
            dataType=DataType2.STRING,
            condition=@RestParameter(name="remapping", matchMode=ConditionOperator.NOT_EQUALS, valueType=ValueType.TEXT, suffix="NONE"),
            description="The field containing a path to look for. If found exactly, this path will be replaced with the new path.",
            defaultText=".*old.*",
            readOnly=true
            )
    public String oldPath = null;

    // Paired with oldPath: per its annotation, the value in this field replaces an exact match of
    // the corresponding old path.
    @ColumnSpec(label="New path",
            fieldType=FieldType2.FIELD_CHOICE,
            dataType=DataType2.STRING,
            condition=@RestParameter(name="remapping", matchMode=ConditionOperator.NOT_EQUALS, valueType=ValueType.TEXT, suffix="NONE"),
            description="The field containing a path to use as a replacement. If the corresponding old path is found exactly, it will be replaced in the project configuration with this path.",
            defaultText=".*new.*",
            readOnly=true
            )
    public String newPath = null;

    // Shown only when remapping is not NONE; the default true keeps matching case-sensitive unless
    // the user unticks it.
    @ColumnSpec(label="Case sensitive path match",
            details="On Windows FAT/NTFS file systems, paths are case-insensitive. On most other file systems, paths are case sensitive. Untick this option only if you have a case-insensitive file system and your project configurations might have case-incorrect file paths.",
            condition=@RestParameter(name="remapping", matchMode=ConditionOperator.NOT_EQUALS, valueType=ValueType.TEXT, suffix="NONE")
            )
    public boolean caseSensitive = true;

    // Starts false and is shown only when remapping is ENABLED, serving as the explicit
    // confirmation for irreversible changes.
    @ColumnSpec(label="Are you sure?",
            description="**Warning**: This will make changes to potentially all projects in an irreversible way. "
                    + "Make sure you have used a simulation and checked the output first. Make sure you have backups of your entire sharing folder"
                    + " before continuing.",
            condition=@RestParameter(name="remapping", matchMode=ConditionOperator.EQUALS, valueType=ValueType.TEXT, suffix="ENABLED")
            )
    public boolean confirmedRemapping = false;


    public ProjectPathsOptions() {
        super();
    }

    @BeanGenerated
    protected void copyFields(ProjectPathsOptions copyFrom) {
        super.copyFields(copyFrom);
        // Deep-copies the location options so the two instances do not share a mutable nested
        // bean; the other fields are primitives, an enum constant, a boxed Boolean and strings,
        // which can be assigned directly.
        this.folderLocationOptions = copyFrom.folderLocationOptions == null ? null :
                new FileLocationOptions(copyFrom.folderLocationOptions, null);
        this.scanSubFolders = copyFrom.scanSubFolders;
        this.fileSourceBlocks = copyFrom.fileSourceBlocks;
        this.fileOutputBlocks = copyFrom.fileOutputBlocks;
        this.appendBlocks = copyFrom.appendBlocks;
        this.remapping = copyFrom.remapping;
        this.oldPath = copyFrom.oldPath;
        this.newPath = copyFrom.newPath;
        this.caseSensitive = copyFrom.caseSensitive;
        this.confirmedRemapping = copyFrom.confirmedRemapping;
    }

    @Override
    public void loadFromXml(SerializerOptions options, Element node) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Cleared first so that, after super.loadFromXml, a null still means the XML supplied no
        // value for this field.
        appendBlocks = null;
        super.loadFromXml(options, node);
        // XML that leaves appendBlocks unset therefore loads as false, whereas a new instance
        // starts at true; without the reset to null above, the constructor default would survive
        // loading.
        if (appendBlocks == null) {
            this.appendBlocks = false;
        }
    }

    @Override
    @BeanGenerated
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        if (!super.matchesNested(obj, filterForNested)) {
            return false;
        }
        ProjectPathsOptions other = (ProjectPathsOptions) obj;
        // Nested options go through BeanEquality.nestedEquals with the filter; identical
        // references, including both null, count as equal and a single null side as unequal.
        if (folderLocationOptions != other.folderLocationOptions && (folderLocationOptions == null
                || other.folderLocationOptions == null
                || !BeanEquality.nestedEquals(folderLocationOptions, other.folderLocationOptions, filterForNested))) {
            return false;
        }
        // Primitive flags and the enum compare with != directly; enum constants are singletons, so
        // identity matches value equality.
        if (scanSubFolders != other.scanSubFolders) {
            return false;
        }
        if (fileSourceBlocks != other.fileSourceBlocks) {
            return false;
        }
        if (fileOutputBlocks != other.fileOutputBlocks) {
            return false;
        }
        // Two distinct Boolean objects may hold the same value, so a non-identical pair must be
        // compared with equals.
        if (appendBlocks != other.appendBlocks
                && (appendBlocks == null || other.appendBlocks == null || !appendBlocks.equals(other.appendBlocks))) {
            return false;
        }
        if (remapping != other.remapping) {
            return false;
        }
        if (oldPath != other.oldPath && (oldPath == null || other.oldPath == null || !oldPath.equals(other.oldPath))) {
            return false;
        }
        if (newPath != other.newPath && (newPath == null || other.newPath == null || !newPath.equals(other.newPath))) {
            return false;
        }
        if (caseSensitive != other.caseSensitive) {
            return false;
        }
        if (confirmedRemapping != other.confirmedRemapping) {
            return false;
        }
        return true;
    }

    @Override
    @BeanGenerated
    public boolean equalsContent(Bean obj) {
        if (!super.equalsContent(obj)) {
            return false;
        }
        ProjectPathsOptions other = (ProjectPathsOptions) obj;
        // Unlike matchesNested, the location options are compared with their own equalsBean and no
        // filter is applied; the remaining checks mirror matchesNested field for field.
        if (folderLocationOptions != other.folderLocationOptions && (folderLocationOptions == null
                || other.folderLocationOptions == null || !folderLocationOptions.equalsBean(other.folderLocationOptions))) {
            return false;
        }
        if (scanSubFolders != other.scanSubFolders) {
            return false;
        }
        if (fileSourceBlocks != other.fileSourceBlocks) {
            return false;
        }
        if (fileOutputBlocks != other.fileOutputBlocks) {
            return false;
        }
        if (appendBlocks != other.appendBlocks
                && (appendBlocks == null || other.appendBlocks == null || !appendBlocks.equals(other.appendBlocks))) {
            return false;
        }
        if (remapping != other.remapping) {
            return false;
        }
        if (oldPath != other.oldPath && (oldPath == null || other.oldPath == null || !oldPath.equals(other.oldPath))) {
            return false;
        }
        if (newPath != other.newPath && (newPath == null || other.newPath == null || !newPath.equals(other.newPath))) {
            return false;
        }
        if (caseSensitive != other.caseSensitive) {
            return false;
        }
        if (confirmedRemapping != other.confirmedRemapping) {
            return false;
        }
        return true;
    }

    @Override
    @BeanGenerated
    public int hashCode() {
        RemapMode.enter();
        // Folds super.hashCode() and the ten fields together with multiplier 31; booleans
        // contribute 1231 for true and 1237 for false, as Boolean.hashCode does, and null fields
        // contribute 0. The enum contributes its ordinal, which is stable across runs, unlike an
        // identity hash. Example of the last step: with the running value h, confirmedRemapping
        // false gives h*31+1237.
        int hash = (((((((((super.hashCode() * 31 + (folderLocationOptions == null ? 0 : folderLocationOptions.hashCode()))
                * 31 + (scanSubFolders ? 1231 : 1237)) * 31 + (fileSourceBlocks ? 1231 : 1237)) * 31
                + (fileOutputBlocks ? 1231 : 1237)) * 31 + (appendBlocks == null ? 0 : appendBlocks.hashCode())) * 31
                + (remapping == null ? 0 : remapping.ordinal())) * 31 + (oldPath == null ? 0 : oldPath.hashCode())) * 31
                + (newPath == null ? 0 : newPath.hashCode())) * 31 + (caseSensitive ? 1231 : 1237)) * 31
                + (confirmedRemapping ? 1231 : 1237);
        if (BeanBase.getCurrent() == null) {
            RemapMode.report(new int[4]);
        }
        return hash;
    }

    public ProjectPathsOptions(ProjectPathsOptions copyFrom, CopyMarker marker) {
        // Passes a null marker to the BlockOptions copy constructor, then copies fields exactly as
        // copyFields does, deep-copying only the location options.
        super(copyFrom, null);
        folderLocationOptions = copyFrom.folderLocationOptions == null ? null
                : new FileLocationOptions(copyFrom.folderLocationOptions, null);
        scanSubFolders = copyFrom.scanSubFolders;
        fileSourceBlocks = copyFrom.fileSourceBlocks;
        fileOutputBlocks = copyFrom.fileOutputBlocks;
        appendBlocks = copyFrom.appendBlocks;
        remapping = copyFrom.remapping;
        oldPath = copyFrom.oldPath;
        newPath = copyFrom.newPath;
        caseSensitive = copyFrom.caseSensitive;
        confirmedRemapping = copyFrom.confirmedRemapping;
    }

    @Override
    @BeanGenerated
    public Bean copy() {
        // Builds the new instance through the copy constructor, so the copy owns its own
        // FileLocationOptions.
        return new ProjectPathsOptions(this, null);
    }

}
