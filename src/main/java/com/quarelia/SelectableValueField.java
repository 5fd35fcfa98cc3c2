/*
 * A data selector with a labelled check box that is raised and shows the chosen value when the
 * selection differs from a reference value, and shows plain base text otherwise. setValue and
 * refresh both end in updateCheckBox so the box follows each change, and refresh first tells
 * registered ChangeListeners. The base text and reference value come from setDisplayText and
 * setValueObject and take effect at the next update.
 */
package com.quarelia;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.quarelia.util.ValueUtils;

public class SelectableValueField extends DataSelector {
   /**
    * Takes effect at the next updateCheckBox; setLabelText applies it at once.
    */
   public void setDisplayText(String text) {
      this.text = text;
   }

   /**
    * Reference value: a selection equal to it leaves the check box plain.
    */
   public void setValueObject(Object value) {
      this.value = value;
   }

   /** Sets the text that the field's check box shows and shows it. */
   public void setLabelText(String text) {
      setDisplayText(text);
      updateCheckBox();
   }

   /** Lets go of the table that the field lists ({@link #onDetached()}). */
   public void detach() {
      onDetached();
   }

   /** The field's drop-down button, showing the given text and label, as {@link #createButton(String, String)} makes it. */
   public TextLabelDisplay getButton(String text, String text1) {
      return createButton(text, text1);
   }

   /**
    * text and value start null, so until set the box is raised for a selection other than null or
    * missing. The descriptor's caption, where there is one, becomes the box's primary text.
    */
   public SelectableValueField(com.quarelia.pub.SessionView item, Object selectedIndex, Object list, List columns, TypeFilter text, String value, int selected, boolean forward) {
      super(item.getLayoutInfo(), item.getModel(), selectedIndex, list, columns, text, value, selected, forward);
      this.text = null;
      this.value = null;
      this.checkBox = new TextLabelDisplay("", "", false, null);
      if (this.descriptor != null) {
         this.checkBox.setPrimaryText(this.descriptor.getCaption());
      }

      this.registerButton((AbstractButton) this.checkBox);
      this.updateCheckBox();
   }

   public void addChangeListener(ChangeListener changeListener) {
      this.listenerList.add(ChangeListener.class, changeListener);
   }

   public void removeChangeListener(ChangeListener changeListener) {
      this.listenerList.remove(ChangeListener.class, changeListener);
   }

   /**
    * Walks the Swing listener list from the end in class/listener pairs, so the listener added
    * last is called first; one ChangeEvent is made lazily and reused afterwards.
    */
   protected void fireStateChanged() {
      int[] flags = BaseSelector.controlFlags();
      Object[] listeners = this.listenerList.getListenerList();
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
      // Listeners are told before the check box is updated.
      super.refresh();
      this.fireStateChanged();
      this.updateCheckBox();
   }

   @Override
   public boolean setValue(Object value) {
      boolean result = super.setValue(value);
      this.updateCheckBox();
      return result;
   }

   public void updateCheckBox() {
      int[] flags = BaseSelector.controlFlags();
      if (this.checkBox == null) {
         return;
      }

      this.checkBox.setBaseText(this.text);
      Object cv = this.getSelectedItems();
      // Plain (not raised, no override text) when nothing is chosen, the choice is the missing
      // marker in either form, or it equals the reference value; otherwise raised with the
      // selection's description as override text. E.g. reference 5: selection 5 is plain,
      // selection 7 is raised showing the description of 7.
      if (cv == null || cv.equals(ChangeType.MissingValue) || cv.equals(ChangeType.MissingValue.toValue()) || ValueUtils.equalObjects(cv, this.value)) {
         this.checkBox.setRaised(false);
         this.checkBox.setOverrideText((String)null);
         if (flags != null) {
            return;
         }
      }

      this.checkBox.setRaised(true);
      this.checkBox.setOverrideText(this.describeValue(cv).text);
   }

   public final TextLabelDisplay checkBox;
   private String text;
   private Object value;
   private transient ChangeEvent changeEvent;
}
