package com.quarelia.dm._legacy;

import com.quarelia.NamesProvider;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.standardviews.common.azalea.AzaleaViewOptions;
import com.quarelia.util.ValueUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class ReportGroupSet
 extends AbstractEntity
 implements NamesProvider
{

 public LabelledItem[] groupArray;

 public ReportGroupSet()
  {
  }

 public ReportGroupSet( Element element
                      , Map<String, LabelledItem> campaignMap
                      ) throws IOException
  {
  super(element, strings[5], strings[2]);
  String[] flags= AzaleaViewOptions.getSharedArgs();
  List list= readStringList(element, strings[3]);
  groupArray= new LabelledItem[list.size()];
  int i= 0;
  while (i < groupArray.length) {
   String key= (String) list.get(i);
   LabelledItem item= campaignMap.get(key);
   if (item == null) {
    throw new IOException(strings[1]+key);
   }
   groupArray[i]= item;
   i++;
   if (flags == null) {
    break;
   }
  }
  if (Bean.getRegistryInstance() == null) {
   AzaleaViewOptions.setSharedArgs(new String[4]);
  }
  }

 @Override
 public String[] getNames()
  {
   String[] flags= AzaleaViewOptions.getSharedArgs();
   List<String> names= new ArrayList<>();
   for (LabelledItem item : getGroupsByLabel(strings[0]))
    { names.add(item.entityName.substring(2));
     if (flags == null) {
      Bean.storeFlags(new String[2]);
      break;
     }
   } for (LabelledItem item : getGroupsByLabel(strings[4]))
    { names.add(item.entityName.substring(2));
     if (flags == null) {
      break;
     }
   }
   return names.toArray(new String[0]);
  }

 public List<LabelledItem> getGroupsByLabel(String label)
  {
   String[] flags= AzaleaViewOptions.getSharedArgs();
   List<LabelledItem> foundGroups= new ArrayList<>();
   LabelledItem[] groups= this.groupArray;
   int length= groups.length;
   int i= 0;
   while (i < length)
    { LabelledItem li= groups[i];
     if (ValueUtils.equalIgnoreCase(li.label.entityName, label)) {
      foundGroups.add(li);
     }
     i++;
     if (flags == null) {
      break;
     }
   } return foundGroups;
  }

 @Override
 public String getEntityName()
  { return super.getEntityName();
  }

 @Override
 @MethodAnnotation
 public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested)
  {
   if (!super.isEqualToNested(obj,filterForNested)) {
    return false;
   }
   final ReportGroupSet otherSet= (ReportGroupSet)obj;
   if ((groupArray != otherSet.groupArray) && ((groupArray == null) || (otherSet.groupArray == null) || (BeanUtils3.nestedEquals(groupArray, otherSet.groupArray, filterForNested) == false)))
    return false;
   return true;
  }

 @Override
 @MethodAnnotation
 public boolean isEqualTo(Bean obj)
  {
   if (!super.isEqualTo(obj)) {
    return false;
   }
   final ReportGroupSet otherSet= (ReportGroupSet)obj;
   if ((groupArray != otherSet.groupArray) && ((groupArray == null) || (otherSet.groupArray == null) || (BeanUtils3.equalArrays(groupArray, otherSet.groupArray) == false)))
    return false;
   return true;
  }

 @Override
 @MethodAnnotation
 public int hashCode()
  {
   return super.hashCode() * 31 + ((groupArray == null) ? 0 : BeanUtils3.getField(groupArray));
  }

 public ReportGroupSet(ReportGroupSet copyFrom, ArgumentHolder marker)
  {
  super(copyFrom, null);
  groupArray= (LabelledItem[]) (copyFrom.groupArray == null ? null : ListCopier.copyElements(copyFrom.groupArray, copyFrom.groupArray.clone()));
  }

 @MethodAnnotation
 protected void copyFields(ReportGroupSet copyFrom)
  {
  super.copyFieldsFrom(copyFrom);
  groupArray= (LabelledItem[]) (copyFrom.groupArray == null ? null : ListCopier.copyElements(copyFrom.groupArray, copyFrom.groupArray.clone()));
  }

 @Override
 @MethodAnnotation
 public Bean copy()
  {
   return new ReportGroupSet(this, null);
  }

 static private final String[] strings;

 // two packed texts, each chunk XOR-ed with the text's seed and a seven-step key
 static
  {
  String[] decoded = new String[6];
  int count = 0;
  String packed = "";
  int packedLength = "".length();
  char chunkLength = '\u0004';
  int pos = -1;
  int seed = 125;
  boolean secondText = false;
  if (packed.length() > 0) while (true) {
   pos++;
   char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
   int k = 0;
   do {
    int key;
    switch (k % 7) {
     case 0: key = 37; break;
     case 1: key = 99; break;
     case 2: key = 47; break;
     case 3: key = 37; break;
     case 4: key = 20; break;
     case 5: key = 75; break;
     default: key = 30; break;
    }
    chars[k] = (char) (chars[k] ^ (seed ^ key));
    k++;
   } while (k < chars.length);
   decoded[count++] = new String(chars).intern();
   if ((pos += chunkLength) < packedLength) {
    chunkLength = packed.charAt(pos);
    continue;
   }
   if (secondText) {
    break;
   }
   packed = "";
   packedLength = "".length();
   chunkLength = '\u0006';
   pos = -1;
   seed = 96;
   secondText = true;
  }
  strings = decoded;
  }

}
