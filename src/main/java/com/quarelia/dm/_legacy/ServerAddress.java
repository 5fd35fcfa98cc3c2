/*
 * Pairs a server address with a flag that marks it as the default, and can be read from an ordered
 * JSON object using keys from a static label table. toString appends a further label to the
 * address when the flag is set. equals and matches apply the same checks, address by value and the
 * flag directly, and hashCode folds the same two fields so it agrees with both. Copies share the
 * address string.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

import org.json.ordered.JSONException;
import org.json.ordered.JSONObject;

public class ServerAddress extends Bean<ServerAddress> {
  public String address;
  public boolean isDefault;

  public ServerAddress() {
    super();
  }

  /**
   * Package-private; the address value is turned into text through toString whatever its JSON
   * type, and JSONException is raised when a key is missing or the flag can't be read as a
   * boolean.
   */
  ServerAddress(JSONObject jObj) throws JSONException {
    super();
    this.address = jObj.get(labels[0]).toString();
    this.isDefault = jObj.getBoolean(labels[1]);
  }

  @Override public String toString() {
    // If address is null, the concatenation below yields the text null followed by the suffix.
    String s = address;
    if(isDefault) {
      s += labels[2];
    }
    return s;
  }

  /**
   * Three entries: 0 and 1 are the JSON keys read by the constructor, and 2 is the default suffix
   * used by toString.
   */
  private static final String[] labels;
  static {
    // the encoded text holds length-prefixed parts, each decoded on its own
    String[] decoded = new String[3];
    int count = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    // Length of the first part; each later part's length is read from the character after the
    // previous part.
    int partLength = 7;
    // Starts at -1 because the loop increments pos before taking each part.
    int pos = -1;
    if (encoded.length() > 0) while (true) {
      pos++;
      char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
      int k = 0;
      do {
        int mask;
        switch (k % 7) {
          case 0:
            mask = 30;
            break;
          case 1:
            mask = 120;
            break;
          case 2:
            mask = 12;
            break;
          case 3:
            mask = 38;
            break;
          case 4:
            mask = 44;
            break;
          case 5:
            mask = 120;
            break;
          default:
            mask = 23;
            break;
        }
        // XOR with the cycling key combined with 95; applying the same step again restores the
        // input.
        chars[k] = (char) (chars[k] ^ (95 ^ mask));
        k++;
      } while (k < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += partLength;
      if (pos < encodedLength) {
        // Example: a 7-character part from index 0 leaves pos at 7, the character there is the
        // next length, and the next part starts at 8.
        partLength = encoded.charAt(pos);
        continue;
      }
      break;
    }
    labels = decoded;
  }
  
  @Override @MethodAnnotation
  public boolean equals(Bean obj, NullResultPolicy filterForNested) {
    ServerAddress other = (ServerAddress) obj;
    if (address != other.address && (address == null || other.address == null || !(this.address.equals(other.address)))) {
      return false;
    }
    if (isDefault != other.isDefault) {
      return false;
    }
    return true;
  }
  
  @Override @MethodAnnotation
  public boolean matches(Bean obj) {
    ServerAddress other = (ServerAddress) obj;
    if (address != other.address && (address == null || other.address == null || !(this.address.equals(other.address)))) {
      return false;
    }
    if (isDefault != other.isDefault) {
      return false;
    }
    return true;
  }
  
  @Override @MethodAnnotation
  public int hashCode() {
    int hash = 1;
    hash = hash * 31 + (this.address == null? 0 : this.address.hashCode());
    // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
    hash = hash * 31 + (this.isDefault?1231:1237) ;
    return hash;
  }
  
  public ServerAddress(ServerAddress copyFrom, CopyMarker marker) {
    super();
    this.address = copyFrom.address;
    this.isDefault = copyFrom.isDefault;
  }
  
  @MethodAnnotation
  protected void copyFields(ServerAddress copyFrom) {
    // Mirrors the copy constructor; keep both in step when adding fields.
    this.address = copyFrom.address;
    this.isDefault = copyFrom.isDefault;
  }
  
  @Override @MethodAnnotation
  public Bean copyMe() {
    return new ServerAddress(this, null);
  }
 
}
