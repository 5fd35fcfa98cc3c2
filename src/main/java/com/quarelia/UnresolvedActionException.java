package com.quarelia;

import java.util.ArrayList;
import java.util.Arrays;

public class UnresolvedActionException extends ProjectProblem {

  private static final String[] strings;

  static {
    String[] decoded = new String[2];
    int stringIndex = 0;
    String packed = "";
    int packedLength = "".length();
    int segmentLength = '\u0006';
    int offset = -1;
    if (packedLength != 0) while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
      int valueIndex = 0;
      do {
        int key;
        switch (valueIndex % 7) {
        case 0:
          key = 34;
          break;
        case 1:
          key = 40;
          break;
        case 2:
          key = 43;
          break;
        case 3:
          key = 94;
          break;
        case 4:
          key = 4;
          break;
        case 5:
          key = 59;
          break;
        default:
          key = 116;
          break;
        }
        chars[valueIndex] = (char) (chars[valueIndex] ^ (42 ^ key));
        valueIndex++;
      } while (valueIndex < chars.length);
      decoded[stringIndex++] = new String(chars).intern();
      if ((offset += segmentLength) < packedLength) {
        segmentLength = packed.charAt(offset);
      } else {
        break;
      }
    }
    strings = decoded;
  }

  public UnresolvedActionException(Project project, SystemIdentity businessKey) {
    super(project, new ArrayList<Identity>(Arrays.asList(businessKey)));
  }

  @Deprecated
  public UnresolvedActionException(Project project) {
    super(project, new ArrayList<Identity>(Arrays.asList(UnsupportedIdentity.create(strings[1]))));
  }

  @Override
  public boolean isBlocking() {
    return true;
  }

  @Override
  public String getDescription() {
    return strings[0];
  }
}
