package com.quarelia.standardviews;

/**
 * The argument table of the standard views' beans, as {@link com.quarelia.ArgumentStore} holds the
 * program's: {@link TileOptions} makes sure it is there and sets it when the beans have no global state.
 */
final class StandardViewsState {
    private static String[] args;

    private StandardViewsState() {
    }

    static void ensureInitialised() {
        if (args == null) {
            args = new String[0];
        }
    }

    static void setArgs(String[] args) {
        StandardViewsState.args = args;
    }
}
