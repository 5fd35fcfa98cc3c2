package com.quarelia.dm._legacy;

import com.quarelia.pub.FieldEditors;
import com.quarelia.DataLoaderFactory;
import com.quarelia.Executable;
import com.quarelia.FieldValue;
import com.quarelia.FolderScanOptions;
import com.quarelia.Node3;
import com.quarelia.OpenableResource;
import com.quarelia.FileDataSource;
import com.quarelia.SettingBase;
import com.quarelia.Resource2;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ActionException;
import com.quarelia.util.ContextualException;
import com.quarelia.util.FileUtils;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.util.List;

import org.jdom2.Element;

public class FileDataSource2 extends FolderScanOptions implements OpenableResource {

    public FileDataSource2() {
        this.filename = STRINGS[0];
        this.caseSensitive = false;
        this.createSourceField = true;
        this.sourceFieldName = Messages.getString(STRINGS[7]);
        this.removeSourceFieldFileExtension = false;
        this.addDateModifiedField = false;
    }

    public FileDataSource2(final Resource2 streamSource2) {
        super(streamSource2);
        this.filename = STRINGS[0];
        this.caseSensitive = false;
        this.createSourceField = true;
        this.sourceFieldName = Messages.getString(STRINGS[7]);
        this.removeSourceFieldFileExtension = false;
        this.addDateModifiedField = false;
    }

    public FileDataSource2(final Resource resource) {
        super(resource);
        this.filename = STRINGS[4];
        this.caseSensitive = false;
        this.createSourceField = true;
        this.sourceFieldName = Messages.getString(STRINGS[5]);
        this.removeSourceFieldFileExtension = false;
        this.addDateModifiedField = false;
    }

    @Override
    public DataLoaderFactory getDataType() {
        return new FileDataLoaderFactory();
    }

    @Override
    public Executable derive(final boolean b) {
        return null;
    }

    @Override
    public void prepareValidation() throws ContextualException {
        try {
            super.prepareValidation();
            if (this.fileSource != null) {
                this.fileSource.validate();
            }
        } catch (ContextualException ex) {
            throw rethrow(ex);
        }
    }

    @Override
    public boolean isVisible() {
        return OverallValueGrid.INSTANCE.isShown();
    }

    @Override
    public void load(final SerializerOptions serializerOptions, final Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        BeanUtils3.getField(element, STRINGS[3], STRINGS[1], true);
        super.load(serializerOptions, element);
    }

    @Override
    public NamedElement resolve(final SerializerOptions serializerOptions) {
        final NamedElement resolve = super.resolve(serializerOptions);
        BeanUtils3.setField(resolve, STRINGS[2], STRINGS[6], true);
        return resolve;
    }

    @Override
    public SettingBase open() {
        return null;
    }

    public List<String> getFileNames() {
        if (this.filename == null) {
            return null;
        }
        return FileUtils.listFiles(this.filename, "", false);
    }

    @Override
    public FieldValue editIn(final Component c) throws ContextualException {
        return FieldEditors.edit(this, c);
    }

    /** As a folder scan option: shown where the value is ({@link #isVisible()}). */
    @Override
    public boolean isEnabled() {
        return isVisible();
    }

    /** As a folder scan option: the loader of its type ({@link #getDataType()}). */
    @Override
    public Node3 getLoaderFactory() {
        return getDataType();
    }

    /** As a folder scan option: the work that loads it ({@link #derive(boolean)}). */
    @Override
    public Executable createExecutable(final boolean preview) {
        return derive(preview);
    }

    /** As a folder scan option: its label ({@link #getLabel()}). */
    @Override
    public String getDisplayName() {
        return getLabel();
    }

    /** As a folder scan option: the setting it opens ({@link #open()}). */
    @Override
    public SettingBase getSetting() {
        return open();
    }

    /** As a folder scan option: the value as edited in a dialog over the given component ({@link #editIn(Component)}). */
    @Override
    public Object createEditor(final Component parent) throws ActionException {
        try {
            return editIn(parent);
        } catch (ContextualException ex) {
            throw new ActionException(ex);
        }
    }

    private static final String[] STRINGS;
    public String extension;
    public String filename;
    public boolean caseSensitive;
    public FileDataSource fileSource;
    public boolean createSourceField;
    public String sourceFieldName;
    public boolean removeSourceFieldFileExtension;
    @FieldAnnotation
    public boolean addDateModifiedField;

    @Override
    @MethodAnnotation
    public boolean deepEquals(final Bean obj, final NullResultPolicy filterForNested) {
        if (!super.deepEquals(obj, filterForNested)) {
            return false;
        }
        final FileDataSource2 fileDataSource2 = (FileDataSource2)obj;
        if (this.extension != fileDataSource2.extension && (this.extension == null || fileDataSource2.extension == null || !this.extension.equals(fileDataSource2.extension))) {
            return false;
        }
        if (this.filename != fileDataSource2.filename && (this.filename == null || fileDataSource2.filename == null || !this.filename.equals(fileDataSource2.filename))) {
            return false;
        }
        if (this.caseSensitive != fileDataSource2.caseSensitive) {
            return false;
        }
        if (this.fileSource != fileDataSource2.fileSource && (this.fileSource == null || fileDataSource2.fileSource == null || this.fileSource.getClass() != fileDataSource2.fileSource.getClass() || !BeanUtils3.equalBeans(this.fileSource, fileDataSource2.fileSource, filterForNested))) {
            return false;
        }
        if (this.createSourceField != fileDataSource2.createSourceField) {
            return false;
        }
        if (this.sourceFieldName != fileDataSource2.sourceFieldName && (this.sourceFieldName == null || fileDataSource2.sourceFieldName == null || !this.sourceFieldName.equals(fileDataSource2.sourceFieldName))) {
            return false;
        }
        if (this.removeSourceFieldFileExtension != fileDataSource2.removeSourceFieldFileExtension) {
            return false;
        }
        if (this.addDateModifiedField != fileDataSource2.addDateModifiedField) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equivalent(final Bean obj) {
        if (!super.equivalent(obj)) {
            return false;
        }
        final FileDataSource2 fileDataSource2 = (FileDataSource2)obj;
        if (this.extension != fileDataSource2.extension && (this.extension == null || fileDataSource2.extension == null || !this.extension.equals(fileDataSource2.extension))) {
            return false;
        }
        if (this.filename != fileDataSource2.filename && (this.filename == null || fileDataSource2.filename == null || !this.filename.equals(fileDataSource2.filename))) {
            return false;
        }
        if (this.caseSensitive != fileDataSource2.caseSensitive) {
            return false;
        }
        if (this.fileSource != fileDataSource2.fileSource && (this.fileSource == null || fileDataSource2.fileSource == null || this.fileSource.getClass() != fileDataSource2.fileSource.getClass() || !this.fileSource.equivalent(fileDataSource2.fileSource))) {
            return false;
        }
        if (this.createSourceField != fileDataSource2.createSourceField) {
            return false;
        }
        if (this.sourceFieldName != fileDataSource2.sourceFieldName && (this.sourceFieldName == null || fileDataSource2.sourceFieldName == null || !this.sourceFieldName.equals(fileDataSource2.sourceFieldName))) {
            return false;
        }
        if (this.removeSourceFieldFileExtension != fileDataSource2.removeSourceFieldFileExtension) {
            return false;
        }
        if (this.addDateModifiedField != fileDataSource2.addDateModifiedField) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int a = super.hashCode();
        a = a * 31 + ((this.extension == null) ? 0 : this.extension.hashCode());
        a = a * 31 + ((this.filename == null) ? 0 : this.filename.hashCode());
        a = a * 31 + (this.caseSensitive ? 1231 : 1237);
        a = a * 31 + ((this.fileSource == null) ? 0 : this.fileSource.hashCode());
        a = a * 31 + (this.createSourceField ? 1231 : 1237);
        a = a * 31 + ((this.sourceFieldName == null) ? 0 : this.sourceFieldName.hashCode());
        a = a * 31 + (this.removeSourceFieldFileExtension ? 1231 : 1237);
        a = a * 31 + (this.addDateModifiedField ? 1231 : 1237);
        return a;
    }

    private static ContextualException rethrow(final ContextualException ex) {
        return ex;
    }

    // decodes the packed string table: each chunk is preceded by its length
    static {
        final String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0003';
        int offset = -1;
        int mask = 10;
        boolean secondPart = false;
        if (packed.length() > 0) while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 9;
                        break;
                    case 1:
                        key = 49;
                        break;
                    case 2:
                        key = 3;
                        break;
                    case 3:
                        key = 66;
                        break;
                    case 4:
                        key = 53;
                        break;
                    case 5:
                        key = 83;
                        break;
                    default:
                        key = 76;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (mask ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            // the remaining entries come from a second table with its own mask
            packed = "";
            packedLength = "".length();
            chunkLength = '\u000e';
            offset = -1;
            mask = 86;
            secondPart = true;
        }
        STRINGS = decoded;
    }
}
