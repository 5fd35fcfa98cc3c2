/*
 * Abstract request body for an HTTP post. Subclasses supply the format, the content text and its
 * validation, and this class turns them into an Apache HttpClient StringEntity or an
 * HttpHeaderOption. The base class holds no compared state, so value equality, hashing and copying
 * have nothing to carry.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.ContextualException;
import org.apache.http.entity.StringEntity;

@TypeInfo(group="CommonApi", value="PostDataContent")
public abstract class PostDataContent extends ReflectiveBean {
	
	private static final String bodyName = "".intern();

	public PostDataContent() {}
	
	protected abstract DataFormat getContentFormat();
	public abstract String getContent();
	public abstract void validateContent() throws ContextualException;
	
	/**
	 * Calls getContent and getContentFormat on every invocation, so the entity reflects the
	 * subclass's state at that moment.
	 */
	public StringEntity toStringEntity() {
		return new StringEntity(getContent(), getContentFormat().contentType);
	}
	
	public HttpHeaderOption toFileContent() {
		return new HttpHeaderOption(bodyName, getContentFormat().mimeType);
	}

	/**
	 * Checks only that obj is a PostDataContent, through the cast; any two such instances are
	 * equal here.
	 */
	@Override
	@MethodAnnotation
	public boolean valuesEqual(Bean obj, NestedFilter filterForNested) {
		PostDataContent other = (PostDataContent) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean valuesEqual(Bean obj) {
		PostDataContent other = (PostDataContent) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		return 1;
	}

	public PostDataContent(PostDataContent copyFrom, CopyMarker marker) {}

	@MethodAnnotation
	protected void assignFrom(PostDataContent copyFrom) {}
	
}
