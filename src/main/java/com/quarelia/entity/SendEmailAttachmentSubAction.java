/*
 * Holds the file to attach to an email as a single FileLocationOptions, with the bean framework's
 * equality, hashing and copy methods. It extends ReflectiveBean directly, so the comparisons and
 * hash cover only this one field. New instances start with an empty FileLocationOptions rather
 * than null, while the copy paths keep a null source as null.
 */
package com.quarelia.entity;

import com.quarelia.FileLocationOptions;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

/**
 * The REST spec marks locationOptions/_location as a read-only parameter and limits operations to
 * Guard.LIST_HEADER.
 */
@RestApiSpec(value = @ApiInfo({@RestApiTypeDoc(params = @RestMethodOptions(value = "locationOptions/_location", example = "The file path to the file.", readOnly = true))}), operations = Guard.LIST_HEADER)
@TypeInfo(value = "SchedulerAction_SendEmailAttachment",group="WelcomeApp")
public class SendEmailAttachmentSubAction extends ReflectiveBean {

	@ColumnSpec(label = "File to attach", requirementOptions = @RestRequirementOptions(example = "Select file", hint = "Enter path to folder or click browse"))
	public FileLocationOptions locationOptions ;

	@Override
	@MethodAnnotation
	public boolean filteredEquals(Bean obj, BeanFilter filterForNested) {
		SendEmailAttachmentSubAction other = (SendEmailAttachmentSubAction) obj;
		// Two different FileLocationOptions objects are equal only if beansEqualFiltered agrees;
		// no runtime-class check is made.
		if (locationOptions != other.locationOptions && (locationOptions == null || other.locationOptions == null
				|| !BeanUtils3.beansEqualFiltered(locationOptions, other.locationOptions, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean deepEquals(Bean obj) {
		SendEmailAttachmentSubAction other = (SendEmailAttachmentSubAction) obj;
		if (locationOptions != other.locationOptions
				&& (locationOptions == null || other.locationOptions == null || !locationOptions.deepEquals(other.locationOptions))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// A null location hashes to 31, and otherwise the result is 31 plus the options' hash.
		return 1 * 31 + (locationOptions == null ? 0 : locationOptions.hashCode());
	}

	public SendEmailAttachmentSubAction(SendEmailAttachmentSubAction copyFrom, CopyMarker marker) {
		// The nested options are duplicated with the FileLocationOptions copy constructor rather
		// than by sharing the reference.
		this.locationOptions = copyFrom.locationOptions == null ? null : new FileLocationOptions(copyFrom.locationOptions, null);
	}
	@MethodAnnotation
	protected void copyFields(SendEmailAttachmentSubAction copyFrom) {
		locationOptions = copyFrom.locationOptions == null ? null : new FileLocationOptions(copyFrom.locationOptions, null);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new SendEmailAttachmentSubAction(this, null);
	}

	public SendEmailAttachmentSubAction() {
		this.locationOptions = new FileLocationOptions() ;
	}
}
