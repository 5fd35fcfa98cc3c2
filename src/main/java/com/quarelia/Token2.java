package com.quarelia;

import com.quarelia.util.Messages;
import com.quarelia.util.TextEscaper;

public final class Token2 {

  public final Option type;
  public final String text;
  public final int offset;
  TreeNode2 binding;


  public Token2(Option type, String text, int offset) {
    this.type = type;
    this.text = text;
    this.offset = offset;
  }

  public Token2 copy() {
    return new Token2(this.type, this.text, this.offset);
  }

  public void setBinding(TreeNode2 node) {
    if (this.binding != null) {
      throw new IllegalStateException(stringTable[1]);
    }
    this.binding = node;
  }

  void clearBinding() {
    this.binding = null;
  }

  public TreeNode2 getBinding() {
    return this.binding;
  }

  @Override
  public String toString() {
    String s = this.text;
    if (this.type == FormulaFormatter.STRING) {
      s = s.substring(1, s.length()-1);
    }
    if (this.type != FormulaFormatter.MARKER) {
      s = "" + s + "";
    }
    return "" + Messages.localize(this.type.label) + " " + s;
  }

  public String toLiteral() {
    String text = this.text;
    if (this.type == FormulaFormatter.STRING) {
      text = text.substring(1, text.length()-1);
    }
    text = TextEscaper.escape(text);
    return stringTable[0] + TokenMarkup.toMarkup(Token2.this) + stringTable[3] + text + stringTable[2];
  }

  public int getEndOffset() {
    return this.offset < 0 ? -1 : this.offset + this.text.length();
  }

  private static final String[] stringTable;
  // Decodes the string table: each character is XORed with the chunk key and a rotating mask
  static {
    String[] strings = new String[4];
    int index = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\r';
    int position = -1;
    if (encodedLength == 0) stringTable = strings; else decoding: while (true) {
      int key = 114;
      position++;
      String chunk = encoded.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int chunkKey = key;
        boolean checkEnd = charCount > 1;
        while (true) {
          if (checkEnd) {
            if (charCount <= charIndex) {
              String value = new String(chars).intern();
              switch (currentMode) {
                case 0:
                  strings[index++] = value;
                  if ((position += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(position);
                    break;
                  }
                  stringTable = strings;
                  break decoding;
                default:
                  strings[index++] = value;
                  if ((position += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(position);
                    continue decoding;
                  }
                  encoded = "";
                  encodedLength = "".length();
                  chunkLength = '\u0007';
                  position = -1;
                  break;
              }
              key = 101;
              position++;
              chunk = encoded.substring(position, position + chunkLength);
              mode = 0;
              break;
            }
            checkEnd = false;
            continue;
          }
          int currentKey = chunkKey;
          int target = charIndex;
          while (true) {
            char original = chars[target];
            int mask;
            switch (charIndex % 7) {
              case 0:
                mask = 0x34;
                break;
              case 1:
                mask = 0x48;
                break;
              case 2:
                mask = 0x78;
                break;
              case 3:
                mask = 0x2C;
                break;
              case 4:
                mask = 0x56;
                break;
              case 5:
                mask = 0x15;
                break;
              default:
                mask = 0x6C;
                break;
            }
            chars[target] = (char) (original ^ (currentKey ^ mask));
            charIndex++;
            if (chunkKey != 0) {
              checkEnd = true;
              break;
            }
            currentKey = chunkKey;
            target = chunkKey;
          }
        }
      }
    }
  }

}
