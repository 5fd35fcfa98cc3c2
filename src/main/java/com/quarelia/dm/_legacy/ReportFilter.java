package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

import java.io.IOException;

import org.w3c.dom.Element;

public class ReportFilter
 extends AbstractEntity
{

 public ReportFilter()
  {
  }

 public ReportFilter(Element element)
  throws IOException
  {
  super(element, strings[0], strings[1]);
  }

 public ReportFilter(ReportFilter copyFrom, ArgumentHolder marker)
  {
  super(copyFrom, null);
  }

 @MethodAnnotation
 protected void copyFields(ReportFilter copyFrom)
  {
  super.copyFieldsFrom(copyFrom);
  }

 @Override
 @MethodAnnotation
 public Bean copy()
  {
   return new ReportFilter(this, null);
  }

 static private final String[] strings;

 // each chunk of the packed text is XOR-ed with a seed and a seven-step key
 static
  {
  String[] decoded = new String[2];
  int count = 0;
  String packed = "";
  int packedLength = "".length();
  char chunkLength = '\u0007';
  int pos = -1;
  if (packed.length() > 0) while (true) {
   pos++;
   char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
   int k = 0;
   do {
    int key;
    switch (k % 7) {
     case 0: key = 116; break;
     case 1: key = 114; break;
     case 2: key = 60; break;
     case 3: key = 27; break;
     case 4: key = 38; break;
     case 5: key = 127; break;
     default: key = 45; break;
    }
    chars[k] = (char) (chars[k] ^ (17 ^ key));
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
