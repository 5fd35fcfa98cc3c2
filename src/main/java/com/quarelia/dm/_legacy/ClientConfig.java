/*
 * Holds a client name on top of the state that AbstractEntity manages, and can be built empty,
 * from an XML DOM element, or as a copy of another instance. Equality, matching and hashing each
 * run the superclass check first and then compare clientName by value, so the three stay
 * consistent. The two element names passed to the XML constructor come from a static table that is
 * filled when the class loads, before any instance can be built.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

import java.io.IOException;

import org.w3c.dom.Element;

public class ClientConfig extends AbstractEntity {

  public String            clientName;

  /**
   * Filled once by the static block below; entries 0 and 1 are the two names handed to the
   * superclass XML constructor.
   */
  private static final String[] elementNames;
  static {
    // the encoded text holds length-prefixed parts, each decoded on its own
    String[] decoded = new String[2];
    int count = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    // Length of the first part only; the length of each later part is read from the single
    // character that follows the previous part.
    int partLength = 10;
    // Starts at -1 because the loop increments pos before taking each part, so the first part
    // begins at index 0 and later parts skip their length character.
    int pos = -1;
    if (encoded.length() > 0) while (true) {
      pos++;
      char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
      int k = 0;
      do {
        int mask;
        // The key cycles through seven values by position within the part, so position 7 reuses
        // the key of position 0.
        switch (k % 7) {
          case 0:
            mask = 97;
            break;
          case 1:
            mask = 118;
            break;
          case 2:
            mask = 97;
            break;
          case 3:
            mask = 28;
            break;
          case 4:
            mask = 94;
            break;
          case 5:
            mask = 9;
            break;
          default:
            mask = 49;
            break;
        }
        // XOR with the cycling key combined with 27; running the same step again on the result
        // restores the input.
        chars[k] = (char) (chars[k] ^ (27 ^ mask));
        k++;
      } while (k < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += partLength;
      // Example: a first part of length 10 taken from index 0 leaves pos at 10, the character
      // there gives the next length, and the next part starts at 11.
      if (pos < encodedLength) {
        partLength = encoded.charAt(pos);
        continue;
      }
      break;
    }
    elementNames = decoded;
  }

  public ClientConfig() {
    super();
  }

  public ClientConfig(Element e) throws IOException {
    super(e, elementNames[0], elementNames[1]);
  }

  @Override @MethodAnnotation
  public boolean equals(Bean obj, NullResultPolicy filterForNested) {
    if (!super.equals(obj, filterForNested)) {
      return false;
    }
    ClientConfig other = (ClientConfig) obj;
    // Null-safe comparison: the same reference (including both null) passes, exactly one null
    // fails, and otherwise String.equals decides.
    if (clientName != other.clientName && (clientName == null || other.clientName == null || !(this.clientName.equals(other.clientName)))) {
      return false;
    }
    return true;
  }

  @Override @MethodAnnotation
  public boolean matches(Bean obj) {
    if (!super.matches(obj)) {
      return false;
    }
    ClientConfig other = (ClientConfig) obj;
    if (clientName != other.clientName && (clientName == null || other.clientName == null || !(this.clientName.equals(other.clientName)))) {
      return false;
    }
    return true;
  }

  @Override @MethodAnnotation
  public int hashCode() {
    int hash = super.hashCode();
    // A null name contributes 0, so hashing never throws and stays consistent with the null-safe
    // equals above.
    hash = hash * 31 + (this.clientName == null? 0 : this.clientName.hashCode());
    return hash;
  }

  public ClientConfig(ClientConfig copyFrom, CopyMarker marker) {
    super(copyFrom, null);
    // Strings are immutable, so sharing the reference between original and copy is enough.
    this.clientName = copyFrom.clientName;
  }
  
  @MethodAnnotation
  protected void copyFields(ClientConfig copyFrom) {
    super.copyFields(copyFrom);
    this.clientName = copyFrom.clientName;
  }
  
  @Override @MethodAnnotation
  public Bean copyMe() {
    // Delegates to the copy constructor with a null marker, so the superclass copy runs before
    // clientName is set.
    return new ClientConfig(this, null);
  }
}
