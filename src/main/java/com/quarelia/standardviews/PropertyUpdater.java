package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.DialogConstants;
import com.quarelia.LayoutInfo;
import com.quarelia.bean.BeanEditorPanel;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.pub.SessionView;

/**
 * Edits the zones of a view in a dialog (the details item of the view's context menu) and stores the edited
 * zones for the view within its table, telling the table's views.
 */
public class PropertyUpdater
{
  private SessionView project;

  public PropertyUpdater(SessionView sessionView)
  {
    project = sessionView;
  }

  public void updateValue(ChartCanvas canvas, String name)
  {
    DataTable2 table = project.getModel();
    LayoutInfo key = project.getLayoutInfo();
    RangeSource target = new RangeSource(canvas, false);
    MultipleZones current = FilterOperator.getZones(table, key);
    MultipleZones edited = BeanEditorPanel.editBean(canvas, current, name, DialogConstants.OK_LABEL, target);
    if ((edited == current) || BeanUtils3.areEqual(current, edited)) {
      return;
    }
    FilterOperator.setZones(table, key, edited, true);
  }
}
