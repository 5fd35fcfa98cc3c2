package com.quarelia.pub;

/**
 * The kinds of settings that the bookmark stores write, each with the serial id in front of its bytes.
 */
public enum SettingsKind implements BeanSerializer {
    SERVER_BOOKMARKS((byte) 12),
    SERVER_BOOKMARKS_PER_USER((byte) 13),
    /** Styles (named themes), the next serial id. */
    STYLE((byte) 14),
    /** The branding of a server folder (its branding files, zipped; see {@link BeanSerializer#render}), the next serial id. */
    BRANDING_SERVER((byte) 15),
    /** A custom view (an embedded view type of the standard views store), the next serial id. */
    CUSTOM_VIEW((byte) 16),
    /** A map copied into a store as it stands in its file (StandardViewMenu3.transferScrambled), the next serial id. */
    MAP_SCRAMBLED((byte) 17);

    private final byte serialId;

    SettingsKind(final byte serialId) {
        this.serialId = serialId;
    }

    @Override
    public byte getSerialId() {
        return serialId;
    }
}
