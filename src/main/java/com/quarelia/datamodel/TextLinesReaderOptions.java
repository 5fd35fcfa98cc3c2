/*
 * Options for a reader that turns multiline text into one row per line, adding only the character
 * encoding to the inherited file options. createReader hands back the text format singleton.
 * Equality, hashing and copying cover just the encoding field; the inherited fields are left to
 * the superclass when copying.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.SelectionMode;
import com.quarelia.util.Charsets;

/**
 * Options for reading multiline text as one row per line.
 */
@TypeInfo(
        group="DataManagerApi",
        value="TextLinesReaderOptions",
        description=TextLinesReaderOptions.description)
@RestApiSpec(@ApiInfo(path="Format", value={
        @RestApiTypeDoc(params={@RestMethodOptions(".")}), //
        @RestApiTypeDoc(params={@RestMethodOptions("encoding")}) //
}))
public class TextLinesReaderOptions extends FileReaderOptions {

    public static final String description = "Multiline text as multiple rows (.txt, .md file)";

    // Defaults to the UTF-8 charset's name. The UI offers single-choice values from the "charsets"
    // options source, so the value is a charset name and not a Charset object.
    @ColumnSpec(type=FieldType2.CHOICE, label="Encoding", description="If you see any unusual characters, try changing to UTF-8, windows-1252, or another encoding.", selection=SelectionMode.SINGLE, optionsSource="charsets")
    public String encoding = Charsets.UTF8.name();

    public TextLinesReaderOptions() {
    }

    @Override
    public DataFormat createReader() {
        // Returns a shared singleton, so every options instance yields the same format object.
        return TextDataType.INSTANCE;
    }

    @Override
    @MethodAnnotation
    public boolean valueEquals(Bean obj, NullResultPolicy filterForNested) {
        TextLinesReaderOptions other = (TextLinesReaderOptions) obj;
        // Null-safe string comparison: both null passes, only one null fails. The NullResultPolicy
        // is not used.
        if (encoding != other.encoding
                && (encoding == null || other.encoding == null || !encoding.equals(other.encoding))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean valueEquals(Bean obj) {
        TextLinesReaderOptions other = (TextLinesReaderOptions) obj;
        if (encoding != other.encoding
                && (encoding == null || other.encoding == null || !encoding.equals(other.encoding))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Only the encoding is hashed; a null encoding gives 31.
        return 1 * 31 + (encoding == null ? 0 : encoding.hashCode());
    }

    public TextLinesReaderOptions(TextLinesReaderOptions copyFrom, ArgumentHolder marker) {
        // The superclass copies the inherited file options before the encoding is set.
        super(copyFrom, null);
        encoding = copyFrom.encoding;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(TextLinesReaderOptions copyFrom) {
        super.copyFieldsFrom(copyFrom);
        encoding = copyFrom.encoding;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Goes through the copy constructor, so the inherited fields are copied too.
        return new TextLinesReaderOptions(this, null);
    }
}
