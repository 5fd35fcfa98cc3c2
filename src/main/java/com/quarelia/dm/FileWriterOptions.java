/*
 * Abstract base for file-writer settings beans: each subclass names its export format through
 * getDescriptor and adds its own fields. This level has no instance fields, so its equality is
 * true for any pair and its hash is the constant 1 that subclasses can start from. A static int
 * array is created at class load when none is set, and it can be read or replaced through getCache
 * and setCache.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.ExportFormat;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.datamodel.DelimitedWriterOptions;

@TypeInfo(group = "DataManagerApi", value="FileWriterOptions")
@TypeReference(DelimitedWriterOptions.class)
public abstract class FileWriterOptions extends ReflectiveBean {

	public FileWriterOptions() {
		super();
	}

	public abstract ExportFormat getDescriptor();

	// -------------------------------------------------------------------------
	// --------------------------------| Bean |---------------------------------
	// -------------------------------------------------------------------------

	@Override
	@MethodAnnotation
	public boolean isEqualFiltered(final Bean obj, NullResultPolicy filterForNested) {
		// Only the cast can fail, with ClassCastException for a non-FileWriterOptions; every pair
		// that gets past it is equal.
		final FileWriterOptions other = (FileWriterOptions) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(final Bean obj) {
		final FileWriterOptions other = (FileWriterOptions) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int __h = 1;
		return __h;
	}

	/**
	 * Takes nothing from copyFrom because this level holds no fields; it chains implicitly to the
	 * no-argument ReflectiveBean constructor.
	 */
	public FileWriterOptions(final FileWriterOptions copyFrom, ArgumentHolder marker) {
	}

	@MethodAnnotation
	protected void copyFields(final FileWriterOptions copyFrom) {
	}

	static {
		if (FileWriterOptions.getCache() == null) FileWriterOptions.setCache(new int[5]);
	}
	/**
	 * Declared after the static block but with no initializer, so the array set there is kept.
	 * Static initializers run in text order, so adding "= null" here would wipe it.
	 */
	private static int[] cache;
	public static void setCache(int[] cache) { FileWriterOptions.cache = cache; }
	public static int[] getCache() { return FileWriterOptions.cache; }
}
