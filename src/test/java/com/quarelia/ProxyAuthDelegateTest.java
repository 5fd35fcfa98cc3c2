/*
 * Checks the delegate's answer to an authentication request: a request built with true yields
 * false, and one built with false yields true.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.teamdev.jxbrowser.chromium.AuthRequiredParams;

class ProxyAuthDelegateTest {

    @Test
    void answersTheProxyAndCancelsOtherServers() {
        final ProxyAuthDelegate delegate = new ProxyAuthDelegate(null, new LabeledItem5("user", "secret"));

        assertFalse(delegate.onAuthRequired(new AuthRequiredParams(true)));
        assertTrue(delegate.onAuthRequired(new AuthRequiredParams(false)));
    }
}
