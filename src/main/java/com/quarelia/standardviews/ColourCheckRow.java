/*
 * A panel row that turns one named colour of a colour model on or off and lets the user pick it.
 * The constructor reads the stored colour for its key through the panel's StandardView6 model and
 * controller. A null colour leaves the box unchecked, with a disabled white swatch.
 * ColourCheckListener calls applyColour whenever the box changes. applyColour writes the swatch
 * colour, or null while unchecked, then flushes the panel's settings. clearColour writes null and
 * resets the box and swatch, but does not flush.
 */
package com.quarelia.standardviews;

import com.quarelia.Accessibility;
import com.quarelia.ColorButton;
import com.quarelia.StringGridBagLayout;
import com.quarelia.TaggedPanel2;
import com.quarelia.ThemedCheckBox;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

class ColourCheckRow extends TaggedPanel2  {

   /**
    * The static block assigns strings before any instance field is set, so reading its third entry
    * here is in order.
    */
   final JCheckBox checkBox = new ThemedCheckBox(Messages.getString(ColourCheckRow.strings[2]));
   final ColorButton swatch;
   /**
    * The label serves both as the colour's key in the model and as the row's accessible name.
    */
   final String key;
   final ColourEffectsPanel colourContext;
   /**
    * Read by index: entry 2 is the check box's message key, and entries 1 and 0 are the layout
    * constraints of the box and the swatch.
    */
   private static final String[] strings;
   static {
     String[] decoded = new String[3];
     int count = 0;
     String encoded = "";
     int encodedLength = ""
         .length();
     char chunkLength = '\u0016';
     int pos = -1;
     if (encoded.length() == 0) strings = decoded; else outer: while (true) {
       pos++;
       char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
       int charCount = chars.length;
       int charIndex = 0;
       int limit = charCount;
       char[] buffer = chars;
       int key = 14;
       int phase;
       if (charCount <= 1) {
         phase = 0;
       } else {
         phase = 1;
       }
       while (true) {
         if (phase == 0) {
           int xorKey = key;
           char[] target = buffer;
           int position = charIndex;
           while (true) {
             char[] targetChars = target;
             int targetIndex = position;
             int baseKey = xorKey;
             char original = target[position];
             int mask;
             switch (charIndex % 7) {
               case 0:
                 mask = 42;
                 break;
               case 1:
                 mask = 37;
                 break;
               case 2:
                 mask = 34;
                 break;
               case 3:
                 mask = 25;
                 break;
               case 4:
                 mask = 42;
                 break;
               case 5:
                 mask = 70;
                 break;
               default:
                 mask = 29;
                 break;
             }
             targetChars[targetIndex] = (char) (original ^ (baseKey ^ mask));
             charIndex++;
             if (key != 0) {
               break;
             }
             xorKey = key;
             target = buffer;
             position = key;
           }
           phase = 1;
           continue;
         }
         int limitCopy = limit;
         char[] bufferCopy = buffer;
         int keyCopy = key;
         limit = limitCopy;
         if (limitCopy <= charIndex) {
           String value = new String(buffer).intern();
           int finalLimit = limit;
           decoded[count++] = value;
           if ((pos += chunkLength) < encodedLength) {
             chunkLength = encoded.charAt(pos);
             break;
           }
           strings = decoded;
           break outer;
         }
         phase = 0;
       }
     }
 }

  ColourCheckRow(ColourEffectsPanel panel, String label ) {
     super(new StringGridBagLayout());
     colourContext = panel;
     Accessibility.setComponentName(this,label);
     key = label;
     StandardView6 model = (StandardView6) panel.colourModel;
     // A null result means no colour is stored for the key, and that alone leaves the box
     // unchecked.
     Color color = model.readColor(panel.controller, key);
     checkBox.setSelected(color!=null);
     // White only fills the swatch; nothing is written, so an unchecked row keeps null stored
     // until the user acts.
     if(color==null) color = Color.WHITE;

       this.setOpaque(false);
     swatch = new ColorSwatchButton(this, key, null, color, panel);

       checkBox.setOpaque(false);
       checkBox.setMargin(new Insets(0,0,0,0));
       checkBox.setBorder(BorderFactory.createEmptyBorder());

       add(checkBox, strings[1]);
       add(swatch, strings[0]);
       // The swatch is usable only while the box is checked, the same rule the listener keeps on
       // every change.
       swatch.setEnabled(checkBox.isSelected());
       // Added after setSelected, so building the row fires no change and writes nothing back to
       // the model.
       checkBox.addItemListener(new ColourCheckListener(this, panel));
     }

     /**
      * An unchecked box stores null, which drops the colour rather than storing the swatch's
      * white.
      */
     final void applyColour() {
       Color color = null;
       if(checkBox.isSelected()) color = swatch.getColor();
       StandardView6 model = (StandardView6) colourContext.colourModel;
       model.writeColor(colourContext.controller, key, color);
       colourContext.settings.flush(colourContext.controller);
     }

  /**
   * Unchecking the box here does fire the listener, which writes null again and also flushes the
   * settings.
   */
  public void clearColour() {
    StandardView6 model = (StandardView6) colourContext.colourModel;
     model.writeColor(colourContext.controller, key, null);
     checkBox.setSelected(false);
     swatch.setEnabled(false);
     swatch.setColor(Color.WHITE);
  }
  
  

   }
