package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

import java.io.IOException;

import org.w3c.dom.Element;

public class TypedReportItem
 extends AbstractEntity
{

 public String type;

 public TypedReportItem()
  {
  }

 public TypedReportItem(Element element)
  throws IOException
  {
  super(element, strings[2], strings[0]);
  type= BeanXml.requireChildText(element, strings[1]);
  }

 @Override
 @MethodAnnotation
 public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested)
  {
   if (!super.isEqualToNested(obj,filterForNested)) {
    return false;
   }
   final TypedReportItem otherItem= (TypedReportItem)obj;
   if ((type != otherItem.type) && ((type == null) || (otherItem.type == null) || (type.equals(otherItem.type) == false)))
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
   final TypedReportItem otherItem= (TypedReportItem)obj;
   if ((type != otherItem.type) && ((type == null) || (otherItem.type == null) || (type.equals(otherItem.type) == false)))
    return false;
   return true;
  }

 @Override
 @MethodAnnotation
 public int hashCode()
  {
   return super.hashCode() * 31 + ((type == null) ? 0 : type.hashCode());
  }

 public TypedReportItem(TypedReportItem copyFrom, ArgumentHolder marker)
  {
  super(copyFrom, null); type= copyFrom.type;
  }

 @MethodAnnotation
 protected void copyFields(TypedReportItem copyFrom)
  {
  super.copyFieldsFrom(copyFrom); type= copyFrom.type;
  }

 @Override
 @MethodAnnotation
 public Bean copy()
  {
   return new TypedReportItem(this, null);
  }

 static private final String[] strings;

 // each chunk of the packed text is XOR-ed with a seed and a seven-step key
 static
  {
  String[] decoded = new String[3];
  int count = 0;
  String packed = "";
  int packedLength = "".length();
  char chunkLength = '\u0004';
  int pos = -1;
  if (packed.length() > 0) while (true) {
   pos++;
   char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
   int k = 0;
   do {
    int key;
    switch (k % 7) {
     case 0: key = 122; break;
     case 1: key = 104; break;
     case 2: key = 28; break;
     case 3: key = 40; break;
     case 4: key = 77; break;
     case 5: key = 79; break;
     default: key = 45; break;
    }
    chars[k] = (char) (chars[k] ^ (32 ^ key));
    k++;
   } while (k < chars.length);
   decoded[count++] = new String(chars).intern();
   if ((pos += chunkLength) >= packedLength) {
    break;
   }
   chunkLength = packed.charAt(pos);
  }
  strings = decoded;
  }

}
