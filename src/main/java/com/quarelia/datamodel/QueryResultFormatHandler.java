/*
 * Singleton handler for query-result loaders that converts between OmniReaderOptions and
 * FileDataSource. toOptions copies the password and turns the two nullable Boolean flags into a
 * formula-recalculation mode and a data-refresh mode. toLegacy does the reverse, drops empty
 * passwords, and sets the core extension name for sources without a location.
 */
package com.quarelia.datamodel;

import com.quarelia.Node3;
import com.quarelia.FileExtensions;
import com.quarelia.FileDataSource;
import com.quarelia.QueryResultFactory;
import com.quarelia.bean.Bean;

public class QueryResultFormatHandler extends FormatHandler<OmniReaderOptions, FileDataSource> {

   public static final QueryResultFormatHandler INSTANCE = new QueryResultFormatHandler();

   private QueryResultFormatHandler() {
   }

   @Override
   public boolean accepts(Node3 dataLoaderFactory) {
	   // Matches on the factory's type alone, so any QueryResultFactory subclass is accepted too.
	   return dataLoaderFactory instanceof QueryResultFactory;
   }

   @Override
   public OmniReaderOptions toOptions(FileDataSource legacy, boolean forSaving, Logger2 logger) {
      int[] scratch =
         (FormulaRecalculationMode.getScratch());
      OmniReaderOptions options =
         new OmniReaderOptions();
      
      options.password =
         legacy.password;
      
      // With scratch present, null maps to CHANGE_OVER_TIME, true to ALL and false to NONE.
      if ((legacy.recalculateFormulas == null) && (scratch != null))
         options.formulaRecalculation =
            FormulaRecalculationMode.CHANGE_OVER_TIME;
      else if ((legacy.recalculateFormulas) && (scratch != null))
         options.formulaRecalculation =
            FormulaRecalculationMode.ALL;
      else
         options.formulaRecalculation =
            FormulaRecalculationMode.NONE;
      
      // Same three-way mapping for refresh: null gives AUTOMATIC, true FORCED, false DISABLED.
      if ((legacy.refreshBehaviour == null) && (scratch != null))
         options.dataRefresh =
            DataRefreshMode.AUTOMATIC;
      else if ((legacy.refreshBehaviour) && (scratch != null))
         options.dataRefresh =
            DataRefreshMode.FORCED;
      else
         options.dataRefresh =
            DataRefreshMode.DISABLED;
 
      return options;
   }

   @Override
   public FileDataSource toLegacy(OmniReaderOptions options) {
      int[] scratch =
         (FormulaRecalculationMode.getScratch());
      FileDataSource legacy =
         new FileDataSource();
      
      // A null or empty password becomes null, so an empty string never reaches the legacy source.
      if ((options.password == null) || (options.password.isEmpty()))
         legacy.password = null;
      else if (scratch != null)
         legacy.password = options.password;
      else
         legacy.password = null;
      
      // With scratch present this reverses toOptions: CHANGE_OVER_TIME gives null, ALL true, NONE
      // false, so a null flag survives a round trip.
      switch (options.formulaRecalculation) {
         case CHANGE_OVER_TIME: legacy.recalculateFormulas = (scratch != null) ? null : Boolean.FALSE; break;
         case ALL: legacy.recalculateFormulas = (scratch != null); break;
         case NONE: legacy.recalculateFormulas = false; break;
      }
      
      switch (options.dataRefresh) {
         case AUTOMATIC: legacy.refreshBehaviour = (scratch != null) ? null : Boolean.FALSE; break;
         case FORCED: legacy.refreshBehaviour = (scratch != null); break;
         case DISABLED: legacy.refreshBehaviour = false; break;
      }
      
      legacy.extensionWhenNoLocation =
         FileExtensions.core.name;
      if (Bean.getRegistryInstance() == null)
         FormulaRecalculationMode.setScratch(new int[2]);
      
      return legacy;
   }

}
