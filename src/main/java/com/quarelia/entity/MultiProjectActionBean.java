/*
 * Holds the editable, annotated form of a persisted MultiProjectAction: a folder of projects to
 * process, filters on it, behaviour flags, an optional example project and a list of sub-actions.
 * Each public field carries @ColumnSpec metadata, and the class-level @RestApiSpec arranges those
 * fields into sections. readFromPersistedBean fills the fields and the inherited subActions list
 * from a MultiProjectAction, and writeToPersistedBean pushes them back, turning each sub-action
 * into an IOXFileSubAction. The equality, hashing and copy methods all cover the same seven fields
 * on top of the superclass result, and the copies create new FileLocationOptions objects rather
 * than sharing them.
 */
package com.quarelia.entity;

import com.quarelia.FileLocationOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.MetaLabel;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.SelectionMode;
import com.quarelia.bean.restapi.WidgetType;
import com.quarelia.BeanCache;
import com.quarelia.ent.actions.Mode;
import com.quarelia.ent.actions.MultiProjectAction;
import com.quarelia.ent.actions.files.iox.IOXFileSubAction;
import com.quarelia.util.BeanRegistry;
import com.quarelia.util.Messages;

/**
 * The first group exposes actionName. "Projects to process" holds folder (with its _location
 * read-only), includeSubFolders, fileNamePattern and searchMode. The "Behaviour" and "Example
 * project" groups are flagged hidden.
 */
@RestApiSpec(
        {
                @ApiInfo(@RestApiTypeDoc(params = {
                        @RestMethodOptions(value = "actionName")})),
                @ApiInfo(path = "Projects to process", value = {
                        @RestApiTypeDoc(params = {
                                @RestMethodOptions(value = "folder/_location", readOnly = true),
                                @RestMethodOptions(value = "includeSubFolders")
                        }),
                        @RestApiTypeDoc(params = {
                                @RestMethodOptions(value = "fileNamePattern", cardinality = Cardinality.ONE_AND_HALF),
                                @RestMethodOptions(value = "searchMode", cardinality = Cardinality.HALF)
                        }),
                }),
                @ApiInfo(path = "Behaviour", hidden = true, value = {
                        @RestApiTypeDoc(params = {
                                @RestMethodOptions(value = "failOnError"),
                                @RestMethodOptions(value = "logTimings")
                        })
                }),
                @ApiInfo(path = "Example project", hidden = true, value = {
                        @RestApiTypeDoc(summary = "exampleProjLocation")
                }),
        }
)
@TypeInfo(value = "SchedulerMultiProjectAction", group = "WelcomeApp", description = "Multi-project action")
public class MultiProjectActionBean extends SchedulerSubActionsFileAction<MultiProjectAction> {

    // Required; the no-arg constructor starts it as an empty FileLocationOptions rather than null,
    // but the copy and equality code still accepts null here.
    @ColumnSpec(
            required = true,
            label = "Folder",
            description = "The folder to process. Projects are processed in alphabetical order.",
            metaLabels = { @MetaLabel(name = "foldersOnly", value = "_location"), @MetaLabel(name = "validationRule", value = "_location"), @MetaLabel(name = "documentation", value = "_location"), @MetaLabel(name = "title", value = "_location")}
    )
    public FileLocationOptions folder;

    @ColumnSpec(
            type = FieldType2.BOOLEAN,
            label = "Log timings",
            help = "If ticked, performance timing information will be logged for sub-actions."
    )
    public boolean logTimings;

    @ColumnSpec(
            type = FieldType2.BOOLEAN,
            label = "Include sub-folders",
            description = "If ticked, will recursively process sub-folders."
    )
    public boolean includeSubFolders;

    @ColumnSpec(
            type = FieldType2.BOOLEAN,
            label = "Stop on first failure",
            help = "If ticked, the action will fail immediately upon encountering an error. If unticked, failures will be logged, and the action will continue processing other projects without marking the overall action as a failure."
    )
    public boolean failOnError;

    // Optional, and restricted to the "iox" file type, which matches the IOXFileSubAction type
    // that writeToPersistedBean casts each sub-action to.
    @ColumnSpec(
            label = "Project",
            description = "Some actions require an example project to be defined in order to configure them. Choose a project that is a representative example of every project to be processed.",
            requirement = @RestRequirementOptions(example = "Select a project file.", requirement = Requirement.OPTIONAL),
            metaLabels = {@MetaLabel(name = "validationRule", value = "_location"), @MetaLabel(name = "documentation", value = "_location"), @MetaLabel(name = "title", value = "_location"), @MetaLabel(name = "fileTypes", value = "_location")},
            fileType = "iox",
            isExample = true
    )
    public FileLocationOptions exampleProjLocation;

    // Defaults to Mode.NORMAL; hashCode folds in its ordinal rather than its own hash.
    @ColumnSpec(
            type = FieldType2.CHOICE,
            label = "Match mode",
            description = "The search mode. Controls how the search is performed.",
            selection = SelectionMode.SINGLE,
            widget = WidgetType.DROPDOWN
    )
    public Mode searchMode;

    // Null means no filter. equalsPersistent treats null and an empty string as different values,
    // because only reference equality or equals() on two non-null strings counts as a match.
    @ColumnSpec(
            type = FieldType2.TEXT,
            label = "Project name filter",
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
            description = "Optional. If specified, only projects matching this name are processed. Case insensitive."
    )
    public String fileNamePattern;

    // Three entries filled once by the static block below: index 0 is returned as the type name,
    // and indexes 1 and 2 serve as message keys for the title and description.
    private static final String[] STRINGS;

    static {
        // Decodes the XOR-obfuscated string table used by the getters below.
        String[] decoded = new String[3];
        // count is the next free slot in decoded; offset walks through packed, landing on each
        // chunk's length character before that chunk is read.
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0014';
        int offset = -1;
        // Each outer pass steps past the length character and takes the next chunkLength
        // characters as one chunk; the first chunk's length comes from the initial chunkLength,
        // and later lengths are read from packed itself.
        if (packedLength == 0) { STRINGS = decoded; } else decode: while (true) {
            offset++;
            char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
            int chunkSize = chunk.length;
            int pos = 0;
            int end = chunkSize;
            char[] chars = chunk;
            int key = 77;
            int state;
            // A small state machine: state 0 rewrites the character at pos, and state 1 checks
            // whether pos has reached the end of the chunk. Longer chunks start with that check.
            if (chunkSize <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    int currentKey = key;
                    char[] source = chars;
                    int sourcePos = pos;
                    while (true) {
                        char[] target = source;
                        int targetPos = sourcePos;
                        int keyValue = currentKey;
                        char original = source[sourcePos];
                        int salt;
                        // The salt cycles with pos % 7, so the same seven salts repeat along the
                        // chunk; each character is replaced in place by itself XOR (key XOR salt).
                        switch (pos % 7) {
                            case 0:
                                salt = 56;
                                break;
                            case 1:
                                salt = 60;
                                break;
                            case 2:
                                salt = 72;
                                break;
                            case 3:
                                salt = 14;
                                break;
                            case 4:
                                salt = 1;
                                break;
                            case 5:
                                salt = 53;
                                break;
                            default:
                                salt = 20;
                                break;
                        }
                        target[targetPos] = (char) (original ^ (keyValue ^ salt));
                        pos++;
                        // key stays fixed at a nonzero value, so this break always fires and each
                        // visit to state 0 rewrites exactly one character.
                        if (key != 0) {
                            break;
                        }
                        currentKey = key;
                        source = chars;
                        sourcePos = key;
                    }
                    state = 1;
                    continue;
                }
                int remaining = end;
                char[] charsCopy = chars;
                int keyCopy = key;
                end = remaining;
                // Once every character of the chunk has been rewritten, it becomes an interned
                // string stored at the next slot. If packed has more data, the loop reads the next
                // length and continues; otherwise the filled array is published as STRINGS.
                if (remaining <= pos) {
                    String value = new String(chars).intern();
                    int endCopy = end;
                    decoded[count++] = value;
                    if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
                        break;
                    }
                    STRINGS = decoded;
                    break decode;
                }
                state = 0;
            }
        }
    }

    // Defaults: stop on the first failure (failOnError true), no timing logs, no recursion into
    // sub-folders, no name filter, and empty location holders.
    public MultiProjectActionBean() {
        folder = new FileLocationOptions();
        logTimings = false;
        includeSubFolders = false;
        failOnError = true;
        exampleProjLocation = new FileLocationOptions();
        searchMode = Mode.NORMAL;
        fileNamePattern = null;
    }

    // Binds this bean to MultiProjectAction, the persisted type that the read and write methods
    // below work on.
    @Override
    public Class<MultiProjectAction> getActionClass() {
        return MultiProjectAction.class;
    }

    // Looks up STRINGS[1] through Messages in the welcome-app registry context; getDescription
    // does the same with STRINGS[2], while getTypeName returns STRINGS[0] without localizing it.
    @Override
    public String getTitle() {
        return Messages.localize(STRINGS[1], new BeanRegistry[]{BeanRegistry.CONTEXT_CLIENT_APP_WELCOME});
    }

    @Override
    public String getTypeName() {
        return STRINGS[0];
    }

    @Override
    public String getDescription() {
        return Messages.localize(STRINGS[2], new BeanRegistry[]{BeanRegistry.CONTEXT_CLIENT_APP_WELCOME});
    }

    // Copies the scalar fields directly and converts the stored folder and example project into
    // location holders. It then wraps each stored project action in a client handler built by
    // TransformOp.createHandler, using the same refreshOwner. Handlers are appended to the
    // existing subActions list, so any sub-actions already present are kept.
    @Override
    protected void readFromPersistedBean(MultiProjectAction wrapped, RefreshOwner refreshOwner) {
        this.folder = toFolderOrFile(wrapped.folder);
        this.logTimings = wrapped.logTimings;
        this.searchMode = wrapped.searchMode;
        Bean[] cachedBeans = BeanCache.getBeans();
        this.fileNamePattern = wrapped.fileNamePattern;
        this.failOnError = wrapped.failOnError;
        Bean[] cachedBeansCopy = cachedBeans;
        this.includeSubFolders = wrapped.includeSubFolders;
        this.exampleProjLocation = toFileLocation(wrapped.exampleProject);
        wrapped.projectActions.forEach(subActionBean ->
        {
            ChainableActionBean clientSub = TransformOp.createHandler(subActionBean, refreshOwner);
            subActions.add(clientSub);
        });
        if (Bean.getCurrent() == null) {
            BeanCache.setBeans(new Bean[4]);
        }
    }

    // Mirrors readFromPersistedBean: locations go back through toPath, and each client sub-action
    // is converted with toAction and appended to p.projectActions. A sub-action whose toAction
    // result is not an IOXFileSubAction makes the cast throw ClassCastException.
    @Override
    protected void writeToPersistedBean(MultiProjectAction p, RefreshOwner refreshOwner) {
        p.folder = toPath(this.folder);
        p.logTimings = this.logTimings;
        p.failOnError = this.failOnError;
        p.fileNamePattern = this.fileNamePattern;
        p.searchMode = this.searchMode;
        p.includeSubFolders = this.includeSubFolders;
        p.exampleProject = toPath(this.exampleProjLocation);
        subActions.forEach(c -> p.projectActions.add((IOXFileSubAction) c.toAction(refreshOwner)));
    }

    // The cast assumes x is a MultiProjectActionBean once the superclass check passes. Each
    // location field matches if both references are the same (including both null); if only one is
    // null they differ; otherwise BeanUtils3.equalsNested decides under the same filter policy.
    @Override
    @MethodAnnotation
    public boolean equalsPersistentNested(Bean x, NullResultPolicy filterForNested) {
        if (!super.equalsPersistentNested(x, filterForNested))
            return false;
        final MultiProjectActionBean o = (MultiProjectActionBean) x;
        if (folder != o.folder && (folder == null || o.folder == null || !BeanUtils3.equalsNested(folder, o.folder, filterForNested)))
            return false;
        if (logTimings != o.logTimings)
            return false;
        if (includeSubFolders != o.includeSubFolders)
            return false;
        if (failOnError != o.failOnError)
            return false;
        if (exampleProjLocation != o.exampleProjLocation && (exampleProjLocation == null || o.exampleProjLocation == null || !BeanUtils3.equalsNested(exampleProjLocation, o.exampleProjLocation, filterForNested)))
            return false;
        if (searchMode != o.searchMode)
            return false;
        if (fileNamePattern != o.fileNamePattern && (fileNamePattern == null || o.fileNamePattern == null || !fileNamePattern.equals(o.fileNamePattern)))
            return false;
        return true;
    }

    // Same field-by-field rules as equalsPersistentNested, but location fields are compared with
    // FileLocationOptions.equalsPersistent, and no nested filter policy is passed.
    @Override
    @MethodAnnotation
    public boolean equalsPersistent(Bean x) {
        if (!super.equalsPersistent(x))
            return false;
        final MultiProjectActionBean o = (MultiProjectActionBean) x;
        if (folder != o.folder && (folder == null || o.folder == null || !folder.equalsPersistent(o.folder)))
            return false;
        if (logTimings != o.logTimings)
            return false;
        if (includeSubFolders != o.includeSubFolders)
            return false;
        if (failOnError != o.failOnError)
            return false;
        if (exampleProjLocation != o.exampleProjLocation && (exampleProjLocation == null || o.exampleProjLocation == null || !exampleProjLocation.equalsPersistent(o.exampleProjLocation)))
            return false;
        if (searchMode != o.searchMode)
            return false;
        if (fileNamePattern != o.fileNamePattern && (fileNamePattern == null || o.fileNamePattern == null || !fileNamePattern.equals(o.fileNamePattern)))
            return false;
        return true;
    }

    // Folds the fields, in declaration order, into the superclass hash with multiplier 31.
    // Booleans contribute 1231 or 1237, and null references contribute 0. For example, if super
    // returns h, and folder is null and logTimings is false, the value after those two steps is
    // (31h + 0) * 31 + 1237.
    @Override
    @MethodAnnotation
    public int hashCode() {
        Bean[] cachedBeans = BeanCache.getBeans();
        int hash = super.hashCode();
        hash = hash * 31 + (folder == null ? 0 : folder.hashCode());
        hash = hash * 31 + (logTimings ? 1231 : 1237);
        hash = hash * 31 + (includeSubFolders ? 1231 : 1237);
        hash = hash * 31 + (failOnError ? 1231 : 1237);
        hash = hash * 31 + (exampleProjLocation == null ? 0 : exampleProjLocation.hashCode());
        hash = hash * 31 + (searchMode == null ? 0 : searchMode.ordinal());
        hash = hash * 31 + (fileNamePattern == null ? 0 : fileNamePattern.hashCode());
        if (cachedBeans != null) {
            Bean.setNames(new String[4]);
        }
        return hash;
    }

    // Copy constructor: the superclass receives null rather than h. Both location fields are
    // rebuilt through the FileLocationOptions copy constructor, so the copy can be edited without
    // touching x; the enum and String values are shared, which is harmless because they are
    // immutable.
    public MultiProjectActionBean(MultiProjectActionBean x, ArgumentHolder h) {
        super(x, null);
        this.folder = x.folder == null ? null : new FileLocationOptions(x.folder, null);
        this.logTimings = x.logTimings;
        this.includeSubFolders = x.includeSubFolders;
        this.failOnError = x.failOnError;
        this.exampleProjLocation = x.exampleProjLocation == null ? null : new FileLocationOptions(x.exampleProjLocation, null);
        this.searchMode = x.searchMode;
        this.fileNamePattern = x.fileNamePattern;
    }

    // Overwrites this instance's fields with those of x after the superclass copies its own state.
    // It uses the same field rules as the copy constructor, including fresh FileLocationOptions
    // objects and null carried through as null.
    @MethodAnnotation
    protected void copyFieldsFrom(MultiProjectActionBean x) {
        super.copyFieldsFrom(x);
        this.folder = x.folder == null ? null : new FileLocationOptions(x.folder, null);
        this.logTimings = x.logTimings;
        this.includeSubFolders = x.includeSubFolders;
        this.failOnError = x.failOnError;
        this.exampleProjLocation = x.exampleProjLocation == null ? null : new FileLocationOptions(x.exampleProjLocation, null);
        this.searchMode = x.searchMode;
        this.fileNamePattern = x.fileNamePattern;
    }

    // Returns a separate instance built by the copy constructor, with no argument holder.
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new MultiProjectActionBean(this, null);
    }
}
