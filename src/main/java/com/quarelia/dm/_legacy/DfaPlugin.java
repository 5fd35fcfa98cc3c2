/*
 * Plugin that groups five DFA child plugins, registers four bean fields keyed by entries of a
 * five-entry string table, installs DfaErrorHandler as an ErrorInfo mapper and takes its name from
 * the table's last entry. The table is filled by a static initializer that decodes two encoded
 * parts one after the other into the same array. A static int[] flags is shared: the constructor
 * calls Bean.init with a two-slot array only when getFlags() is null, and registerServices
 * replaces flags with a one-slot array when Bean has no registry instance.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Plugin;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanRegistry4;
import com.quarelia.util.ErrorInfo;

public class DfaPlugin extends Plugin {

    public DfaPlugin() {
        super(new DfaConnectorPlugin(),
                new DfaReportPlugin(),
                new DfaSchemaPlugin(),
                new DfaExtension(),
                new DfaSettingsPlugin()
        );
        // flags starts as a four-slot array, so this branch runs only after setFlags(null) has
        // been called.
        if (getFlags() == null) {
            Bean.init(new String[2]);
        }
    }

    @Override
    public void registerServices() throws Exception {
        // Field registrations
        BeanRegistry4.addField(strings[3], ConnectionDetails2.class);
        // Entries 3, 0, 2 and 1 key ConnectionDetails2, PlainCopyable, ExtraBean and SearchAction,
        // and all four are added before the superclass step.
        BeanRegistry4.addField(strings[0], PlainCopyable.class);
        BeanRegistry4.addField(strings[2], ExtraBean.class);
        BeanRegistry4.addField(strings[1], SearchAction.class);
        super.registerServices();
        // Checked after the superclass step; replacing flags here changes what later getFlags
        // callers, such as the constructor's null check, see.
        if (Bean.getRegistryInstance() == null) {
            setFlags(new int[1]);
        }
    }

    @Override
    public void initialize() throws Exception {
        // The mapper is added before the superclass initialization runs.
        ErrorInfo.addMapper(new DfaErrorHandler());
        super.initialize();
    }

    @Override
    public String getName() {
        return strings[4];
    }

    public static final String defaultPrefix = "";
    public static final String defaultSuffix = "";

    private static final String[] strings;
    static private int[] flags = new int[4];public static int[] getFlags() {return flags;}public static void setFlags(int[] newFlags) {flags = newFlags;}
    // Decodes the string table from two encoded parts.
    static {
        String encoded = "";
        int len = encoded.length();
        int key = 69;
        int xori = -1;
        int i = 0;
        // Five slots shared by both parts: the second part keeps writing at the running index i,
        // which is not reset between parts.
        String[] stringlist = new String[5];
        char chunkLen = '\u0013';
        boolean secondPart = false;
        if (encoded.length() > 0) while (true) {
            xori++;
            char[] chars = encoded.substring(xori, xori + chunkLen).toCharArray();
            int ci = 0;
            do {
                int mask;
                switch (ci % 7) {
                    case 0:
                        mask = 80;
                        break;
                    case 1:
                        mask = 10;
                        break;
                    case 2:
                        mask = 96;
                        break;
                    case 3:
                        mask = 84;
                        break;
                    case 4:
                        mask = 42;
                        break;
                    case 5:
                        mask = 94;
                        break;
                    default:
                        mask = 100;
                        break;
                }
                // Each character is XORed with key XOR a mask chosen by index modulo 7; key
                // changes from 69 to 43 for the second part, while the mask cycle stays the same.
                chars[ci] = (char) (chars[ci] ^ (key ^ mask));
                ci++;
            } while (ci < chars.length);
            stringlist[i++] = new String(chars).intern();
            xori += chunkLen;
            if (xori < len) {
                chunkLen = encoded.charAt(xori);
                continue;
            }
            // When the first part runs out, the loop switches to the second part with its own
            // initial chunk length 0x12 and key 43 and restarts xori at -1; running out a second
            // time ends the loop.
            if (secondPart) {
                break;
            }
            secondPart = true;
            encoded = "";
            len = encoded.length();
            chunkLen = '\u0012';
            xori = -1;
            key = 43;
        }
        strings = stringlist;
    }

 }
