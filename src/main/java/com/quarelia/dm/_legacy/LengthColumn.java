/*
 * Column reporting an audio file's length as a Long. A zero or negative length comes back as null,
 * so the cell shows no value.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;

import entagged.audioformats.AudioFile;

class LengthColumn extends AbstractTagColumn {

	LengthColumn(AudioTagReader owner, AudioTagReader metadataManager, String id,
			String name, Class returnType, boolean supportsNulls,
			boolean usesA, boolean numerical) {
		super(metadataManager, id, name, returnType, supportsNulls, usesA, numerical);
		this.owner = owner;
	}

	@Override
	protected Object readValue(AudioFile af, FormatSettings locale) {
		long length = af.getLength();
		if (length <= 0) {
			return null;
		}
		else {
			return new Long(length);
		}
	}
	
    final AudioTagReader owner;
}
