package com.quarelia.entity;

public final class LinkStyle {

    public static final LinkStyle EMPTY = new LinkStyle(null, null, null, false, null, null);

    public final String stroke;
    public final String fill;
    public final String shape;
    public final boolean dashed;
    public final String arrowHead;
    public final String label;

    public LinkStyle(String fill, String stroke, String shape, boolean dashed, String arrowHead, String label) {
        this.fill = fill;
        this.stroke = stroke;
        this.shape = shape;
        this.dashed = dashed;
        this.arrowHead = arrowHead;
        this.label = label;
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
