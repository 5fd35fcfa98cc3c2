/*
 * Filter panel over a MessageTableModel. It takes its file-system context from the owning settings
 * tab panel and passes the panel's resources to each model it creates for a sorted value source.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractFilterPanel;
import com.quarelia.ButtonBarPanelOwner;
import com.quarelia.FilterCondition;
import com.quarelia.SortedValueSource;

class TextPageTable extends AbstractFilterPanel<MessageTableModel> {
  public TextPageTable(SettingsTabPanel settingsTabPanel, ButtonBarPanelOwner parent, FilterCondition rules, SortedValueSource value, float scale, int width, int height) {
    super(settingsTabPanel, parent, rules, value, scale, width, height, settingsTabPanel.fileSystem);
  }

  @Override
  protected MessageTableModel createModel(SortedValueSource value) {
    return new MessageTableModel(value, this.resources);
  }
}
