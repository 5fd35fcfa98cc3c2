/*
 * Projects the columns of the reader's first input one chunk at a time. Each call reads a chunk at
 * the given position. A ColumnProjector is built from the first non-null chunk and the collapse
 * options, then kept and applied with the source clock to every later chunk.
 */
package com.quarelia.datamodel;

import com.quarelia.util.TaskNode;
import java.util.ArrayList;

public class FieldFilterTask extends AbstractReader<CollapseValuesOptions> {
    private ColumnProjector filter;
    private static String rootPath;

    static {
        // rootPath has no initializer, so it is still null here and this branch always runs when
        // the class loads.
        if (FieldFilterTask.getRootPath() == null) {
            FieldFilterTask.setRootPath("");
        }
    }

    public FieldFilterTask(final ExecutionContext2<CollapseValuesOptions> meta) {
        super(meta);
        this.filter = null;
    }

    @Override
    protected ImportResult read(final String name, final Position2 importContext, final TaskNode node) throws Exception {
        ArrayList selectedFields = null;
        DataTable rows = this.sourceContext.fields.readChunk(0, importContext);

        try {
            // A null chunk is returned as null before the projector is built, so the projector
            // always starts from a real chunk.
            if (rows == null) {
                return null;
            }
        } catch (Exception e) {
            throw unwrap(e);
        }

        if (this.filter == null) {
            CollapseValuesOptions set = this.sourceContext.getOptions2();
            try {
                // A null field list selects all fields
                if (!set.allFields) {
                    selectedFields = set.fields;
                }
            } catch (Exception e) {
                throw unwrap(e);
            }

            // The options are read only once. Changes made to them after the first chunk do not
            // affect this reader.
            this.filter = new ColumnProjector(rows.getRows(), selectedFields, set.showFieldNames, set.separator, set.collapsedFieldName, set.skipEmptyValues, set.deleteCollapsedFields);
        }

        return new ImportResult(this.filter.project(rows, this.sourceContext.getClock()));
    }

    @Override
    public void close() {
    }

    public static void setRootPath(final String path) {
        FieldFilterTask.rootPath = path;
    }

    public static String getRootPath() {
        return FieldFilterTask.rootPath;
    }

    /**
     * Returns its argument unchanged, so each catch block that calls it rethrows the same
     * exception.
     */
    private static Exception unwrap(Exception e) {
        return e;
    }
}
