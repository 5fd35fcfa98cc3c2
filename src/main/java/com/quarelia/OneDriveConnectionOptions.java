/*
 * Holds the settings for reading OneDrive files through a Microsoft Entra app registration: tenant
 * id, client id, client secret and user principal name. A static initializer fills the six-entry
 * STRINGS table once, when the class loads. validate reads message keys and a tenant pattern from
 * that table by index. validate requires all four values to be non-empty and the trimmed tenant id
 * to match the pattern. Equality, hashing and copying treat the four strings alike.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.util.Messages;
import com.quarelia.util.StringTools;
import com.quarelia.util.ValidationException;

@TypeInfo(group="CommonApi", value="OneDriveConnectionOptions")
@RestApiSpec(@ApiInfo(value={
    @RestApiTypeDoc(params=@RestMethodOptions(value="tenantId", cardinality=Cardinality.THREE)),
    @RestApiTypeDoc(params=@RestMethodOptions(value="clientId", cardinality=Cardinality.THREE)),
    @RestApiTypeDoc(params=@RestMethodOptions(value="clientSecret", cardinality=Cardinality.THREE)),
    @RestApiTypeDoc(params=@RestMethodOptions(value="userPrincipalName", cardinality=Cardinality.THREE))
})
)
public class OneDriveConnectionOptions extends ReflectiveBean {

  @ColumnSpec(
      label="Tenant ID (Directory ID)",
      description="Identifies the Microsoft Entra tenant that owns the app registration.",
      help="Copy the Directory (tenant) ID from the Entra app overview. Example: `12345678-90ab-cdef-1234-567890abcdef`.",
      placeholder="Enter tenant ID")
  public String tenantId;

  @ColumnSpec(
      label="Client ID (Application ID)",
      description="Identifies the Microsoft Entra app registration used by Omniscope.",
      help="Copy the Application (client) ID from the Entra app overview. Example: `12345678-90ab-cdef-1234-567890abcdef`.",
      placeholder="Enter client ID")
  public String clientId;

  @FieldTagOne
  @ColumnSpec(
      label="Client secret",
type=FieldType2.PASSWORD,
      description="Credential used by Omniscope to authenticate with the app registration.",
      help="Paste the client secret Value shown when you create the secret, not the Secret ID. The value is only shown once in Entra.",
      placeholder="Enter client secret")
  public String clientSecret;

  @ColumnSpec(
      label="User principal name",
      description="Identifies the Microsoft Entra user whose OneDrive files you want to access.",
      help="Enter the user's sign-in name (UPN), for example `user@example.com`. This may differ from their email address. Find it under User principal name in the user's profile in Microsoft Entra.\n\nSee [Reading Microsoft OneDrive files in Omniscope](https://help.example/articles/onedrive-files) for connection setup and permissions guidance.",
      placeholder="Enter user principal name")
  public String userPrincipalName;

  // Assigned exactly once, in the static block below, and read only by validate. Indices 0, 3, 4
  // and 1 are message keys for a missing tenant, client id, secret and user name. Index 2 is the
  // tenant pattern and index 5 is the key for a tenant that fails it.
  private static final String[] STRINGS;

  // Decodes the packed string table
  static {
    // Six slots, enough for the highest index, 5, that validate reads. Both source passes write
    // into this same array through one shared partIndex.
    String[] parts = new String[6];
    int partIndex = 0;
    String source = "";
    int sourceLength = ""
        .length();
    char chunkLength = '\u0013';
    int position = -1;
    // With a zero source length the array is published unchanged. Otherwise the labelled loop
    // walks the source in chunks, each chunk's length being read from the character just after the
    // previous chunk.
    if (sourceLength == 0) STRINGS = parts; else outer: while (true) {
      // Each pass has its own salt: this one for the first source, and a second value set when the
      // second source begins.
      int salt = 71;
      position++;
      String chunk = source.substring(position, position + chunkLength);
      // Stage -1 sends the first source's chunks to the default branch of the switch below. The
      // second source sets stage to 0.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int saltCopy = salt;
        int pending;
        // pending switches the inner loop between checking whether every character is done and
        // transforming the next one. A chunk of one character or fewer starts with a transform
        // rather than a check.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int pendingLimit = limit;
            char[] pendingBuffer = buffer;
            int pendingSalt = saltCopy;
            limit = pendingLimit;
            // Once index reaches the chunk length, every character has been transformed, and the
            // buffer is turned into an interned string.
            if (pendingLimit <= index) {
              String decoded = new String(buffer).intern();
              int finalLimit = limit;
              // Stage 0 stores the string and either reads the next chunk length or publishes the
              // array and leaves. The default branch stores the string and either moves to the
              // next chunk or switches to the second source, resetting position and the first
              // chunk length.
              switch (currentStage) {
                case 0:
                  parts[partIndex++] = decoded;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    break;
                  }
                  STRINGS = parts;
                  break outer;
                default:
                  parts[partIndex++] = decoded;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    continue outer;
                  }
                  source = "";
                  sourceLength = ""
                      .length();
                  chunkLength = '\u0017';
                  position = -1;
                  break;
              }
              // Sets up the second source's first chunk and stage 0, then breaks back to the stage
              // loop so that the chunk is processed with the new salt.
              salt = 55;
              position++;
              chunk = source.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int mixSalt = saltCopy;
          char[] workBuffer = buffer;
          int cursor = index;
          while (true) {
            char[] target = workBuffer;
            int slot = cursor;
            int mix = mixSalt;
            char original = workBuffer[cursor];
            int mask;
            // The mask cycles through seven fixed values by character position; for example, index
            // 8 gives 8 % 7 = 1 and selects the second one. Each character is XORed with the salt
            // XOR that mask.
            switch (index % 7) {
              case 0:
                mask = 1;
                break;
              case 1:
                mask = 120;
                break;
              case 2:
                mask = 107;
                break;
              case 3:
                mask = 105;
                break;
              case 4:
                mask = 29;
                break;
              case 5:
                mask = 112;
                break;
              default:
                mask = 48;
                break;
            }
            target[slot] = (char) (original ^ (mix ^ mask));
            index++;
            // Both salts are nonzero, so the loop hands back to the end check after each single
            // character.
            if (saltCopy != 0) {
              pending = 1;
              break;
            }
            mixSalt = saltCopy;
            workBuffer = buffer;
            cursor = saltCopy;
          }
        }
      }
    }
  }

  // Checks tenantId, clientId, clientSecret and userPrincipalName in that order. The first null or
  // empty value throws a ValidationException whose text comes from Messages.getString with a key
  // from STRINGS.
  public void validate() throws ValidationException {

    if (StringTools.isNullOrEmpty(tenantId)) {
      throw new ValidationException(Messages.getString(STRINGS[0]));
    }

    if (StringTools.isNullOrEmpty(clientId)) {
      throw new ValidationException(Messages.getString(STRINGS[3]));
    }

    if (StringTools.isNullOrEmpty(clientSecret)) {
      throw new ValidationException(Messages.getString(STRINGS[4]));
    }

    if (StringTools.isNullOrEmpty(userPrincipalName)) {
      throw new ValidationException(Messages.getString(STRINGS[1]));
    }

    // Runs only after the presence checks, so tenantId is non-null here. String.matches needs the
    // whole trimmed value to fit the pattern, and surrounding spaces are ignored.
    if (!tenantId.trim().matches(STRINGS[2])) {
      throw new ValidationException(Messages.getString(STRINGS[5]));
    }

  }

  @MethodAnnotation
  @Override
  public boolean equalsFiltered(final Bean o, NullResultPolicy nullPolicy) {
    // The cast requires a OneDriveConnectionOptions argument. Each field is then compared by
    // identity, then null, then equals, stopping at the first mismatch.
    final OneDriveConnectionOptions that = (OneDriveConnectionOptions) o;

    if (this.tenantId != that.tenantId) {
      if (this.tenantId == null || that.tenantId == null) {
        return false;
      }
      if (!this.tenantId.equals(that.tenantId)) {
        return false;
      }
    }
    if (this.clientId != that.clientId) {
      if (this.clientId == null || that.clientId == null) {
        return false;
      }
      if (!this.clientId.equals(that.clientId)) {
        return false;
      }
    }
    if (this.clientSecret != that.clientSecret) {
      if (this.clientSecret == null || that.clientSecret == null) {
        return false;
      }
      if (!this.clientSecret.equals(that.clientSecret)) {
        return false;
      }
    }
    if (this.userPrincipalName != that.userPrincipalName) {
      if (this.userPrincipalName == null || that.userPrincipalName == null) {
        return false;
      }
      if (!this.userPrincipalName.equals(that.userPrincipalName)) {
        return false;
      }
    }

    return true;
  }

  @MethodAnnotation
  @Override
  public boolean equalsContent(final Bean o) {
    // Same checks and order as equalsFiltered; there is no list field, so the null policy has no
    // role.
    final OneDriveConnectionOptions that = (OneDriveConnectionOptions) o;

    if (this.tenantId != that.tenantId) {
      if (this.tenantId == null || that.tenantId == null) {
        return false;
      }
      if (!this.tenantId.equals(that.tenantId)) {
        return false;
      }
    }
    if (this.clientId != that.clientId) {
      if (this.clientId == null || that.clientId == null) {
        return false;
      }
      if (!this.clientId.equals(that.clientId)) {
        return false;
      }
    }
    if (this.clientSecret != that.clientSecret) {
      if (this.clientSecret == null || that.clientSecret == null) {
        return false;
      }
      if (!this.clientSecret.equals(that.clientSecret)) {
        return false;
      }
    }
    if (this.userPrincipalName != that.userPrincipalName) {
      if (this.userPrincipalName == null || that.userPrincipalName == null) {
        return false;
      }
      if (!this.userPrincipalName.equals(that.userPrincipalName)) {
        return false;
      }
    }

    return true;
  }

  @MethodAnnotation
  @Override
  public int hashCode() {
    // Folds the four strings with the 31 multiplier from a seed of 1, with null adding 0. With all
    // four null the result is 31^4 = 923521.
    int result = 1;
    result = 31 * result + (this.tenantId == null ? 0 : this.tenantId.hashCode());
    result = 31 * result + (this.clientId == null ? 0 : this.clientId.hashCode());
    result = 31 * result + (this.clientSecret == null ? 0 : this.clientSecret.hashCode());
    result = 31 * result + (this.userPrincipalName == null ? 0 : this.userPrincipalName.hashCode());
    return result;
  }

  public OneDriveConnectionOptions() {
    super();
  }

  public OneDriveConnectionOptions(final OneDriveConnectionOptions copyFrom, ArgumentHolder nullHolder) {
    // The four strings are assigned directly, so the copy shares the same immutable String
    // objects.
    super();
    this.tenantId = copyFrom.tenantId;
    this.clientId = copyFrom.clientId;
    this.clientSecret = copyFrom.clientSecret;
    this.userPrincipalName = copyFrom.userPrincipalName;
  }

  @MethodAnnotation
  protected void copyFields(final OneDriveConnectionOptions copyFrom) {
    // Overwrites all four fields of an existing instance with copyFrom's values.
    this.tenantId = copyFrom.tenantId;
    this.clientId = copyFrom.clientId;
    this.clientSecret = copyFrom.clientSecret;
    this.userPrincipalName = copyFrom.userPrincipalName;
  }

  /**
   * Returns a copy of this instance made with the copy constructor.
   */
  @MethodAnnotation
  @Override
  public Bean copy() {
    // Passes null as the ArgumentHolder argument.
    return new OneDriveConnectionOptions(this, null);
  }

}
