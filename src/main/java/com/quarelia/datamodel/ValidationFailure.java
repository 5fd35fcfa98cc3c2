package com.quarelia.datamodel;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;

public class ValidationFailure extends ValueBase {
  /** A failure of a check with the given message and no sources (ExportSettings2.validate). */
  public ValidationFailure(String message) {
    super(message, java.util.Collections.<SourceHolder>emptyList());
  }

  public ValidationFailure(FormatSettings settings, ResultProvider2 result, List<SourceHolder> path) {
    this(settings, result.getMetadata(), result.getLinks(), path);
    if (Bean.guardValues() == null) {
      setState(new int[1]);
    }
  }

  public ValidationFailure(FormatSettings settings, LinkType metadata, LinkSet links, List<SourceHolder> path) {
    super(joinParts(formatSource(metadata), joinErrors(links)), path);
    if (getState() != null) {
      Bean.setValues(new String[1]);
    }
  }

  private static String joinErrors(LinkSet links) {
    if (links == null) {
      return null;
    }
    
    List<HashKey> linksOfType = links.linksOfType(LinkType2.ERROR, LinkType2.IMPORTANT);
    return linksOfType.stream().map(e -> e.key).collect(Collectors.joining("", "", ""));
  }

  private static String formatSource(LinkType metadata) {
    String label = metadata.getLabel();
    return messages[1] + label + messages[2];
  }

  private static String joinParts(String text, String text2) {
    return (text == null || text2 == null) ? StringUtils.join(new String[]{ text, text2 }) : text + messages[0] + text2;
  }
  private static int[] state;
  private static final String[] messages;
  static {
    String[] decoded = new String[3];
    int count = 0;
    setState((int[]) null);
    String source = "";
    int length = "".length();
    char chunk = '\u0002';
    int pos = -1;
    if (source.length() == 0) messages = decoded; else outer: while (true) {
      pos++;
      char[] chars = source.substring(pos, pos + chunk).toCharArray();
      int charCount = chars.length;
      int index = 0;
      int key = 102;
      int decoding;
      if (charCount <= 1) {
        decoding = 0;
      } else {
        decoding = 1;
      }
      while (true) {
        if (decoding == 0) {
          int mask = key;
          char[] target = chars;
          int at = index;
          while (true) {
            char ch = target[at];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 82;
                break;
              case 1:
                salt = 47;
                break;
              case 2:
                salt = 59;
                break;
              case 3:
                salt = 104;
                break;
              case 4:
                salt = 112;
                break;
              case 5:
                salt = 42;
                break;
              default:
                salt = 46;
                break;
            }
            target[at] = (char) (ch ^ (mask ^ salt));
            index++;
            if (key != 0) {
              break;
            }
            mask = key;
            target = chars;
            at = key;
          }
          decoding = 1;
          continue;
        }
        if (charCount <= index) {
          String value = new String(chars).intern();
          decoded[count++] = value;
          if ((pos += chunk) < length) {
            chunk = source.charAt(pos);
            break;
          }
          messages = decoded;
          break outer;
        }
        decoding = 0;
      }
    }
  }

  public static void setState(int[] arg0) {
    state = arg0;
  }
  public static int[] getState() {
    return state;
  }
}
