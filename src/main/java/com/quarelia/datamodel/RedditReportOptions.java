/*
 * Abstract report-option base with no fields of its own; subclasses supply createReport() to build
 * an OptionsSpec. With nothing to compare, both fieldsEqual overloads return true once the cast
 * succeeds, and hashCode is the constant 1. The copy constructor and copyFields do nothing.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * Reddit
 */
@TypeInfo(
	group = "DataManagerApi",
	value = "RedditReportOptions"
)
@TypeReference(RedditArticleReportOptions.class)
public abstract class RedditReportOptions extends ReflectiveBean {

	public RedditReportOptions() {
	}

//@@begin
	public abstract OptionsSpec createReport();
//@@end

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj, NestedFilter filterForNested) {
		// The cast still throws ClassCastException if obj is not a report-options bean.
		RedditReportOptions other = (RedditReportOptions) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		RedditReportOptions other = (RedditReportOptions) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		return 1;
	}

	public RedditReportOptions(RedditReportOptions copyFrom, CopyMarker marker) {
	}

	@MethodAnnotation
	protected void copyFields(RedditReportOptions copyFrom) {
	}
}
