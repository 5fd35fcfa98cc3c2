package com.quarelia;

/**
 * Checks the text typed into an item's editor; LabelledEditor hands it to the editor that its descriptor creates.
 */
public interface StringValidator {
}
