/*
 * Options for reading a whole text file into a single cell: the character encoding to decode with
 * and whether HTML tags are removed. createReader always supplies TextFormats.TEXT, and the REST
 * annotations group the settings under Format and Data. Equality and hashing look only at the two
 * fields declared here. Both copy paths run the FileReaderOptions copy first and then set these
 * two fields.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Alias;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.SelectionMode;
import com.quarelia.util.Charsets;

@TypeInfo(group = "DataManagerApi", value = "TextReaderOptions", description = TextReaderOptions.TITLE)
@RestApiSpec({
    @ApiInfo(path = "Format", value = {
            @RestApiTypeDoc(params = @RestMethodOptions(value = ".")),
            @RestApiTypeDoc(params = @RestMethodOptions(value = "encoding"))}),
    @ApiInfo(path = "Data", value = {
            @RestApiTypeDoc(summary = ".")})
    })
public class TextReaderOptions extends FileReaderOptions {

	public static final String TITLE = "Text as single cell (.txt file)";

	// Chosen from the charsets choice list and also known under the alias charset; it holds a
	// charset name as a String, not a Charset object.
	@ColumnSpec(type = FieldType2.CHOICE, label = "Encoding", description = "If you see any unusual characters, try changing to UTF-8, windows-1252, or another encoding.", selectionMode=SelectionMode.SINGLE, choices="charsets")
	@Alias("charset")
	public String encoding;

	@ColumnSpec(label = "Remove HTML tags", description = "If file is HTML, remove the HTML tags, leaving just the text content.")
	public boolean removeHTMLTags;

	public TextReaderOptions() {
		super();
		// Starts from the name of Charsets.UTF8 and keeps HTML tags by default.
		this.encoding = Charsets.UTF8.name();
		this.removeHTMLTags = false;
	}

	@Override
	public DataFormat createReader() {
		return TextFormats.TEXT;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
		TextReaderOptions other = (TextReaderOptions) obj;
		// Two null encodings match, one null fails, and otherwise String.equals decides, so names
		// that differ only in letter case count as different.
		if (encoding != other.encoding && (encoding == null || other.encoding == null || !encoding.equals(other.encoding))) {
			return false;
		}
		if (removeHTMLTags != other.removeHTMLTags) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		TextReaderOptions other = (TextReaderOptions) obj;
		if (encoding != other.encoding && (encoding == null || other.encoding == null || !encoding.equals(other.encoding))) {
			return false;
		}
		if (removeHTMLTags != other.removeHTMLTags) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Uses the same fold as the other beans: a null encoding with removeHTMLTags false gives
		// (31+0)*31+1237 = 2198.
		return (1 * 31 + (encoding == null ? 0 : encoding.hashCode())) * 31 + (removeHTMLTags ? 1231 : 1237);
	}

	public TextReaderOptions(TextReaderOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		// The encoding string reference is shared with the source, which is harmless because
		// Strings are immutable.
		this.encoding = copyFrom.encoding;
		this.removeHTMLTags = copyFrom.removeHTMLTags;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(TextReaderOptions copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.encoding = copyFrom.encoding;
		this.removeHTMLTags = copyFrom.removeHTMLTags;
	}

	@Override
	@MethodAnnotation
	public Bean copyBean() {
		return new TextReaderOptions(this, null);
	}

}
