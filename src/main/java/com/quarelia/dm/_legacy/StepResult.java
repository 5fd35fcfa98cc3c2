package com.quarelia.dm._legacy;

/**
 * What {@link ScriptRunner} read for one record: the record's frame, its element (null where its type is unknown) and
 * the line it reports for it (the element's type, or the unknown id and length).
 */
class StepResult {

    final CommandBlock command;
    final ElementTypeRegistry element;
    final String message;

    StepResult(final CommandBlock command, final ElementTypeRegistry element) {
        this.command = command;
        this.element = element;
        this.message = element != null
                ? element.getClass().getSimpleName()
                : command.type + ":" + command.lengthOf_body;
    }
}
