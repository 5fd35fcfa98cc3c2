/*
 * Acts as the abstract base for file-reader settings; each subclass supplies createReader to build
 * the DataFormat that reads files. The base has no instance fields, so isEqualTo returns true for
 * any two instances, and hashCode returns the constant 1, which matches that result.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group="DataManagerApi", value="FileReaderOptions")
@TypeReference(DelimitedReaderOptions.class)
public abstract class FileReaderOptions extends ReflectiveBean {

	public FileReaderOptions() {
		super();
	}

	static {
		if (FileReaderOptions.getBuffer() == null) {
			FileReaderOptions.setBuffer(new int[4]);
		}
	}
	/**
	 * Each concrete subclass decides how its settings become a DataFormat.
	 */
	public abstract DataFormat createReader();
	/**
	 * The cast still throws ClassCastException for a Bean that is not a FileReaderOptions, even
	 * though no fields are compared.
	 */
	@Override @MethodAnnotation
	public boolean isEqualToNested(final Bean obj, final NullResultPolicy filterForNested) {
		final FileReaderOptions other = (FileReaderOptions)obj;
		return true;
	}

	@Override @MethodAnnotation
	public boolean isEqualTo(final Bean obj) {
		final FileReaderOptions other = (FileReaderOptions)obj;
		return true;
	}

	/**
	 * Returning the constant 1 keeps hashing in step with isEqualTo, which treats all instances as
	 * equal.
	 */
	@Override @MethodAnnotation
	public int hashCode() {
		final int hash = 1;
		return hash;
	}

	public FileReaderOptions(final FileReaderOptions copyFrom, final ArgumentHolder marker) {
		super();
	}

	@MethodAnnotation
	protected void copyState(final FileReaderOptions copyFrom) {
	}

	private static int[] buffer;
	public static void setBuffer(final int[] value) {
		FileReaderOptions.buffer = value;
	}

	public static int[] getBuffer() {
		return FileReaderOptions.buffer;
	}
}
