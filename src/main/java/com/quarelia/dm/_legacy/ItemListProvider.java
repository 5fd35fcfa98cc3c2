package com.quarelia.dm._legacy;

import com.quarelia.SelectionMode;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.List;

public class ItemListProvider extends ReportTree<GroupedItem> {
   private static final String[] strings;

   public ItemListProvider(AbstractReportPanel abstractreportpanel, SelectionMode selectionmode, boolean flag) {
      super(abstractreportpanel, abstractreportpanel, strings[0], selectionmode, flag);
   }

   @Override
   protected EntryBundle createValue() {
      ReportQuery reportquery = this.reportPanel.createJobRequest();
      if(reportquery == null) {
         return null;
      } else {
         reportquery.setFilter(strings[2]);
         ConfigurableSetting[] configurablesettings = this.reportPanel.getExtraActions();
         return configurablesettings != null && configurablesettings.length != 0?new EntryBundle(reportquery, configurablesettings):null;
      }
   }

   public List<GroupedItem> loadItems(TaskNode tasknode, EntryBundle bundle) throws Exception {
      String mode = MultiSelectPicker.getMode();
      ArrayList arraylist = new ArrayList();
      ConfigurableSetting[] configurablesettings = bundle.entries;
      int i = configurablesettings.length;

      for(int j = 0; j < i; ++j) {
         ConfigurableSetting configurablesetting = configurablesettings[j];
         ReportQuery reportquery = bundle.header;
         ConfigurableSetting[] filterSettings = new ConfigurableSetting[1];
         filterSettings[0] = configurablesetting;
         Dimension queryfilter = new Dimension(strings[1], filterSettings);
         reportquery.setFields(queryfilter);

         for(ConfigurableSetting row : reportquery.execute()) {
            arraylist.add(new GroupedItem(configurablesetting, row.id, row.value));
            if(mode == null) {
               break;
            }
         }

         if(mode == null) {
            break;
         }
      }

      return arraylist;
   }

   public List<GroupedItem> passThrough(List<GroupedItem> list) {
      return list;
   }

   @Override
   public Object load(TaskNode tasknode, Object o) throws Exception {
      return loadItems(tasknode, (EntryBundle) o);
   }

   @Override
   public List asResultList(Object o) {
      return passThrough((List) o);
   }

   // Decodes the string table.
   static {
      String[] table = new String[3];
      int index = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u000b';
      int offset = -1;
      if (packed.length() == 0) strings = table;
      else outer: while(true) {
         offset++;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int charCount = chars.length;
         int pos = 0;
         int remaining = charCount;
         char[] buffer = chars;
         int key = 106;
         int state;
         if(charCount <= 1) {
            state = 0;
         } else {
            state = 1;
         }
         while(true) {
            if(state == 0) {
               int keyCopy = key;
               char[] target = buffer;
               int targetPos = pos;
               while(true) {
                  char[] out = target;
                  int outPos = targetPos;
                  int currentKey = keyCopy;
                  char ch = target[targetPos];
                  int mask;
                  switch(pos % 7) {
                  case 0:
                     mask = 66;
                     break;
                  case 1:
                     mask = 125;
                     break;
                  case 2:
                     mask = 83;
                     break;
                  case 3:
                     mask = 123;
                     break;
                  case 4:
                     mask = 17;
                     break;
                  case 5:
                     mask = 2;
                     break;
                  default:
                     mask = 15;
                     break;
                  }
                  out[outPos] = (char)(ch ^ (currentKey ^ mask));
                  pos++;
                  if(key != 0) {
                     break;
                  }
                  keyCopy = key;
                  target = buffer;
                  targetPos = key;
               }
               state = 1;
               continue;
            }
            int limit = remaining;
            char[] savedBuffer = buffer;
            int savedKey = key;
            remaining = limit;
            if(limit <= pos) {
               String decoded = new String(buffer).intern();
               int savedRemaining = remaining;
               table[index++] = decoded;
               if((offset += chunkLength) < packedLength) {
                  chunkLength = packed.charAt(offset);
                  break;
               }
               strings = table;
               break outer;
            }
            state = 0;
         }
      }
   }
}
