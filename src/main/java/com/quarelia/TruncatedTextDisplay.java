/*
 * A selector shown as a text button holding the current selection, cut to 20 characters with the
 * full text in the tooltip when longer. setValue and refresh both relabel the button, and refresh
 * first notifies ChangeListeners, walking the Swing listener list from the last pair back and
 * reusing one lazily made ChangeEvent.
 */
package com.quarelia;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.quarelia.util.SortableName;
import com.quarelia.util.TextUtil;

public class TruncatedTextDisplay extends BaseSelector {
   public final AbstractButton button;
   private transient ChangeEvent changeEvent;

   public TruncatedTextDisplay(final Object selectedIndex, final List header) {
      this(selectedIndex, header, true);
   }

   public TruncatedTextDisplay(final Object list, final List header, final boolean combo) {
      super(list, header, combo);
      // The button starts with empty text; updateLabel then fills it from the selection if there
      // is one.
      this.button = createTextButton((String)null, "");
      this.updateLabel();
   }

   public void addChangeListener(final ChangeListener changeListener) {
      this.listenerList.add(ChangeListener.class, changeListener);
   }

   public void removeChangeListener(final ChangeListener changeListener) {
      this.listenerList.remove(ChangeListener.class, changeListener);
   }

   protected void fireStateChanged() {
      Object[] listeners = this.listenerList.getListenerList();
      int[] flags = BaseSelector.controlFlags();
      int i = listeners.length - 2;

      while(i >= 0) {
         if (listeners[i] == ChangeListener.class) {
            if (this.changeEvent == null) {
               this.changeEvent = new ChangeEvent(this);
            }

            ((ChangeListener)listeners[i + 1]).stateChanged(this.changeEvent);
         }

         i -= 2;
         if (flags == null) {
            break;
         }
      }

   }

   @Override
   protected void refresh() {
      super.refresh();
      this.fireStateChanged();
      this.updateLabel();
   }

   @Override
   public boolean setValue(final Object value) {
      boolean result = super.setValue(value);
      this.updateLabel();
      return result;
   }

   public void updateLabel() {
      int[] flags = BaseSelector.controlFlags();
      if (this.button == null) {
         return;
      }

      // A null selection leaves the button's text and tooltip as they were.
      Object value = this.getSelectedItems();
      if (value == null) {
         return;
      }

      if (value instanceof SortableName) {
         // A SortableName is shown in its display form rather than its toString.
         value = ((SortableName)value).display();
      }

      String text = String.valueOf(value);
      // Under 20 characters fits: e.g. "Region" (6) is shown as is with no tooltip. Exactly 20 or
      // more takes the truncated path: a 30-character name gets the full text as tooltip and
      // TextUtil.truncate(text, 20) as label.
      if (text.length() < 20) {
         this.button.setText(text);
         this.button.setToolTipText((String)null);
         if (flags != null) {
            return;
         }
      }

      // long values are shown truncated with the full text as tooltip
      this.button.setToolTipText(text);
      this.button.setText(TextUtil.truncate(text, 20));
   }
}
