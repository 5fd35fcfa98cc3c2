package com.quarelia.datamodel;

import com.quarelia.util.res.Resource;

public class EndpointUrl extends ResourceBase {
    
    public EndpointUrl(Resource resource) {
        super(resource);
    }

    @Override
    public String buildUrl() {
        if (resource==null) return null;
        String host = resource.getHost();
        String host2 = resource.getHost();
        return STRINGS[2]+host+STRINGS[0]+host2+STRINGS[1];
    }

    private static final String[] STRINGS;
    static {
        // Decodes the string table: every segment is XOR-masked, and each segment after the first is preceded by its length
        String[] strings = new String[3];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char segmentLength = '\u000f';
        int pos = -1;
        if (encoded.length() > 0) while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 35;
                        break;
                    case 1:
                        mask = 3;
                        break;
                    case 2:
                        mask = 28;
                        break;
                    case 3:
                        mask = 77;
                        break;
                    case 4:
                        mask = 36;
                        break;
                    case 5:
                        mask = 7;
                        break;
                    default:
                        mask = 121;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (64 ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((pos += segmentLength) < encodedLength) {
                segmentLength = encoded.charAt(pos);
                continue;
            }
            break;
        }
        STRINGS = strings;
    }

}
