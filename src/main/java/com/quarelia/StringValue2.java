package com.quarelia;

import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ObjectWriter;

import org.jdom2.Element;

public final class StringValue2 implements XmlPersistable {

  private static final String ATTRIBUTE_NAME;
  private String value;

  public StringValue2() {
  }

  public StringValue2(StringValue2 source) {
    this.value = source.value;
  }

  public StringValue2(String value) {
    this.value = value;
  }

  @Override
  public StringValue2 copy() {
    return new StringValue2(this);
  }

  public String getValue() {
    return value;
  }

  @Override
  public String[] toStrings(DataTable2 context, int variables, boolean deep) {
    return value == null ? new String[0] : new String[] {value};
  }

  @Override
  public String toString() {
    return value;
  }

  @Override
  public NamedElement toElement(SerializerOptions options) {
    NamedElement e = new NamedElement(this, options);
    e.setAttribute(strings[0], value);
    return e;
  }

  @Override
  public void fromElement(SerializerOptions options, Element e) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
    value = e.getAttribute(strings[1]).getValue();
  }

  @Override
  public void writeTo(ObjectWriter out) {
    out.writeString(value);
  }
  private static final String[] strings;
  static {
    // Strings are stored as length-prefixed XOR-encoded chunks.
    String[] decoded = new String[2];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\u0004';
    int position = -1;
    if (encodedLength != 0) while (true) {
      position++;
      char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 36;
            break;
          case 1:
            mask = 88;
            break;
          case 2:
            mask = 25;
            break;
          case 3:
            mask = 48;
            break;
          case 4:
            mask = 88;
            break;
          case 5:
            mask = 81;
            break;
          default:
            mask = 53;
            break;
        }
        chars[index] = (char) (chars[index] ^ (102 ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < encodedLength) {
        chunkLength = encoded.charAt(position);
        continue;
      }
      break;
    }
    strings = decoded;
    ATTRIBUTE_NAME = strings[0];
  }
}
