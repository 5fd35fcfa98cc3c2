/*
 * A slider that shows one decimal property of a table's appearance and writes the user's changes
 * back to it. Subclasses choose the property: readValue reads it for refresh, and applyValue sets
 * it when the slider's state changes. The refresh method sets the value while the updating flag is
 * raised, so fireStateChanged skips the write-back of values it only displays.
 */
package com.quarelia.pub;

import com.quarelia.Appearance;
import com.quarelia.ChangeType;
import com.quarelia.DataTable2;
import com.quarelia.IDecimalSlider;
import com.quarelia.Refreshable;
import com.quarelia.WeakTargetFilter;
import com.quarelia.bean.Bean;
import com.quarelia.bean.StringArrayHolder;
import com.quarelia.util.Messages;

import java.lang.ref.WeakReference;

public abstract class AppearanceTransparencySlider extends IDecimalSlider implements Refreshable {
  /**
   * Held weakly so the slider does not keep the table alive; each use returns early once it is
   * cleared.
   */
  private final WeakReference<DataTable2> targetRef;
  
  /**
   * True only while refresh sets the value, so the resulting state change is not applied back to
   * the table.
   */
  private boolean updating;
  
  private static final String[] strings;
  
  // Decodes the packed string table: chunks prefixed by their length, each char XOR-ed with a rotating key
  static {
    final String data = "";
    final String[] decoded = new String[3];
    final int[] keys = { 114, 19, 74, 35, 67, 127, 116 };
    int count = 0;
    int pos = -1;
    int chunkLength = 12;
    if (data.length() > 0) while (true) {
      pos++;
      final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int i = 0;
      do {
        chars[i] = (char)(chars[i] ^ (9 ^ keys[i % 7]));
      } while (++i < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos >= data.length())
        break;
      chunkLength = data.charAt(pos);
    }
    strings = decoded;
  }
  
  public AppearanceTransparencySlider(DataTable2 context)  {
    super(Messages.get(strings[0]), 0.0D, 0.5D, 1.0D, Messages.get(strings[2]), null, Messages.get(strings[1]), 1.0D, 1000.0D, null, true);
    updating = false;
    targetRef = new WeakReference<>(context);
    new WeakTargetFilter(this, context, null, ChangeType.APPEARANCE);
    setValueLabelVisible(false);
    setPaintTicks(false);
    refresh();
    if (Bean.getRegistryInstance() == null)
      StringArrayHolder.set(new String[3]); 
  }
  
  @Override
  public void refresh() {
    // The table has been collected, so there is nothing to read.
    if (targetRef.get() == null)
      return; 
    Appearance appearance = Appearance.getAppearanceFor(targetRef.get(), true);
    try {
      updating = true;
      setDecimalValue(readValue(appearance));
    } finally {
      updating = false;
    } 
  }
  
  protected abstract void applyValue(Appearance paramAppearance, double paramDouble);
  
  protected abstract float readValue(Appearance paramAppearance);
  
  @Override
  protected void fireStateChanged() {
    // Acts only once a drag ends and outside refresh; otherwise every intermediate drag step would
    // apply an appearance change.
    if (!getValueIsAdjusting() && !updating) {
      super.fireStateChanged();
      if (targetRef.get() == null)
        return; 
      Appearance appearance = Appearance.getAppearanceFor(targetRef.get(), true);
      applyValue(appearance, getDecimalValue());
      // The modified appearance takes effect only when this applies it to the table.
      ChangeType.APPEARANCE.apply(targetRef.get(), appearance);
    } 
  }
}
