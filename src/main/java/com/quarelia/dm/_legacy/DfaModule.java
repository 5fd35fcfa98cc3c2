/*
 * Top-level plugin that hands thirteen child plugins to the Plugin constructor in a fixed order
 * and adds ConnectionDetails to BeanRegistry4 after the superclass has registered services. Its
 * name comes from a static initializer that also seeds the shared initState counter to 36 when it
 * is still 0. The constructor and getVersionCode both read that counter, so their behaviour
 * depends on whether setInitState has been called since class loading.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Plugin;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanRegistry4;
import com.quarelia.datamodel.ConnectionDetails;
import com.quarelia.dm._legacy.rstatistics.StatisticsPlugin;

public class DfaModule extends Plugin {

    public DfaModule() {
        super(new LegacyCorePlugin(),
                new LegacyDataPlugin(),
                new LegacySourcesPlugin(),
                new DfaPlugin(),
                new TextUtils(),
                new LegacyQueryPlugin(),
                new LegacyViewsPlugin(),
                new StatisticsPlugin(),
                new LegacyExportPlugin(),
                new SourceFlags(),
                new LegacyWorkflowPlugin(),
                new LegacyImportPlugin(),
                new LegacyLinksPlugin());
        // The static initializer has already moved initState from 0 to 36, so this branch runs
        // only if setInitState(0) was called after the class loaded.
        if (getInitState() == 0) {
            Bean.init(new String[3]);
        }
    }

    public static final String classPathSlashed = "/com/quarelia/dm/_legacy/";
    public static final String classPathPrefix = "com/quarelia/dm/_legacy/";
    private static final String name;

    @Override
    public void registerServices() throws Exception {
        // Unlike DfaExtension, the superclass registers first here and ConnectionDetails is added
        // afterwards.
        super.registerServices();
        BeanRegistry4.register(ConnectionDetails.class);
    }

    @Override
    public String getName() {
        return name;
    }

    private static int initState;public static int getInitState() {return initState;}public static void setInitState(int s) {initState = s;}
    /**
     * Returns 56 only while initState is 0 and 0 otherwise; once the class has loaded it is 36
     * unless reset, so the usual result is 0.
     */
    public static int getVersionCode() {return getInitState() == 0 ? 56 : 0;}
    // Decodes the module name.
    static {
        // This runs before any constructor or static getter can be called, so later readers see 36
        // unless someone resets the counter.
        if (getInitState() == 0) setInitState(36);
        String input = "";
        char[] inbuffer = input.toCharArray();
        int i = 0;
        if (inbuffer.length > 0) do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 52;
                    break;
                case 1:
                    mask = 114;
                    break;
                case 2:
                    mask = 32;
                    break;
                case 3:
                    mask = 72;
                    break;
                case 4:
                    mask = 33;
                    break;
                case 5:
                    mask = 117;
                    break;
                default:
                    mask = 32;
                    break;
            }
            // Each char is XORed with 53 XOR a mask chosen by index modulo 7, repeating every
            // seven characters; the result is interned into name.
            inbuffer[i] = (char) (inbuffer[i] ^ (53 ^ mask));
            i++;
        } while (i < inbuffer.length);
        name = new String(inbuffer).intern();
    }

 }
