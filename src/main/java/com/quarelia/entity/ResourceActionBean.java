/*
 * Holds the editable settings of a ResourceAction that copies or moves files: a source location, a
 * destination location and seven boolean flags. readFromPersistedBean loads these from the action,
 * and writeToPersistedBean stores them back. Locations are converted between the action's source
 * and destination values and FileLocationOptions2 beans through toFileLocation and toPath.
 * Equality, hashing, the copy constructor and copyValuesFrom all cover every field, and they
 * handle the nested location beans deeply. The type key, title and description come from a decoded
 * three-slot string table, with the text resolved through Messages in the welcome-app context.
 */
package com.quarelia.entity;

import com.quarelia.FileLocationOptions;
import com.quarelia.FileLocationOptions2;
import com.quarelia.UrlLocationOptions;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanComparison;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedBeanCode;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.ent.actions.ResourceAction;
import com.quarelia.util.BeanRegistry;
import com.quarelia.util.Messages;

/**
 * Defines a bean to edit {@link ResourceAction}s which copy or move files
 * and resources.
 *
 */
@RestApiSpec({
        // The REST parameters fall into three paths: the general flags, then the source location,
        // then the destination location. Among the general flags, failIfMultipleFound is exposed
        // read-only.
        @ApiInfo(path = "General", value = {
                @RestApiTypeDoc(params = @RestMethodOptions("actionName")),
                @RestApiTypeDoc(params = @RestMethodOptions("eraseFirst")),
                @RestApiTypeDoc(params = @RestMethodOptions("caseSensitiveWildcardSearch")),
                @RestApiTypeDoc(params = @RestMethodOptions("move")),
                @RestApiTypeDoc(params = @RestMethodOptions("replace")),
                @RestApiTypeDoc(params = @RestMethodOptions("ignoreError")),
                @RestApiTypeDoc(params = @RestMethodOptions(value = "failIfMultipleFound", readOnly = true)),
                @RestApiTypeDoc(params = @RestMethodOptions("makeTargetDirs")) }),
        @ApiInfo(path = "Source", value = { @RestApiTypeDoc(summary = "sourceLocationOpts") }),
        @ApiInfo(path = "Destination", value = { @RestApiTypeDoc(summary = "destinationLocationOpts") }) })
@TypeInfo(value = "SchedulerAction_Resource", group = "WelcomeApp")
public class ResourceActionBean extends NamedActionBase<ResourceAction> {

    ////////////////////////////////////////////////////////////////////////////////
    // Source and destination

    @ColumnSpec(label = "Choose source file/folder", description = "The file path or URL to copy from. For example: \"C:\\\\Myfile.txt\" Enter: * matches zero or more characters, ? matches exactly one character, ** matches zero or more directories.",
            restOptions = @RestRequirementOptions(example = "Select a file."),
            guard = com.quarelia.bean.restapi.Guard.IGNORE_LAYOUT_ANNOTATION_FOR_NESTED_BEANS)
    @RestFieldOptions({ FileLocationOptions.class, UrlLocationOptions.class })
    public FileLocationOptions2 sourceLocationOpts;

    // Like the source, this accepts either file or URL location options. The no-argument
    // constructor starts it as a FileLocationOptions.
    @ColumnSpec(label = "Destination file/folder", description = "The file path or URL to copy to. For example: \"C:\\\\Myfile.txt\"",
            restOptions = @RestRequirementOptions(example = "Select a file."),
            guard = com.quarelia.bean.restapi.Guard.IGNORE_LAYOUT_ANNOTATION_FOR_NESTED_BEANS)
    @RestFieldOptions({ FileLocationOptions.class, UrlLocationOptions.class })
    public FileLocationOptions2 destinationLocationOpts;


    ////////////////////////////////////////////////////////////////////////////////
    // General

    @ColumnSpec(label = "Case sensitive wildcard search", hint = "Only applies if you use * or ? in source option to look for matches. Determines if search should be case-sensitive.",
            type = FieldType2.BOOLEAN,
            restOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public boolean caseSensitiveWildcardSearch;

    // Per its description, this takes precedence over replace: when it is ticked, the replace
    // setting does not apply.
    @ColumnSpec(label = "Erase first?", description = "Tick to silently erase the destination before beginning the copy/move operation.Warning: will recursively delete all child files if destination is a folder.",
            type = FieldType2.BOOLEAN)
    public boolean eraseFirst;

    @ColumnSpec(label = "Move?", description = "Tick to move (delete source file after copying; will fail if source is read-only)Un-tick to copy (leave source file intact)",
            type = FieldType2.BOOLEAN)
    public boolean move;

    @ColumnSpec(label = "Replace existing files?", description = "Tick to silently replace destination files. Folders will be merged. "
                    + "Un-tick to fail if destination files already exist. (Not applicable if 'erase first' is ticked)",
            type = FieldType2.BOOLEAN)
    public boolean replace;

    @ColumnSpec(label = "Ignore errors?", description = "Tick to report a warning but otherwise ignore errors.Un-tick to abort and fail if an error occurs.",
            type = FieldType2.BOOLEAN)
    public boolean ignoreError;

    // This is the only flag that the no-argument constructor sets to true.
    @ColumnSpec(label = "Fail if multiple source found?", description = "Tick to fail if multiple source files found. Useful if you have wildcard characters inside source path. If Un-ticked, will apply the same action for each source found.",
            type = FieldType2.BOOLEAN
    )
    public boolean failIfMultipleFound;


    @ColumnSpec(label = "Make target dirs", description = "Tick to attempt to automatically create target folders if missing.",
            type = FieldType2.BOOLEAN
    )
    public boolean makeTargetDirs;

    // Encoded text table, decoded once on class load
    private static final String[] STRINGS;

    static {
        // Fills the table the same way as other encoded tables. The data is read as chunks whose
        // length is the char just before each chunk, with the first length preset, and each
        // decoded chunk fills the next slot.
        String[] decoded = new String[3];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u001f';
        int position = -1;
        // With no data characters, the array is published unchanged and the loop does not run.
        if (data.isEmpty()) STRINGS = decoded; else
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven chars. For example, index 10 gives 10 % 7 = 3, so
                // mask is 84 and the char is XORed with 76 ^ 84.
                switch (index % 7) {
                    case 0:
                        mask = 84;
                        break;
                    case 1:
                        mask = 91;
                        break;
                    case 2:
                        mask = 52;
                        break;
                    case 3:
                        mask = 84;
                        break;
                    case 4:
                        mask = 41;
                        break;
                    case 5:
                        mask = 125;
                        break;
                    default:
                        mask = 101;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (76 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // After the chunk, position sits on the next length char. Reaching dataLength
            // publishes the table and stops.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
            } else {
                STRINGS = decoded;
                break;
            }
        }
    }

    // Both locations start as separate file-based option beans so that the editor never begins
    // with a null location. All flags start false except failIfMultipleFound.
    public ResourceActionBean() {
        sourceLocationOpts = new FileLocationOptions();
        destinationLocationOpts = new FileLocationOptions();
        caseSensitiveWildcardSearch = false;
        eraseFirst = false;
        move = false;
        replace = false;
        ignoreError = false;
        failIfMultipleFound = true;
        makeTargetDirs = false;
    }


    @Override
    public Class<ResourceAction> getActionClass() {
        return ResourceAction.class;
    }

    @Override
    public String getTitle() {
        return Messages.get(STRINGS[2], new BeanRegistry[] { BeanRegistry.CONTEXT_CLIENT_APP_WELCOME });
    }

    @Override
    public String getTypeName() {
        return STRINGS[0];
    }

    @Override
    public String getDescription() {
        return Messages.get(STRINGS[1], new BeanRegistry[] { BeanRegistry.CONTEXT_CLIENT_APP_WELCOME });
    }

    @Override
    protected void readFromPersistedBean(ResourceAction action, RefreshOwner owner) {
        // Locations are rebuilt from the action's stored values rather than shared, so later edits
        // to the bean do not touch the action until it is written back.
        sourceLocationOpts = toFileLocation(action.source);
        destinationLocationOpts = toFileLocation(action.destination);
        eraseFirst = action.eraseFirst;
        move = action.move;
        replace = action.replace;
        // The action may hold a null wildcard setting, which is read as case-insensitive (false).
        caseSensitiveWildcardSearch = action.caseSensitiveWildcardMatch == null ? false : action.caseSensitiveWildcardMatch;
        ignoreError = action.ignoreError;
        failIfMultipleFound = action.failIfMultipleFound;
        makeTargetDirs = action.makeTargetDirs;
    }

    @Override
    protected void writeToPersistedBean(ResourceAction action, RefreshOwner owner) {
        // This writes every field back, so any value in the action that the bean does not track is
        // overwritten from the bean's state.
        action.source = toPath(sourceLocationOpts);
        action.destination = toPath(destinationLocationOpts);
        action.eraseFirst = eraseFirst;
        action.move = move;
        // The primitive is boxed on write, so a setting that was null when read comes back as
        // false after a round trip.
        action.caseSensitiveWildcardMatch = caseSensitiveWildcardSearch;
        action.replace = replace;
        action.ignoreError = ignoreError;
        action.failIfMultipleFound = failIfMultipleFound;
        action.makeTargetDirs = makeTargetDirs;
    }

    @Override
    @GeneratedBeanCode
    public boolean equalsFiltered(Bean obj, BeanFilter filterForNested) {
        // The base check runs first, and the cast below assumes obj is a ResourceActionBean once
        // that check has passed.
        if (!super.equalsFiltered(obj, filterForNested)) {
            return false;
        }
        ResourceActionBean other = (ResourceActionBean) obj;
        // Nested locations match if they are the same reference. Otherwise both must be non-null,
        // of the same concrete class and equal under the filter. A file location and a URL
        // location therefore never compare equal.
        if (sourceLocationOpts != other.sourceLocationOpts && (sourceLocationOpts == null
                || other.sourceLocationOpts == null
                || sourceLocationOpts.getClass() != other.sourceLocationOpts.getClass()
                || !BeanComparison.equalsFiltered(sourceLocationOpts, other.sourceLocationOpts, filterForNested))) {
            return false;
        }
        if (destinationLocationOpts != other.destinationLocationOpts && (destinationLocationOpts == null
                || other.destinationLocationOpts == null
                || destinationLocationOpts.getClass() != other.destinationLocationOpts.getClass()
                || !BeanComparison.equalsFiltered(destinationLocationOpts, other.destinationLocationOpts, filterForNested))) {
            return false;
        }
        // Flags are compared one at a time, and the first mismatch returns false.
        if (caseSensitiveWildcardSearch != other.caseSensitiveWildcardSearch) {
            return false;
        }
        if (eraseFirst != other.eraseFirst) {
            return false;
        }
        if (move != other.move) {
            return false;
        }
        if (replace != other.replace) {
            return false;
        }
        if (ignoreError != other.ignoreError) {
            return false;
        }
        if (failIfMultipleFound != other.failIfMultipleFound) {
            return false;
        }
        if (makeTargetDirs != other.makeTargetDirs) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedBeanCode
    public boolean equalsContent(Bean obj) {
        if (!super.equalsContent(obj)) {
            return false;
        }
        ResourceActionBean other = (ResourceActionBean) obj;
        // This differs from equalsFiltered only for the nested locations, which are compared with
        // their own equalsContent and no filter.
        if (sourceLocationOpts != other.sourceLocationOpts && (sourceLocationOpts == null
                || other.sourceLocationOpts == null
                || sourceLocationOpts.getClass() != other.sourceLocationOpts.getClass()
                || !sourceLocationOpts.equalsContent(other.sourceLocationOpts))) {
            return false;
        }
        if (destinationLocationOpts != other.destinationLocationOpts && (destinationLocationOpts == null
                || other.destinationLocationOpts == null
                || destinationLocationOpts.getClass() != other.destinationLocationOpts.getClass()
                || !destinationLocationOpts.equalsContent(other.destinationLocationOpts))) {
            return false;
        }
        if (caseSensitiveWildcardSearch != other.caseSensitiveWildcardSearch) {
            return false;
        }
        if (eraseFirst != other.eraseFirst) {
            return false;
        }
        if (move != other.move) {
            return false;
        }
        if (replace != other.replace) {
            return false;
        }
        if (ignoreError != other.ignoreError) {
            return false;
        }
        if (failIfMultipleFound != other.failIfMultipleFound) {
            return false;
        }
        if (makeTargetDirs != other.makeTargetDirs) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedBeanCode
    public int hashCode() {
        // Each step multiplies the running value by 31 and adds the next field, with int overflow
        // wrapping. Null locations add 0, and flags add 1231 for true or 1237 for false, matching
        // Boolean.hashCode. For example, with a base hash of 0, null locations and
        // caseSensitiveWildcardSearch false, the value is 1237. With eraseFirst also false, it
        // becomes 1237 * 31 + 1237 = 39584.
        return ((((((((super.hashCode() * 31 + (sourceLocationOpts == null ? 0 : sourceLocationOpts.hashCode())) * 31
                + (destinationLocationOpts == null ? 0 : destinationLocationOpts.hashCode())) * 31
                + (caseSensitiveWildcardSearch ? 1231 : 1237)) * 31 + (eraseFirst ? 1231 : 1237)) * 31
                + (move ? 1231 : 1237)) * 31 + (replace ? 1231 : 1237)) * 31 + (ignoreError ? 1231 : 1237)) * 31
                + (failIfMultipleFound ? 1231 : 1237)) * 31 + (makeTargetDirs ? 1231 : 1237);
    }

    // The marker is not used, and super receives null. Locations are deep-copied so the copy and
    // the original never share a nested bean. A null location stays null.
    public ResourceActionBean(ResourceActionBean copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        sourceLocationOpts = (FileLocationOptions2) (copyFrom.sourceLocationOpts == null ? null
                : copyFrom.sourceLocationOpts.deepCopy());
        destinationLocationOpts = (FileLocationOptions2) (copyFrom.destinationLocationOpts == null ? null
                : copyFrom.destinationLocationOpts.deepCopy());
        caseSensitiveWildcardSearch = copyFrom.caseSensitiveWildcardSearch;
        eraseFirst = copyFrom.eraseFirst;
        move = copyFrom.move;
        replace = copyFrom.replace;
        ignoreError = copyFrom.ignoreError;
        failIfMultipleFound = copyFrom.failIfMultipleFound;
        makeTargetDirs = copyFrom.makeTargetDirs;
    }

    // Applies the same deep copy as the copy constructor, but onto an existing instance, replacing
    // its current locations with fresh copies.
    @GeneratedBeanCode
    protected void copyValuesFrom(ResourceActionBean copyFrom) {
        super.copyValuesFrom(copyFrom);
        sourceLocationOpts = (FileLocationOptions2) (copyFrom.sourceLocationOpts == null ? null
                : copyFrom.sourceLocationOpts.deepCopy());
        destinationLocationOpts = (FileLocationOptions2) (copyFrom.destinationLocationOpts == null ? null
                : copyFrom.destinationLocationOpts.deepCopy());
        caseSensitiveWildcardSearch = copyFrom.caseSensitiveWildcardSearch;
        eraseFirst = copyFrom.eraseFirst;
        move = copyFrom.move;
        replace = copyFrom.replace;
        ignoreError = copyFrom.ignoreError;
        failIfMultipleFound = copyFrom.failIfMultipleFound;
        makeTargetDirs = copyFrom.makeTargetDirs;
    }

    @Override
    @GeneratedBeanCode
    public Bean deepCopy() {
        // Goes through the copy constructor, so the result owns its own location beans.
        return new ResourceActionBean(this, null);
    }
}
