package com.quarelia.standardviews.common.azalea;

import com.quarelia.ArrowStyle;
import com.quarelia.IValidatedTextField;
import com.quarelia.TriangleMenuButton;

import java.awt.Font;

import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The drop-down of one axis row of the scale-range editor (table mode): its menu holds the axis's minimum and
 * maximum fields in a form ({@link ChangeForwardingTask}) that commits the view's options each time one of them
 * changes.
 */
class ScaleRangeDropDown extends TriangleMenuButton
{
   final ScaleRangeEditor editor;
   final AxisSide axis;

   ScaleRangeDropDown(final ScaleRangeEditor editor, final String text, final String tooltip, final ArrowStyle decoration, final Font font, final AxisSide axis)
   {
      super(text, tooltip, decoration, font);
      this.editor = editor;
      this.axis = axis;
   }

   @Override
   protected void populate()
   {
      final ChangeForwardingTask form = new ChangeForwardingTask(this);
      addField(form, editor.getRangeField(axis, false));
      addField(form, editor.getRangeField(axis, true));
      add(form);
   }

   private static void addField(final ChangeForwardingTask form, final IValidatedTextField<Double> field)
   {
      form.add(field);
      field.getDocument().addDocumentListener(new DocumentListener()
      {
         @Override
         public void insertUpdate(DocumentEvent e)
         {
            form.stateChanged(new ChangeEvent(field));
         }

         @Override
         public void removeUpdate(DocumentEvent e)
         {
            form.stateChanged(new ChangeEvent(field));
         }

         @Override
         public void changedUpdate(DocumentEvent e)
         {
         }
      });
   }
}
