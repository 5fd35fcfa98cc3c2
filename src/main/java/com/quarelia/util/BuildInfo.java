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

    /**
     * Answers the version text that the packaged build carries, or null where the program runs unpackaged.
     */
    public static String versionText() {
        return INSTANCE.readVersionText();
    }

    protected String readVersionText() {
        final Package p = BuildInfo.class.getPackage();
        return p == null ? null : p.getImplementationVersion();
    }

    /**
     * Answers whether this is a development build: one that carries no version text.
     */
    public static boolean isDevMode() {
        return INSTANCE.readVersionText() == null;
    }

    public static String revision() {
        return INSTANCE.readRevision();
    }

    protected String readRevision() {
        return null;
    }

    public static String branch() {
        return INSTANCE.readBranch();
    }

    protected String readBranch() {
        return null;
    }

    /**
     * Answers a one-line description of the build: its version, label, revision, branch and date, those that it has.
     */
    public static String describe() {
        final StringBuilder sb = new StringBuilder();
        for (final Object part : new Object[] { getVersion(), getBuildLabel(), revision(), branch(), getBuildDate() }) {
            if (part != null) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
