package com.quarelia;

import com.quarelia.pub.DataView;

/** The settings of the row navigator of the details views, each read for a view. */
public class NavigatorSettings {

    /** Where the navigator stands: the name of a {@link NavigatorPlacement}. */
    public static final Setting LOCATION = new Setting("navigator.location", NavigatorPlacement.BOTTOM_NAME);

    /** Whether the change sets the navigator's place for the given layout (a view's key within its table). */
    public static boolean affectsLocation(ChangeEvent2 change, Object layout) {
        return layout != null && change.affects(LOCATION, null, layout);
    }

    /** A text setting of the navigator, read for a view. */
    public static final class Setting extends OptionValue<String> {

        Setting(String name, String value) {
            super(name, null, 0, value);
        }

        /** The value for the view: held for it within its table, else the table's own value, else the default. */
        public String getString(DataView view) {
            return peekOrDefault(view.getModel(), view);
        }
    }
}
