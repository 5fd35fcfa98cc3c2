/*
 * Builds AWS SDK credential providers and looks up regions, checking inputs first.
 * createCredentialsProvider rejects a null or empty key with a localized error before wrapping
 * both keys in a static provider. findRegion matches a region id exactly against the SDK's region
 * list and fails with a message that ends with the requested name. Messages come from a table
 * decoded once when the class loads.
 */
package com.quarelia;

import java.util.List;

import com.quarelia.util.LocalizedException;
import software.amazon.awssdk.auth.credentials.AwsBasicCredentials;
import software.amazon.awssdk.auth.credentials.AwsCredentialsProvider;
import software.amazon.awssdk.auth.credentials.StaticCredentialsProvider;
import software.amazon.awssdk.regions.Region;

public class AwsClientSupport {

    private static final String[] messages;

    // Decodes the packed string table; each entry is prefixed by its length.
    static {
        String[] table = new String[4];
        int count = 0;
        String packed = "";
        // Length of the first entry; key and mask together set the XOR value for each char.
        int length = '\u001f';
        int key = 18;
        boolean secondPart = false;
        int pos = -1;
        if (packed.length() > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 35;
                        break;
                    case 1:
                        mask = 104;
                        break;
                    case 2:
                        mask = 60;
                        break;
                    case 3:
                        mask = 19;
                        break;
                    case 4:
                        mask = 61;
                        break;
                    case 5:
                        mask = 125;
                        break;
                    default:
                        mask = 85;
                        break;
                }
                // The XOR value is key XOR a mask that cycles every seven positions.
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            table[count++] = new String(chars).intern();
            pos += length;
            // At the end of the first part the loop restarts on the second part; at the end of
            // that part it stops.
            if (pos < packed.length()) {
                length = packed.charAt(pos);
            } else if (secondPart) {
                break;
            } else {
                // The second part of the table uses its own key.
                packed = "";
                length = '\u001b';
                key = 8;
                secondPart = true;
                pos = -1;
            }
        }
        messages = table;
    }

    public static AwsCredentialsProvider createCredentialsProvider(String accessKeyId, String secretAccessKey) throws LocalizedException {
        // The access key is checked before the secret, so when both are missing the access key's
        // message is thrown.
        if (accessKeyId == null || accessKeyId.length() == 0) {
            throw new LocalizedException(messages[2]);
        }
        if (secretAccessKey == null || secretAccessKey.length() == 0) {
            throw new LocalizedException(messages[0]);
        }

        return StaticCredentialsProvider.create(AwsBasicCredentials.create(accessKeyId, secretAccessKey));
    }

    public static List<Region> listRegions(){
        return Region.regions();
    }

    public static Region findRegion(String regionName) throws LocalizedException{
        if (regionName == null || regionName.length() == 0) {
            throw new LocalizedException(messages[1]);
        }

        // The match on id is exact and case-sensitive; when nothing matches, the null triggers the
        // error below.
        Region region = listRegions().stream().filter(r -> r.id().equals(regionName)).findAny().orElse(null);

        if(region==null){
            throw new LocalizedException(messages[3]+regionName);
        }

        return region;
    }

}
