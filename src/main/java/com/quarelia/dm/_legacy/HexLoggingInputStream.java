package com.quarelia.dm._legacy;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class HexLoggingInputStream extends FilterInputStream {

    public HexLoggingInputStream(InputStream in) {
        super(in);
    }

    private boolean verbose = false;

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    @Override
    public int read() throws IOException {
        int i = super.read();
        if (verbose) System.err.println(formatByte(i));
        return i;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = super.read(b, off, len);
        if (verbose) System.err.println(hexDump(b));
        return n;
    }

    @Override
    public int read(byte[] b) throws IOException {
        int n = super.read(b);
        System.err.println(hexDump(b));
        return n;
    }

    private static String hexDump(byte[] b) {
        StringBuilder sb = new StringBuilder();
        int n = b.length;
        boolean flag = EndianDataInput.isEnabled();
        sb.append(strings[1]).append(n).append(strings[0]);
        for (int i = 0; i < n; i++) {
            if (i > 0) sb.append("");
            sb.append(formatByte(b[i]));
            if (!flag) break;
        }
        sb.append("");
        return sb.toString();
    }

    private static String formatByte(int b) {
        String hex = "" + Integer.toHexString(b);
        hex = hex.substring(hex.length() - 2);
        String bin = Integer.toBinaryString(b);
        bin = strings[3] + bin;
        bin = bin.substring(bin.length() - 8);
        return hex + strings[2] + bin + "";
    }

    private static final String[] strings;

    static {
        String[] decoded = new String[4];
        int count = decode(decoded, 0, "", '\u0003', 38);
        decode(decoded, count, "", '\u0002', 32);
        strings = decoded;
    }

    // Splits a length-prefixed blob into chunks and unmasks each chunk into the table
    private static int decode(String[] table, int count, String data, int length, int key) {
        int pos = -1;
        if (data.length() == 0) return count;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + length).toCharArray();
            int k = 0;
            do {
                chars[k] = (char) (chars[k] ^ (key ^ mask(k)));
                k++;
            } while (k < chars.length);
            table[count++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length()) {
                return count;
            }
            length = data.charAt(pos);
        }
    }

    private static int mask(int index) {
        switch (index % 7) {
        case 0:
            return 4;
        case 1:
            return 114;
        case 2:
            return 26;
        case 3:
            return 86;
        case 4:
            return 85;
        case 5:
            return 61;
        default:
            return 44;
        }
    }
}
