/*
 * Exposes an audio file's genre tag as a table column. Reading returns the tag's first genre.
 * Writing puts the cell's string into the tag and reports whether the file changed.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.util.FormatSettings;

import entagged.audioformats.AudioFile;

class GenreTagUpdater extends AbstractTagColumn {

    final AudioTagReader owner;

    GenreTagUpdater(AudioTagReader owner, AudioTagReader host, ColumnSpec spec) {
        super(host, spec);
        this.owner = owner;
    }

    @Override
    protected Object readValue(AudioFile f, FormatSettings fmt) {
        return f.getTag().getFirstGenre();
    }

    @Override
    protected boolean writeValue(AudioFile f, DataTable2 t, int col, int row, ReportBuilder pipeline, FormatSettings fmt) {
        String y2 = FieldFactory.getStringValue(t, col, row);

        Object y1 = readValue(f, fmt);
        // Equal values, compared after trimming, return false, so the tag is left alone and the
        // row does not count as modified.
        if (FieldFactory.equalsTrimmed(y2, y1))
            return false;

        f.getTag().setGenre(y2);
        return true;
    }

}
