/*
 * Singleton descriptor for a statistics data-set item. It supplies a localized name and acts as a
 * factory for the setting value, its ChoiceModel node and its ChoiceView editor. Callers reach it
 * only through INSTANCE, because the constructor is private.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.DataSetItem;
import com.quarelia.DataSetOwner;
import com.quarelia.EditorGroupPanel;
import com.quarelia.util.Messages;

public class StatisticsDescriptor extends DataSetItem<StatisticsDescriptor, StatisticsSetting, ChoiceModel, String[], ChoiceView> {

  public static final StatisticsDescriptor INSTANCE;
  private static final String NAME_KEY;

  // XOR-decodes the name key, then creates the shared instance
  static {
    char[] chars = "".toCharArray();
    int index = 0;
    if (chars.length > 0) do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 15;
          break;
        case 1:
          mask = 12;
          break;
        case 2:
          mask = 2;
          break;
        case 3:
          mask = 90;
          break;
        case 4:
          mask = 56;
          break;
        case 5:
          mask = 84;
          break;
        default:
          mask = 52;
          break;
      }
      chars[index] = (char) (chars[index] ^ (119 ^ mask));
      index++;
    } while (index < chars.length);
    NAME_KEY = new String(chars).intern();
    // INSTANCE is created after NAME_KEY is assigned, so the key is already set whenever the
    // instance is used.
    INSTANCE = new StatisticsDescriptor();
  }

  private StatisticsDescriptor() {
  }

  @Override
  public String getName() {
    // The text is looked up on each call rather than cached.
    return Messages.getString(NAME_KEY);
  }

  @Override
  public StatisticsSetting newValue() {
    // Each call returns a new setting, so two callers never share one value object.
    return new StatisticsSetting();
  }

  @Override
  public ChoiceModel createNode(DataSetOwner parent, StatisticsSetting params) {
    return new ChoiceModel(parent, params);
  }

  @Override
  public ChoiceView createNodeWithValue(EditorGroupPanel parent, StatisticsSetting params, String[] radioLabels) {
    // The radio labels pass straight through to the view constructor.
    return new ChoiceView(parent, params, radioLabels);
  }
}
