/*
 * Describes a data file embedded in the project as a file-location bean whose only own state is
 * embeddedFilePath. getTarget sends every instance to one embedded-file connection handler, and
 * openDataFile opens and loads the project storage file for an item. The equality, hashing and
 * copy methods work on that one path field, and the copy paths hand inherited state to the
 * superclass first.
 */
package com.quarelia;

import java.io.IOException;

import lombok.SneakyThrows;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiEndpoint;
import com.quarelia.bean.restapi.RestApiGuard;
import com.quarelia.bean.restapi.RestApiInfo;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestApiTypeDocs;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.util.ErrorLog;
import com.quarelia.util.res.Resource;

@TypeInfo(group = "CommonApi", value = "EmbeddedFileLocationOptions",
    description = "Embedded data file",
    label = "Embedded data file within the project",
    name = "#block-icon:file")
@RestApiTypeDocs({
        // Two REST docs for the same type: the first exposes the path parameter with
        // Cardinality.TWO, the second, under the LIST_HEADER guard, shows it read-only.
        @RestApiTypeDoc(@RestApiEndpoint(@RestApiInfo(
        params = {
        @RestMethodOptions("."),
        @RestMethodOptions(value = "embeddedFilePath", cardinality = Cardinality.TWO) }))),
        @RestApiTypeDoc(
            guards = RestApiGuard.LIST_HEADER,
            value = @RestApiEndpoint(@RestApiInfo(params = {
                @RestMethodOptions("."),
                @RestMethodOptions(value = "embeddedFilePath", readOnly = true)
            })))
})
public class EmbeddedFileLocationOptions
        extends FileLocationOptions2 {

    @Override
    public AbstractConnectionHandler getTarget() {
        // A shared constant, so the handler chosen does not depend on embeddedFilePath.
        return ConnectionHandlers.EMBEDDED_FILE;
    }

    @ColumnSpec(title = "Embedded file",
            requirement = @RestRequirementOptions(example = "Select a valid path"),
            fieldType = FieldType2.EMBEDDED_FILE,
            editor = "EMBEDDED_FILE_BROWSER",
            dependsOn = @DependsOn("."))
    public String embeddedFilePath;

    public EmbeddedFileLocationOptions() {
    }

    /**
     * Opens the project's embedded data file and loads it; load failures are logged.
     */
    @SneakyThrows
    public static Resource openDataFile(final ItemInfo itemInfo) {
        // Being static, the method takes the file from the item's project storage and never reads
        // an embeddedFilePath value.
        final Resource resource = itemInfo.getProject().getStorage().openFile();
        // Checked only when assertions are enabled; otherwise a null resource fails with
        // NullPointerException at load.
        assert resource != null;
        try {
            resource.load();
        } catch (IOException e) {
            // A failed load is logged and the resource is still returned, so callers can get one
            // that was opened but not loaded; SneakyThrows lets other checked exceptions escape
            // undeclared.
            ErrorLog.log(e);
        }
        return resource;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualToNested(final Bean _other, final BeanFilter filter) {
        // The cast throws ClassCastException for another bean type. Identity is tested first, so
        // the same string or two nulls match; after that a null on either side means unequal, and
        // otherwise String.equals decides.
        final EmbeddedFileLocationOptions other = (EmbeddedFileLocationOptions)_other;

        // embeddedFilePath
        if (embeddedFilePath != other.embeddedFilePath) {
            if (embeddedFilePath == null || other.embeddedFilePath == null ||
                    !embeddedFilePath.equals(other.embeddedFilePath) ) {
                return false;
            }
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(final Bean _other) {
        final EmbeddedFileLocationOptions other = (EmbeddedFileLocationOptions)_other;

        // embeddedFilePath
        if (embeddedFilePath != other.embeddedFilePath) {
            if (embeddedFilePath == null || other.embeddedFilePath == null ||
                    !embeddedFilePath.equals(other.embeddedFilePath) ) {
                return false;
            }
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        // With a null path the result is 1 * 31 + 0 = 31; otherwise 31 plus the string's hash,
        // which wraps on int overflow.
        result = result * 31 + (embeddedFilePath == null ? 0 : embeddedFilePath.hashCode());
        return result;
    }

    public EmbeddedFileLocationOptions(final EmbeddedFileLocationOptions _that, final ArgumentHolder holder) {
        // The holder is not forwarded; the superclass copy receives null. Strings are immutable,
        // so sharing the path reference leaves the two beans independent.
        super(_that, null);

        // embeddedFilePath
        this.embeddedFilePath = _that.embeddedFilePath;

    }

    @MethodAnnotation
    protected void assignFrom(final EmbeddedFileLocationOptions _that) {
        super.assignFrom(_that);

        // embeddedFilePath
        this.embeddedFilePath = _that.embeddedFilePath;

    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        // Duplicates through the copy constructor, so inherited state is copied by the superclass
        // as well.
        return new EmbeddedFileLocationOptions(this, null);
    }

}
