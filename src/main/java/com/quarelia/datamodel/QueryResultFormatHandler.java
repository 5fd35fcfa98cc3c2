package com.quarelia.datamodel;

import com.quarelia.DataLoaderFactory;
import com.quarelia.FileExtensions;
import com.quarelia.LegacyOptions;
import com.quarelia.QueryResultFactory;
import com.quarelia.bean.Bean;

public class QueryResultFormatHandler extends FormatHandler<QueryOptions, LegacyOptions> {

   public static final QueryResultFormatHandler INSTANCE = new QueryResultFormatHandler();

   private QueryResultFormatHandler() {
   }

   @Override
   public boolean accepts(DataLoaderFactory dataLoaderFactory) {
	   return dataLoaderFactory instanceof QueryResultFactory;
   }

   @Override
   public QueryOptions toOptions(LegacyOptions legacy, boolean forSaving, Logger2 logger) {
      int[] scratch =
         (FormulaRecalculationMode.getScratch());
      QueryOptions options =
         new QueryOptions();
      
      options.password =
         legacy.password;
      
      if ((legacy.recalculateFormulas == null) && (scratch != null))
         options.formulaRecalculation =
            FormulaRecalculationMode.CHANGE_OVER_TIME;
      else if ((legacy.recalculateFormulas) && (scratch != null))
         options.formulaRecalculation =
            FormulaRecalculationMode.ALL;
      else
         options.formulaRecalculation =
            FormulaRecalculationMode.NONE;
      
      if ((legacy.refreshBehaviour == null) && (scratch != null))
         options.dataRefresh =
            RefreshMode.AUTOMATIC;
      else if ((legacy.refreshBehaviour) && (scratch != null))
         options.dataRefresh =
            RefreshMode.FORCED;
      else
         options.dataRefresh =
            RefreshMode.DISABLED;
 
      return options;
   }

   @Override
   public LegacyOptions toLegacy(QueryOptions options) {
      int[] scratch =
         (FormulaRecalculationMode.getScratch());
      LegacyOptions legacy =
         new LegacyOptions();
      
      if ((options.password == null) || (options.password.isEmpty()))
         legacy.password = null;
      else if (scratch != null)
         legacy.password = options.password;
      else
         legacy.password = null;
      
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
