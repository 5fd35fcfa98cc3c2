/*
 * Stand-in for the entagged audio tag library (not served by any registry; a served tag
 * library such as jaudiotagger could take its place): an extended content descriptor of an ASF (Windows Media) file: a typed value
 * kept in its little-endian file form.
 */
package entagged.audioformats.asf.data;

import java.nio.charset.StandardCharsets;

public class ContentDescriptor {

    public static final int TYPE_STRING = 0;
    public static final int TYPE_DWORD = 3;
    public static final int TYPE_QWORD = 4;
    public static final int TYPE_WORD = 5;

    private final String name;
    private int type;
    private byte[] content;

    public ContentDescriptor(String name, int type, byte[] content) {
        this.name = name;
        this.type = type;
        this.content = content.clone();
    }

    public int getType() {
        return type;
    }

    public byte[] getRawData() {
        return content.clone();
    }

    /** The value of a numeric descriptor. */
    public long getNumber() {
        int size;
        switch (type) {
            case TYPE_DWORD:
                size = 4;
                break;
            case TYPE_QWORD:
                size = 8;
                break;
            case TYPE_WORD:
                size = 2;
                break;
            default:
                throw new IllegalStateException("descriptor " + name + " of type " + type + " holds no number");
        }
        long value = 0;
        for (int i = Math.min(size, content.length) - 1; i >= 0; i--) {
            value = (value << 8) | (content[i] & 0xff);
        }
        return value;
    }

    /** The value of a string descriptor (UTF-16LE, without its terminating zero). */
    public String getString() {
        int end = content.length;
        while (end >= 2 && content[end - 1] == 0 && content[end - 2] == 0) {
            end -= 2;
        }
        return new String(content, 0, end, StandardCharsets.UTF_16LE);
    }

    public void setDWordValue(long value) {
        type = TYPE_DWORD;
        content = new byte[4];
        for (int i = 0; i < 4; i++) {
            content[i] = (byte) (value >>> (8 * i));
        }
    }

    public void setStringValue(String value) {
        type = TYPE_STRING;
        byte[] text = value.getBytes(StandardCharsets.UTF_16LE);
        content = new byte[text.length + 2];
        System.arraycopy(text, 0, content, 0, text.length);
    }
}
