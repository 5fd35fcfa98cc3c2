/*
 * Holds Setting entries for host, user and runtime details, plus static accessors. A static block
 * builds a string table and creates each Setting from it. reportSystemInfo later fills them from a
 * system property, the current identity, and the port and address of the primary and secondary
 * Registries, each only when that registry exists. It also registers a FixedResponder on each
 * registry.
 */
package com.quarelia.util;

import java.net.InetAddress;

public class SystemInfo
{
    static final String hostKey;
    static final Setting osName;
    static final Setting hostAddress;
    static final Setting hostPort;
    static final Setting javaVersion;
    static final Setting userName;
    static final Setting userDir;
    static final Setting userHome;

    private static final String[] strings;

    static
    {
        String[] decoded = new String[10];
        int count = 0;
        String packed = "";
        int chunkLength = 12;
        int key = 47;
        int pos = -1;
        boolean secondPart = false;
        while (!packed.isEmpty())
        {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++)
            {
                int mask;
                switch (j % 7)
                {
                case 0:
                    mask = 79;
                    break;
                case 1:
                    mask = 68;
                    break;
                case 2:
                    mask = 14;
                    break;
                case 3:
                    mask = 14;
                    break;
                case 4:
                    mask = 31;
                    break;
                case 5:
                    mask = 115;
                    break;
                default:
                    mask = 26;
                    break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packed.length())
            {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondPart)
            {
                break;
            }
            // Continue with the second packed block
            secondPart = true;
            packed = "";
            chunkLength = 4;
            key = 46;
            pos = -1;
        }
        strings = decoded;

        // Each Setting takes its name from a fixed index into strings, so the table's order
        // decides which name goes where. Index 6 is also the handler key on the secondary
        // registry.
        hostKey = strings[6];
        osName = new Setting(strings[8], false);
        hostAddress = new Setting(strings[9], false);
        hostPort = new Setting(strings[7], false);
        // javaVersion is the only Setting built with true as its second argument; reportSystemInfo
        // stores the primary registry's port in it.
        javaVersion = new Setting(strings[0], true);
        userName = new Setting(strings[2], false);
        userDir = new ReadOnlyEntry(strings[1], false);
        userHome = new ReadOnlyEntry(strings[3], false);
    }

    public static String getUserName()
    {
        return userName.getValue(true);
    }

    public static String getOsName()
    {
        return osName.getValue(true);
    }

    /** The program's name (for messages about its own files). */
    public static String getProgramName()
    {
        return com.quarelia.AppInfo.getName();
    }

    /** Whether this is a release build, one that carries its version text (see {@link BuildInfo#isDevMode()}). */
    public static boolean isRelease()
    {
        return !BuildInfo.isDevMode();
    }

    /** Whether the project caches are kept in the alternative page store; off unless this program turns it on. */
    private static boolean altStoreEnabled;

    public static boolean isAltStoreEnabled()
    {
        return altStoreEnabled;
    }

    /** The name of the operating system this program runs on. */
    public static String getPlatformName()
    {
        // Reads the JVM property directly, unlike getOsName, which returns whatever
        // reportSystemInfo stored in osName.
        return System.getProperty("os.name");
    }

    static void reportSystemInfo()
    {
        // Values are written into the static Settings, so getOsName and getUserName reflect them
        // only after this has run.
        osName.setValue(System.getProperty(strings[4]));
        userName.setValue(IdentityProvider.current().toString());

        HttpResponse2 response = HttpResponse2.fromResource(IdentityProvider.getProvider().getResource());

        Registries registries1 = Registries.getPrimary();
        // A missing primary registry leaves javaVersion untouched; the secondary is used only when
        // it also has an address.
        if (registries1 != null)
        {
            registries1.addHandler(new FixedResponder(strings[5], response));
            javaVersion.setValue(Integer.toString(registries1.getPort()));
        }

        Registries registries2 = Registries.getSecondary();
        if (registries2 != null)
        {
            InetAddress address = registries2.getAddress2();
            if (address != null)
            {
                registries2.addHandler(new FixedResponder(strings[6], response));
                hostAddress.setValue(address.getHostAddress());
                hostPort.setValue(Integer.toString(registries2.getPort()));
            }
        }
    }
}
