/*
 * Bean holding a request URL and optional POST body, both volatile so that other threads see
 * writes to each field. deepEquals ignores its filter and compares exactly as valueEquals does,
 * with null-safe string equality on both fields. hashCode combines both fields, and both copy
 * paths copy the two string references.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NestedFilter;

@BeanType
public class HttpRequestConfig extends Bean<HttpRequestConfig> {

	public volatile String url;
	public volatile String postData;

	public HttpRequestConfig() {
	}

	@Override
	@GeneratedCode
	public boolean deepEquals(Bean obj, NestedFilter filterForNested) {
		HttpRequestConfig other = (HttpRequestConfig) obj;
		// Equal references, including both being null, pass; otherwise both must be non-null and
		// equals().
		if (url != other.url && (url == null || other.url == null || !url.equals(other.url))) {
			return false;
		}
		if (postData != other.postData
				&& (postData == null || other.postData == null || !postData.equals(other.postData))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedCode
	public boolean valueEquals(Bean obj) {
		HttpRequestConfig other = (HttpRequestConfig) obj;
		if (url != other.url && (url == null || other.url == null || !url.equals(other.url))) {
			return false;
		}
		if (postData != other.postData
				&& (postData == null || other.postData == null || !postData.equals(other.postData))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedCode
	public int hashCode() {
		// Nulls hash as 0, so a config with both fields null hashes to (1*31+0)*31+0 = 961.
		return (1 * 31 + (url == null ? 0 : url.hashCode())) * 31 + (postData == null ? 0 : postData.hashCode());
	}

	public HttpRequestConfig(HttpRequestConfig copyFrom, ArgumentHolder marker) {
		// Copying the references is enough because String is immutable.
		url = copyFrom.url;
		postData = copyFrom.postData;
	}

	@GeneratedCode
	protected void copyValuesFrom(HttpRequestConfig copyFrom) {
		url = copyFrom.url;
		postData = copyFrom.postData;
	}

	@Override
	@GeneratedCode
	public Bean copy() {
		return new HttpRequestConfig(this, null);
	}
}
