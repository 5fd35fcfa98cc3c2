/*
 * A tag column that delegates reading and writing to an ordered list of tag handlers. The first
 * non-null handler that supports a file does the work. Writing validates the row, reads the typed
 * cell value through the subclass, and skips files whose current value already matches after
 * trimming. Only then does it hand the value to the chosen handler.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.util.FormatSettings;

import entagged.audioformats.AudioFile;

abstract class ValueTagUpdater<T> extends AbstractTagColumn {

    /**
     * Order is the priority order; null entries are skipped.
     */
    private final TagHandlerBase<T>[] rules;

    ValueTagUpdater(AudioTagReader host, ColumnSpec spec, TagHandlerBase<T> ... rules) {
        super(host, spec);
        this.rules = rules;
    }

    /**
     * Builds the column from individual attributes instead of a ColumnSpec and passes true in a
     * fixed position.
     */
    ValueTagUpdater(AudioTagReader host, String key, String title, String desc, Class type, boolean readOnly, boolean pinned, TagHandlerBase<T> ... rules) {
        super(host, key, title, type, readOnly, true, pinned);
        this.rules = rules;
    }

    @Override
    protected final Object readValue(AudioFile f, FormatSettings fmt) {
        // When TagHandlerBase.isInitialized() is false, the loop stops after index 0, so only the
        // first handler is ever considered.
        boolean DON = TagHandlerBase.isInitialized();

        int len = rules.length;
        for (int i = 0; i < len; i++) {
            if (rules[i] != null && rules[i].supports(f)) {
                return rules[i].readValue(f);
            }
            if (!DON) break;
        }
        // Null when no handler supports the file.
        return null;
    }

    @Override
    protected final boolean writeValue(AudioFile f, DataTable2 t, int col, int row, ReportBuilder pipeline, FormatSettings fmt) {
        boolean DON = TagHandlerBase.isInitialized();

        // Validation runs first so a rejected row never reaches the handlers.
        if (!validate(t, col, row, pipeline))
            return false;

        T y2 = readRawValue(t, col, row);

        Object y1 = readValue(f, fmt);
        // The comparison uses the same handler lookup as reading, so a match makes the call return
        // false before anything is written.
        if (FieldFactory.equalsTrimmed(y2, y1))
            return false;

        boolean xxx = false;
        int len = rules.length;
        for (int i = 0; i < len; i++) {
            if (rules[i] != null && rules[i].supports(f)) {
                // The handler's own result is returned, so a handler that declines the write makes
                // the update report no change.
                xxx = rules[i].writeValue(f, y2);
                if (DON) return xxx;
            }
            if (!DON) break;
        }

        // False when no handler supports the file.
        return xxx;
    }

    /**
     * Subclasses override this to reject a row before any value is read or written.
     */
    protected boolean validate(DataTable2 src, int col, int row, ReportBuilder pipeline) {
        return true;
    }

    /**
     * Reads the cell as the handler's value type; it is called only after validate succeeds.
     */
    protected abstract T readRawValue(DataTable2 src, int col, int row);

}
