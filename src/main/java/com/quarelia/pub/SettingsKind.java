package com.quarelia.pub;

/**
 * The kinds of settings that the bookmark stores write, each with the serial id in front of its bytes, and the kind
 * of a saved project (a document that {@link EditorFactory} writes).
 */
public enum SettingsKind implements BeanSerializer {
    /** The server bookmarks; its serial id follows the document types of {@link ObfuscatedStrings} (up to 13). */
    SERVER_BOOKMARKS((byte) 18),
    SERVER_BOOKMARKS_PER_USER((byte) 19),
    /** Styles (named themes), the next serial id. */
    STYLE((byte) 14),
    /** The branding of a server folder (its branding files, zipped; see {@link BeanSerializer#render}), the next serial id. */
    BRANDING_SERVER((byte) 15),
    /** A custom view (an embedded view type of the standard views store), the next serial id. */
    CUSTOM_VIEW((byte) 16),
    /** A map copied into a store as it stands in its file (StandardViewMenu3.transferScrambled), the next serial id. */
    MAP_SCRAMBLED((byte) 17),
    /**
     * A saved project: the document that {@link EditorFactory} writes behind this id. Opening one opens the document
     * in the window (none where no window is given).
     */
    PROJECT((byte) 20) {
        @Override
        public boolean open(final ActionContext window, final java.io.InputStream in, final com.quarelia.Resource2 resource) throws java.io.IOException {
            in.close();
            final EditorFactory document = EditorFactory.open(window, resource);
            if (window != null) {
                try {
                    window.mainPanel.openSession(document, null);
                } catch (final java.io.IOException | RuntimeException e) {
                    throw e;
                } catch (final Exception e) {
                    throw new java.io.IOException(e);
                }
            }
            return true;
        }
    };

    private final byte serialId;

    SettingsKind(final byte serialId) {
        this.serialId = serialId;
    }

    @Override
    public byte getSerialId() {
        return serialId;
    }
}
