package com.quarelia.entity;

import com.quarelia.util.Messages;
import com.quarelia.FileLocationOptions;
import com.quarelia.UrlLocationOptions;

@com.quarelia.bean.TypeInfo(value="SchedulerAction_Metadata", group="WelcomeApp")
@com.quarelia.bean.restapi.RestApiSpec(
	@com.quarelia.bean.restapi.ApiInfo({
		@com.quarelia.bean.restapi.RestApiTypeDoc(params={
			@com.quarelia.bean.restapi.RestMethodOptions(value="actionName")
		}),
		@com.quarelia.bean.restapi.RestApiTypeDoc(summary="locationOptions"),
		@com.quarelia.bean.restapi.RestApiTypeDoc(params={
			@com.quarelia.bean.restapi.RestMethodOptions(value="includeFieldStatistics")
		}),
		@com.quarelia.bean.restapi.RestApiTypeDoc(summary="writeTo"),
		@com.quarelia.bean.restapi.RestApiTypeDoc(params={
			@com.quarelia.bean.restapi.RestMethodOptions(value="includeXmlComments")
		})
	})
)
public class MetadataActionSettings extends com.quarelia.entity.NamedActionBase<com.quarelia.ent.actions.MetadataAction> {

    @com.quarelia.bean.restapi.RestFieldOptions({FileLocationOptions.class, UrlLocationOptions.class})
    @com.quarelia.bean.restapi.ColumnSpec(label="Choose source file/folder", description="The file path or URL for the IOK/IOM file to inspect.", requirementOptions=@com.quarelia.bean.restapi.RestRequirementOptions(example="Select a file."))
    public com.quarelia.FileLocationOptions2 locationOptions;

    @com.quarelia.bean.restapi.ColumnSpec(type=com.quarelia.bean.restapi.FieldType2.BOOLEAN, label="Include field statistics?", description="If ticked, field statistics will be included (min/mean/max numbers/dates, first 100 unique text values).  This will take longer to produce.")
    public boolean includeFieldStatistics;

    @com.quarelia.bean.restapi.RestFieldOptions(FileLocationOptions.class)
    @com.quarelia.bean.restapi.ColumnSpec(label="Output file", allowBlank=true, description="The file path to write the metadata XML to. Leave blank to output the XML directly to the console output.", requirementOptions=@com.quarelia.bean.restapi.RestRequirementOptions(example="Select a file."))
    public com.quarelia.FileLocationOptions2 writeTo;

    @com.quarelia.bean.restapi.ColumnSpec(type=com.quarelia.bean.restapi.FieldType2.BOOLEAN, label="Include XML comments?", description="If ticked, explanatory XML comments will be included in the XML output.")
    public boolean includeXmlComments;
    private static final String[] displayStrings;

    // Decodes the masked display strings, chunk by chunk.
    static {
        String[] decoded = new String[3];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u000f';
        int offset = -1;
        if (encoded.length() != 0) while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 73;
                        break;
                    case 1:
                        mask = 2;
                        break;
                    case 2:
                        mask = 30;
                        break;
                    case 3:
                        mask = 55;
                        break;
                    case 4:
                        mask = 86;
                        break;
                    case 5:
                        mask = 31;
                        break;
                    default:
                        mask = 5;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (40 ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            break;
        }
        displayStrings = decoded;
    }

    public MetadataActionSettings() {
        locationOptions = new FileLocationOptions();
        includeFieldStatistics = false;
        writeTo = new FileLocationOptions();
        includeXmlComments = true;
    }

    @Override public java.lang.Class<com.quarelia.ent.actions.MetadataAction> getActionClass() {
        return com.quarelia.ent.actions.MetadataAction.class;
    }

    @Override public java.lang.String getTitle() {
        return com.quarelia.util.Messages.getString(
        		displayStrings[0], 
        		new com.quarelia.util.BeanRegistry[]{com.quarelia.util.BeanRegistry.CONTEXT_CLIENT_APP_WELCOME}
        	);
    }

    @Override public java.lang.String getDescription() {
        return displayStrings[2];
    }

    @Override public java.lang.String getTypeName() {
        return com.quarelia.util.Messages.getString(
        		displayStrings[1], 
        		new com.quarelia.util.BeanRegistry[]{com.quarelia.util.BeanRegistry.CONTEXT_CLIENT_APP_WELCOME}
        	);
    }

    @Override protected void readFromPersistedBean(com.quarelia.ent.actions.MetadataAction action, RefreshOwner target) {
        locationOptions = toFileLocation(action.location);
        includeFieldStatistics = action.includeFieldStatistics;
        writeTo = toFileLocation(action.writeTo);
        includeXmlComments = action.includeXmlComments;
    }

    @Override protected void writeToPersistedBean(com.quarelia.ent.actions.MetadataAction action, RefreshOwner target) {
        action.location = toPath(locationOptions);
        action.includeFieldStatistics = includeFieldStatistics;
        action.writeTo = toPath(writeTo);
        action.includeXmlComments = includeXmlComments;
    }

    //<editor-fold defaultstate="collapsed" desc="Bean methods">
    @Override @com.quarelia.bean.MethodAnnotation public boolean equalsPersistentNested(com.quarelia.bean.Bean o, com.quarelia.bean.NullResultPolicy nullResultPolicy) {
        if (!super.equalsPersistentNested(o, nullResultPolicy)) return false;
        final MetadataActionSettings that = (MetadataActionSettings) o;
        if ((this.locationOptions != that.locationOptions && (this.locationOptions == null || that.locationOptions == null || this.locationOptions.getClass() != that.locationOptions.getClass() || !com.quarelia.bean.BeanUtils3.beanEquals(this.locationOptions, that.locationOptions, nullResultPolicy)))) {
            return false;
        }
        if (this.includeFieldStatistics != that.includeFieldStatistics) {
            return false;
        }
        if ((this.writeTo != that.writeTo && (this.writeTo == null || that.writeTo == null || this.writeTo.getClass() != that.writeTo.getClass() || !com.quarelia.bean.BeanUtils3.beanEquals(this.writeTo, that.writeTo, nullResultPolicy)))) {
            return false;
        }
        if (this.includeXmlComments != that.includeXmlComments) {
            return false;
        }
        return true;
    }

    @Override @com.quarelia.bean.MethodAnnotation public boolean equalsPersistent(com.quarelia.bean.Bean o) {
        if (!super.equalsPersistent(o)) return false;
        final MetadataActionSettings that = (MetadataActionSettings) o;
        if ((this.locationOptions != that.locationOptions && (this.locationOptions == null || that.locationOptions == null || this.locationOptions.getClass() != that.locationOptions.getClass() || !this.locationOptions.equalsPersistent(that.locationOptions)))) {
            return false;
        }
        if (this.includeFieldStatistics != that.includeFieldStatistics) {
            return false;
        }
        if ((this.writeTo != that.writeTo && (this.writeTo == null || that.writeTo == null || this.writeTo.getClass() != that.writeTo.getClass() || !this.writeTo.equalsPersistent(that.writeTo)))) {
            return false;
        }
        if (this.includeXmlComments != that.includeXmlComments) {
            return false;
        }
        return true;
    }

    @Override @com.quarelia.bean.MethodAnnotation public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.locationOptions != null ? this.locationOptions.hashCode() : 0);
        result = 31 * result + (this.includeFieldStatistics ? 1231 : 1237);
        result = 31 * result + (this.writeTo != null ? this.writeTo.hashCode() : 0);
        result = 31 * result + (this.includeXmlComments ? 1231 : 1237);
        return result;
    }

    public MetadataActionSettings(MetadataActionSettings copyFrom, com.quarelia.bean.ArgumentHolder ignored) {
                super(copyFrom, null);
        locationOptions = (com.quarelia.FileLocationOptions2) ((copyFrom.locationOptions == null)? null : copyFrom.locationOptions.copy());
        includeFieldStatistics = copyFrom.includeFieldStatistics;
        writeTo = (com.quarelia.FileLocationOptions2) ((copyFrom.writeTo == null)? null : copyFrom.writeTo.copy());
        includeXmlComments = copyFrom.includeXmlComments;
    }

    /** Copy fields from the specified instance. */
    @com.quarelia.bean.MethodAnnotation protected void copyFieldsFrom(MetadataActionSettings copyFrom) {
                super.copyFieldsFrom(copyFrom);

        locationOptions = (com.quarelia.FileLocationOptions2) ((copyFrom.locationOptions == null)? null : copyFrom.locationOptions.copy());
        includeFieldStatistics = copyFrom.includeFieldStatistics;
        writeTo = (com.quarelia.FileLocationOptions2) ((copyFrom.writeTo == null)? null : copyFrom.writeTo.copy());
        includeXmlComments = copyFrom.includeXmlComments;
    }

    @Override @com.quarelia.bean.MethodAnnotation public com.quarelia.bean.Bean copy() {
        return new MetadataActionSettings(this, null);
    }
    //</editor-fold>

}
