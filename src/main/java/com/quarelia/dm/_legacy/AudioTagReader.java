package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.res.Resource;

import entagged.audioformats.AudioFile;
import entagged.audioformats.AudioFileIO;
import entagged.audioformats.exceptions.CannotReadException;

import java.util.ArrayList;
import java.util.Map;

/**
 * The evaluator of a file scan that reads the tags of audio files into the columns of their tag columns
 * ({@link AbstractTagColumn}), and writes changed values back to the files' tags.
 */
public class AudioTagReader extends AbstractEvaluator {

	/** The file extension of the audio files whose tags are read: a part of the file patterns of the columns they share with images. */
	public static final String PATTERN = "mp3";

	final ArrayList<AbstractTagColumn> tagHandlers = new ArrayList<AbstractTagColumn>();

	public AudioTagReader(final FieldFactory buildingContext) {
		super(buildingContext);
		new ArtistTagUpdater(this, this, buildingContext.separatorProperty);
	}

	@Override
	public void apply(final FileResourceHolder holder, final DocumentContext documentContext) {
		final AudioFile audioFile;
		try {
			audioFile = AudioFileIO.read(holder.resource.getFile());
		}
		catch (CannotReadException ex) {
			// Not an audio file: skip it
			return;
		}
		for (AbstractTagColumn h : this.tagHandlers) {
			final Object value = h.readValue(audioFile, documentContext.format);
			documentContext.putValue(holder, h.field, value, h.supportsNulls);
		}
	}

	@Override
	public boolean collect(final DataTable2 table, final int rowIndex, final Map<String, Integer> columnForHeading,
			final Resource resource, final ReportBuilder report) {
		boolean result = false;
		final FormatSettings settings = table.getLocaleSettings();
		try {
			final AudioFile audioFile = AudioFileIO.read(resource.getFile());
			for (AbstractTagColumn h : this.tagHandlers) {
				if (!h.field.included) {
					continue;
				}
				final Integer columnIndex = columnForHeading.get(h.field.name);
				if (columnIndex == null) {
					continue;
				}
				if (h.writeValue(audioFile, table, columnIndex.intValue(), rowIndex, report, settings)) {
					result = true;
				}
			}
			if (result) {
				AudioFileIO.write(audioFile);
			}
		}
		catch (CannotReadException ex) {
			// Not an audio file: nothing to write
		}
		catch (Exception ex) {
			report.exceptions.put(resource.getKey(), ex);
		}
		return result;
	}
}
