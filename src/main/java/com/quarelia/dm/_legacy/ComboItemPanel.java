/*
 * Edits a TypedValues parameter by handing the value and its type choice to a ValueEditorPanel3
 * binding. The panel serves as that binding's EditorHost: it supplies rows, check boxes, the list
 * of types and the commit hooks. Type-selection events reach the binding after the base handling,
 * and commits from its fields are saved through contentChanged.
 */
package com.quarelia.dm._legacy;

import com.quarelia.EditorHost;

import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public class ComboItemPanel extends ValueEditor<TypedValues> implements EditorHost {
   private final ValueEditorPanel3 binding;

   public ComboItemPanel(ValueEditorPanel2 parent, TypedValues value) {
      super(parent);
      this.setOpaque(false);
      // The binding must exist before setValue runs, because setValue and getValue both go through
      // it.
      this.binding = new ValueEditorPanel3(this, parent.project.getFormatConfig());
      this.setValue(value);
   }

   @Override
   public void itemStateChanged(ItemEvent e) {
      super.itemStateChanged(e);
      this.binding.onTypeSelected(e);
   }

   @Override
   public boolean accepts(Parameter value) {
      return value instanceof TypedValues;
   }

   @Override
   public void setValue(TypedValues value) {
      // The enabled state is switched off while the binding loads the value, so isCommitAllowed
      // reports false for the whole load. The finally block restores the earlier state even if the
      // binding throws.
      boolean old = this.isEnabledState();
      this.setEnabledState(false);

      try {
         this.binding.setValue(value);
      } finally {
         this.setEnabledState(old);
      }

   }

   @Override
   public TypedValues getValue() {
      return this.binding.getValue();
   }

   /** The text editor that the chosen type shows, if it is one. */
   @Override
   public JTextComponent getTextComponent() {
      // The null check covers calls made before the binding field has been assigned in the
      // constructor.
      final JComponent editor = this.binding == null ? null : this.binding.getEditor();
      return editor instanceof JTextComponent ? (JTextComponent) editor : null;
   }

   @Override
   public void setEditable(boolean editable) {
      final JTextComponent text = this.getTextComponent();
      if (text != null) {
         text.setEditable(editable);
      }
   }

   @Override
   public void insertText(String text, boolean editable) {
      final JTextComponent component = this.getTextComponent();
      if (component != null) {
         // replaceSelection inserts at the caret and replaces any selected text; editability is
         // set only after the insert.
         component.replaceSelection(text);
         component.setEditable(editable);
      }
   }

   /** The types that the value can be given as. */
   @Override
   public Object[] getOptions() {
      return ValueType.values();
   }

   @Override
   public JPanel getRow(String label) {
      return this.panelFor(label);
   }

   @Override
   public JCheckBox createCheckBox(String text) {
      final JCheckBox box = new JCheckBox(text);
      box.setOpaque(false);
      box.addActionListener(this);
      return box;
   }

   /** A field of the editor commits its text: the value is saved. */
   @Override
   public void commitChanges() {
      this.contentChanged();
   }

   @Override
   public boolean isCommitAllowed() {
      return this.isEnabledState();
   }
}
