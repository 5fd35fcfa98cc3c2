package com.quarelia;

import com.quarelia.util.AppResources;
import com.quarelia.util.Environment2;
import com.quarelia.util.LicenseUtil;
import com.quarelia.util.Messages;

/**
 * Centralized constants for licensing purposes.
 */
public class LicenseConstants2 {

  public static final String MACHINE_ID_KEY = "MACHINE_ID",
      INSTALL_ID_KEY = "INSTALL_ID",
      PERPETUAL_KEY = "PERPETUAL",
      PRODUCT_ID_KEY = "PRODUCT_ID";
  public static final String machineId;
  public static final String installId;
  public static final String licenseTag;
  public static final String productName;
  public static final String version;
  private static final String[] stringTable;

    static {
        String[] decoded = new String[13];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0002';
        int position = -1;
        if (encodedLength == 0) { stringTable = decoded; machineId = AppInfo.getMachineId(); installId = stringTable[9] + machineId + stringTable[11] + machineId + stringTable[2]; licenseTag = stringTable[8] + installId + stringTable[10]; productName = AppInfo.getProductName(); version = Environment2.current.getVersion(); } else outer: while (true) {
            int key = 125;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyValue = key;
                int checkPending;
                if (charCount <= 1) {
                    checkPending = 0;
                } else {
                    checkPending = 1;
                }
                while (true) {
                    if (checkPending != 0) {
                        if (limit <= index) {
                            String value = new String(buffer).intern();
                            switch (currentMode) {
                                case 0:
                                    {
                                        decoded[count++] = value;
                                        if ((position += chunkLength) < encodedLength) {
                                            chunkLength = encoded.charAt(position);
                                            break;
                                        }
                                        stringTable = decoded;
                                        machineId = AppInfo.getMachineId();
                                        installId = stringTable[9] + machineId + stringTable[11] + machineId + stringTable[2];
                                        licenseTag = stringTable[8] + installId + stringTable[10];
                                        productName = AppInfo.getProductName();
                                        version = Environment2.current.getVersion();
                                        break outer;
                                    }
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u0003';
                                    position = -1;
                                    break;
                            }
                            key = 21;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkPending = 0;
                        continue;
                    }
                    int currentKey = keyValue;
                    char[] target = buffer;
                    int targetIndex = index;
                    while (true) {
                        char original = target[targetIndex];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 105;
                                break;
                            case 1:
                                mask = 6;
                                break;
                            case 2:
                                mask = 53;
                                break;
                            case 3:
                                mask = 50;
                                break;
                            case 4:
                                mask = 94;
                                break;
                            case 5:
                                mask = 53;
                                break;
                            default:
                                mask = 124;
                                break;
                        }
                        target[targetIndex] = (char) (original ^ (currentKey ^ mask));
                        index++;
                        if (keyValue != 0) {
                            checkPending = 1;
                            break;
                        }
                        currentKey = keyValue;
                        target = buffer;
                        targetIndex = keyValue;
                    }
                }
            }
        }
    }

  private static String formatKey(final String key) {
    if (key == null)
      return version;
    String pn = productName;
    String keyMasked = LicenseUtil.maskKey(key);
    String pnmc = pn;
    return stringTable[5] + pnmc + stringTable[4] + keyMasked + stringTable[12] + pn + stringTable[1];
  }

    public static String buildMessage(final String key) {
    if (LicenseUtil.isKeyless()) {
      return Messages.format(stringTable[7], new Object[]{formatKey(null)});
    } else {
      String message = Messages.format(stringTable[3], formatKey(key), AppResources.getPurchaseInfo());
      String premiumKey = AppResources.getSupportInfo();
      String protectedMessage = LicenseUtil.maskKey(key);
      return message + stringTable[6]
          + premiumKey + stringTable[0] + protectedMessage;
    }
  }

}
