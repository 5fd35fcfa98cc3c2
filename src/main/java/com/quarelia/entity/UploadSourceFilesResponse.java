/*
 * A response bean that carries one list of uploaded file locations. deepEquals and shallowEquals
 * each check identity, nulls and runtime class, then hand the list to BeanUtils3.getField.
 * hashCode folds in the list's hash. copy() and copyFieldsFrom duplicate the list with
 * ListCopier.copy.
 */
package com.quarelia.entity;

import com.quarelia.EmbeddedFileLocationOptions;
import com.quarelia.FileLocationOptions;
import com.quarelia.FileLocationOptions2;
import com.quarelia.GenericPreference;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;

import java.util.ArrayList;

@TypeInfo(value="UploadSourceFilesResponse", group="WorkflowUpload")
public class UploadSourceFilesResponse extends ReflectiveBean {
/**
 * Starts as an empty list from the no-arg constructor. It can be null after copying from an
 * instance whose list is null.
 */
public
	@FieldTagThree
	@RestFieldOptions({EmbeddedFileLocationOptions.class, FileLocationOptions.class})
	ArrayList<FileLocationOptions2> uploadedLocations;

	/**
	 * Two identical or both-null lists pass. Otherwise both must be non-null, share a runtime
	 * class and satisfy getField. A null list against an empty one returns false.
	 */
	@Override
	@MethodAnnotation
	public boolean deepEquals(Bean obj, NullResultPolicy filterForNested) {
		UploadSourceFilesResponse other = (UploadSourceFilesResponse)obj;
		if (this.uploadedLocations != other.uploadedLocations  &&  ! (this.uploadedLocations != null  &&  other.uploadedLocations != null  &&  (this.uploadedLocations.getClass() == other.uploadedLocations.getClass())  &&  BeanUtils3.getField(this.uploadedLocations, other.uploadedLocations, filterForNested)) ) return false;
		return true;
	}

	/**
	 * The same check as deepEquals, except getField is called without a NullResultPolicy.
	 */
	@Override
	@MethodAnnotation
	public boolean shallowEquals(Bean obj) {
		UploadSourceFilesResponse other = (UploadSourceFilesResponse)obj;
		if (this.uploadedLocations != other.uploadedLocations  &&  ! (this.uploadedLocations != null  &&  other.uploadedLocations != null  &&  (this.uploadedLocations.getClass() == other.uploadedLocations.getClass())  &&  BeanUtils3.getField(this.uploadedLocations, other.uploadedLocations)) ) return false;
		return true;
	}

	/**
	 * Folds in one field, so a null list gives 31*1+0 = 31 and a non-null list gives 31 plus the
	 * list's own hashCode.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		GenericPreference.getStaticLabels();
		int prime = 31;
		int result = 1;
		result = prime * result + ((this.uploadedLocations == null)? 0 : this.uploadedLocations.hashCode());
		if (Bean.getRegistryInstance() == null) { GenericPreference.setStaticLabels(new String[5]); }
		return result;
	}

	/*
	 * copy constructor
	 */
	public UploadSourceFilesResponse(UploadSourceFilesResponse copyFrom, ArgumentHolder marker) {
		super();
		String[] phase2trace = GenericPreference.getStaticLabels();
		// A null list stays null and does not become empty. The field needs ListCopier.copy to
		// return an ArrayList, or ClassCastException follows.
		this.uploadedLocations = (copyFrom.uploadedLocations != null)? ListCopier.copy(copyFrom.uploadedLocations) : null;
		if (phase2trace == null) { Bean.setDefaults(new String[3]); }
	}

	/*
	 * no-arg constructor
	 */
	public UploadSourceFilesResponse() {
		// An empty list, so a fresh response compares equal to another fresh one under both
		// checks.
		this.uploadedLocations = new ArrayList<FileLocationOptions2>();
	}

	/**
	 * Replaces the list on an existing instance with a copy, or with null when copyFrom's list is
	 * null.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(UploadSourceFilesResponse copyFrom) {
		this.uploadedLocations = (copyFrom.uploadedLocations != null)? ListCopier.copy(copyFrom.uploadedLocations) : null;
	}

	/*
	 * clone
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		// Goes through the copy constructor with a null marker and returns the result as a Bean.
		return new UploadSourceFilesResponse(this, null);
	}

}
