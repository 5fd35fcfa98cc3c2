/*
 * Declares how controls for a registry item are made and bound: a formatted field from text, a
 * component for a table and updater, and text-field wrapping and enabling.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

interface ControlBuilder {

	abstract RangeFormatter createField(RegistryItem settings, String content, boolean multi);

	abstract void bindField(RegistryItem settings, ChoicePanel2 panel);

	abstract JComponent createControl(RegistryItem settings, DataTable2 context, ControlUpdater updater);

	abstract JComponent wrapTextField(JTextComponent field);

	abstract void setTextEnabled(JTextComponent field, boolean enabled);

}
