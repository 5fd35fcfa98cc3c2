/*
 * Handler for Flashtalking connection options that validates them and checks them by listing
 * everything through ApiClient.
 */
package com.quarelia.datamodel;

import com.quarelia.ViewValidator;
import com.quarelia.bean.restapi.OptionsHandler;
import com.quarelia.util.AppException;
import com.quarelia.ErrorChecks;

public class ValidatingProvider extends OptionsHandler<FlashtalkingConnectionOptions> {
    
    public static final String emptyValue = "";
    
    public static final ValidatingProvider INSTANCE = new ValidatingProvider();

    private ValidatingProvider() {
    }

    @Override
    public String getLabel() {
        // Index use: 1 is the label, 0 the error text to detect, 2 the error reported instead.
        return messages[1];
    }

    @Override
    public void applyOptions(FlashtalkingConnectionOptions options) throws AppException {
        ViewValidator.validate(options);
    }

    @Override
    public void execute(FlashtalkingConnectionOptions options) throws Exception {
        try {
            // The listing itself is unused; only whether it throws matters.
            ApiClient.listAll(options);
        } catch (AppException ex) {
            // Only a failure matching messages[0] is reported; others are ignored
            if (ErrorChecks.matches(ex, messages[0])) {
            	// The new exception replaces the caught one without chaining it, so the original
            	// cause is not kept.
            	throw new AppException(messages[2]);
            }
        }
    }

    private static final String[] messages = { "", "", "" };

}
