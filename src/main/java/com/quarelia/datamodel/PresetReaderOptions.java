/*
 * Abstract base for presets that build a FileReaderOptions subtype through createOptions. It
 * declares no fields, so its equality and hashing treat every instance alike.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ReflectiveBean;

/** Preset that creates reader options of a given type. */
@TypeInfo(
		group = "DataManagerApi",
		name = "PresetReaderOptions"
	)
@TypeReference(
	PresetJsonReaderOptions.class
)
abstract public class PresetReaderOptions<OPTIONS extends FileReaderOptions> extends ReflectiveBean {
	
	public PresetReaderOptions() {
		super();
	}
	
	public abstract OPTIONS createOptions();

	@Override
	@MethodAnnotation
	public boolean contentEquals(Bean obj, NullResultPolicy filterForNested) {
		// The cast throws ClassCastException for an argument that is not a PresetReaderOptions.
		// Otherwise the result is true, because no fields are compared here.
		PresetReaderOptions other = (PresetReaderOptions) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean contentEquals(Bean obj) {
		PresetReaderOptions other = (PresetReaderOptions) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// A constant hash, consistent with contentEquals returning true for every pair.
		return 1;
	}

	public PresetReaderOptions(PresetReaderOptions copyFrom, ArgumentHolder marker) {
	}

	@MethodAnnotation
	protected void assignFrom(PresetReaderOptions copyFrom) {
	}
	
}
