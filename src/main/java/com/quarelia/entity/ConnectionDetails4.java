package com.quarelia.entity;

/**
 * Holds the state that the code generator (CodeGenerator) reads before it draws a code and keeps once a code is taken;
 * none until then; and writes the report variants that the variant saver draws codes for.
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

    /** Writes a report variant to the file as JSON, as the variant reader (FileHelper's binder) reads it. */
    static void save(com.quarelia.util.res.Resource target, com.quarelia.ReportVariantStorage variant) throws java.io.IOException {
        target.writeText(FileHelper.getSettings().toJson(variant));
    }
}
