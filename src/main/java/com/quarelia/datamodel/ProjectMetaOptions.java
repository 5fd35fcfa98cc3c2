/*
 * Holds the settings for a project metadata block: where to find the project file, as one of
 * several location option types. The location is compared by concrete class before its content, so
 * locations of two different classes never match, even if their shared fields agree. A copy calls
 * copy() on the location itself, so the location's runtime class does its own copying.
 */
package com.quarelia.datamodel;

import com.quarelia.FileLocationOptions;
import com.quarelia.FileLocationOptions2;
import com.quarelia.HdfsFileLocationOptions;
import com.quarelia.UrlLocationOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.RestColumnSpec;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;

@TypeInfo(group = "DataManagerApi", value = "ProjectMetaOptions")
@RestApiSpec(@ApiInfo(path = "Project location", value = @RestApiTypeDoc(summary = "locationOptions"), title = "This block lets you choose a project (IOX file, typically within the Omniscope folder), and emits metadata about it:\n\n"
		+ "* Blocks (more specifically, block outputs, with their types, and JSON schema)\n" + "* Reports\n" + "* Report tabs (and their direct links)\n"
		+ "* Report field usages (every instance of a field reference throughout each report)."))
public class ProjectMetaOptions extends BlockOptions {
	public ProjectMetaOptions() {
		// Starts with a local file location; the REST form also offers URL and HDFS location types
		// through RestFieldOptions.
		this.locationOptions = new FileLocationOptions();
	}

	@RestFieldOptions({ FileLocationOptions.class, UrlLocationOptions.class, HdfsFileLocationOptions.class })
	@RestColumnSpec(label = "Type", advanced = true, defaultValue = "iox")
	public FileLocationOptions2 locationOptions;

	@MethodAnnotation
	@Override
	public boolean matchesNested(final Bean aOther, final NullResultPolicy filterForNested) {
		if (!super.matchesNested(aOther, filterForNested)) {
			return false;
		}
		final ProjectMetaOptions other = (ProjectMetaOptions) aOther;
		// Order matters: the null checks run first, then the class check, so
		// BeanUtils3.equalsNested only ever sees two non-null locations of the same concrete
		// class.
		if (this.locationOptions != other.locationOptions && (this.locationOptions == null || other.locationOptions == null || this.locationOptions.getClass() !=
				other.locationOptions.getClass() ||
				!BeanUtils3.equalsNested(this.locationOptions, other.locationOptions, filterForNested))) {
			return false;
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean equalsContent(final Bean aOther) {
		if (!super.equalsContent(aOther)) {
			return false;
		}
		final ProjectMetaOptions other = (ProjectMetaOptions) aOther;
		// Same chain as matchesNested, ending in the location's own equalsContent; the class check
		// keeps that call from comparing different subtypes.
		if (this.locationOptions != other.locationOptions && (this.locationOptions == null || other.locationOptions == null || this.locationOptions.getClass() !=
				other.locationOptions.getClass() ||
				!this.locationOptions.equalsContent(other.locationOptions))) {
			return false;
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		int result = super.hashCode();
		// A null location adds 0, so the hash is then the superclass hash times 31.
		result = result * 31 + (this.locationOptions == null ? 0 : this.locationOptions.hashCode());
		return result;
	}

	public ProjectMetaOptions(final ProjectMetaOptions copyFrom, final ArgumentHolder aMarker) {
		super(copyFrom, null);
		// copy() is called on the runtime object, so the subclass's own copy runs; its Bean result
		// is cast back to FileLocationOptions2, and a null location stays null.
		this.locationOptions = (FileLocationOptions2) (copyFrom.locationOptions == null ? null : copyFrom.locationOptions.copy());
	}

	@MethodAnnotation
	protected void copyFields(final ProjectMetaOptions copyFrom) {
		super.copyFields(copyFrom);
		// Same polymorphic copy as the copy constructor, done after the superclass fields are
		// copied.
		this.locationOptions = (FileLocationOptions2) (copyFrom.locationOptions == null ? null : copyFrom.locationOptions.copy());
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		// Delegates to the copy constructor, so a copied block also gets its own copy of the
		// location.
		return new ProjectMetaOptions(this, null);
	}
}
