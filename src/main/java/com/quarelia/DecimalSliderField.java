/*
 * Pairs a decimal slider with a text field in one panel and keeps the two in step in both
 * directions. validateText checks the field's text against the slider's range, shows a red border
 * on failure and otherwise writes the value into the slider. refreshText rewrites the field from
 * the slider while keeping its selection. setValue, validateText and refreshText each remove the
 * listeners on the side they write and then re-add them, so an update is not reported back to its
 * source. While the slider is being adjusted, a window-level listener and a one-shot timer are
 * active; setAdjusting tears both down when adjusting ends.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

import com.quarelia.util.ThreadLocalFormat;

/**
 * A Slider group containing a slider and a text field for the value.  The two
 * are kept in sync.
 * 
 */
public class DecimalSliderField extends JPanel
{
   // Data
   final IDecimalSlider                                    slider;
   /**
    * Provides the NumberFormat used for the value in menu item text; it is also handed to the text
    * field when the field is built.
    */
   private final ThreadLocalFormat<NumberFormat>           formatters;
   final IValidatedTextField                     textField;

   // Display
   private Border                                          border   = BorderFactory.createLineBorder(Color.GRAY);

   /**
    * Records whether the last layout put the text field before the slider; setTextFirst and
    * showSliderWithSuffix set it.
    */
   boolean                                                 textFirst = false;

   // Listeners
   private final ChangeListener                            adjustingListener = new SliderStateListener(this);
   /**
    * Attached to the slider only between attachListeners and detachListeners, so it does not see
    * slider writes made while detached.
    */
   private final ChangeListener                            sliderListener = new StateChangeForwarder(this);
   private final ActionListener                            actionListener = new TextActionListener(this);

   /**
    * Installed on the field's document together with actionListener by addFieldListeners, and
    * removed with it by removeFieldListeners.
    */
   private final DocumentListener                          documentListener = new DocumentChangeListener4(this);
   
   /**
    * Holds the result of the last validateText, or true after refreshText; isTextValid reads it.
    */
   boolean           valid           = true;
   
   /**
    * One-shot timer restarted while the slider is being adjusted
    */
   private Timer     adjustTimer     = new Timer(1000, new AdjustEndListener(this));
   /**
    * Table of strings used as layout constraints, a message, a separator in menu text and a
    * message key; the static initializer fills it once through unpack.
    */
   private static final String[] strings;
   static
   {
      // The second unpack call starts writing at the count the first call returned, so both
      // literals share this one array.
      String[] decoded = new String[11];
      int count = unpack(decoded, 0, "", 21, 119);
      unpack(decoded, count, "", 17, 83);
      strings = decoded;
   }

   // ----------------------------------------------------------------------
   // Construction
   // ----------------------------------------------------------------------

   public DecimalSliderField(IDecimalSlider slider)
   {
      // Uses the slider's own format.
      this(slider, slider.getFormat());
   }

   public DecimalSliderField(IDecimalSlider slider,
         ThreadLocalFormat<NumberFormat> formatters)
   {
      // All three flags default to false.
      this(slider, formatters, false, false);
   }

   public DecimalSliderField(IDecimalSlider slider,
         ThreadLocalFormat<NumberFormat> formatters, boolean useDefaultUnits,
         boolean wideField)
   {
      this(slider, formatters, useDefaultUnits, wideField, false);

   }

   public DecimalSliderField(IDecimalSlider slider,
         ThreadLocalFormat<NumberFormat> formatters, boolean useDefaultUnits,
         boolean wideField, boolean isInSidebar)
   {
      // Children are added in slider-then-field order; setTextFirst and showSliderWithSuffix can
      // rebuild this layout later.
      super(new FlowLayout2());
      // Together with setRepeats(false), each restart in setAdjusting schedules one firing 1000 ms
      // after the latest restart.
      adjustTimer.setCoalesce(true);
      adjustTimer.setRepeats(false);
      setOpaque(false);

      this.slider = slider;
      add(slider, strings[4]);

      this.formatters = formatters;

      // Text field
      String valueString = slider.textFor(useDefaultUnits, isInSidebar);
      Number number = slider.getValueNumber();
      // The field starts from the slider's own text and number, so both halves agree before any
      // listener runs.
      textField = new ComboSliderField(this, formatters, valueString, number, wideField);
      textField.setHighlightErrors(false);
      add(textField, strings[9]);
      textField.setBorder(border);
      if (!wideField)
      {
         // The field gets five columns unless a wide field was requested; setTextColumns can
         // change this later.
         textField.setColumns(5);
      }
      textField.setIgnoreChanges(true);
      textField.addFocusListener(new FieldFocusListener(this));

      // Shows the start of the value when the value is wider than the field.
      textField.setCaretPosition(0);
      // Listeners are attached last, so none of the setup above reaches them.
      addFieldListeners();
      attachListeners();


   }

   /**
    * Writes only the text field and leaves its listeners attached and the slider untouched, unlike
    * setValue.
    */
   public void setFloatValue(float v) {
	   textField.setValue(v);
   }
   /**
    * Indicate that the user is adjusting the slider.
    */
   void setAdjusting(boolean on, boolean softWithMessage)
   {
      boolean adjustOnly = IDecimalSlider.isAdjustOnly();
      // Does nothing if the slider is already in the requested state, so repeated calls neither
      // register the listener again nor restart the timer.
      if (on == slider.getValueIsAdjusting()) return;
      if (on)
      {
         ActiveWindowHolder.INSTANCE.listenerGroup.register(
                  adjustingListener, true);
         // Restarting, not starting, moves the single firing to 1000 ms after the latest call.
         adjustTimer.restart();
         if (adjustOnly)
         {
            // In adjust-only mode, turning on stops here: the listener and the timer stay active
            // and the pending change is not flushed.
            slider.setValueIsAdjusting(on);
            return;
         }
      }
      // Reached when turning off, or when turning on outside adjust-only mode. The optional
      // message is shown modally before the teardown.
      if (softWithMessage)
      {
         Accessibility.showModalMessage((Component) slider, strings[0]);
      }
      ActiveWindowHolder.INSTANCE.listenerGroup.unregister(adjustingListener);
      adjustTimer.stop();
      // Pending slider changes are flushed while the slider still reports its previous adjusting
      // state.
      slider.pendingChange.flush();
      slider.setValueIsAdjusting(on);
   }

   // ----------------------------------------------------------------------
   // Properties

   public void setTextBorder(Border b)
   {
      border = b;
      // refreshText applies the new border and also rewrites the text from the slider value and
      // marks it valid.
      refreshText();
   }

   /** Gives the value field the border of the form's other text fields (an editor's {@code fieldStyle}). */
   public void setStyle(Border style)
   {
      setTextBorder(style);
   }

   public void setTextColumns(int columns)
   {
      textField.setColumns(columns);
   }

   /** Sets the size of the group's text: that of the value field and of the slider's labels. */
   public void setFontSize(float size)
   {
      // deriveFont keeps the field's font family and style and changes only the size.
      textField.setFont(textField.getFont().deriveFont(size));
      slider.setFontSize(size);
   }

   // ----------------------------------------------------------------------
   // Implementation

   protected void attachListeners()
   {
      // Removing first means repeated calls leave the listener registered only once.
      detachListeners();
      slider.addChangeListener(sliderListener);
   }

   protected void detachListeners()
   {
      slider.removeChangeListener(sliderListener);
   }

   private void addFieldListeners()
   {
      // Removing first means repeated calls leave each field listener registered only once.
      removeFieldListeners();
      textField.getDocument().addDocumentListener(documentListener);
      textField.addActionListener(actionListener);
   }

   private void removeFieldListeners()
   {
      textField.getDocument().removeDocumentListener(documentListener);
      textField.removeActionListener(actionListener);
   }

   // ----------------------------------------------------------------------
   // Properties

   public double getValue()
   {
      return slider.getDoubleValue();
   }

   public void setValue(double value)
   {
      // Both listener sets are removed, so the text change does not reach the field listeners and
      // the slider change does not reach sliderListener. They are re-added in the same order
      // afterwards.
      removeFieldListeners();
      detachListeners();

      textField.setValue(new Double(value));
      
      slider.setValue(value);

      addFieldListeners();
      attachListeners();

   }

   // ----------------------------------------------------------------------
   // Validation

   /**
    * Flag indicating whether the text box text is valid.
    */
   public boolean isTextValid()
   {
      return valid;
   }

   /**
    * Validate the text and generate the appropriate response (valid or invalid
    * border and update the slider value), set the valid flag if valid.
    */
   final void validateText()
   {
      // invalid = !valid, until we prove otherwise
      valid = false;
      // Text that the field itself rejects fails before any range check and leaves valid false.
      if (!textField.isValueValid())
      {
      // Field is invalid, so show invalid border
         textField.setBorder(BorderFactory.createLineBorder(Color.red));
         return;
      }

      // Parse value from field
      double value = ((Number)textField.getValue()).doubleValue();



      // Check that the value is within the slider range
      double sliderValue = Math.min(Math.max(value, slider.getMinValue()),
               slider.getMaxValue());

      // Clamping changes only out-of-range values. With a range of 0 to 10, a value of 12 clamps
      // to 10 and fails, while 7 passes unchanged. NaN also fails, because NaN never equals
      // itself.
      if (value != sliderValue)
      {
         // If value is outside the slider range, show invalid border
         textField.setBorder(BorderFactory.createLineBorder(Color.red));
         return;
      }

      // Valid border for text value
      valid = true;
      textField.setBorder(border);

      // Set slider value to same as text field
      detachListeners();

      // Batching is switched off for this write and switched back on afterwards only if it was on
      // before.
      boolean wasBatching = false;

      if (slider instanceof IBatchedDecimalSlider)
      {
         IBatchedDecimalSlider bslider = (IBatchedDecimalSlider) slider;
         wasBatching = bslider.isBatching();
         bslider.setBatching( false );
      }

      // If no batch was in progress, the write is preceded by a call to setAdjusting(true, false).
      if (!wasBatching)
      {
         setAdjusting(true, false);
      }

      // Here sliderValue equals value, because the range check above passed.
      slider.setValue(sliderValue);
      attachListeners();
      if (wasBatching)
      {
         ((IBatchedDecimalSlider)slider).setBatching(true);
      }
   }

   /**
    * Update the text value using the slider value.
    */
   final void refreshText()
   {
      Number value = slider.getValueNumber();
      // Field listeners are off during the rewrite, so the new text does not reach
      // documentListener or actionListener.
      removeFieldListeners();

      int selectionStart = textField.getSelectionStart();
      int selectionEnd = textField.getSelectionEnd();

      textField.setValue(value);

      // The old selection is clamped to the new text length. A selection from 3 to 6 over new text
      // of length 3 becomes an empty selection at 3.
      int start = Math.min(selectionStart, textField.getText().length());
      int end = Math.min(selectionEnd, textField.getText().length());
      textField.select(start, end);

      // The text now mirrors the slider, so it is marked valid and given the normal border without
      // running validateText.
      valid = true;
      addFieldListeners();
      textField.setBorder(border);
   }

   protected JMenuItem createMenuItem(Component parentComponent,
         String title, String things)
   {
      JMenuItem menuItem = ScrollPaneBase2.createMenuItem(title, (String)null, this);
      // The label text comes from updateMenuItem, which can be called again to show a newer value.
      updateMenuItem(menuItem, title);
      slider.setAdjustable(true);
      return menuItem;
   }

   protected void updateMenuItem(JMenuItem menuItem, String title)
   {
      // The value is formatted with the current thread's format from formatters. The label is the
      // title, a table string and that text; the tooltip comes from a message key in the table.
      String text = NumberFormats.format(formatters.get(), slider.getDoubleValue());
      menuItem.setText(title + strings[3] + text);
      menuItem.setToolTipText(com.quarelia.util.Messages.get(strings[6]));
   }

   public IValidatedTextField getTextField()
   {
      return textField;
   }

   public IDecimalSlider getSlider()
   {
      return slider;
   }

   @Override
   public void setEnabled(boolean enabled)
   {
      // The enabled state is passed down so the field and the slider follow the panel.
      super.setEnabled(enabled);
      textField.setEnabled(enabled);
      slider.setEnabled(enabled);
   }

   public void setTextFirst(boolean b)
   {
      this.textFirst = b;
      // The children are removed and added again in the new order with their constraints;
      // revalidate makes the layout run again.
      removeAll();
      if (b)
      {
         add(textField, strings[2]);
         add(slider, strings[8]);
      }
      else
      {
         add(slider, strings[1]);
         add(textField, strings[5]);
      }
      revalidate();
   }

   public void showSliderWithSuffix(int suffix)
   {
      this.textFirst = true;
      removeAll();
      add(textField, strings[10]);
      // The slider's constraint is a table string with the suffix number appended.
      add(slider, strings[7] + suffix);
      revalidate();
   }

   public void addTextListener()
   {
      // Each call adds a new listener, so two calls register two listeners.
      textField.getDocument().addDocumentListener(new RevalidatingDocumentListener(this));
   }

   public void setFieldEditable(boolean b)
   {
      // The flag is passed straight to setLenient.
      textField.setLenient(b);
   }

   // Splits a packed literal into length-prefixed chunks and decodes each into the table
   private static int unpack(String[] out, int count, String packed, int chunkLength, int seed)
   {
      // The first chunk's length is given as an argument; each later chunk is preceded by one
      // character whose code is that chunk's length. Example: chunkLength 3 over a six-character
      // literal whose fourth character has code 2. pos becomes 0 and chunk 0 to 3 is decoded; pos
      // becomes 3 and length 2 is read there; pos becomes 4 and chunk 4 to 6 is decoded; pos
      // reaches 6 and the next free index is returned.
      int packedLength = packed.length();
      int pos = -1;
      if (packed.length() != 0) while (true)
      {
         pos++;
         out[count++] = decode(packed.substring(pos, pos + chunkLength), seed);
         pos += chunkLength;
         if (pos >= packedLength)
            return count;
         chunkLength = packed.charAt(pos);
      }
      return count;
   }

   // XORs every character with the seed and a key cycling over seven values
   private static String decode(String chunk, int seed)
   {
      // The do-while reads index 0 before it tests the length, so a chunk needs at least one
      // character.
      char[] chars = chunk.toCharArray();
      int idx = 0;
      do
      {
         int key;
         // The key is chosen by index mod 7, so index 7 reuses the key of index 0. Applying the
         // same seed and keys a second time gives back the input.
         switch (idx % 7)
         {
            case 0:
               key = 116;
               break;
            case 1:
               key = 89;
               break;
            case 2:
               key = 78;
               break;
            case 3:
               key = 71;
               break;
            case 4:
               key = 32;
               break;
            case 5:
               key = 54;
               break;
            default:
               key = 13;
               break;
         }
         chars[idx] ^= (seed ^ key);
         idx++;
      }
      while (idx < chars.length);
      // intern returns one shared instance for equal text.
      return new String(chars).intern();
   }
}
