/*
 * Column that reports an audio file's bitrate as a Long, or null when the bitrate is zero or
 * negative; it overrides only reading, not writing.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;

import entagged.audioformats.AudioFile;

class BitrateColumn extends AbstractTagColumn {

	BitrateColumn(AudioTagReader owner, AudioTagReader session, String name, String description, Class type, 
			boolean supportsBlanks, boolean cellSizeAdjustable, boolean optional) {
		
		super(session, name, description, type, supportsBlanks, cellSizeAdjustable, optional);
		
		this.owner = owner;
	}
	
	@Override
	protected Object readValue(AudioFile af, FormatSettings locale) {
		long br = af.getBitrate();

		// A non-positive bitrate is treated as undefined.
		if (br <= 0) {
			return null;
		} 
		return new Long(br);
	}
	
	final AudioTagReader owner;
}
