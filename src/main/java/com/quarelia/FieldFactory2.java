package com.quarelia;

/**
 * Creates references to the controls on a page, and reads them back from the
 * names under which they are listed.
 */
public final class FieldFactory2 {

    private FieldFactory2() {
    }

    /**
     * A reference to the first control of the given type.
     *
     * @param type the control type
     * @param fieldOrVarName the field name or variable name, for field and variable controls
     */
    public static DeviceRef create(final ControlType type, final String fieldOrVarName) {
        return new DeviceRef(type, fieldOrVarName, 0);
    }

    public static DeviceRef createRef(final ControlType type, final String fieldOrVarName) {
        return create(type, fieldOrVarName);
    }

    public static DeviceRef createCell(final ControlType type, final String fieldOrVarName) {
        return create(type, fieldOrVarName);
    }

    /** A reference to the field control of the named field. */
    public static DeviceRef forField(final String fieldName) {
        return create(ControlType.FIELD, fieldName);
    }

    public static DeviceRef fieldFor(final String fieldName) {
        return forField(fieldName);
    }

    /** The stored name of the field control of the named field, which {@link #parse(String)} reads back. */
    public static String keyOf(final String fieldName) {
        return forField(fieldName).toName();
    }

    /** The reference that an older file stored as a name, or null for none. */
    public static DeviceRef fromRef(final String ref) {
        return ref == null ? null : parse(ref);
    }

    /**
     * Reads back a name that {@link DeviceRef#toName()} gave.
     */
    public static DeviceRef parse(final String name) {
        if (name != null && name.startsWith("[")) {
            final int end = name.indexOf(']');
            if (end > 1) {
                final String typeName = name.substring(1, end);
                for (final ControlType type : ControlType.values()) {
                    if (!type.name().equals(typeName))
                        continue;
                    String rest = name.substring(end + 1);
                    int seqNumber = 0;
                    final int hash = rest.lastIndexOf('#');
                    if (hash >= 0 && hash + 1 < rest.length() && isDigits(rest.substring(hash + 1))) {
                        seqNumber = Integer.parseInt(rest.substring(hash + 1));
                        rest = rest.substring(0, hash);
                    }
                    return new DeviceRef(type, rest.length() == 0 ? null : rest, seqNumber);
                }
            }
        }
        return forField(name);
    }

    private static boolean isDigits(final String s) {
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i)))
                return false;
        }
        return s.length() > 0 && s.length() < 10;
    }

    /**
     * Opens the panel of the referenced device in the sidebar that holds the toolbar (a filter row's edit button):
     * the panel is expanded and scrolled into view. A device the sidebar shows no panel
     * for is left.
     */
    public static void apply(final DeviceRef device, final SidebarPanelBase.Toolbar toolbar) {
        final ViewContext2 sidebar = (ViewContext2) javax.swing.SwingUtilities.getAncestorOfClass(ViewContext2.class, toolbar);
        if (sidebar == null) {
            return;
        }
        final ExpandablePanel panel = sidebar.panels.get(device);
        if (panel == null) {
            return;
        }
        panel.setExpandedState(true);
        panel.scrollToVisible();
    }
}
