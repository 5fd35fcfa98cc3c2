/*
 * Lets the user edit the session's zone settings in a bean editor and stores the result only if it
 * differs from what was shown. `FilterOperator.resolve` builds the current zones from the session
 * model and its layout info. `BeanEditorPanel.editBean` returns the edited value, which
 * `FilterOperator.apply` writes back to the same model and layout info.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.bean.BeanEditorPanel;
import com.quarelia.pub.SessionView;
import com.quarelia.util.Messages;

public class PropertyUpdater
{
  /**
   * Session that supplies both the data model and the layout info used for resolving and applying
   * zones.
   */
  private SessionView project;
  private static final String MESSAGE_KEY;
  
  // XOR-decoded once at class load
  static
  {
    char[] chars = "".toCharArray();
    int i = 0;
    if (chars.length > 0) do
    {
      int mask;
      switch (i % 7)
      {
        case 0:
          mask = 68;
          break;
        case 1:
          mask = 126;
          break;
        case 2:
          mask = 4;
          break;
        case 3:
          mask = 26;
          break;
        case 4:
          mask = 31;
          break;
        case 5:
          mask = 5;
          break;
        default:
          mask = 75;
          break;
      }
      // The key at each position is 78 XORed with a mask that cycles with the position mod 7.
      chars[i] = (char)(chars[i] ^ (78 ^ mask));
      i++;
    } while (i < chars.length);
    MESSAGE_KEY = new String(chars).intern();
  }
  
  public PropertyUpdater(SessionView sessionView)
  {
    project = sessionView;
  }
  
  public void updateValue(ChartCanvas canvas, String name)
  {
    DataTable2 table = project.getModel();
    RangeSource target = new RangeSource(canvas, false);
    MultipleZones current = FilterOperator.resolve(table, project.getLayoutInfo());
    MultipleZones edited = BeanEditorPanel.editBean(canvas, current, name, Messages.get(MESSAGE_KEY), target);
    // The identity test handles an unchanged object cheaply, and `equals` catches an equal copy;
    // either way nothing is written back.
    if ((edited == current) || (edited.equals(current))) {
      return;
    }
    // The layout info is fetched again here rather than reused from the resolve call above.
    FilterOperator.apply(table, project.getLayoutInfo(), edited, true);
  }
}
