package com.quarelia.datamodel;

import java.util.ArrayList;

/**
 * A response bean that holds reader presets, a raw-text sample of file content and an error
 * message. It supplies field-by-field equality, hashing and copying over those three fields. run()
 * does nothing.
 */
@com.quarelia.bean.TypeInfo(group = "DataManagerApi", value = "FileReaderMappingInfoResponse")
public class FileReaderMappingInfoResponse
        extends com.quarelia.bean.restapi.ReflectiveBean
        implements com.quarelia.bean.ThrowingAction {

    /**
     * The annotation lists the preset option classes this list may carry.
     */
    @com.quarelia.bean.restapi.RestFieldOptions({PresetJsonReaderOptions.class, PresetXmlReaderOptions.class})
    @com.quarelia.bean.restapi.ApiMarker
    @com.quarelia.bean.FieldTagFour
    public ArrayList<Object> presets;


    public String fileContentSampleAsRawText;

    public String error;

    public FileReaderMappingInfoResponse() {
        presets = new ArrayList<>();
        fileContentSampleAsRawText = null;
        error = null;
    }

    @Override
    public void run() throws Exception {
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean deepEquals(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
        FileReaderMappingInfoResponse t = (FileReaderMappingInfoResponse) obj;
        if (this.presets != t.presets) {
            if (this.presets == null || t.presets == null) {
                return false;
            }
            if (this.presets.getClass() != t.presets.getClass()) {
                return false;
            }
            if (!com.quarelia.bean.BeanUtils3.getField(this.presets, t.presets, filterForNested)) {
                return false;
            }
        }

        if (this.fileContentSampleAsRawText != t.fileContentSampleAsRawText) {
            if (this.fileContentSampleAsRawText == null || t.fileContentSampleAsRawText == null) {
                return false;
            }
            if (!this.fileContentSampleAsRawText.equals(t.fileContentSampleAsRawText)) {
                return false;
            }
        }

        if (this.error != t.error) {
            if (this.error == null || t.error == null) {
                return false;
            }
            if (!this.error.equals(t.error)) {
                return false;
            }
        }

        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean isEqualTo(com.quarelia.bean.Bean obj) {
        FileReaderMappingInfoResponse t = (FileReaderMappingInfoResponse) obj;
        {
            if (this.presets != t.presets) {
                if (this.presets == null || t.presets == null) {
                    return false;
                }
                if (this.presets.getClass() != t.presets.getClass()) {
                    return false;
                }
                if (!com.quarelia.bean.BeanUtils3.getField(this.presets, t.presets)) {
                    return false;
                }
            }
        }

        if (this.fileContentSampleAsRawText != t.fileContentSampleAsRawText) {
            if (this.fileContentSampleAsRawText == null || t.fileContentSampleAsRawText == null) {
                return false;
            }
            if (!this.fileContentSampleAsRawText.equals(t.fileContentSampleAsRawText)) {
                return false;
            }
        }

        if (this.error != t.error) {
            if (this.error == null || t.error == null) {
                return false;
            }
            if (!this.error.equals(t.error)) {
                return false;
            }
        }

        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode() {
        TraceFlags.read();
        int hashCode = 1;
        hashCode = hashCode * 31 + ((presets == null) ? 0 : presets.hashCode());
        hashCode = hashCode * 31 + ((fileContentSampleAsRawText == null) ? 0 : fileContentSampleAsRawText.hashCode());
        hashCode = hashCode * 31 + ((error == null) ? 0 : error.hashCode());

        if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
            TraceFlags.write("");
        }

        return hashCode;
    }

    /**
     * The preset list goes through ListCopier while the two strings are shared. A null source list
     * stays null.
     */
    public FileReaderMappingInfoResponse(FileReaderMappingInfoResponse copyFrom,
                                  com.quarelia.bean.ArgumentHolder marker) {
        this.presets = copyFrom.presets == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.presets);
        this.fileContentSampleAsRawText = copyFrom.fileContentSampleAsRawText;
        this.error = copyFrom.error;
    }

    @com.quarelia.bean.MethodAnnotation
    protected void assignFrom(FileReaderMappingInfoResponse copyFrom) {
        this.presets = copyFrom.presets == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.presets);
        this.fileContentSampleAsRawText = copyFrom.fileContentSampleAsRawText;
        this.error = copyFrom.error;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public com.quarelia.bean.Bean copy() {
        return new FileReaderMappingInfoResponse(this, null);
    }

}
