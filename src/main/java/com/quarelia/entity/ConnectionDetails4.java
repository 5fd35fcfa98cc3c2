package com.quarelia.entity;

/**
 * Holds the state that the code generator (CodeGenerator) reads before it draws a code and keeps once a code is taken;
 * none until then.
 */
final class ConnectionDetails4 {

    private static String[] state;

    private ConnectionDetails4() {
    }

    static String[] getState() {
        return state;
    }

    static void setState(String[] value) {
        state = value;
    }
}
