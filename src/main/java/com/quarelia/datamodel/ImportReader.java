package com.quarelia.datamodel;

/**
 * The reader of a Celtra report block ({@link DateRangeDefinition#create}): {@link JsonReaderTask} under the name
 * its definition uses.
 */
class ImportReader extends JsonReaderTask {

    ImportReader(final ExecutionContext2<CeltraOptions> context) {
        super(context);
    }
}
