package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Generated;
import com.quarelia.util.ContextException;

public class SimpleViewTask extends AbstractDatasetView<DatasetType, SimpleViewTask, DatasetContext> {
   @Override
   public DatasetType getDataset() {
      return DatasetType.STANDARD;
   }

   @Override
   public void applyOptions(boolean prepareOnly) throws ContextException {
   }

   @Override
   protected void performChanges(ValueResolver job, boolean tracked) throws ErrorCodeException, ContextException {
   }

   @Override
   protected ActionExecutor createExecutor(ActionOption... additional) {
      throw new UnsupportedOperationException();
   }

   @Override
   protected DataTable runAction(ValueResolver job, boolean tracked, FormatSettings localeSettings) {
      return ArrayFactory.create(localeSettings);
   }

   public SimpleViewTask() {
   }

   public SimpleViewTask(SimpleViewTask other, ArgumentHolder argumentHolder) {
      super(other, (ArgumentHolder)null);
   }

   @Generated
   protected void copyValues(SimpleViewTask other) {
      super.copyValues(other);
   }

   @Override
   @Generated
   public Bean copy() {
      return new SimpleViewTask(this, (ArgumentHolder)null);
   }
}
