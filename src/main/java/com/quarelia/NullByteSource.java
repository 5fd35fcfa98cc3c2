/*
 * An uploader whose data loader returns null for every field id.
 */
package com.quarelia;

class NullByteSource extends ServerUploader {

	@Override
	protected byte[] loadData(final String fieldId) throws Exception {
		return null;
	}
}
