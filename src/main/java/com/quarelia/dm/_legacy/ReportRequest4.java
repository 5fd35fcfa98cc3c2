package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.DatePeriod;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;

import java.util.ArrayList;

public class ReportRequest4
extends AbstractRemoteRequest<DefaultProvider, ReportRequest4, ReportResultType> {
   public DatePeriod datePeriod;
   public com.quarelia.dm._legacy.SortOrder2 timeDivision;

   public ReportGroupSet[] indicators;

   public TypedReportItem[] dimensions;

   public ClientConfig[] campaigns;



   public ReportRequest4() {
      this.timeDivision = com.quarelia.dm._legacy.SortOrder2.GENERAL;
   }

   @Override
   public DefaultProvider getData() {
      return DefaultProvider.INSTANCE;
   }

   @Override
   public void validate() throws com.quarelia.util.ValidationException {
      if(this.campaigns != null && this.campaigns.length != 0) {
         if(this.dimensions != null && this.dimensions.length != 0) {
            if(this.indicators == null || this.indicators.length == 0)
               throw new com.quarelia.util.ValidationException(stringTable[2]);
         } else {
            throw new com.quarelia.util.ValidationException(stringTable[3]);
         }
      } else {
         throw new com.quarelia.util.ValidationException(stringTable[1]);
      }
   }

   public ArrayList<AbstractFormRequest> getSteps() {
      return this.buildSteps((com.quarelia.util.FormatSettings)null, (String)null, (ClientConfig)null, false);
   }

   private ArrayList<AbstractFormRequest> buildSteps(com.quarelia.util.FormatSettings fmt, String log, ClientConfig client, boolean fetchData) {
      ArrayList requests = new ArrayList();
      requests.add(new ContextRequest(fmt));
      requests.add(new ModeRequest(fmt));
      if(fetchData) {
         AbstractFormRequest[] stepArray = (AbstractFormRequest[])requests.toArray(new AbstractFormRequest[0]);
         AbstractFormRequest[] array = stepArray;
         int length = stepArray.length;

         for(int index = 0; index < length; ++index) {
            AbstractFormRequest r = array[index];
            r.setClientId(log);
            r.setAccount(client);
            r.setFilters(this.dimensions);
            r.setItems(this.indicators);
            r.setSortOrder(this.timeDivision);
            r.setTimeRange(this.datePeriod);
         }
      }

      return requests;
   }

   @Override
   public com.quarelia.DataTable execute(com.quarelia.util.TaskNode task, com.quarelia.util.FormatSettings fmt, String log) throws Exception {
      com.quarelia.util.TaskNode[] subtasks = new com.quarelia.util.TaskNode[this.campaigns.length];
      if(task != null) {
         for(int index = 0; index < this.campaigns.length; ++index) {
            subtasks[index] = task.addChild(this.campaigns[index].entityName);
         }
      }

      com.quarelia.DataTableBuilder builder = new com.quarelia.DataTableBuilder(false, fmt);

      for(int index = 0; index < this.campaigns.length; ++index) {
         ClientConfig campaign = this.campaigns[index];
         com.quarelia.util.TaskNode subtask = subtasks[index];
         if(subtask != null) {
            subtask.setIndeterminate(campaign.entityName);
         }

         ParsedElement rawTable = XmlApiClient.fetchFirst(log, campaign.entityId);
         ArrayList steps = this.buildSteps(fmt, log, campaign, true);
         if(steps.size() == 0) {
            throw new com.quarelia.util.ValidationException(stringTable[0]);
         }

         DataTable table = XmlTableLoader.applyEncoded(subtask, fmt, log, rawTable, steps);
         if(table != null) {
            builder.addSource(campaign.entityName, table);
         }
      }

      return builder.buildView(null, true);
   }

   @Override
   @com.quarelia.bean.Generated
   public boolean isEqualToNested(Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
      ReportRequest4 req = (ReportRequest4)obj;
      if(this.campaigns != req.campaigns && (this.campaigns == null || req.campaigns == null || !BeanUtils3.equalsNested(this.campaigns, req.campaigns, filterForNested))) {
         return false;
      } else if(this.timeDivision != req.timeDivision) {
         return false;
      } else if(this.datePeriod != req.datePeriod && (this.datePeriod == null || req.datePeriod == null || !BeanUtils3.equalsNested(this.datePeriod, req.datePeriod, filterForNested))) {
         return false;
      } else if(this.dimensions != req.dimensions && (this.dimensions == null || req.dimensions == null || !BeanUtils3.equalsNested(this.dimensions, req.dimensions, filterForNested))) {
         return false;
      } else if(this.indicators != req.indicators && (this.indicators == null || req.indicators == null || !BeanUtils3.equalsNested(this.indicators, req.indicators, filterForNested))) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   @com.quarelia.bean.Generated
   public boolean equalsShallow(Bean obj) {
      ReportRequest4 req = (ReportRequest4)obj;
      if(this.campaigns != req.campaigns && (this.campaigns == null || req.campaigns == null || !BeanUtils3.equalsShallow(this.campaigns, req.campaigns))) {
         return false;
      } else if(this.timeDivision != req.timeDivision) {
         return false;
      } else if(this.datePeriod != req.datePeriod && (this.datePeriod == null || req.datePeriod == null || !this.datePeriod.equalsShallow(req.datePeriod))) {
         return false;
      } else if(this.dimensions != req.dimensions && (this.dimensions == null || req.dimensions == null || !BeanUtils3.equalsShallow(this.dimensions, req.dimensions))) {
         return false;
      } else if(this.indicators != req.indicators && (this.indicators == null || req.indicators == null || !BeanUtils3.equalsShallow(this.indicators, req.indicators))) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   @com.quarelia.bean.Generated
   public int hashCode() {
      byte hash = 1;
      int hash1 = 31 * hash + (this.campaigns == null?0:BeanUtils3.getField(this.campaigns));
      hash1 = 31 * hash1 + (this.timeDivision == null?0:this.timeDivision.ordinal());
      hash1 = 31 * hash1 + (this.datePeriod == null?0:this.datePeriod.hashCode());
      hash1 = 31 * hash1 + (this.dimensions == null?0:BeanUtils3.getField(this.dimensions));
      hash1 = 31 * hash1 + (this.indicators == null?0:BeanUtils3.getField(this.indicators));

      return hash1;
   }

   public ReportRequest4(ReportRequest4 copyFrom, com.quarelia.bean.ArgumentHolder marker) {
      super(copyFrom, (com.quarelia.bean.ArgumentHolder)null);
      this.campaigns = copyFrom.campaigns == null?null:ListCopier.copyArray(copyFrom.campaigns, copyFrom.campaigns.clone());
      this.timeDivision = copyFrom.timeDivision;
      this.datePeriod = copyFrom.datePeriod == null?null:new DatePeriod(copyFrom.datePeriod, (com.quarelia.bean.ArgumentHolder)null);
      this.dimensions = copyFrom.dimensions == null?null:ListCopier.copyArray(copyFrom.dimensions, copyFrom.dimensions.clone());
      this.indicators = copyFrom.indicators == null?null:ListCopier.copyArray(copyFrom.indicators, copyFrom.indicators.clone());
   }

   @com.quarelia.bean.Generated
   protected void copyFrom(ReportRequest4 copyFrom) {
      super.copyFrom(copyFrom);
      this.campaigns = copyFrom.campaigns == null?null:ListCopier.copyArray(copyFrom.campaigns, copyFrom.campaigns.clone());
      this.timeDivision = copyFrom.timeDivision;
      this.datePeriod = copyFrom.datePeriod == null?null:new DatePeriod(copyFrom.datePeriod, (com.quarelia.bean.ArgumentHolder)null);
      this.dimensions = copyFrom.dimensions == null?null:ListCopier.copyArray(copyFrom.dimensions, copyFrom.dimensions.clone());
      this.indicators = copyFrom.indicators == null?null:ListCopier.copyArray(copyFrom.indicators, copyFrom.indicators.clone());
   }

   @Override
   @com.quarelia.bean.Generated
   public Bean copy() {
      return new ReportRequest4(this, (com.quarelia.bean.ArgumentHolder)null);
   }

   
   private static final String[] stringTable;


   // Decodes the packed string table.
   static {
      String[] table = new String[4];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      char chunkLength = '=';
      int pos = -1;
      int key = 29;
      boolean lastPart = false;

      if (data.length() > 0) while(true) {
         char[] chars = data.substring(++pos, pos + chunkLength).toCharArray();
         int j = 0;
         do {
            int mask;
            switch(j % 7) {
               case 0: mask = 88; break;
               case 1: mask = 106; break;
               case 2: mask = 15; break;
               case 3: mask = 60; break;
               case 4: mask = 114; break;
               case 5: mask = 64; break;
               default: mask = 46; break;
            }
            chars[j] = (char)(chars[j] ^ (key ^ mask));
            ++j;
         } while(j < chars.length);
         table[count++] = new String(chars).intern();

         if((pos += chunkLength) < dataLength) {
            chunkLength = data.charAt(pos);
            continue;
         }
         if(lastPart) {
            break;
         }
         // the second block uses its own key
         data = "";
         dataLength = data.length();
         chunkLength = ' ';
         pos = -1;
         key = 68;
         lastPart = true;
      }
      stringTable = table;
   }

}
