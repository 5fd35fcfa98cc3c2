package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.datamodel.BlockOptions;
import java.util.Arrays;
import java.util.List;

@TypeInfo(
    value = "ClientLoggingRecord",
    group = "ClientLogging"
)
public class ClientLoggingRecord extends ReflectiveBean implements FormattableMessage {
  public String clientUUID;
  public String browserID;
  public String projectStorageId;
  public String url;
  public String userAgent;
  public String type;
  public String time;
  public String automationCommand;
  private static final String[] strings;

  @Override
  public List<String> getMessageParts() {
    BlockOptions.getTemplates();
    List parts = Arrays.asList(new String[]{this.clientUUID, this.browserID, this.projectStorageId, this.url, this.userAgent, this.type, this.time, this.automationCommand});
    if (Bean.getRegistryInstance() == null) {
      BlockOptions.setTemplates(new Bean[3]);
    }

    return parts;
  }

  public static List<String> fieldNames() {
    return Arrays.asList(new String[]{strings[2], strings[0], strings[4], strings[5], strings[7], strings[3], strings[6], strings[1]});
  }

  @Override
  @MethodAnnotation
  public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
    ClientLoggingRecord other = (ClientLoggingRecord)obj;
    if (this.clientUUID != other.clientUUID) {
      if (this.clientUUID != null && other.clientUUID != null) {
        if (!this.clientUUID.equals(other.clientUUID)) {
          return false;
        }
      } else {
        return false;
      }
    }

    if (this.browserID != other.browserID) {
      if (this.browserID != null && other.browserID != null) {
        if (!this.browserID.equals(other.browserID)) {
          return false;
        }
      } else {
        return false;
      }
    }

    if (this.projectStorageId != other.projectStorageId) {
      if (this.projectStorageId != null && other.projectStorageId != null) {
        if (!this.projectStorageId.equals(other.projectStorageId)) {
          return false;
        }
      } else {
        return false;
      }
    }

    if (this.url != other.url) {
      if (this.url != null && other.url != null) {
        if (!this.url.equals(other.url)) {
          return false;
        }
      } else {
        return false;
      }
    }

    if (this.userAgent != other.userAgent) {
      if (this.userAgent != null && other.userAgent != null) {
        if (!this.userAgent.equals(other.userAgent)) {
          return false;
        }
      } else {
        return false;
      }
    }

    if (this.type != other.type) {
      if (this.type != null && other.type != null) {
        if (!this.type.equals(other.type)) {
          return false;
        }
      } else {
        return false;
      }
    }

    if (this.time != other.time) {
      if (this.time != null && other.time != null) {
        if (!this.time.equals(other.time)) {
          return false;
        }
      } else {
        return false;
      }
    }

    if (this.automationCommand != other.automationCommand) {
      if (this.automationCommand != null && other.automationCommand != null) {
        if (!this.automationCommand.equals(other.automationCommand)) {
          return false;
        }
      } else {
        return false;
      }
    }

    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalsRecord(Bean obj) {
    ClientLoggingRecord other = (ClientLoggingRecord)obj;
    if (this.clientUUID != other.clientUUID) {
      if (this.clientUUID != null && other.clientUUID != null) {
        if (!this.clientUUID.equals(other.clientUUID)) {
          return false;
        }
      } else {
        return false;
      }
    }

    if (this.browserID != other.browserID) {
      if (this.browserID != null && other.browserID != null) {
        if (!this.browserID.equals(other.browserID)) {
          return false;
        }
      } else {
        return false;
      }
    }

    if (this.projectStorageId != other.projectStorageId) {
      if (this.projectStorageId != null && other.projectStorageId != null) {
        if (!this.projectStorageId.equals(other.projectStorageId)) {
          return false;
        }
      } else {
        return false;
      }
    }

    if (this.url != other.url) {
      if (this.url != null && other.url != null) {
        if (!this.url.equals(other.url)) {
          return false;
        }
      } else {
        return false;
      }
    }

    if (this.userAgent != other.userAgent) {
      if (this.userAgent != null && other.userAgent != null) {
        if (!this.userAgent.equals(other.userAgent)) {
          return false;
        }
      } else {
        return false;
      }
    }

    if (this.type != other.type) {
      if (this.type != null && other.type != null) {
        if (!this.type.equals(other.type)) {
          return false;
        }
      } else {
        return false;
      }
    }

    if (this.time != other.time) {
      if (this.time != null && other.time != null) {
        if (!this.time.equals(other.time)) {
          return false;
        }
      } else {
        return false;
      }
    }

    if (this.automationCommand != other.automationCommand) {
      if (this.automationCommand != null && other.automationCommand != null) {
        if (!this.automationCommand.equals(other.automationCommand)) {
          return false;
        }
      } else {
        return false;
      }
    }

    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    Bean[] templates = BlockOptions.getTemplates();
    int hash = 1;
    hash = 31 * hash + (this.clientUUID == null ? 0 : this.clientUUID.hashCode());
    hash = 31 * hash + (this.browserID == null ? 0 : this.browserID.hashCode());
    hash = 31 * hash + (this.projectStorageId == null ? 0 : this.projectStorageId.hashCode());
    hash = 31 * hash + (this.url == null ? 0 : this.url.hashCode());
    hash = 31 * hash + (this.userAgent == null ? 0 : this.userAgent.hashCode());
    hash = 31 * hash + (this.type == null ? 0 : this.type.hashCode());
    hash = 31 * hash + (this.time == null ? 0 : this.time.hashCode());
    hash = 31 * hash + (this.automationCommand == null ? 0 : this.automationCommand.hashCode());
    if (templates != null) {
      Bean.setNames(new String[2]);
    }

    return hash;
  }

  // Decodes the string table used by this class.
  static {
    String[] decoded = new String[8];
    int count = 0;
    String source = "";
    int sourceLength = "".length();
    char chunkLength = '\n';
    int position = -1;
    if (source.length() == 0) strings = decoded; else outer: while (true) {
      int key = 17;
      position++;
      String chunk = source.substring(position, position + chunkLength);
      int nextMode = -1;
      while (true) {
        int mode = nextMode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int chunkKey = key;
        int checkEnd;
        if (charCount <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            if (limit <= index) {
              String value = new String(buffer).intern();
              switch (mode) {
                case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    break;
                  }
                  strings = decoded;
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    continue outer;
                  }
                  source = "";
                  sourceLength = "".length();
                  chunkLength = '\u0004';
                  position = -1;
                  break;
              }
              key = 65;
              position++;
              chunk = source.substring(position, position + chunkLength);
              nextMode = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int decodeKey = chunkKey;
          char[] target = buffer;
          int targetIndex = index;
          while (true) {
            char original = target[targetIndex];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 122;
                break;
              case 1:
                mask = 70;
                break;
              case 2:
                mask = 5;
                break;
              case 3:
                mask = 100;
                break;
              case 4:
                mask = 17;
                break;
              case 5:
                mask = 92;
                break;
              default:
                mask = 16;
                break;
            }
            target[targetIndex] = (char) (original ^ (decodeKey ^ mask));
            index++;
            if (chunkKey != 0) {
              checkEnd = 1;
              break;
            }
            decodeKey = chunkKey;
            target = buffer;
            targetIndex = chunkKey;
          }
        }
      }
    }
  }

  public ClientLoggingRecord(ClientLoggingRecord copyFrom, ArgumentHolder marker) {
    this.clientUUID = copyFrom.clientUUID;
    this.browserID = copyFrom.browserID;
    this.projectStorageId = copyFrom.projectStorageId;
    this.url = copyFrom.url;
    this.userAgent = copyFrom.userAgent;
    this.type = copyFrom.type;
    this.time = copyFrom.time;
    this.automationCommand = copyFrom.automationCommand;
  }

  @MethodAnnotation
  protected void copyFieldsFrom(ClientLoggingRecord copyFrom) {
    this.clientUUID = copyFrom.clientUUID;
    this.browserID = copyFrom.browserID;
    this.projectStorageId = copyFrom.projectStorageId;
    this.url = copyFrom.url;
    this.userAgent = copyFrom.userAgent;
    this.type = copyFrom.type;
    this.time = copyFrom.time;
    this.automationCommand = copyFrom.automationCommand;
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
     return new ClientLoggingRecord(this, (ArgumentHolder)null);
  }

  public ClientLoggingRecord() {
  }
}
