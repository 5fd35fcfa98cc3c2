/*
 * Holds an XML request body as a string, reports its format as XML, and checks it by parsing it
 * with the builder that SaxBuilderCache returns. Equality, hashing and copying here depend only on
 * content; the copy constructor and copyFieldsFrom hand the inherited part to PostDataContent.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.SaxBuilderCache;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.util.ContextualException;

import java.io.IOException;
import java.io.StringReader;

import org.jdom2.JDOMException;

/**
 * The XML body of a post request (beside {@link JsonPostContent}): the content must be a well-formed XML document.
 */
@TypeInfo(group = "CommonApi", value = "XmlPostDataContent", description = "XML")
@RestApiSpec(
		@ApiInfo({
				@RestApiTypeDoc(params = @RestMethodOptions(".")),
				@RestApiTypeDoc(params = @RestMethodOptions(value = "content", readOnly = true)) }))
public class XmlPostDataContent
	extends
		PostDataContent {

	@ColumnSpec(label = "Post Data", type = FieldType2.CODE, hasRemoteFile = true, mimeType = "application/xml")
	public java.lang.String content;

	@java.lang.Override
	public java.lang.String getContent() {
		return this.content;
	}

	@java.lang.Override
	public com.quarelia.DataFormat getContentFormat() {
		return DataFormat.XML;
	}

	/** Parses the content; an empty content is no document either. */
	@Override
	public void validateContent()
		throws ContextualException {
		// A null content is parsed as an empty string, so it fails like an empty one instead of
		// with a NullPointerException.
		final StringReader reader = new StringReader(this.content == null ? "" : this.content);
		try {
			SaxBuilderCache.getBuilder().build(reader);

		} catch (final JDOMException e) {
			// Malformed XML becomes a ContextualException that keeps the parser's message and
			// cause, so callers see a content error.
			throw new ContextualException(e.getMessage(), e);

		} catch (final IOException e) {
			// Reading from an in-memory string does no real I/O, so an IOException is raised
			// unchecked rather than reported as bad content.
			throw new IllegalStateException(e.getMessage(), e);

		} finally {
			reader.close();
		}
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isDeepEqualWithFilter(final com.quarelia.bean.Bean obj, final com.quarelia.bean.NullResultPolicy filterForNested) {
		// The null-result policy is ignored; only content is compared.
		return isDeepEqual(obj);
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isDeepEqual(final com.quarelia.bean.Bean obj) {
		final com.quarelia.XmlPostDataContent other = (com.quarelia.XmlPostDataContent) obj;
		// The same string object or two nulls match.
		if (this.content == other.content) {
			return true;
		}
		// Exactly one null content never matches.
		if (this.content == null || other.content == null) {
			return false;
		}
		return this.content.equals(other.content);
	}

	@com.quarelia.bean.MethodAnnotation
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// This matches isDeepEqual: a null content hashes to 31 * 1 + 0 = 31.
		result = prime * result + ((this.content == null)
				? 0
				: this.content.hashCode());

		return result;
	}

	public XmlPostDataContent(final XmlPostDataContent copyFrom, final com.quarelia.bean.ArgumentHolder marker) {
		super(copyFrom, null);
		this.content = copyFrom.content;
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFieldsFrom(final XmlPostDataContent copyFrom) {
		super.copyFieldsFrom(copyFrom);

		// The super call comes first so that the inherited fields are copied as well as content.
		this.content = copyFrom.content;
	}

	@com.quarelia.bean.MethodAnnotation
	@java.lang.Override
	public Bean copy() {
		return new XmlPostDataContent(this, null);
	}

	public XmlPostDataContent() {
	}
}
