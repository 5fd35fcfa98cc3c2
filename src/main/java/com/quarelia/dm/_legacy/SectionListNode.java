package com.quarelia.dm._legacy;

import com.quarelia.bean.BeanXml;
import com.quarelia.util.Messages;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SectionListNode extends ElementDescriptor
{
  public SectionListNode(Element element)
  {
    super(element);
    int guard = ElementDescriptor.computeFlag();
    Element itemsElement = BeanXml.findChild(element, strings[1]);
    if (itemsElement != null) {
      items = new ArrayList<>();
      NodeList itemNodes = itemsElement.getElementsByTagName(strings[4]);
      for (int i = 0; i < itemNodes.getLength(); i++) {
        items.add(new SectionItem((Element)itemNodes.item(i)));
        if (guard == 0) {
          break;
        }
      }
    }
  }
  
  @Override
  public String kind()
  {
    return Messages.getString(strings[2]);
  }
  
  @Override
  protected String label()
  {
    int guard = ElementDescriptor.getMode();
    StringBuilder str = new StringBuilder();
    if ((items == null) || (items.size() == 0)) { return Messages.getString(strings[6]);
    }
    for (SectionItem item : items) {
      if ((item.title != null) && (item.title.length() > 0)) {
        str.append(Messages.getString(strings[5]) + "" + item.title);
      }
      if ((item.description != null) && (item.description.length() > 0)) {
        str.append("\n" + Messages.getString(strings[3]) + "" + item.description);
      }
      if ((item.notes != null) && (item.notes.length() > 0)) {
        str.append("\n" + Messages.getString(strings[0]) + "" + item.notes);
      }
      if (guard != 0) {
        break;
      }
    }
    return str.toString();
  }
  
  private ArrayList<SectionItem> items;
  private static final String[] strings;
  
  // decodes the string table, read in two parts
  static
  {
    String[] decoded = new String[7];
    int count = 0;
    String data = "";
    int dataLength = ""
            .length();
    char chunkLength = '\u0007';
    int pos = -1;
    int key = 42;
    boolean secondPart = false;
    if (data.length() == 0) strings = decoded;
    else while (true)
    {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do
      {
        int mask;
        switch (j % 7)
        {
          case 0:
            mask = 3;
            break;
          case 1:
            mask = 2;
            break;
          case 2:
            mask = 33;
            break;
          case 3:
            mask = 47;
            break;
          case 4:
            mask = 90;
            break;
          case 5:
            mask = 86;
            break;
          default:
            mask = 90;
            break;
        }
        chars[j] = (char)(chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += chunkLength) < dataLength)
      {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (secondPart)
      {
        strings = decoded;
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\n';
      pos = -1;
      key = 12;
      secondPart = true;
    }
  }
}
