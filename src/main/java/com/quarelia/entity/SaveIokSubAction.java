/*
 * Describes the scheduler sub-action that saves to an IOK file, wrapping a persisted SaveIok
 * action whose location it exposes as editable location options. readFromPersistedBean turns the
 * stored location string into location options, and writeToPersistedBean turns them back into a
 * path, appending the core file extension when it is absent. Its title, type name and description
 * come from a private string table that a static initializer builds once at class load, before any
 * instance method can read it. Equality, hashing and copying extend the inherited versions with
 * the location field.
 */
package com.quarelia.entity;

import com.quarelia.ent.actions.files.SaveIok;
import com.quarelia.FileLocationOptions;
import com.quarelia.UrlLocationOptions;
import com.quarelia.FileLocationOptions2;
import com.quarelia.FileExtensions;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCompare;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.util.Locales;
import com.quarelia.util.MessageContext;
import com.quarelia.util.Messages;

@TypeInfo(value = "SchedulerFileSubAction_IOK_SaveIOK", group = "WelcomeApp")
@RestApiSpec(
        @ApiInfo({
                @RestApiTypeDoc(params =
                        @RestMethodOptions("actionName")
                ),
                @RestApiTypeDoc(summary = "locationOptions")
        })
)
public class SaveIokSubAction extends NamedActionBase<SaveIok> {

    // Starts with a file location, so the field is non-null before any persisted bean is read.
    public SaveIokSubAction() {
        this.locationOptions = new FileLocationOptions();
    }

    @Override
    public Class<SaveIok> getActionClass() {
        return SaveIok.class;
    }

    @Override
    public String getTitle() {
        // The title and description are looked up as message keys in the welcome-app client
        // context, while getTypeName returns its table entry without localizing it.
        return Messages.get(strings[0], new MessageContext[]{MessageContext.CONTEXT_CLIENT_APP_WELCOME});
    }

    @Override
    public String getTypeName() {
        return strings[1];
    }

    @Override
    public String getDescription() {
        return Messages.get(strings[2], new MessageContext[]{MessageContext.CONTEXT_CLIENT_APP_WELCOME});
    }

    // Accepts either file or URL location options, so the concrete class of this field can vary
    // between instances.
    @RestFieldOptions({FileLocationOptions.class, UrlLocationOptions.class})
    @ColumnSpec(browsable = true, label = "Choose IOK location", description = "The path where to save the file.", requirement = @RestRequirementOptions(example = "Select a file."))
    public FileLocationOptions2 locationOptions;

    @Override
    protected void readFromPersistedBean(SaveIok iok, RefreshOwner refreshOwner) {
        this.locationOptions = toFileLocation(iok.location);
    }

    @Override
    protected void writeToPersistedBean(SaveIok iok, RefreshOwner refreshOwner) {
        iok.location = toPath(this.locationOptions);
        // Append the IOK file extension when missing
        if (iok.location != null && !iok.location.toLowerCase(Locales.INVARIANT).endsWith(FileExtensions.core.extension.toLowerCase(Locales.INVARIANT))) {
            iok.location += FileExtensions.core.extension;
        }
    }

    @Override
    @GeneratedCode
    public boolean beanEquals(Bean obj, BeanFilter filterForNested) {
        if (!super.beanEquals(obj, filterForNested)) {
            return false;
        }
        SaveIokSubAction other = (SaveIokSubAction) obj;
        // Location options of different concrete classes, such as a file location against a URL
        // location, are never equal even if their shared fields match.
        if (locationOptions != other.locationOptions && (locationOptions == null || other.locationOptions == null
                || locationOptions.getClass() != other.locationOptions.getClass()
                || !BeanCompare.beansEqual(locationOptions, other.locationOptions, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public boolean beanEquals(Bean obj) {
        if (!super.beanEquals(obj)) {
            return false;
        }
        SaveIokSubAction other = (SaveIokSubAction) obj;
        if (locationOptions != other.locationOptions && (locationOptions == null || other.locationOptions == null
                || locationOptions.getClass() != other.locationOptions.getClass()
                || !locationOptions.beanEquals(other.locationOptions))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public int hashCode() {
        return super.hashCode() * 31 + (locationOptions == null ? 0 : locationOptions.hashCode());
    }

    public SaveIokSubAction(SaveIokSubAction copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        // Copies through the polymorphic deepCopy so the copy keeps the source's concrete location
        // class; the cast back to FileLocationOptions2 relies on deepCopy returning that type.
        locationOptions = (FileLocationOptions2) (copyFrom.locationOptions == null ? null : copyFrom.locationOptions.deepCopy());
    }

    @GeneratedCode
    protected void assignFrom(SaveIokSubAction copyFrom) {
        super.assignFrom(copyFrom);
        locationOptions = (FileLocationOptions2) (copyFrom.locationOptions == null ? null : copyFrom.locationOptions.deepCopy());
    }

    @Override
    @GeneratedCode
    public Bean deepCopy() {
        return new SaveIokSubAction(this, null);
    }

    private static final String[] strings;

    // Decodes the packed table: each chunk is XOR-masked, and the char after a chunk gives the next chunk's length
    static {
        // Three slots, one for each entry read by getTitle, getTypeName and getDescription.
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\b';
        // Offset begins at -1 because the loop increments it before each chunk, so the first chunk
        // starts at index 0. Each later chunk starts one position past the length char that
        // precedes it.
        int offset = -1;
        if (packed.length() != 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                // The mask key cycles with period 7 over each chunk's positions and restarts at
                // position 0 for every chunk.
                switch (pos % 7) {
                    case 0:
                        key = 15;
                        break;
                    case 1:
                        key = 35;
                        break;
                    case 2:
                        key = 76;
                        break;
                    case 3:
                        key = 14;
                        break;
                    case 4:
                        key = 101;
                        break;
                    case 5:
                        key = 118;
                        break;
                    default:
                        key = 102;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (120 ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            // Decoding stops once the offset reaches the end of the packed text, so the final
            // chunk has no trailing length char.
            if (offset >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        strings = decoded;
    }
}
