/*
 * Filter panel over a ColumnChooserList model. Its file-system context is built from the view
 * factory sheet's locale, time zone and format. Each field is labelled with the item registry's
 * name for it when an entry exists.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractFilterPanel;
import com.quarelia.ButtonBarPanelOwner;
import com.quarelia.FilterCondition;
import com.quarelia.SortedValueSource;
import com.quarelia.util.FileSystemContext;

class AliasedPageTable extends AbstractFilterPanel<ColumnChooserList> {
  public AliasedPageTable(ViewFactory2 viewFactory, ButtonBarPanelOwner parent, FilterCondition rules, SortedValueSource value, float scale, int width, int height) {
    super(viewFactory, parent, rules, value, scale, width, height, new FileSystemContext(viewFactory.sheet.locale, viewFactory.sheet.timeZone, viewFactory.sheet.format));
  }

  @Override
  protected ColumnChooserList createModel(SortedValueSource value) {
    return new ColumnChooserList(value, this.resources);
  }

  @Override
  protected String getFieldLabel(FilterCondition rules) {
    // Prefer the registered name, falling back to the raw field name.
    ReportItem reportItem = ItemRegistry.INSTANCE.findEntry(rules.fieldName);
    // A field with no registry entry is labelled by its fieldName as it stands.
    if(reportItem != null) {
      return reportItem.name;
    }
    return rules.fieldName;
  }
}
