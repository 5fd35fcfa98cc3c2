/*
 * Describes the output of a stream whose options carry a fields list. outputColumns turns that
 * list into named sources and outputDefinition turns it into field metadata, so both stay in step
 * with the same options. serialize ignores the options and always returns one fixed name.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.List;

public class FieldsReportDataProvider<OPTIONS extends TokenAnalystBtcConfirmedTransactionsStreamOptions> implements OptionsDescriptor<OPTIONS> {

    /**
     * A raw-typed shared instance, created once in the static block; the class keeps no state, so
     * one instance serves every options type.
     */
    public static final FieldsReportDataProvider INSTANCE;

    @Override
    public List<NamedSource> outputColumns(OPTIONS options) {
        return FieldLists.toNamedSources(options.fields);
    }

    @Override
    public List<FieldMeta> outputDefinition(OPTIONS options) {
        return FieldLists.toFieldMetas(options.fields);
    }

    @Override
    public String serialize(OPTIONS options) {
        // The result is the same constant for every options value, so it cannot tell two option
        // sets apart.
        return DISPLAY_NAME;
    }

    static {
        INSTANCE = new FieldsReportDataProvider();
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String text) {
        int[] keys = {57, 66, 18, 88, 121, 89, 112};
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (52 ^ keys[i % 7]));
        }
        return new String(chars).intern();
    }

    /**
     * In textual static-initialization order this is assigned after INSTANCE is created, so
     * serialize is only meaningful once class loading has finished.
     */
    private static final String DISPLAY_NAME = decode("");
}
