/*
 * Asks the user for credentials in a dialog prefilled from CredentialCache and hands them to the
 * cache. When the cache accepts them, it schedules a LauncherRunnable through EdtUtil. A static
 * initializer builds the string table that supplies the dialog's two message keys and stores a
 * fresh seed array through setSeeds.
 */
package com.quarelia.util;

import java.awt.Component;

public class ComponentValidator {

    private static int[] seeds;
    /**
     * Returns true once accept completes, whether it accepted or not; any Diagnostics2 from the
     * dialog or from accept ends in false.
     */
    public static boolean checkComponent(Component mainFrame) {
        try {
            AuthCredentials authCreds = CredentialDialog.requestCredentialsOrThrow(
                    mainFrame, Messages.get(strings[1]), Messages.get(strings[0]),
                    CredentialCache.current()
            );

            try {
                if(CredentialCache.accept(authCreds)) {
                    EdtUtil.invokeLater2(new LauncherRunnable());
                }
                return true;
            } catch (Diagnostics2 ex) {
                // rethrow hands back the same exception, which is thrown inside the outer try and
                // caught there.
                throw rethrow(ex);
            }
        } catch(Diagnostics2 ex1) {
            return false;
        }
    }

    public static void setSeeds(int[] s) {
        seeds = s;
    }

    public static int[] getSeeds() {
        return seeds;
    }
    private static Diagnostics2 rethrow(Diagnostics2 t) {
        // Returns the supplied exception unchanged.
        return t;
    }
    private static final String[] strings;
    // Decodes the string table.
    static {
        String[] decoded = new String[2];
        int idx = 0;
        int[] seeds = new int[4];
        String input = "";
        int len = input.length();
        setSeeds(seeds);
        char lchar = '<';
        int i = -1;
        while (!input.isEmpty()) {
            i++;
            // Each pass takes a segment whose length is the character read just before it,
            // starting with the initial lchar.
            char[] chars = input.substring(i, i + lchar).toCharArray();
            int ctr = 0;
            do {
                int mask;
                switch (ctr % 7) {
                    case 0: mask = 79; break;
                    case 1: mask = 106; break;
                    case 2: mask = 20; break;
                    case 3: mask = 9; break;
                    case 4: mask = 28; break;
                    case 5: mask = 43; break;
                    default: mask = 86; break;
                }
                chars[ctr] = (char) (chars[ctr] ^ (103 ^ mask));
                ctr++;
            } while (ctr < chars.length);
            decoded[idx++] = new String(chars).intern();
            i += lchar;
            if (i >= len) break;
            lchar = input.charAt(i);
        }
        strings = decoded;
    }
}
