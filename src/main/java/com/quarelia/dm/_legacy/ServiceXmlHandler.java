/*
 * SAX handler that turns an XML stream into rows for a RowCollector. Element names are gathered in
 * pathStack and element text in valueStack. When a page element closes, the collected names are
 * emitted as a header row if the collector has exactly one header row, and then the collected
 * values are emitted as a row. characters accumulates text into pendingText until the next element
 * boundary uses it or clears it.
 */
package com.quarelia.dm._legacy;

import com.quarelia.RowCollector;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class ServiceXmlHandler extends DefaultHandler {

   private final RowCollector _dest;
   /**
    * Names of elements started since the last reset, filled only while the collector reports one
    * header row.
    */
   private final ArrayList<String> pathStack = new ArrayList<String>();
   /**
    * One entry per ended element, which may be null for elements that have no text.
    */
   private final ArrayList<String> valueStack = new ArrayList<String>();
   private String pendingText = null;
   
   ServiceXmlHandler(RowCollector dest)
   { 
      _dest = dest; 
   }

   @Override
   public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
   {
      int flag = LegacyFlags.secondaryFlag();
      // Reaching the element named strings[0] (compared without case) discards any partial row;
      // when the secondary flag is 0, that element's own name is not recorded.
      if (ValueUtils.equalIgnoreCase(qName, strings[0]))
      {
        pathStack.clear();
        valueStack.clear();
        if (flag == 0) return;
      }
      
      if (_dest.getHeaderRows() == 1)
      {
        pathStack.add(qName);
      }
      
      // Opening any element drops text collected so far, so text that comes before a child element
      // is lost.
      pendingText = null;
   }

   @Override
   public void endElement(String uri, String localName, String qName) throws SAXException
   {
      int flag = LegacyFlags.primaryFlag();
      // pageElement closes a row: the header row is emitted first, then the values; when the
      // primary flag is nonzero, the page element's own text is not added.
      if (ValueUtils.equalIgnoreCase(qName, pageElement))
      {
        if (_dest.getHeaderRows() == 1)
        {
          _dest.addRow(pathStack);
          pathStack.clear();
        }
        _dest.addRow(valueStack);
        valueStack.clear();
        if (flag != 0) return;
      }
      // Text of an ordinary element, or null if it had none, becomes the next value in the row.
      valueStack.add(pendingText);
      pendingText = null;
   }

   @Override
   public void characters(char[] ch, int start, int length) throws SAXException
   {
      int flag = LegacyFlags.secondaryFlag();
      // Each chunk is trimmed before it is joined, so whitespace-only chunks are ignored and
      // whitespace where the parser splits the text is dropped.
      String unprocessedValue = new String(ch, start, length).trim();
      if (unprocessedValue.length() <= 0) return;
      if (pendingText == null) {
        pendingText = unprocessedValue;
        // When the secondary flag is 0, the first chunk is stored once and returns here; otherwise
        // it falls through and is appended to itself.
        if (flag == 0) return;
      }
      pendingText = pendingText + unprocessedValue;
   }
   
   
   private static final String[] strings;
   /**
    * Element name that ends each row in endElement.
    */
   private static final String pageElement;
   static {
      // unpack the encoded string table, stored as length-prefixed parts
      String[] decoded = new String[2];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char partLength = '\007';
      int index = -1;
      // Each part is preceded by one char giving its length; its chars are XORed with a fixed
      // value combined with a mask that cycles every 7 positions.
      if (packed.length() > 0) while(true) {
         index++;
         char[] chars = packed.substring(index, index + partLength).toCharArray();
         int pos = 0;
         do {
            int mask;
            switch(pos % 7) {
               case 0: mask = 37; break;
               case 1: mask = 14; break;
               case 2: mask = 54; break;
               case 3: mask = 107; break;
               case 4: mask = 44; break;
               case 5: mask = 65; break;
               default: mask = 79; break;
            }
            chars[pos] = (char)(chars[pos] ^ (94 ^ mask));
            pos++;
         } while(pos < chars.length);
         decoded[count++] = new String(chars).intern();
         if((index += partLength) < packedLength) {
            partLength = packed.charAt(index);
            continue;
         }
         break;
      }
      strings = decoded;
      pageElement = strings[1];
   }
}
