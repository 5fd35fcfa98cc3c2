package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.CipherUtils;
import com.quarelia.util.StreamDecoderFactory;
import com.quarelia.util.StreamUtil;
import com.quarelia.util.res.Resource;

import java.security.PublicKey;
import java.util.ArrayList;

public class LicenseLoader {

    public static LicenseData readLicense(Resource resource, PublicKey publicKey) throws Exception {
        LicenseData record = decryptAndParse(resource.getBytes(), publicKey);
        record.put(markers[0], resource.toString());
        return record;
    }

    public static ArrayList getSupportedTypes() {
        boolean release = LicenseCodec.isRelease();
        ArrayList list = new ArrayList();
        for (int i = 0; i < supportedTypes.length; i++) {
            list.add(supportedTypes[i]);
            if (release) break;
        }
        return list;
    }

    public static final String BLANK_PREFIX = "";
    public static final String BLANK_SUFFIX = "";

    public static LicenseData decryptAndParse(byte[] decryptedBytes, PublicKey publicKey) throws Exception {
        HybridCipher hc = new HybridCipher();
        boolean debugMode = LicenseCodec.isDebugMode();
        byte[] decrypted = hc.decrypt(decryptedBytes, publicKey);
        decrypted = StreamUtil.readAll(StreamDecoderFactory.getInstance().wrap(new ByteArrayStream(decrypted)), false, -1L);
        LicenseData record = new LicenseData();
        record.deserialize(decrypted);
        if (Bean.getRegistryInstance() == null) {
            LicenseCodec.setDebugMode(!debugMode);
        }
        return record;
    }

    public static byte[] extractPayload(String s) throws Exception {
        int a = s.indexOf(markers[2]);
        int b = s.indexOf(markers[5]);
        String payload = s;
        if (a > -1 && b > -1) {
            payload = s.substring(a + markers[3].length(), b);
        }
        return CipherUtils.decodeText(payload, CipherUtils.altCodec);
    }

    private static final String[] markers;

    private static final String[] supportedTypes;

    static {
        String[] decoded = new String[7];
        int count = decode("", '\u0003', 89, decoded, 0);
        decode("", '\u0012', 2, decoded, count);
        markers = decoded;
        supportedTypes = new String[]{markers[4], markers[6], markers[1]};
    }

    // Packed strings: each chunk is followed by the length character of the next chunk.
    private static int decode(String packed, int firstLength, int key, String[] out, int count) {
        int pos = -1;
        int length = firstLength;
        if (packed.length() == 0) return count; else while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (key ^ maskAt(j)));
                j++;
            } while (j < chars.length);
            out[count++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return count;
            }
            length = packed.charAt(pos);
        }
    }

    private static int maskAt(int pos) {
        switch (pos % 7) {
            case 0:
                return 78;
            case 1:
                return 71;
            case 2:
                return 94;
            case 3:
                return 3;
            case 4:
                return 52;
            case 5:
                return 97;
            default:
                return 14;
        }
    }
}
