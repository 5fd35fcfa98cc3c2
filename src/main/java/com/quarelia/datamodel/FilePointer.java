/*
 * Pairs a position in a file with a position inside a buffer, and compares, hashes and copies the
 * two numbers by value.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

@BeanType
public class FilePointer extends Bean {

	public long filePosition;
	public int bufferPosition;

	public FilePointer() {
	}

	public FilePointer(long pos1, int pos2) {
		this.filePosition = pos1;
		this.bufferPosition = pos2;
	}

	/**
	 * For example, filePosition 4096 with bufferPosition 12 prints as 4096:12.
	 */
	@Override
	public String toString() {
		return filePosition + ":" + bufferPosition;
	}

	/**
	 * Compares only the two numbers, ignores filterForNested and does not consult the superclass.
	 */
	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
		FilePointer other = (FilePointer) obj;
		if (this.filePosition != other.filePosition) {
			return false;
		}
		if (this.bufferPosition != other.bufferPosition) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean obj) {
		FilePointer other = (FilePointer) obj;
		if (this.filePosition != other.filePosition) {
			return false;
		}
		if (this.bufferPosition != other.bufferPosition) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the long into an int by XOR of its high and low halves. filePosition 2^32 + 5
		// gives 1 ^ 5 = 4, so with bufferPosition 7 the result is 31 * (31 + 4) + 7 = 1092.
		result = prime * result + (int) (this.filePosition ^ this.filePosition >>> 32);
		result = prime * result + this.bufferPosition;
		return result;
	}

	public FilePointer(FilePointer copyFrom, ArgumentHolder argumentHolder) {
		this.filePosition = copyFrom.filePosition;
		this.bufferPosition = copyFrom.bufferPosition;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(FilePointer copyFrom) {
		this.filePosition = copyFrom.filePosition;
		this.bufferPosition = copyFrom.bufferPosition;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new FilePointer(this, null);
	}
}
