package com.quarelia;

/**
 * The edit of an input value, handed up through the owners of the editor
 * ({@link Owner2#accept(EditValue)}) so that each can bring itself up to date.
 */
public class EditValue {
}
