/*
 * Copies the six slider values into the shared AppOptions owner whenever a slider settles, prints
 * each value to standard error with a label from a table filled at class load, and fires the
 * global event dispatcher when the minimum moved. The owner is read and written directly, so the
 * listener depends on its slider fields being set before events arrive.
 */
package com.quarelia;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *	Handle changes to any of the slider values.
 */
class ParamChangeListener implements ChangeListener
{
  final AppOptions owner;

  ParamChangeListener(AppOptions owner)
  {
    // Store a link to the parent object.
    this.owner = owner;
  }


  @Override
  public void stateChanged(ChangeEvent e)
  {
    // A global switch that turns off all updates from this listener.
    if (AppOptions.DISABLED)
      return;
    // Ignore events while a slider is still being adjusted.
    if (e.getSource() instanceof JSlider)
    {
      JSlider slider = (JSlider)e.getSource();
      // Skipping mid-drag events means a drag produces one update, when the slider is released.
      if (slider.getValueIsAdjusting())
        return;
    }


    // Store previous min pos.
    int oldMin = owner.minimum;


    // Update the values according to the slider values.
    owner.minimum      = owner.minSlider  .getValue().intValue();
    owner.maximum      = owner.maxSlider  .getValue().intValue();
    // The slider holds a percentage: 150 becomes a scale of 1.5f.
    owner.scale        = owner.scaleSlider.getValue().floatValue() /100f;
    owner.step         = owner.stepSlider .getValue().intValue();
    owner.majorTick    = owner.tickSlider .getValue().intValue();
    owner.defaultValue = owner.defaultSlider .getValue().intValue();


    // Show current values.
    System.err.println(strings[1]);
    // Each label comes from the table by a fixed index, printed before the value it names.
    System.err.println(strings[4]);
    System.err.println(strings[8]);
    System.err.println(strings[3] +owner.minimum      );
    System.err.println(strings[2] +owner.maximum      );
    System.err.println(strings[0] +owner.scale        );
    System.err.println(strings[7] +owner.step         );
    System.err.println(strings[6] +owner.majorTick    );
    System.err.println(strings[5] +owner.defaultValue );


    // If the minimum has changed...
    if (oldMin !=owner.minimum)
    {
      EventDispatcher.instance.fire();
    }
  }
  /**
   * Nine entries, filled in order by the static block below.
   */
  private static final String[] strings;
  // Decodes the message strings from two encoded blocks.
  static
  {
    String[] decode = new String[9];
    int decodeIndex = 0;
    String decodeKey = "";
    int stringCount = ""
        .length();
    char decodeSwitch = '0';
    int segStart = -1;
    boolean secondBlock = false;
    int mask = 99;
    if (stringCount > 0) while (true)
    {
      segStart++;
      char[] decodeChunk = decodeKey.substring(segStart, segStart + decodeSwitch).toCharArray();
      int charIndex = 0;
      do
      {
        int key;
        switch (charIndex % 7)
        {
          case 0:
            key = 79;
            break;
          case 1:
            key = 105;
            break;
          case 2:
            key = 89;
            break;
          case 3:
            key = 108;
            break;
          case 4:
            key = 91;
            break;
          case 5:
            key = 107;
            break;
          default:
            key = 67;
            break;
        }
        // Each character is XORed with mask ^ key, where key follows a seven-step cycle by
        // position and mask differs between the two blocks.
        decodeChunk[charIndex] = (char) (decodeChunk[charIndex] ^ (mask ^ key));
        charIndex++;
      }
      while (charIndex < decodeChunk.length);
      decode[(decodeIndex++)] = new String(decodeChunk).intern();
      // Each segment's length is read as a character from the key string just after the previous
      // segment.
      if ((segStart += decodeSwitch) < stringCount)
      {
        decodeSwitch = decodeKey.charAt(segStart);
        continue;
      }
      if (secondBlock)
        break;
      decodeKey = "";
      stringCount = ""
          .length();
      decodeSwitch = '0';
      segStart = -1;
      secondBlock = true;
      mask = 22;
    }
    strings = decode;
  }
}
