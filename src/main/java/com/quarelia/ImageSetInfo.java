/*
 * Describes one image set with four string fields: name, base location, field and default
 * extension. The no-arg constructor fills only defaultExtension, from a constant. Equality and
 * hashing compare the four strings and treat null as a value of its own. Copying shares the four
 * references, which is enough because strings are immutable.
 */
package com.quarelia;

import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.DeprecatedField;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.ApiSchema;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NestedFilter;

@ApiSchema(group = "CustomViewApi", value = "ImageSetInfo")
@SuppressWarnings("deprecation")
@ApiNameAnnotation("Describes a data-driven image set.")
public class ImageSetInfo extends ReflectiveBean {

	/**
	 * Only defaultExtension is set here, so the other three start null. The copy constructor skips
	 * this step and takes the source's value, null included.
	 */
	public ImageSetInfo() {
		this.defaultExtension = DEFAULT_EXTENSION;
	}
	
	/**
	 * This field is still compared, hashed and copied like any other, despite the deprecation
	 * marker.
	 */
	@ApiNameAnnotation("The unique name of this image set")
	@DeprecatedField
	public String name;
	
	@ApiNameAnnotation("The base location to retrieve the images. Needed only if field has only filenames or relative paths.")
	public String baseLocation;
	
	@ApiNameAnnotation("The name of the field, which will contain the image filenames, or relative or absolute paths.")
	@DeprecatedField
	public String field;
	
	/**
	 * A null here and the constructor's default are different values to deepEquals and hashCode.
	 */
	@ApiNameAnnotation("The default extension of the images, if not specified in the field's values. Null/absent to support files without filename extensions.")
	public String defaultExtension;
	
	/**
	 * This constant is initialized with the class, before any constructor can read it, even though
	 * it is declared below the constructor.
	 */
	private static final String DEFAULT_EXTENSION = "".intern();

	/**
	 * Both overloads give the same answer, because all four fields are strings and the filter has
	 * nothing nested to reach.
	 */
	@Override
	@GeneratedCode
	public boolean deepEquals(Bean obj, NestedFilter filterForNested) {
		ImageSetInfo other = (ImageSetInfo) obj;
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
			return false;
		}
		if (baseLocation != other.baseLocation
				&& (baseLocation == null || other.baseLocation == null || !baseLocation.equals(other.baseLocation))) {
			return false;
		}
		if (field != other.field && (field == null || other.field == null || !field.equals(other.field))) {
			return false;
		}
		if (defaultExtension != other.defaultExtension && (defaultExtension == null || other.defaultExtension == null
				|| !defaultExtension.equals(other.defaultExtension))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedCode
	public boolean deepEquals(Bean obj) {
		ImageSetInfo other = (ImageSetInfo) obj;
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
			return false;
		}
		if (baseLocation != other.baseLocation
				&& (baseLocation == null || other.baseLocation == null || !baseLocation.equals(other.baseLocation))) {
			return false;
		}
		if (field != other.field && (field == null || other.field == null || !field.equals(other.field))) {
			return false;
		}
		if (defaultExtension != other.defaultExtension && (defaultExtension == null || other.defaultExtension == null
				|| !defaultExtension.equals(other.defaultExtension))) {
			return false;
		}
		return true;
	}

	/**
	 * Each field multiplies the running value by 31 and then adds its string hash, or 0 for null.
	 * With all four fields null the result is 31^4 = 923521.
	 */
	@Override
	@GeneratedCode
	public int hashCode() {
		return (((1 * 31 + (name == null ? 0 : name.hashCode())) * 31
				+ (baseLocation == null ? 0 : baseLocation.hashCode())) * 31 + (field == null ? 0 : field.hashCode()))
				* 31 + (defaultExtension == null ? 0 : defaultExtension.hashCode());
	}

	// Deep copy; the marker only selects this constructor.
	public ImageSetInfo(ImageSetInfo copyFrom, CopyMarker marker) {
		name = copyFrom.name;
		baseLocation = copyFrom.baseLocation;
		field = copyFrom.field;
		defaultExtension = copyFrom.defaultExtension;
	}

	@GeneratedCode
	protected void assignFrom(ImageSetInfo copyFrom) {
		name = copyFrom.name;
		baseLocation = copyFrom.baseLocation;
		field = copyFrom.field;
		defaultExtension = copyFrom.defaultExtension;
	}

	@Override
	@GeneratedCode
	public Bean copyBean() {
		return new ImageSetInfo(this, null);
	}
	
}
