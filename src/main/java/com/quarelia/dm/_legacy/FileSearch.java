package com.quarelia.dm._legacy;

import com.quarelia.pub.FieldEditors;
import com.quarelia.DataTable2;
import com.quarelia.Editor;
import com.quarelia.Environment;
import com.quarelia.Executable;
import com.quarelia.Node3;
import com.quarelia.FolderScanOptions;
import com.quarelia.SettingBase;
import com.quarelia.OpenableResource;
import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMethod;
import com.quarelia.bean.FieldFlag;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.pub.Availability;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ActionException;
import com.quarelia.util.Messages;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TextUtil;
import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jdom2.Element;

@CopyMethod(value="_createDeepCopy")
public class FileSearch extends FolderScanOptions implements OpenableResource, Availability {

    public static final int TYPE_FILES = 1;
    public static final int TYPE_FOLDERS = 2;
    public static final String SEPARATOR = "";

    @Alias(value="includeHidden")
    public Boolean _includeHidden = null;
    public int type = TYPE_FOLDERS;
    public boolean includeFilesWithoutExtensions = false;
    @Alias(value="includeFolders")
    public Boolean _includeFolders = null;
    @Alias(value="extensions")
    public String _LEGACY_extensions = null;
    public String customFilenames = null;
    public String excludeFilenames = null;
    public String includeSubfolderNames = null;
    public String excludeSubfolderNames = null;
    @FieldFlag
    @Alias(value="customFilenamesCaseSensitive")
    public boolean wildcardsCaseSensitive = false;
    @FieldFlag
    public Boolean translatedFieldNames = false;
    public FilenameTags filenameTags = null;
    @Alias(value="includeMediaTags")
    public Boolean _includeMediaTags = null;
    public Boolean absolutePaths = null;
    /** The scan that last loaded files with these options (ModelImporter); not saved with them. */
    public transient DocumentContext owner;
    private static final String[] strings;

    // Decodes the class's string table.
    static {
        String[] decoded = new String[5];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkLength = '\u000f';
        int position = -1;
        if (source.length() == 0) strings = decoded;
        else outer: while (true) {
            int key = 26;
            position++;
            String chunk = source.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int unusedMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int remaining = charCount;
                char[] buffer = chars;
                int currentKey = key;
                int checkLength;
                if (charCount <= 1) {
                    checkLength = 0;
                } else {
                    checkLength = 1;
                }
                while (true) {
                    if (checkLength != 0) {
                        int limit = remaining;
                        char[] unusedBuffer = buffer;
                        int unusedKey = currentKey;
                        remaining = limit;
                        if (limit <= charIndex) {
                            String value = new String(buffer).intern();
                            int unusedLimit = remaining;
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        continue outer;
                                    }
                                    source = "";
                                    sourceLength = "".length();
                                    chunkLength = '\u0002';
                                    position = -1;
                                    break;
                            }
                            key = 81;
                            position++;
                            chunk = source.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkLength = 0;
                        continue;
                    }
                    int keyValue = currentKey;
                    char[] target = buffer;
                    int targetIndex = charIndex;
                    while (true) {
                        char[] output = target;
                        int outputIndex = targetIndex;
                        int xorKey = keyValue;
                        char original = target[targetIndex];
                        int salt;
                        switch (charIndex % 7) {
                            case 0:
                                salt = 101;
                                break;
                            case 1:
                                salt = 101;
                                break;
                            case 2:
                                salt = 31;
                                break;
                            case 3:
                                salt = 44;
                                break;
                            case 4:
                                salt = 14;
                                break;
                            case 5:
                                salt = 2;
                                break;
                            default:
                                salt = 108;
                                break;
                        }
                        output[outputIndex] = (char) (original ^ (xorKey ^ salt));
                        charIndex++;
                        if (currentKey != 0) {
                            checkLength = 1;
                            break;
                        }
                        keyValue = currentKey;
                        target = buffer;
                        targetIndex = currentKey;
                    }
                }
            }
        }
    }

    public boolean getIncludeHidden() {
        if (this._includeHidden == null) {
            return false;
        }
        return this._includeHidden;
    }

    public void setIncludeHidden(boolean val) {
        String state = ModelFileReader.getState();
        if (val || state != null) {
            this._includeHidden = true;
        } else {
            this._includeHidden = null;
        }
    }

    public boolean getIncludeFolders() {
        if (this._includeFolders == null) {
            return false;
        }
        return this._includeFolders;
    }

    public void setIncludeFolders(boolean val) {
        String state = ModelFileReader.getState();
        if (val || state != null) {
            this._includeFolders = true;
        } else {
            this._includeFolders = null;
        }
    }

    @Override
    public void load(SerializerOptions options, Element bean) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        this.excludeFilenames = null;
        String state = ModelFileReader.getState();
        this._LEGACY_extensions = null;
        this.customFilenames = null;
        this.translatedFieldNames = null;
        super.load(options, bean);
        // Converts a legacy extension list into custom filename patterns.
        if (this.customFilenames == null && this._LEGACY_extensions != null) {
            List legacyTypes = this.getExtensions();
            if (legacyTypes.size() > 0) {
                this.customFilenames = "";
                int index = 0;
                while (index < legacyTypes.size()) {
                    if (index != 0) {
                        this.customFilenames = this.customFilenames+"";
                    }
                    this.customFilenames = this.customFilenames+(strings[3]);
                    this.customFilenames = this.customFilenames+((String)legacyTypes.get(index));
                    ++index;
                    if (state != null) break;
                }
            }
            this._LEGACY_extensions = null;
        }
        if (this.translatedFieldNames == null) {
            this.translatedFieldNames = true;
        }
    }

    @Override
    public NamedElement save(SerializerOptions options) {
        String state = ModelFileReader.getState();
        String savedExtensions = this._LEGACY_extensions;
        try {
            // Saves the extensions derived from the custom filename patterns; the field is restored afterwards.
            this._LEGACY_extensions = null;
            if (this.customFilenames != null) {
                for (String wildcard : this.getCustomFilenameList()) {
                    int dividerIndex = (wildcard = wildcard.trim()).indexOf("");
                    if (dividerIndex != -1 && dividerIndex < wildcard.length() - 1) {
                        String extension = wildcard.substring(dividerIndex + 1);
                        if (this._LEGACY_extensions == null) {
                            this._LEGACY_extensions = extension;
                            if (state == null) continue;
                        }
                        this._LEGACY_extensions = this._LEGACY_extensions+""+extension;
                    }
                    if (state != null) break;
                }
            }
            NamedElement namedElement = super.save(options);
            return namedElement;
        }
        finally {
            this._LEGACY_extensions = savedExtensions;
        }
    }

    public List<String> getExtensions() {
        if (this._LEGACY_extensions == null) {
            return null;
        }
        return TextUtil.split(this._LEGACY_extensions, "", false);
    }

    public List<String> getCustomFilenameList() {
        if (this.customFilenames == null) {
            return null;
        }
        return TextUtil.split(this.customFilenames, "", false);
    }

    public boolean getIncludeMediaTags() {
        if (this._includeMediaTags == null) {
            return true;
        }
        return this._includeMediaTags;
    }

    public void setIncludeMediaTags(boolean val) {
        String state = ModelFileReader.getState();
        if (val) {
            this._includeMediaTags = null;
            if (state == null) return;
        }
        this._includeMediaTags = false;
    }

    public FileSearch() {
    }

    public FileSearch(Resource root) {
        super(root);
    }

    @Override
    public FileSearch copy() {
        FileSearch copy = (FileSearch)super.copy();
        copy.rootNode = this.rootNode;
        return copy;
    }

    @Override
    public boolean isEnabled() {
        return Environment.isDesktop() && Environment.hasFileAccess();
    }

    @Override
    public Node3 getLoaderFactory() {
        return new ModelImporter();
    }

    @Override
    public Executable createExecutable(boolean preview) {
        return null;
    }

    @Override
    public String toString() {
        if (this.getRoot() == null) {
            return strings[4];
        }
        String name = this.getRoot().getName();
        return strings[2]+name;
    }

    @Override
    public String getDisplayName() {
        if (this.getRoot() == null) {
            return Messages.get(strings[0]);
        }
        return Messages.format(strings[1], new Object[]{this.getRoot().getName()});
    }

    public transient DocumentContext rootNode;

    /**
     * The folder that the paths of the search's table are kept relative to: its root folder, or null where the search
     * keeps absolute paths (the resolver is for searches of served folders; a local search takes none).
     */
    public Resource getRootPath(com.quarelia.PathResolver resolver) {
        return Boolean.TRUE.equals(this.absolutePaths) ? null : this.getRoot();
    }

    public String findFieldName(DataTable2 table, ColumnSpec cs) {
        ModelField field = this.findField(table, cs);
        if (field != null) {
            return field.fieldName;
        }
        return null;
    }

    public ModelField findField(DataTable2 table, ColumnSpec cs) {
        String state = ModelFileReader.getState();
        boolean ft = false;
        int index = 0;
        while (index < table.getFieldCount()) {
            ModelField ff = FieldMapping.DEFAULT.lookup(table.getField(index));
            if (ff != null) {
                ft = true;
                if (ff.attDef.equals(cs.definition) && ff.attFamily.equals(cs.family.name)) {
                    return ff;
                }
            }
            ++index;
            if (state != null) break;
        }
        if (!ft) {
            int ci = table.indexOf(cs.definition);
            if (ci < 0) {
                ci = table.indexOf(cs.label);
            }
            if (ci >= 0) {
                ModelField ff = new ModelField();
                ff.fieldName = table.getFieldName(ci);
                ff.setColumn(cs);
                return ff;
            }
        }
        return null;
    }

    public Collection<ModelField> findFields(DataTable2 table) {
        String state = ModelFileReader.getState();
        ArrayList<ModelField> ff = new ArrayList<ModelField>();
        for (int index = 0; index < table.getFieldCount(); ++index) {
            ModelField field = FieldMapping.DEFAULT.lookup(table.getField(index));
            if (field != null) {
                ff.add(field);
            }
            if (state != null) break;
        }
        return ff;
    }

    public List<File> listFiles(TaskNode executionCtx) {
        String state = ModelFileReader.getState();
        ArrayList<File> v = new ArrayList<File>();
        DocumentContext storage = ModelImporter.createLoader(this, null, FormatSettings.DEFAULT);
        new FileScanner(null, storage).scan();
        for (FileResourceHolder frh : storage.subtypes) {
            v.add(frh.resource.getFile());
            if (state != null) break;
        }
        return v;
    }

    @Override
    public SettingBase getSetting() {
        return null;
    }

    @Override
    public FileSearch createEditor(Component parentComponent) throws ActionException {
        return FieldEditors.edit(this, parentComponent);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    /** As an {@link OpenableResource}: the setting that the search opens, as {@link #getSetting()} gives it. */
    @Override
    public SettingBase open() {
        return getSetting();
    }

    /** As a value: its type is the loader of the files it finds, as {@link #getLoaderFactory()} gives it. */
    @Override
    public Node3 getDataType() {
        return getLoaderFactory();
    }

    /** As a value: the work that loads it, as {@link #createExecutable(boolean)} gives it. */
    @Override
    public Executable derive(boolean forceStale) {
        return createExecutable(forceStale);
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean other, NullResultPolicy filterForNested) {
        if (!super.isEqualTo(other, filterForNested)) {
            return false;
        }
        FileSearch otherb = (FileSearch)other;
        if (this._includeHidden != otherb._includeHidden && (this._includeHidden == null || otherb._includeHidden == null || !this._includeHidden.equals(otherb._includeHidden))) {
            return false;
        }
        if (this.type != otherb.type) {
            return false;
        }
        if (this.includeFilesWithoutExtensions != otherb.includeFilesWithoutExtensions) {
            return false;
        }
        if (this._includeFolders != otherb._includeFolders && (this._includeFolders == null || otherb._includeFolders == null || !this._includeFolders.equals(otherb._includeFolders))) {
            return false;
        }
        if (this._LEGACY_extensions != otherb._LEGACY_extensions && (this._LEGACY_extensions == null || otherb._LEGACY_extensions == null || !this._LEGACY_extensions.equals(otherb._LEGACY_extensions))) {
            return false;
        }
        if (this.customFilenames != otherb.customFilenames && (this.customFilenames == null || otherb.customFilenames == null || !this.customFilenames.equals(otherb.customFilenames))) {
            return false;
        }
        if (this.excludeFilenames != otherb.excludeFilenames && (this.excludeFilenames == null || otherb.excludeFilenames == null || !this.excludeFilenames.equals(otherb.excludeFilenames))) {
            return false;
        }
        if (this.includeSubfolderNames != otherb.includeSubfolderNames && (this.includeSubfolderNames == null || otherb.includeSubfolderNames == null || !this.includeSubfolderNames.equals(otherb.includeSubfolderNames))) {
            return false;
        }
        if (this.excludeSubfolderNames != otherb.excludeSubfolderNames && (this.excludeSubfolderNames == null || otherb.excludeSubfolderNames == null || !this.excludeSubfolderNames.equals(otherb.excludeSubfolderNames))) {
            return false;
        }
        if (this.wildcardsCaseSensitive != otherb.wildcardsCaseSensitive) {
            return false;
        }
        if (this.translatedFieldNames != otherb.translatedFieldNames && (this.translatedFieldNames == null || otherb.translatedFieldNames == null || !this.translatedFieldNames.equals(otherb.translatedFieldNames))) {
            return false;
        }
        if (this.filenameTags != otherb.filenameTags && (this.filenameTags == null || otherb.filenameTags == null || !BeanUtils3.isEqual(this.filenameTags, otherb.filenameTags, filterForNested))) {
            return false;
        }
        if (this._includeMediaTags != otherb._includeMediaTags && (this._includeMediaTags == null || otherb._includeMediaTags == null || !this._includeMediaTags.equals(otherb._includeMediaTags))) {
            return false;
        }
        if (this.absolutePaths != otherb.absolutePaths && (this.absolutePaths == null || otherb.absolutePaths == null || !this.absolutePaths.equals(otherb.absolutePaths))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean other) {
        if (!super.isEqualTo(other)) {
            return false;
        }
        FileSearch otherb = (FileSearch)other;
        if (this._includeHidden != otherb._includeHidden && (this._includeHidden == null || otherb._includeHidden == null || !this._includeHidden.equals(otherb._includeHidden))) {
            return false;
        }
        if (this.type != otherb.type) {
            return false;
        }
        if (this.includeFilesWithoutExtensions != otherb.includeFilesWithoutExtensions) {
            return false;
        }
        if (this._includeFolders != otherb._includeFolders && (this._includeFolders == null || otherb._includeFolders == null || !this._includeFolders.equals(otherb._includeFolders))) {
            return false;
        }
        if (this._LEGACY_extensions != otherb._LEGACY_extensions && (this._LEGACY_extensions == null || otherb._LEGACY_extensions == null || !this._LEGACY_extensions.equals(otherb._LEGACY_extensions))) {
            return false;
        }
        if (this.customFilenames != otherb.customFilenames && (this.customFilenames == null || otherb.customFilenames == null || !this.customFilenames.equals(otherb.customFilenames))) {
            return false;
        }
        if (this.excludeFilenames != otherb.excludeFilenames && (this.excludeFilenames == null || otherb.excludeFilenames == null || !this.excludeFilenames.equals(otherb.excludeFilenames))) {
            return false;
        }
        if (this.includeSubfolderNames != otherb.includeSubfolderNames && (this.includeSubfolderNames == null || otherb.includeSubfolderNames == null || !this.includeSubfolderNames.equals(otherb.includeSubfolderNames))) {
            return false;
        }
        if (this.excludeSubfolderNames != otherb.excludeSubfolderNames && (this.excludeSubfolderNames == null || otherb.excludeSubfolderNames == null || !this.excludeSubfolderNames.equals(otherb.excludeSubfolderNames))) {
            return false;
        }
        if (this.wildcardsCaseSensitive != otherb.wildcardsCaseSensitive) {
            return false;
        }
        if (this.translatedFieldNames != otherb.translatedFieldNames && (this.translatedFieldNames == null || otherb.translatedFieldNames == null || !this.translatedFieldNames.equals(otherb.translatedFieldNames))) {
            return false;
        }
        if (this.filenameTags != otherb.filenameTags && (this.filenameTags == null || otherb.filenameTags == null || !this.filenameTags.isEqualTo((Bean)otherb.filenameTags))) {
            return false;
        }
        if (this._includeMediaTags != otherb._includeMediaTags && (this._includeMediaTags == null || otherb._includeMediaTags == null || !this._includeMediaTags.equals(otherb._includeMediaTags))) {
            return false;
        }
        if (this.absolutePaths != otherb.absolutePaths && (this.absolutePaths == null || otherb.absolutePaths == null || !this.absolutePaths.equals(otherb.absolutePaths))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        ModelFileReader.getState();
        int hash = super.hashCode();
        hash = 31 * hash + (this._includeHidden == null ? 0 : this._includeHidden.hashCode());
        hash = 31 * hash + this.type;
        hash = 31 * hash + (this.includeFilesWithoutExtensions ? 1231 : 1237);
        hash = 31 * hash + (this._includeFolders == null ? 0 : this._includeFolders.hashCode());
        hash = 31 * hash + (this._LEGACY_extensions == null ? 0 : this._LEGACY_extensions.hashCode());
        hash = 31 * hash + (this.customFilenames == null ? 0 : this.customFilenames.hashCode());
        hash = 31 * hash + (this.excludeFilenames == null ? 0 : this.excludeFilenames.hashCode());
        hash = 31 * hash + (this.includeSubfolderNames == null ? 0 : this.includeSubfolderNames.hashCode());
        hash = 31 * hash + (this.excludeSubfolderNames == null ? 0 : this.excludeSubfolderNames.hashCode());
        hash = 31 * hash + (this.wildcardsCaseSensitive ? 1231 : 1237);
        hash = 31 * hash + (this.translatedFieldNames == null ? 0 : this.translatedFieldNames.hashCode());
        hash = 31 * hash + (this.filenameTags == null ? 0 : this.filenameTags.hashCode());
        hash = 31 * hash + (this._includeMediaTags == null ? 0 : this._includeMediaTags.hashCode());
        hash = 31 * hash + (this.absolutePaths == null ? 0 : this.absolutePaths.hashCode());
        if (Bean.getRegistryInstance() == null) {
            ModelFileReader.setState("");
        }
        return hash;
    }
}
