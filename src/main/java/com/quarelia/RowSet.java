package com.quarelia;

import com.quarelia.bean.restapi.BiMapHolder;
import com.quarelia.datamodel.DataMergeRule;
import com.quarelia.util.FormatSettings;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

@UsageNote(value = { BlockEntry.class, DataMergeRule.class, IncludeOptions.class, ProjectAutomationGlobalSettings.class }, reason = "Just used as param and return value", enforced = false)
public abstract class RowSet extends ResourceReader implements RowIterable {
   protected RowSet(InputStream stream, FormatSettings settings) {
      super(stream, settings, DateConversionBehaviour.AUTO);
   }

   /** A row set that reads its rows from the stream of another (RowSetView). */
   protected RowSet(RecordFileStream source) {
      super(source);
   }

   public Iterator<List<Object>> iterator() {
      return new RowIterator(this);
   }

   /** The number of rows of the set: they are read through once (the set reads them again from the start). */
   public int rowCount() {
      int count = 0;
      for (Iterator<List<Object>> rows = iterator(); rows.hasNext(); rows.next()) {
         count++;
      }
      return count;
   }

   static RecordFileStream getSource(RowSet rowSet) {
      return rowSet.source;
   }

   static RecordFileStream getCachedSource(RowSet rowSet) {
      return rowSet.source;
   }

   static RecordFileStream getBackingSource(RowSet rowSet) {
      return rowSet.source;
   }

	public abstract boolean isSupported();

	public abstract DataMergeRule convertItem(BlockEntry item);

	public abstract IncludeOptions getRenderer();

	public abstract ProjectAutomationGlobalSettings getOptions();

	public abstract List<String> getNames();

	public abstract BiMapHolder lookupByName(String name);

	public abstract boolean isValid(Object context);

}
