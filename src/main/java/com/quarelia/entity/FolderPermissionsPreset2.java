package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.Messages;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@TypeInfo(group="folderconfig", value="FolderPermissionsPreset")
public class FolderPermissionsPreset2 extends Bean<FolderPermissionsPreset2> {

    @FieldTagThree
    public String displayName;
    public String description;
    @FieldTagThree
    public FolderPermissions2 permissions;

    public FolderPermissionsPreset2() {
        this.permissions = new FolderPermissions2();
    }

    private static FolderPermissionsPreset2 createDefaultPreset() {
        FolderPermissionsPreset2 preset = new FolderPermissionsPreset2();
        preset.displayName = Messages.translate(strings[5]);
        preset.description = Messages.translate(strings[9]);
        preset.permissions = FolderPermissions2.allowAll();
        return preset;
    }

    private static FolderPermissionsPreset2 createAdminPreset() {
        FolderPermissionsPreset2 preset = new FolderPermissionsPreset2();
        preset.displayName = Messages.translate(strings[3]);
        preset.description = Messages.translate(strings[6]);
        preset.permissions = FolderPermissions2.createWithValue(false);
        preset.permissions.fileManagement = true;
        preset.permissions.listDirectory = true;
        preset.permissions.downloadFile = true;
        preset.permissions.projectEditor = true;
        preset.permissions.projectPublisher = true;
        preset.permissions.getStatic = true;
        preset.permissions.designViews = true;
        preset.permissions.editBookmarks = true;
        preset.permissions.exportData = true;
        preset.permissions.sharedReportEditor = true;
        preset.permissions.sharedReportViewer = true;
        preset.permissions.sharedReportDataRefresh = true;
        preset.permissions.sharedReportEditData = true;
        return preset;
    }

    private static FolderPermissionsPreset2 createWorkflowPreset() {
        FolderPermissionsPreset2 preset = new FolderPermissionsPreset2();
        preset.displayName = Messages.translate(strings[4]);
        preset.description = Messages.translate(strings[7]);
        preset.permissions = FolderPermissions2.createWithValue(false);
        preset.permissions.listDirectory = true;
        preset.permissions.getStatic = true;
        preset.permissions.downloadFile = true;
        preset.permissions.sharedReportViewer = true;
        preset.permissions.sharedReportEditor = true;
        preset.permissions.sharedReportDataRefresh = true;
        preset.permissions.sharedReportEditData = true;
        preset.permissions.exportData = true;
        preset.permissions.workflowExecutionViaPublicApis = true;
        return preset;
    }

    private static FolderPermissionsPreset2 createReadOnlyPreset() {
        FolderPermissionsPreset2 preset = new FolderPermissionsPreset2();
        preset.displayName = Messages.translate(strings[0]);
        preset.description = Messages.translate(strings[2]);
        preset.permissions = FolderPermissions2.createWithValue(false);
        preset.permissions.listDirectory = true;
        preset.permissions.getStatic = true;
        preset.permissions.exportData = true;
        preset.permissions.sharedReportViewer = true;
        return preset;
    }

    private static FolderPermissionsPreset2 createEmptyPreset() {
        FolderPermissionsPreset2 preset = new FolderPermissionsPreset2();
        preset.displayName = Messages.translate(strings[8]);
        preset.description = Messages.translate(strings[1]);
        preset.permissions = FolderPermissions2.createWithValue(false);
        return preset;
    }

    public static List<FolderPermissionsPreset2> getPresets() {
        return Arrays.asList(createDefaultPreset(), createAdminPreset(), createWorkflowPreset(), createReadOnlyPreset(), createEmptyPreset());
    }

    public static ArrayList<FolderPermissionsPreset> createPresetItems(RefreshOwner refreshOwner) {
        boolean oneTimeOnly = FolderConfig3.isUninitialized();
        ArrayList<FolderPermissionsPreset> presets = new ArrayList<>();
        List<FolderPermissionsPreset2> defaultPermissionPresets = refreshOwner.webConfig.permissionPresets;
        if (defaultPermissionPresets == null) {
            defaultPermissionPresets = getPresets();
        }
        for (FolderPermissionsPreset2 preset2 : defaultPermissionPresets) {
            if (preset2.displayName != null && preset2.displayName.trim().length() > 0) {
                FolderPermissionsPreset preset = new FolderPermissionsPreset();
                preset.readFromPersistence(preset2, refreshOwner);
                presets.add(preset);
            }
            if (oneTimeOnly) {
                break;
            }
        }
        return presets;
    }

    @Override
    @MethodAnnotation
    public boolean matchesNested(Bean obj_That, NullResultPolicy filterForNested) {
        final FolderPermissionsPreset2 that = (FolderPermissionsPreset2) obj_That;
        if (this.displayName != that.displayName && (this.displayName == null || that.displayName == null || !this.displayName.equals(that.displayName))) return false;
        if (this.description != that.description && (this.description == null || that.description == null || !this.description.equals(that.description))) return false;
        if (this.permissions != that.permissions && (this.permissions == null || that.permissions == null || !BeanUtils3.beansMatch(this.permissions, that.permissions, filterForNested))) return false;
        return true;
    }
    @Override
    @MethodAnnotation
    public boolean matches(Bean obj_That) {
        final FolderPermissionsPreset2 that = (FolderPermissionsPreset2) obj_That;
        if (this.displayName != that.displayName && (this.displayName == null || that.displayName == null || !this.displayName.equals(that.displayName))) return false;
        if (this.description != that.description && (this.description == null || that.description == null || !this.description.equals(that.description))) return false;
        if (this.permissions != that.permissions && (this.permissions == null || that.permissions == null || !this.permissions.matches(that.permissions))) return false;
        return true;
    }
    @Override
    @MethodAnnotation
    public int hashCode() {
        int ret = 1;
        ret = ret * 31 + ((this.displayName == null) ? 0 : this.displayName.hashCode());
        ret = ret * 31 + ((this.description == null) ? 0 : this.description.hashCode());
        ret = ret * 31 + ((this.permissions == null) ? 0 : this.permissions.hashCode());
        return ret;
    }
    public FolderPermissionsPreset2(FolderPermissionsPreset2 copyFrom, ArgumentHolder marker) {
        this.displayName = copyFrom.displayName;
        this.description = copyFrom.description;
        this.permissions = (copyFrom.permissions == null) ? null : new FolderPermissions2(copyFrom.permissions, null);
    }
    @MethodAnnotation
    protected void copyFrom(FolderPermissionsPreset2 copyFrom) {
        this.displayName = copyFrom.displayName;
        this.description = copyFrom.description;
        this.permissions = (copyFrom.permissions == null) ? null : new FolderPermissions2(copyFrom.permissions, null);
    }
    @Override
    @MethodAnnotation
    public Bean copy() { return new FolderPermissionsPreset2(this, null); }

    private static final String[] strings;

    // decodes the packed, XOR-masked string table in two parts
    static {
        String[] decoded = new String[10];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\r';
        int position = -1;
        int key = 93;
        boolean secondPart = false;
        if (packed.length() != 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 32;
                        break;
                    case 1:
                        mask = 10;
                        break;
                    case 2:
                        mask = 75;
                        break;
                    case 3:
                        mask = 75;
                        break;
                    case 4:
                        mask = 72;
                        break;
                    case 5:
                        mask = 91;
                        break;
                    default:
                        mask = 42;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0004';
            position = -1;
            key = 38;
            secondPart = true;
        }
        strings = decoded;
    }
}
