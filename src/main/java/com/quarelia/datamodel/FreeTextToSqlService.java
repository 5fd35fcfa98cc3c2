package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.DatabaseVendorConnectionOptions;
import com.quarelia.ItemRegistry3;
import com.quarelia.bean.restapi.OptionsAction;
import com.quarelia.util.ServiceException;
import com.quarelia.util.TextChecks;
import com.quarelia.SqlBuilder;

public class FreeTextToSqlService extends OptionsAction<DatabaseSourceOptions> {
    
    public static final String LOOKUP_NAME = "freeTextToSql";
    
    public static final FreeTextToSqlService INSTANCE;

    private static final String KEY;

    static {
        KEY = decode("");
        INSTANCE = new FreeTextToSqlService();
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String text) {
        int[] keys = {70, 1, 48, 31, 14, 106, 91};
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (92 ^ keys[i % 7]));
        }
        return new String(chars).intern();
    }
    
    /**
     * Returns the key of this handler.
     */
    @Override
    public String getName() {
        return KEY;
    }
    
    /**
     * Returns true if the bean has free text.
     */
    @Override
    protected boolean shouldApply(DatabaseSourceOptions bean, String table, String text) throws ServiceException {
        return !TextChecks.isEmpty(bean.freeText);
    }
    
    /**
     * Sets the custom SQL of the bean from the supplied table text and returns the bean.
     */
    @Override
    protected DatabaseSourceOptions apply(DatabaseSourceOptions bean, String table, String text) throws Exception {
        DatabaseVendorConnectionOptions cs = bean.vendorConnectionOptions;
        BlockEntry ws = BlockEntry.forName(table);
        bean.customSQL = SqlBuilder.build(cs, bean, ItemRegistry3.INSTANCE.findItem(ws));
        return bean;
    }
    
}
