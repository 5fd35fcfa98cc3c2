/*
 * Singleton handler for email source connection options. applyOptions checks the options through
 * ViewValidator, and execute tests them by opening a mail store and closing it again. The static
 * block sets name before it builds INSTANCE, so getLabel on the singleton returns the finished
 * label.
 */
package com.quarelia.datamodel;

import com.quarelia.ViewValidator;
import com.quarelia.bean.restapi.OptionsHandler;
import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorReporter3;

import javax.mail.Store;

public class EmailSource extends OptionsHandler<EmailSourceConnectionOptions> {

    static public final String  TYPE_NAME          = "EmailSourceConnection";
    static public final EmailSource INSTANCE;

    private static final String name;

    // Decodes the stored label text.
    static {
        String s = "";
        char[] data = s.toCharArray();
        int limit = data.length;
        int pos = 0;
        if (limit > 0) do {
            data[pos] ^= 88 ^ ((pos % 7) == 0 ? 62 : ((pos % 7) == 1 ? 61 : ((pos % 7) == 2 ? 78 : ((pos % 7) == 3 ? 98 : ((pos % 7) == 4 ? 114 : ((pos % 7) == 5 ? 14 : 22))))));
            pos++;
        } while (pos < limit);
        name = new String(data).intern();
        INSTANCE = new EmailSource();
    }   
    

    @Override
    public String getLabel() {
        return name;
    }

    @Override
    public void applyOptions(EmailSourceConnectionOptions options) throws ContextException {
        ViewValidator.validate(options);
    }

    @Override
    public void execute(EmailSourceConnectionOptions options) throws Exception {
        // The store is opened only to show that the options work, and nothing is read from it. If
        // openStore throws, store stays null, nothing is closed and the exception reaches the
        // caller.
        Store store = null;
        try {
            store = MailStores.openStore(options);
        } finally {
            if (store != null) {
                try {
                    store.close();
                } catch (Exception ex) {
                    // A failure while closing is reported and not rethrown, so execute still
                    // succeeds once the store has opened.
                    ErrorReporter3.reportCaught(ex);
                }
            }
        }
    }

    private EmailSource() {
        // private singleton constructor
    }
}
