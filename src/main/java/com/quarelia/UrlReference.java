/*
 * Holds one image address as a bean field and gives the bean framework equality, hashing and
 * copying over that single field. Both comparison methods cast the other bean to this type and
 * compare the url by reference, then by equals, so two null urls match. Copies go through the
 * copying constructor, which takes over the url reference.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;

/**
 * The address of an image that a content part of a message points at.
 */
public class UrlReference extends com.quarelia.bean.restapi.AbstractEmptyBean {

	public String url;

	public UrlReference() {
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsNested(Bean obj, com.quarelia.bean.NullResultPolicy nullResultPolicy) {
		UrlReference other = (UrlReference)obj;
		// Differ only when the references differ and one side is null or the texts are unequal.
		if (this.url != other.url && (this.url == null || other.url == null || !this.url.equals(other.url))) {
			return false;
		}
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsContent(Bean obj) {
		UrlReference other = (UrlReference)obj;
		if (this.url != other.url && (this.url == null || other.url == null || !this.url.equals(other.url))) {
			return false;
		}
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		int result = 1;
		// With a null url the result is 31 (1 * 31 + 0).
		result = result * 31 + (url == null ? 0 : url.hashCode());
		return result;
	}

	/**
	 * The marker argument is not read; the parent receives null in its place.
	 */
	public UrlReference(final UrlReference orig, ArgumentHolder marker) {
		super(orig, null);
		this.url = orig.url;
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFields(final UrlReference orig) {
		super.copyFields(orig);
		this.url = orig.url;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public Bean copyBean() {
		return new UrlReference(this, null);
	}

}
