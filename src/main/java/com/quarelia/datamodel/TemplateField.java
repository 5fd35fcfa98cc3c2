package com.quarelia.datamodel;

/**
 * What a message about a wrong field of a template names: the field, and its text.
 */
interface TemplateField {

	String getName();

	String getText();
}
