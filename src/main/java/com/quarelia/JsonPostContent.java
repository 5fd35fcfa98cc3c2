/*
 * Holds a JSON request body as a text field and checks that the text parses. getContent exposes
 * the text and getContentFormat reports DataFormat.JSON as its format. validateContent rejects a
 * null body, then runs the text through a Jackson ObjectMapper tree parse and discards the tree,
 * so only whether the parse succeeds matters. Equality and hashing look only at the content
 * string, and copy() builds the new instance through the copying constructor.
 */
package com.quarelia;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.util.ContextualException;
import com.quarelia.util.ValidationException;

import java.io.IOException;
import java.io.StringReader;

@TypeInfo(group = "CommonApi", value = "JsonPostDataContent", description = "JSON")
@RestApiSpec(
		@ApiInfo({
				@RestApiTypeDoc(params = @RestMethodOptions(".")),
				@RestApiTypeDoc(params = @RestMethodOptions(value = "content", readOnly = true)) }))
public class JsonPostContent
	extends
		PostDataContent {

	// The raw JSON text. It may be null until set, in which case validateContent fails and the
	// equality methods treat it as different from any non-null text.
	@ColumnSpec(label = "Post Data", type = FieldType2.CODE, hasRemoteFile = true, mimeType = "application/json")
	public java.lang.String content;

	@java.lang.Override
	public java.lang.String getContent() {
		return this.content;
	}

	@java.lang.Override
	public com.quarelia.DataFormat getContentFormat() {
		return DataFormat.JSON;
	}

	@Override
	public void validateContent()
		throws ContextualException {
		BeanInstances.check();
		// A null body is rejected before parsing, because the StringReader constructor would
		// otherwise throw NullPointerException.
		if (this.content == null) {
			throw new ValidationException(com.quarelia.JsonPostContent.stringTable[2]);
		}

		final StringReader reader = new StringReader(this.content);
		try {
			final ObjectMapper mapper = new ObjectMapper();
			// Only well-formedness is checked and the returned tree is dropped. A syntax error in
			// the text raises JsonProcessingException.
			mapper.readTree(reader);

		} catch (final JsonProcessingException e) {
			// Malformed JSON reaches callers as a ContextualException that wraps the parser error,
			// matching the method's declared throws clause.
			throw new ContextualException(com.quarelia.JsonPostContent.stringTable[0], e);

		} catch (final IOException e) {
			// This handler must stay after the JsonProcessingException handler, because that type
			// extends IOException. Any other IOException while reading an in-memory string is
			// treated as an internal failure, not as bad input.
			throw new IllegalStateException(com.quarelia.JsonPostContent.stringTable[1], e);

		} finally {
			// Closing in finally releases the reader on every path, whether the parse succeeds or
			// either exception is thrown.
			reader.close();
		}

		if (Bean.getInstances() == null) {
			BeanInstances.setInstances(new Bean[5]);
		}
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isDeepEqualWithFilter(final com.quarelia.bean.Bean obj, final com.quarelia.bean.NullResultPolicy filterForNested) {
		// The cast throws ClassCastException if obj is not a JsonPostContent. Only the content
		// field is compared here, and no superclass state is checked. The same reference,
		// including both values null, counts as equal. After that, a single null side or differing
		// text returns false.
		final com.quarelia.JsonPostContent other = (com.quarelia.JsonPostContent) obj;
		if (this.content == other.content) {
			return true;
		}
		if (this.content == null) {
			return false;
		}
		if (other.content == null) {
			return false;
		}
		if (!this.content.equals(other.content)) {
			return false;
		}
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isDeepEqual(final com.quarelia.bean.Bean obj) {
		// Applies the same content-only rules as isDeepEqualWithFilter, with no nested policy
		// involved.
		final com.quarelia.JsonPostContent other = (com.quarelia.JsonPostContent) obj;
		if (this.content == other.content) {
			return true;
		}
		if (this.content == null) {
			return false;
		}
		if (other.content == null) {
			return false;
		}
		if (!this.content.equals(other.content)) {
			return false;
		}
		return true;
	}

	@com.quarelia.bean.MethodAnnotation
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Matches the equality rule by hashing only content. For example, a null content gives 31
		// * 1 + 0 = 31.
		result = prime * result + ((this.content == null)
				? 0
				: this.content.hashCode());

		return result;
	}

	// Copies the content reference directly, since String is immutable and the copy shares no
	// mutable state through it. The superclass receives null for its second argument.
	public JsonPostContent(final JsonPostContent copyFrom, final com.quarelia.bean.ArgumentHolder marker) {
		super(copyFrom, null);
		this.content = copyFrom.content;
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFieldsFrom(final JsonPostContent copyFrom) {
		super.copyFieldsFrom(copyFrom);

		this.content = copyFrom.content;
	}

	@com.quarelia.bean.MethodAnnotation
	@java.lang.Override
	public Bean copy() {
		return new JsonPostContent(this, null);
	}

	public JsonPostContent() {
	}

	static {
		// Fills the three-entry message table that validateContent reads. Index 2 is used for a
		// null body, index 0 for a parse failure and index 1 for an unexpected I/O failure.
		final String current[] = new String[3];
		int index = 0;
		final String encoded = "";
		final int encodedLength = encoded.length();
		// the encoded text holds length-prefixed parts; the first part has a fixed length
		char partLength = '\u0015';
		int offset = -1;
		if (encoded.length() != 0) while (true) {
			offset++;
			final char part[] = encoded.substring(offset, offset + partLength).toCharArray();
			int i = 0;
			do {
				// each character is XOR-ed with a key that depends on its position
				final int key;
				switch (i % 7) {
				case 0:
					key = 22;
					break;
				case 1:
					key = 81;
					break;
				case 2:
					key = 54;
					break;
				case 3:
					key = 7;
					break;
				case 4:
					key = 120;
					break;
				case 5:
					key = 22;
					break;
				default:
					key = 38;
					break;
				}
				part[i] = (char) (part[i] ^ (115 ^ key));
				i++;
			} while (i < part.length);
			current[index++] = new String(part).intern();
			if ((offset += partLength) < encodedLength) {
				partLength = encoded.charAt(offset);
				continue;
			}
			break;
		}
		stringTable = current;
	}

	// Assigned once by the static initializer above and read only by validateContent.
	private final static String stringTable[];
}
