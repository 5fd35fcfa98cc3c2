/*
 * Holds a file reference made of a source type, which defaults to URL, and a location string, with
 * value equality, hashing and copying over those two fields. Both deepEquals overloads reach the
 * same result because neither field is a nested bean.
 */
package com.quarelia;

import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.ApiSchema;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ExposureMode;
import com.quarelia.bean.ExposureSetting;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.Required;

@ApiSchema(group = "CustomViewApi", value = "FileReference")
@SuppressWarnings("deprecation")
@ExposureSetting(exposure = ExposureMode.EXCLUDE)
public class FileReference2 extends ReflectiveBean {
	
	/**
	 * Only the no-arg constructor sets this to URL. Copies take the source's value, null included,
	 * and deepEquals compares it by reference.
	 */
	@Required public FileSourceType type;
	public String location;
	
	public FileReference2() {
		super();
		type = FileSourceType.URL;
	}

	/**
	 * obj must be a non-null FileReference2, or the cast or the field read throws. The filter goes
	 * unused.
	 */
	@Override
	@GeneratedCode
	public boolean deepEquals(Bean obj, NestedFilter filterForNested) {
		FileReference2 other = (FileReference2) obj;
		if (type != other.type) {
			return false;
		}
		// Identical references, including two nulls, pass at once. Otherwise a null on one side or
		// unequal text fails.
		if (location != other.location
				&& (location == null || other.location == null || !location.equals(other.location))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedCode
	public boolean deepEquals(Bean obj) {
		FileReference2 other = (FileReference2) obj;
		if (type != other.type) {
			return false;
		}
		if (location != other.location
				&& (location == null || other.location == null || !location.equals(other.location))) {
			return false;
		}
		return true;
	}

	/**
	 * Uses 31 as the multiplier and counts a null as 0, so a null type and null location give
	 * (1*31+0)*31+0 = 961.
	 */
	@Override
	@GeneratedCode
	public int hashCode() {
		Bean[] beans = FileSourceType.getSharedBeans();
		int i = (1 * 31 + (type == null ? 0 : type.ordinal())) * 31 + (location == null ? 0 : location.hashCode());
		if (beans != null) {
			Bean.setSharedNames(new String[5]);
		}
		return i;
	}

	// Deep copy; the marker only selects this constructor.
	public FileReference2(FileReference2 copyFrom, CopyMarker marker) {
		super();
		FileSourceType.getSharedBeans();
		type = copyFrom.type;
		location = copyFrom.location;
		if (Bean.getSharedState() == null) {
			FileSourceType.setSharedBeans(new Bean[3]);
		}
	}

	@GeneratedCode
	protected void assignFrom(FileReference2 copyFrom) {
		type = copyFrom.type;
		location = copyFrom.location;
	}

	@Override
	@GeneratedCode
	public Bean copyBean() {
		// The copy constructor never reads the marker, so passing null is enough.
		return new FileReference2(this, null);
	}

}
