package com.quarelia.util;

import com.quarelia.DebugFlags3;

import java.lang.reflect.Constructor;
import java.util.Date;

public class BuildInfo {

    private static final BuildInfo INSTANCE;

    private static final String implClassName = decode("");

    static {
        BuildInfo proxy = createInstance();
        INSTANCE = proxy;
    }

    /**
     * Unmasks every char of the data with the key and the mask entry for its position.
     */
    private static String decode(String data) {
        int[] mask = {17, 72, 111, 75, 105, 25, 77};
        char[] chars = data.toCharArray();
        for (int j = 0; j < chars.length; j++) {
            chars[j] = (char) (chars[j] ^ (18 ^ mask[j % 7]));
        }
        return new String(chars).intern();
    }

    private static BuildInfo createInstance() {
        if (DebugFlags3.isInitialized()) {
            try {
                Class<?> clazz = Class.forName(implClassName);
                Constructor<?> constructor = clazz.getConstructor();
                return (BuildInfo) constructor.newInstance();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        return new BuildInfo();
    }

    public static String getVersion() {
        return INSTANCE.readVersion();
    }

    protected String readVersion() {
        return Version.buildString();
    }

    public static Date getBuildDate() {
        return INSTANCE.readBuildDate();
    }

    protected Date readBuildDate() {
        return BuildTimestamp.read();
    }

    public static String getBuildLabel() {
        return INSTANCE.readBuildLabel();
    }

    protected String readBuildLabel() {
        return null;
    }
}
