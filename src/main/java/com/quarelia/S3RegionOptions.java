/*
 * A singleton REST-API service that supplies S3 region choices. parseDocuments asks
 * AwsClientSupport for the regions and turns region ids into ChoiceMeta entries. The static
 * initializer builds the service name with a character transform and creates INSTANCE only after
 * that, so getName2 on INSTANCE finds the name set. The descriptor is ArrayCache.DAILY, and
 * isSupported reports false.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import software.amazon.awssdk.regions.Region;

public class S3RegionOptions implements com.quarelia.bean.restapi.RestApiService {
    public static final String optionKey = "S3_REGION_CHOICES";
    public static final S3RegionOptions INSTANCE;
    private static final String cachedName;

    // Decodes the name string.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        int limit = length;
        char[] buffer = chars;
        // Each character is XORed with this key combined with one of seven masks, and the mask is
        // chosen by the character's position modulo 7.
        int key = 91;
        int state;
        // A one-character input starts in the transform state. Any other input starts at the end
        // check, which sends a longer input to the transform and finishes an empty one at once.
        if (length != 0 && length <= 1) {
            state = 0;
        } else {
            state = 1;
        }
        while (true) {
            if (state == 0) {
                int keyCopy = key;
                char[] target = buffer;
                int index = pos;
                while (true) {
                    char[] out = target;
                    int outIndex = index;
                    int outKey = keyCopy;
                    char original = target[index];
                    int mask;
                    switch (pos % 7) {
                        case 0:
                            mask = 127;
                            break;
                        case 1:
                            mask = 104;
                            break;
                        case 2:
                            mask = 15;
                            break;
                        case 3:
                            mask = 67;
                            break;
                        case 4:
                            mask = 69;
                            break;
                        case 5:
                            mask = 38;
                            break;
                        default:
                            mask = 119;
                            break;
                    }
                    // For example, at pos 8 the value of pos % 7 is 1, so that character is XORed
                    // with 91 ^ 104.
                    out[outIndex] = (char) (original ^ (outKey ^ mask));
                    pos++;
                    // key is never changed from 91, so the inner loop always exits after one
                    // character and control goes back to the end check.
                    if (key != 0) {
                        break;
                    }
                    keyCopy = key;
                    target = buffer;
                    index = key;
                }
                state = 1;
                continue;
            }
            int limitCopy = limit;
            char[] snapshot = buffer;
            int keySnapshot = key;
            limit = limitCopy;
            // Once pos reaches the length, the transformed buffer is interned as the name.
            // INSTANCE is then created, so no instance exists before the name does.
            if (limitCopy <= pos) {
                String value = new String(buffer).intern();
                int limitSnapshot = limit;
                cachedName = value;
                INSTANCE = new S3RegionOptions();
                break;
            }
            state = 0;
        }
    }

    /**
     * The constructor is private so that INSTANCE stays the only instance.
     */
    private S3RegionOptions() {
    }

    @Override
    public String getName2() {
        return cachedName;
    }

    @Override
    public com.quarelia.bean.restapi.ArrayCache getDescriptor() {
        return com.quarelia.bean.restapi.ArrayCache.DAILY;
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public List<com.quarelia.bean.restapi.ChoiceMeta> parseDocuments(List<com.quarelia.bean.restapi.ReflectiveBean> rb, String href, Locale versionCode, String name) throws Exception {
        // Regions are taken in the order the list returns them, and an empty list yields an empty
        // choice list.
        List<Region> regions = AwsClientSupport.listRegions();
        int[] flags = ArrayHelper.getFlags();
        List<com.quarelia.bean.restapi.ChoiceMeta> choices = new ArrayList<>();
        Iterator<Region> i = regions.iterator();
        while (i.hasNext()) {
            Region r = i.next();
            // Each choice keeps only the region's id string.
            choices.add(com.quarelia.bean.restapi.ChoiceMeta.of(r.id()));
            if (flags != null) {
                break;
            }
        }
        return choices;
    }
}
