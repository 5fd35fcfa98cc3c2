package com.quarelia.dm._legacy;

import com.quarelia.ActionOption;
import com.quarelia.DataTable2;
import com.quarelia.Executable;
import com.quarelia.pub.ResourceHandle;
import com.quarelia.util.TaskNode;

/**
 * Publishes a table to a spreadsheet file as its {@link ImpexSettings} say: through POI, or
 * through Excel itself where the settings ask for the native method.
 */
public class LegacyExecutable implements Executable
{
  @Override
  public void execute(ActionOption action, DataTable2 table, TaskNode taskNode, ResourceHandle owner) throws Exception
  {
    final ImpexSettings settings = (ImpexSettings) action;
    final AbstractSheetWriter writer = settings.usesNativeMethod() ? new ComDocumentAdapter() : new ExcelSheetWriter();
    writer.write(settings, table, taskNode);
  }
}
