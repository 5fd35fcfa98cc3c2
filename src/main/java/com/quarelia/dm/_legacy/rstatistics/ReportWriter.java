package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.bean.BeanInfo;
import com.quarelia.util.Locales;
import com.quarelia.util.res.Resource;

import java.io.IOException;

public class ReportWriter {
  private StringBuilder b = new StringBuilder();
  private static BeanInfo[] outputs;
  
  // Decodes the class's string table into labels.
  static {
    String[] decoded = new String[17];
    int count = 0;
    BeanInfo[] initialOutputs = new BeanInfo[4];
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u0003';
    int offset = -1;
    setOutputs(initialOutputs);
    if (packed.length() == 0) { labels = decoded; } else decodeLoop:
    while (true) {
      int key = 84;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int charKey = key;
        int checkEnd;
        if (charCount <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            if (charCount <= index) {
              String value = new String(chars).intern();
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  offset += chunkLength;
                  if (offset < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  labels = decoded;
                  break decodeLoop;
                default:
                  decoded[count++] = value;
                  offset += chunkLength;
                  if (offset < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue decodeLoop;
                  }
                  packed = "";
                  packedLength = packed.length();
                  chunkLength = '\u0002';
                  offset = -1;
                  break;
              }
              key = 118;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int xorKey = charKey;
          char[] target = chars;
          int position = index;
          while (true) {
            char original = target[position];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 40;
                break;
              case 1:
                mask = 84;
                break;
              case 2:
                mask = 125;
                break;
              case 3:
                mask = 26;
                break;
              case 4:
                mask = 8;
                break;
              case 5:
                mask = 50;
                break;
              default:
                mask = 3;
                break;
            }
            target[position] = (char) (original ^ (xorKey ^ mask));
            index++;
            if (charKey != 0) {
              checkEnd = 1;
              break;
            }
            xorKey = charKey;
            target = chars;
            position = charKey;
          }
        }
      }
    }
  }

  public void writeResult(Resource resource) {
    try {
      appendLine(resource.readText());
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public void writeEntry(String key, Resource resource) {
    String value = readText(resource);
    writeKeyValue(key, labels[3] + value + labels[14]);
  }

  public void writeNamedEntry(String title, Resource resource) {
    String value = readText(resource);
    String key = normalizeKey(title);
    appendLine(labels[7] + key + labels[0] + value + labels[1]);
  }

  public void writeLine(String s) {
    appendLine(labels[4] + s);
  }

  public void writeValue(String key, Object value) {
    if (value == null) {
      writeKeyValue(key, labels[6]);
    } else if (value instanceof String)

    {
      writeKeyValue(key, "" + ((String) value) + "");
    } else if (value instanceof Number

             )

    {
      writeKeyValue(key, String.valueOf(value));
    } else if (value instanceof int[]

             )

    {
      writeInts(key, (int[]) value);
    } else if (value instanceof String[]

             )

    {
      writeStrings(key, (String[]) value);
    } else if (value instanceof Boolean

             )

    {
      writeBoolean(key, (Boolean) value);
    } else if (value instanceof FieldValueTuple

             )

    {
      FieldValueTuple tuple = (FieldValueTuple) value;
      writeValue(key + labels[11], tuple.getNextColumn())
      ;
      writeValue(key + labels[5], tuple.getValue())
      ;
    } else

    {
      Class type = value.getClass();
      throw new RuntimeException(labels[12] + type);
    }

  }

  private void writeInts(String key, int[] value) {
    BeanInfo[] current = getOutputs();
    String s = labels[15] ;

    {
      for (int i = 0; i < value.length ; i++) {
        if (i != 0

          ) {
          s += "";
        }
        s += value[i ];
        // stops after the first element when no outputs array is set
        if (current == null)
          break;
      }
      writeKeyValue(key, s + "");
    }
  }

  private void writeStrings(String key, String[] value) {
    BeanInfo[] current = getOutputs();

    String s = labels[10] ;

    {for (int i = 0 ; i < value.length ; i++) {
      if (i != 0

          ) {
        s += "";
      }
      s += "" + value[i ] + "";
      // stops after the first element when no outputs array is set
      if (current == null)
        break;
    }
      writeKeyValue(key, s + "");
    }
  }

  private void writeBoolean(String key, Boolean value) {
    String s = value ? labels[16] : labels[9] ;
    writeKeyValue(key, s);
  }

  private void writeKeyValue(String key, String value) {
    appendLine(normalizeKey(key) + labels[2] + value);
  }

  public void appendLine(String s) {
    if (s != null && s.length() != 0) {
      if (b.length() > 0) {
        b.append("\n");
      }

      b.append(s);
    }
  }

  @Override
  public String toString() {
    return b.toString();
  }

  public static String normalizeKey(String key) {
    return key.replace(" ", "").toLowerCase(Locales.DEFAULT);
  }

  /** The text a file option is written as in the script: the path of the file, or null where none is named. */
  public static String formatValue(Resource resource) {
    return resource == null ? null : resource.getPath();
  }

  public static String readText(Resource resource) {
    String value = resource.getContents();
    value = value.replaceAll(labels[13], labels[8])
    ;
    return value;
  }

  private static final String[] labels;

  public static void setOutputs(BeanInfo[] outputs) {
    ReportWriter.outputs = outputs;
  }

  public static BeanInfo[] getOutputs() {
    return ReportWriter.outputs;
  }
}
