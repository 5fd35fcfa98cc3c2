package com.quarelia.dm._legacy;

/**
 * Gives the label of the step that a {@link ProgressModel} has just reached (ProgressChangeListener adds it to the
 * model's history).
 */
interface LabelProvider {

    String getLabel();
}
