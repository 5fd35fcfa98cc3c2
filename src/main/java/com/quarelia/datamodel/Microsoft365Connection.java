/*
 * Provides one shared handler for Microsoft 365 connection options, created in the static
 * initializer once its label string is built. Both applyOptions and execute pass the options to
 * the shared ConnectionRegistry. execute then also fetches an auth token, so the token is
 * requested only after registration. getLabel returns the static id, which is fixed once class
 * initialization ends.
 */
package com.quarelia.datamodel;

public class Microsoft365Connection extends com.quarelia.bean.restapi.OptionsHandler<Microsoft365ConnectionOptions> {
    public static final String typeId = "Microsoft365Connection";

    public static final Microsoft365Connection INSTANCE;

    private static String[] cachedStrings;

    private static final String id;

    private Microsoft365Connection() {
    }

    @Override
    public String getLabel() {
        return id;
    }

    @Override
    public void applyOptions(Microsoft365ConnectionOptions options)
            throws com.quarelia.util.ContextException {
        // Only registers the options; no token is requested on this path.
        ConnectionRegistry.instance.apply(options);
    }

    @Override
    public void execute(Microsoft365ConnectionOptions options) throws Exception {
        ConnectionRegistry.instance.apply(options);
        // Runs after the registry call, so the token is fetched for options that are already
        // applied.
        AuthTokenProvider.fetchToken(options);
    }

    /**
     * Gets the value of field 'cachedStrings'.
     *
     * @return the value of field 'cachedStrings'.
     */
    public static String[] getCachedStrings() {
        return Microsoft365Connection.cachedStrings;
    }

    /**
     * Sets the value of field 'cachedStrings'.
     *
     * @param cachedStrings the value of field 'cachedStrings'.
     */
    public static void setCachedStrings(final String[] cachedStrings) {
        Microsoft365Connection.cachedStrings = cachedStrings;
    }

    static {
        if (getCachedStrings() != null)
            setCachedStrings(new java.lang.String[4]);

        // Decodes the id, then creates the shared instance
        char[] chars = "".toCharArray();
        int j = 0;
        if (chars.length > 0) do {
            int mask;
            switch (j % 7) {
                case 0:
                    mask = 109;
                    break;
                case 1:
                    mask = 90;
                    break;
                case 2:
                    mask = 33;
                    break;
                case 3:
                    mask = 58;
                    break;
                case 4:
                    mask = 120;
                    break;
                case 5:
                    mask = 100;
                    break;
                default:
                    mask = 33;
            }
            // Each character is XORed with 33 ^ mask, and the mask cycles through seven values by
            // position. At index 0 the key is 33 ^ 109 = 76. Every seventh position (6, 13, ...)
            // uses mask 33, so its key is 0 and that character is left unchanged.
            chars[j] = (char) (chars[j] ^ (33 ^ mask));
            j++;
        } while (j < chars.length);
        id = new String(chars).intern();
        // Created last, so the id that getLabel reads is already assigned for anyone holding
        // INSTANCE.
        INSTANCE = new Microsoft365Connection();
    }
}
