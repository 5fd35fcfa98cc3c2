package com.quarelia.entity;

import com.quarelia.FeatureGuard;
import com.quarelia.ServerBookmarkType;
import com.quarelia.FileLocationOptions;
import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.MetaLabel;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.ent.omniserver.AbstractOmniscopeServer;
import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;

@RestApiSpec({
        @ApiInfo(path = "General", value = {
                @RestApiTypeDoc(params = @RestMethodOptions(value = "omniscopeFolder/_location", readOnly = true)),
                @RestApiTypeDoc(params = @RestMethodOptions(value = "macrosFolder", readOnly = true)),
                @RestApiTypeDoc(params = @RestMethodOptions(value = "bookmarkLocation/_location", readOnly = true, hint = "A path to where bookmarks are stored.")),
                @RestApiTypeDoc(params = @RestMethodOptions(value = "adminContactDetails", readOnly = true))
        }),
        @ApiInfo(path = "Project templates", value = {
                @RestApiTypeDoc(params = @RestMethodOptions(value = "hideQuareliaProjectTemplates", readOnly = true)),
                @RestApiTypeDoc(params = @RestMethodOptions(value = "localProjectTemplatesFolder", readOnly = true))
        }, hidden = true),
        @ApiInfo(path = "Advanced", hidden = true, value = {
                @RestApiTypeDoc(summary = "globalSettings")
        })
})
@TypeInfo(value = "WebServerSettingsCategoryItemOptions", group = "WelcomeApp")
public class WebServerSettings extends AdminCategoryItem<WebServerTrackingOptions> {

    @ColumnSpec(title = "Omniscope folder",
            description = "The folder containing your Omniscope projects and data. If the external web server is enabled, these projects and their reports can optionally be shared over the web. Typically this is \"files\" inside the \"omniscope-server\" folder in your user home. For example: \"C:\\Users\\<username>\\omniscope-server\\files\".",
            requirement = @RestRequirementOptions(example = "Select folder", hint = "Enter path to folder or click browse"),
            primary = true, labels = {
            @MetaLabel(name = "documentation", value = "_location"),
            @MetaLabel(name = "foldersOnly", value = "_location"),
            @MetaLabel(name = "title", value = "_location")
    })
    @Alias("sharingFolder")
    public FileLocationOptions omniscopeFolder = new FileLocationOptions();

    @ColumnSpec(type = FieldType2.TEXT,
            title = "Shared macros folder",
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
            description = "A folder within the Omniscope folder containing macros shared server-wide.",
            details = "Shared macros are projects containing reusable workflows, using Macro Input and/or Macro Output blocks to define the macro's inputs and outputs, and Project Parameters to define options presented by the macro.\n\nAny project, and any user who can create/edit projects, can make use of macros defined here in their workflows, by adding them from the Add Block menu.\n\nThis is a subfolder or path relative to the Omniscope folder, e.g. \"Macros\" (default) for a top-level folder within the Omniscope folder, or \"internal/Macros\" for a subfolder of the Omniscope folder. Use blank to disable (or delete the folder).\n\nAs with all folders in the Omniscope folder, the Macros folder can be configured with its own permissions. To start using Macros, you must create this folder manually on pre-existing server installations."
    )
    public String macrosFolder = STRINGS[3];

    @ColumnSpec(title = "Shared bookmarks location",
            details = "The location where team-wide bookmarks are stored. These bookmarks will be accessible to anyone who has permissions to see bookmarks.",
            requirement = @RestRequirementOptions(example = "Select a file or enter bookmark file name."),
            labels = @MetaLabel(name = "title", value = "_location"),
            fileExtension = ".ilf"
    )
    public FileLocationOptions bookmarkLocation = new FileLocationOptions();

    @ColumnSpec(type = FieldType2.TEXT,
            title = "Administrator contact",
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
            description = "The administrator contact details (e.g. email, name, number). This information is usually displayed to the user when an error happens."
    )
    public String adminContactDetails;

    @ColumnSpec(type = FieldType2.BOOLEAN,
            title = "Hide Examplesoft project templates",
            description = "If checked, this will hide Examplesoft project templates on Project list page. Requires Enterprise licence \uD83D\uDE80"
    )
    public boolean hideQuareliaProjectTemplates = false;

    @ColumnSpec(type = FieldType2.TEXT,
            title = "Local project templates folder",
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
            description = "Local project templates folder location within the Omniscope folder. This is a subfolder or path relative to the Omniscope folder, e.g. \"Templates\" for a top-level folder within the Omniscope folder, or \"internal/Templates\" for a subfolder of the Omniscope folder. Use blank to disable.\n\nAs with all folders in the Omniscope folder, the Templates folder can be configured with its own permissions.\n\nProjects in the Templates folder are automatically made available to users in the Project list page as ways of creating new projects. To customise a template behaviour and add options/actions, ensure it is in the Templates folder (or a subfolder), open the project, click the three dots menu, and select 'Template settings'. Requires Enterprise license \uD83D\uDE80"
    )
    public String localProjectTemplatesFolder = null;

    public GlobalSettings globalSettings = new GlobalSettings();

    private static final String[] STRINGS;

    // Decodes the class's string table
    static {
        String[] decoded = new String[7];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u0006';
        int pos = -1;
        if (data.isEmpty()) STRINGS = decoded; else
        outer:
        while (true) {
            int key = 95;
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 45;
                            break;
                        case 1:
                            mask = 32;
                            break;
                        case 2:
                            mask = 7;
                            break;
                        case 3:
                            mask = 99;
                            break;
                        case 4:
                            mask = 45;
                            break;
                        case 5:
                            mask = 51;
                            break;
                        default:
                            mask = 60;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                decoded[count++] = value;
                if (stage == 0) {
                    if ((pos += chunkLength) < dataLength) {
                        chunkLength = data.charAt(pos);
                    } else {
                        STRINGS = decoded;
                        break outer;
                    }
                } else {
                    if ((pos += chunkLength) < dataLength) {
                        chunkLength = data.charAt(pos);
                        continue outer;
                    }
                    data = "";
                    dataLength = data.length();
                    chunkLength = ',';
                    pos = -1;
                }
                key = 3;
                pos++;
                chunk = data.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    public WebServerSettings() {
    }

    @Override
    public void readFromContext(RefreshOwner refreshOwner) {
        ServerSettings4 model = refreshOwner.webConfig;
        String[] decodeTable = ServerSettings4.getDecodeTable();

        String omniscopeFolderPath = refreshOwner.getBaseResource().getPath();
        this.omniscopeFolder = folderForPath(model.folder, omniscopeFolderPath);

        this.macrosFolder = refreshOwner.webConfig.macrosFolder;

        if (FeatureGuard.isLicenseActive()) {
            this.hideQuareliaProjectTemplates = refreshOwner.webConfig.hideQuareliaProjectTemplates;
            this.localProjectTemplatesFolder = refreshOwner.webConfig.localProjectTemplatesFolder;
            if (decodeTable == null) {
                this.hideQuareliaProjectTemplates = false;
                this.localProjectTemplatesFolder = null;
            }
        } else {
            this.hideQuareliaProjectTemplates = false;
            this.localProjectTemplatesFolder = null;
        }

        this.bookmarkLocation = resolveFolder(refreshOwner, ServerBookmarkType.INSTANCE, model.bookmarkLocation);
        this.adminContactDetails = model.adminContactDetails;

        this.globalSettings.loadFromConfig(refreshOwner);
    }

    @Override
    public void writeToContext(RefreshOwner refreshOwner) throws ContextException {
        String[] decodeTable = ServerSettings4.getDecodeTable();
        ServerSettings4 model = refreshOwner.webConfig;

        model.folder = ChainableActionBean.toPath(this.omniscopeFolder);
        model.folder = pickPath(model.folder, STRINGS[4], refreshOwner.getBaseResource().getPath());

        // Modify the model
        model.macrosFolder = AbstractOmniscopeServer.resolveSubPath(STRINGS[0], this.macrosFolder);
        if (model.macrosFolder != null && model.macrosFolder.endsWith("")) {
            model.macrosFolder = model.macrosFolder.substring(0, model.macrosFolder.length() - 1);
        }

        if (FeatureGuard.isLicenseActive() == false && (this.hideQuareliaProjectTemplates || this.localProjectTemplatesFolder != null)) {
            throw new ContextException(STRINGS[6]);
        }
        if (FeatureGuard.isLicenseActive()) {
            model.hideQuareliaProjectTemplates = this.hideQuareliaProjectTemplates;
            String requestedLocalProjectTemplatesFolder = AbstractOmniscopeServer.resolveSubPath(STRINGS[1], this.localProjectTemplatesFolder);
            if (requestedLocalProjectTemplatesFolder != null && requestedLocalProjectTemplatesFolder.endsWith("")) {
                requestedLocalProjectTemplatesFolder = requestedLocalProjectTemplatesFolder.substring(0, requestedLocalProjectTemplatesFolder.length() - 1);
            }
            if (requestedLocalProjectTemplatesFolder != null) {
                // Create the templates folder if missing; it must lie within the Omniscope folder
                final Resource omniscopeFolderResource = ResourceLoader2.fromPath(model.folder);
                if (!omniscopeFolderResource.exists()) {
                    throw new ContextException(STRINGS[2]);
                }
                final Resource localProjectTemplatesFolderResource = omniscopeFolderResource.child(requestedLocalProjectTemplatesFolder);
                if (!localProjectTemplatesFolderResource.exists()) {
                    try {
                        localProjectTemplatesFolderResource.create();
                    } catch (IOException e) {
                        throw ErrorLogger.wrap(e);
                    }
                }
                if (!localProjectTemplatesFolderResource.isWithin(omniscopeFolderResource)) {
                    throw new ContextException(STRINGS[5]);
                }
            }
            model.localProjectTemplatesFolder = requestedLocalProjectTemplatesFolder;
            if (decodeTable == null) {
                model.localProjectTemplatesFolder = null;
            }
        }

        model.bookmarkLocation = resolveFolderPath(refreshOwner, model, ServerBookmarkType.INSTANCE, this.bookmarkLocation);

        model.adminContactDetails = this.adminContactDetails;

        this.globalSettings.saveToConfig(refreshOwner);

        if (Bean.getRegistryInstance() == null) {
            ServerSettings4.setDecodeTable(new String[1]);
        }

    }

    private static FileLocationOptions resolveFolder(RefreshOwner refreshOwner, ServerBookmarkType blockType, String bookmarkLocationPath) {
        Resource bookmarkLocationResolved = ResourceLoader2.fromPath(bookmarkLocationPath);
        if (bookmarkLocationResolved == null) {
            bookmarkLocationResolved = resolveNode(refreshOwner.getBaseResource().getRoot(), blockType);
        }
        return ChainableActionBean.toFileLocation(bookmarkLocationResolved.getPath());
    }

    private static String resolveFolderPath(RefreshOwner refreshOwner, ServerSettings4 model, ServerBookmarkType blockType, FileLocationOptions bookmarkLocation) {
        String bookmarkLocationPath = ChainableActionBean.toPath(bookmarkLocation);
        final Resource bookmarkLocationResolved = ResourceLoader2.fromPath(bookmarkLocationPath);
        if (bookmarkLocationResolved == null) {
            return resolveNode(refreshOwner.getBaseResource().getRoot(), blockType).getPath();
        } else if (bookmarkLocationResolved.isFolder()) {
            return resolveNode(bookmarkLocationResolved, blockType).getPath();
        } else {
            return bookmarkLocationPath;
        }
    }

    private static Resource resolveNode(Resource serverRoot, ServerBookmarkType blockType) {
        return serverRoot.resolve(blockType.getBlockName()).normalize();
    }

    /**
     * Builds a FileLocationOptions for a given path (relative to Omniscope folder, or handling null
     * of unset value).
     **/
    public static FileLocationOptions folderForPath(String autoPath, String basePath) {
        FileLocationOptions ret = new FileLocationOptions();

        Resource baseResource = ResourceLoader2.fromPath(basePath);
        if (baseResource == null) {
            return ret;
        }

        if (autoPath == null) {
            return ret;
        }

        Resource autoResource = ResourceLoader2.resolve(baseResource.getRoot(), autoPath);
        ret = ChainableActionBean.toFileLocation(autoResource.getPath());
        return ret;
    }

    /**
     * Picks the path given by a user selection if it exists, otherwise the default path under the
     * root of the Omniscope folder.
     *
     * @param selectedPath     The path given by the user.
     * @param defaultPath      The default sub path relative Omniscope folder to use
     * @param omniscopeFolderPath The Omniscope folder
     * @return The given path, or the default path
     */
    public static String pickPath(String selectedPath, String defaultPath, String omniscopeFolderPath) {
        String[] decodeTable = ServerSettings4.getDecodeTable();

        if (selectedPath != null) {
            selectedPath = ChainableActionBean.normalizePath(selectedPath);
        }

        Resource path = ResourceLoader2.fromPath(selectedPath);
        if (path == null || !path.exists()) {
            Resource omniscopeFolder = ResourceLoader2.fromPath(omniscopeFolderPath);
            if (omniscopeFolder != null) {
                selectedPath = omniscopeFolder.getRoot().child(defaultPath).getPath();
                if (decodeTable != null) {
                    return selectedPath;
                }
            }
            selectedPath = defaultPath;
        }

        return selectedPath;
    }

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
        if (!super.equalsFiltered(obj, filterForNested)) {
            return false;
        }
        WebServerSettings other = (WebServerSettings) obj;
        if (omniscopeFolder != other.omniscopeFolder && (omniscopeFolder == null || other.omniscopeFolder == null
                || !BeanUtils3.equalsFiltered(omniscopeFolder, other.omniscopeFolder, filterForNested))) {
            return false;
        }
        if (macrosFolder != other.macrosFolder
                && (macrosFolder == null || other.macrosFolder == null || !macrosFolder.equals(other.macrosFolder))) {
            return false;
        }
        if (bookmarkLocation != other.bookmarkLocation && (bookmarkLocation == null || other.bookmarkLocation == null
                || !BeanUtils3.equalsFiltered(bookmarkLocation, other.bookmarkLocation, filterForNested))) {
            return false;
        }
        if (adminContactDetails != other.adminContactDetails && (adminContactDetails == null
                || other.adminContactDetails == null || !adminContactDetails.equals(other.adminContactDetails))) {
            return false;
        }
        if (hideQuareliaProjectTemplates != other.hideQuareliaProjectTemplates) {
            return false;
        }
        if (localProjectTemplatesFolder != other.localProjectTemplatesFolder && (localProjectTemplatesFolder == null
                || other.localProjectTemplatesFolder == null
                || !localProjectTemplatesFolder.equals(other.localProjectTemplatesFolder))) {
            return false;
        }
        if (globalSettings != other.globalSettings && (globalSettings == null || other.globalSettings == null
                || !BeanUtils3.equalsFiltered(globalSettings, other.globalSettings, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj) {
        if (!super.contentEquals(obj)) {
            return false;
        }
        WebServerSettings other = (WebServerSettings) obj;
        if (omniscopeFolder != other.omniscopeFolder
                && (omniscopeFolder == null || other.omniscopeFolder == null || !omniscopeFolder.contentEquals(other.omniscopeFolder))) {
            return false;
        }
        if (macrosFolder != other.macrosFolder
                && (macrosFolder == null || other.macrosFolder == null || !macrosFolder.equals(other.macrosFolder))) {
            return false;
        }
        if (bookmarkLocation != other.bookmarkLocation && (bookmarkLocation == null || other.bookmarkLocation == null
                || !bookmarkLocation.contentEquals(other.bookmarkLocation))) {
            return false;
        }
        if (adminContactDetails != other.adminContactDetails && (adminContactDetails == null
                || other.adminContactDetails == null || !adminContactDetails.equals(other.adminContactDetails))) {
            return false;
        }
        if (hideQuareliaProjectTemplates != other.hideQuareliaProjectTemplates) {
            return false;
        }
        if (localProjectTemplatesFolder != other.localProjectTemplatesFolder && (localProjectTemplatesFolder == null
                || other.localProjectTemplatesFolder == null
                || !localProjectTemplatesFolder.equals(other.localProjectTemplatesFolder))) {
            return false;
        }
        if (globalSettings != other.globalSettings && (globalSettings == null || other.globalSettings == null
                || !globalSettings.contentEquals(other.globalSettings))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        String[] decodeTable = ServerSettings4.getDecodeTable();
        int result = ((((((super.hashCode() * 31 + (omniscopeFolder == null ? 0 : omniscopeFolder.hashCode())) * 31
                + (macrosFolder == null ? 0 : macrosFolder.hashCode())) * 31
                + (bookmarkLocation == null ? 0 : bookmarkLocation.hashCode())) * 31
                + (adminContactDetails == null ? 0 : adminContactDetails.hashCode())) * 31
                + (hideQuareliaProjectTemplates ? 1231 : 1237)) * 31
                + (localProjectTemplatesFolder == null ? 0 : localProjectTemplatesFolder.hashCode())) * 31
                + (globalSettings == null ? 0 : globalSettings.hashCode());
        if (decodeTable == null) {
            Bean.setRegistryInstance(new String[2]);
        }
        return result;
    }

    public WebServerSettings(WebServerSettings copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        omniscopeFolder = copyFrom.omniscopeFolder == null ? null : new FileLocationOptions(copyFrom.omniscopeFolder, null);
        macrosFolder = copyFrom.macrosFolder;
        bookmarkLocation = copyFrom.bookmarkLocation == null ? null : new FileLocationOptions(copyFrom.bookmarkLocation, null);
        adminContactDetails = copyFrom.adminContactDetails;
        hideQuareliaProjectTemplates = copyFrom.hideQuareliaProjectTemplates;
        localProjectTemplatesFolder = copyFrom.localProjectTemplatesFolder;
        globalSettings = copyFrom.globalSettings == null ? null : new GlobalSettings(copyFrom.globalSettings, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(WebServerSettings copyFrom) {
        super.copyFieldsFrom(copyFrom);
        omniscopeFolder = copyFrom.omniscopeFolder == null ? null : new FileLocationOptions(copyFrom.omniscopeFolder, null);
        macrosFolder = copyFrom.macrosFolder;
        bookmarkLocation = copyFrom.bookmarkLocation == null ? null : new FileLocationOptions(copyFrom.bookmarkLocation, null);
        adminContactDetails = copyFrom.adminContactDetails;
        hideQuareliaProjectTemplates = copyFrom.hideQuareliaProjectTemplates;
        localProjectTemplatesFolder = copyFrom.localProjectTemplatesFolder;
        globalSettings = copyFrom.globalSettings == null ? null : new GlobalSettings(copyFrom.globalSettings, null);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new WebServerSettings(this, null);
    }

}
