/*
 * Column giving an audio file's sampling rate divided by 1000, as a Double, or null when the rate
 * is zero or negative.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;

import entagged.audioformats.AudioFile;

class SamplingRateColumn extends AbstractTagColumn {

	SamplingRateColumn(AudioTagReader owner, AudioTagReader session, String name,
			String description, Class type, boolean supportsBlanks,
			boolean cellSizeAdjustable, boolean optional) {

		super(session, name, description, type, supportsBlanks,
				cellSizeAdjustable, optional);
		
		this.owner = owner;
	}
	
	@Override
	protected Object readValue(AudioFile af, FormatSettings locale) {
		double sr = af.getSamplingRate();

		// A non-positive rate is treated as undefined.
		if (sr <= 0) {
			return null;
		}
		// The division is done in floating point, so 44100 becomes 44.1 and 22050 becomes 22.05.
		return new Double(sr/1000);
	}
	
	final AudioTagReader owner;
}
