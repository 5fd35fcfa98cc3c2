package com.quarelia.entity;

public final class LinkStyle {

    public static final LinkStyle EMPTY = new LinkStyle(null, null, null, false, null, null);

    public final String stroke;
    public final String fill;
    public final String shape;
    public final boolean dashed;
    public final String arrowHead;
    public final String label;

    /** The host and id of the user's connection, as {@link #arrowHead} and {@link #label} (TokenEndpoint2 reads them so). */
    public final String host;
    public final String id;
    /** The role that the user was given when the token was issued; null where none was stored. */
    public final String password;

    public LinkStyle(String fill, String stroke, String shape, boolean dashed, String arrowHead, String label) {
        this.fill = fill;
        this.stroke = stroke;
        this.shape = shape;
        this.dashed = dashed;
        this.arrowHead = arrowHead;
        this.label = label;
        this.host = arrowHead;
        this.id = label;
        this.password = null;
    }

    /**
     * The record of a user to whom a token was issued (TokenEndpoint2): id, name, e-mail and role from the token
     * response, with the host and id of the connection; the user is enabled.
     */
    public LinkStyle(String fill, String stroke, String shape, String role, String host, String id) {
        this.fill = fill;
        this.stroke = stroke;
        this.shape = shape;
        this.dashed = true;
        this.arrowHead = host;
        this.label = id;
        this.host = host;
        this.id = id;
        this.password = role;
    }

    LinkStyle withLabel(String label) {
        return new LinkStyle(this.fill, this.stroke, this.shape, this.dashed, this.arrowHead, label);
    }

    private static String[] names = new String[5];

    public static String[] getNames() {
        return LinkStyle.names;
    }

    public static void setNames(String[] names) {
        LinkStyle.names = names;
    }

}
