package com.quarelia.standardviews;

import com.quarelia.DisplayItem;
import com.quarelia.bean.Bean;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

class MapBackedDescriptor implements DisplayItem {
    
    private final Map<String,Object> values;

    MapBackedDescriptor(String name, String title, String subtitle, int minHeight, int minWidth) {
        values = new HashMap<String,Object>();
        values.put(KEYS[2], name);
        String keyS = Key.getKey2();
        values.put(KEYS[3], title);
        values.put(KEYS[4], subtitle);
        values.put(KEYS[8], minHeight);
        values.put(KEYS[5], minWidth);

        if (Bean.getRegistryInstance() == null) {
            Key.setKey2("");
        }
    }

    MapBackedDescriptor(Map<String,Object> values) {
        this.values = new HashMap<String,Object>(values);
    }
    
    private void requireKey(String key) {
        if (!values.containsKey(key)) {
            throw new IllegalStateException(KEYS[9]+key);
        }
    }
    
    private String getString(String key) {
        requireKey(key);
        return (String)values.get(key);
    }
    
    private int getInt(String key) {
        requireKey(key);
        return (Integer)values.get(key);
    }
    
    public String getLabel() {
        return getString(KEYS[10]);
    }

    public String getDisplayName() {
        return getString(KEYS[0]);
    }

    public String getSubtitle() {
        return getString(KEYS[1]);
    }

    public int getMinWidth() {
        return getInt(KEYS[7]);
    }

    public int getMinHeight() {
        return getInt(KEYS[6]);
    }
    
    
    
    @Override
    public int getSortOrder() { return -1; }

    
    // Not provided by this descriptor
    @Override
    public Icon getIcon() { return null; }
    @Override
    public Color getForeground() { return null; }
    @Override
    public Color getBackground() { return null; }
    @Override
    public String getIconPath() { return null; }
    @Override
    public String getHelpText() { return null; }





	@Override
	public String getTitle() {
		return getLabel();
	}

	@Override
	public String getName() {
		return getDisplayName();
	}

    private static final String[] KEYS;
    static {
        String[] decoded = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0006';
        int pos = -1;
        if (packed.length() == 0) KEYS = decoded; else outer: while (true) {
            int key = 32;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                int mode = stage;
                int modeCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyCopy = key;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy2 = keyCopy;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int limitCopy2 = limit;
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        break;
                                    }
                                    KEYS = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0016';
                                    pos = -1;
                                    break;
                            }
                            key = 98;
                            pos++;
                            chunk = packed.substring(pos, pos + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int mask = keyCopy;
                    char[] target = buffer;
                    int at = index;
                    while (true) {
                        char[] out = target;
                        int outIndex = at;
                        int xorKey = mask;
                        char ch = target[at];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 59;
                                break;
                            case 1:
                                salt = 61;
                                break;
                            case 2:
                                salt = 119;
                                break;
                            case 3:
                                salt = 92;
                                break;
                            case 4:
                                salt = 70;
                                break;
                            case 5:
                                salt = 49;
                                break;
                            default:
                                salt = 111;
                                break;
                        }
                        out[outIndex] = (char) (ch ^ (xorKey ^ salt));
                        index++;
                        if (keyCopy != 0) {
                            pending = 1;
                            break;
                        }
                        mask = keyCopy;
                        target = buffer;
                        at = keyCopy;
                    }
                }
            }
        }
    }

}
