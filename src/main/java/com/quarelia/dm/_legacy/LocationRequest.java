package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.MultiSourceTransform;
import com.quarelia.DataTableBuilder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.StatefulEditable;

public class LocationRequest
 extends AbstractFeedBase<LocationKind,LocationRequest,LocationResultType>
 implements StatefulEditable
 {
   public NamedSetting connectionDetails;
   public LocationField[] responseFields;

   public int count;



   public LocationRequest()
    {
      this.responseFields = defaultResponseFields();
      this.count = 1;
    }



   private static LocationField[] defaultResponseFields()
    {
      return new LocationField[]{
        LocationField.LATITUDE,
        LocationField.LONGITUDE
      };
    }



   @Override
   public LocationKind getData()
    {
      return LocationKind.LOCATION;
    }



   @Override
   public void load()
    throws com.quarelia.util.ValidationException
    {
      if (this.connectionDetails == null)
       {
         throw new com.quarelia.util.ValidationException(stringTable[0]);
       }

      if (this.responseFields == null || this.responseFields.length == 0)
       {
         throw new com.quarelia.util.ValidationException(stringTable[2]);
       }

      if ((this.count < 1) || (this.count > 100))
       {
         throw new com.quarelia.util.ValidationException(stringTable[1]);
       }
    }



   @Override
   public DataTable fetchResult(com.quarelia.util.TaskNode task, String[] accounts, com.quarelia.util.FormatSettings fmt)
    throws Exception
    {
      MultiSourceTransform trans = new MultiSourceTransform();
      trans.createSourceField = true;
      trans.sourceFieldName = stringTable[3];

      DataTableBuilder builder = new DataTableBuilder(trans,fmt);

      for (int i=0; i<accounts.length; ++i)
       {
         com.quarelia.util.Errors.enforceNoStall();

         String clientId = accounts[i];

         if (task != null)
          {
            task.setProgressRatio(i,accounts.length,clientId);
          }

         DataTable sourceTable = RemoteDataLoader.loadTable(
           this.connectionDetails,
           clientId,
           this.count,
           this.responseFields,
           fmt
          );

         builder.addSource(clientId,sourceTable);
       }

      return (builder.buildView(null,false));
    }



   @Override
   public boolean isModified()
    {
      return (this.connectionDetails != null);
    }



   @Override
   public boolean isValid()
    {
      return false;
    }



   @Override
   public void reset()
    {
      this.connectionDetails = null;
    }



   @Override
   @com.quarelia.bean.Generated
   public boolean isEqualToNested(Bean obj, com.quarelia.bean.NullResultPolicy filterForNested)
    {
      LocationRequest req = (LocationRequest) obj;

      if ((this.connectionDetails != req.connectionDetails) && ((this.connectionDetails == null)
        || (req.connectionDetails == null)
        || !BeanUtils3.equalsNested(this.connectionDetails,req.connectionDetails,filterForNested)))
       {
         return false;
       }

      if ((this.responseFields != req.responseFields) && ((this.responseFields == null)
        || (req.responseFields == null)
        || !BeanUtils3.equalsNested(this.responseFields,req.responseFields,filterForNested)))
       {
         return false;
       }

      if (this.count != req.count)
       {
         return false;
       }

      return true;
    }



   @Override
   @com.quarelia.bean.Generated
   public boolean equalsShallow(Bean obj)
    {
      LocationRequest req = (LocationRequest) obj;

      if ((this.connectionDetails != req.connectionDetails) && ((this.connectionDetails == null)
        || (req.connectionDetails == null)
        || !this.connectionDetails.equalsShallow((Bean) req.connectionDetails)))
       {
         return false;
       }

      if ((this.responseFields != req.responseFields) && ((this.responseFields == null)
        || (req.responseFields == null)
        || !BeanUtils3.equalsShallow(this.responseFields,req.responseFields)))
       {
         return false;
       }

      if (this.count != req.count)
       {
         return false;
       }

      return true;
    }



   @Override
   @com.quarelia.bean.Generated
   public int hashCode()
    {
      return ((1 * 31 + (this.connectionDetails == null ? 0 : this.connectionDetails.hashCode())) * 31
        + (this.responseFields == null ? 0 : BeanUtils3.getField(this.responseFields))) * 31 + this.count;
    }



   public LocationRequest(LocationRequest copyFrom, com.quarelia.bean.ArgumentHolder marker)
    {
      super(copyFrom,null);
      this.connectionDetails = (copyFrom.connectionDetails == null) ? null : new NamedSetting(copyFrom.connectionDetails,null);
      this.responseFields = (copyFrom.responseFields == null) ? null : copyFrom.responseFields.clone();
      this.count = copyFrom.count;
    }



   @com.quarelia.bean.Generated
   protected void copyFrom(LocationRequest copyFrom)
    {
      super.copyFrom(copyFrom);
      this.connectionDetails = (copyFrom.connectionDetails == null) ? null : new NamedSetting(copyFrom.connectionDetails,null);
      this.responseFields = (copyFrom.responseFields == null) ? null : copyFrom.responseFields.clone();
      this.count = copyFrom.count;
    }



   @Override
   @com.quarelia.bean.Generated
   public Bean copy()
    {
      return new LocationRequest(this,null);
    }



  private static final String[] stringTable;


   // Decodes the packed string table.
   static
    {
      String[] table = new String[4];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      char chunkLength = '3';
      int pos = -1;
      int key = 40;
      boolean lastPart = false;

      if (data.length() > 0) while (true)
       {
         char[] chars = data.substring(++pos, pos + chunkLength).toCharArray();
         int j = 0;
         do
          {
            int mask;
            switch (j % 7)
             {
               case 0: mask = 83; break;
               case 1: mask = 58; break;
               case 2: mask = 60; break;
               case 3: mask = 122; break;
               case 4: mask = 96; break;
               case 5: mask = 18; break;
               default: mask = 119; break;
             }
            chars[j] = (char) (chars[j] ^ (key ^ mask));
            ++j;
          }
         while (j < chars.length);
         table[count++] = new String(chars).intern();

         if ((pos += chunkLength) < dataLength)
          {
            chunkLength = data.charAt(pos);
            continue;
          }
         if (lastPart)
          {
            break;
          }
         // the second block uses its own key
         data = "";
         dataLength = data.length();
         chunkLength = '#';
         pos = -1;
         key = 121;
         lastPart = true;
       }
      stringTable = table;
    }

}
