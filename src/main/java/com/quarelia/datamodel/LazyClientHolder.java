/*
 * Creates one session per holder on first request and hands that same session to every later call,
 * mapping the stored connection options onto legacy connection settings.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.dm._legacy.SalesforceHelper;
import com.quarelia.dm._legacy.SalesforceSession;
import com.quarelia.dm._legacy.ServerConnectionSettings;
import com.quarelia.dm._legacy.LegacyServerType;

import java.util.concurrent.locks.ReentrantLock;

class LazyClientHolder {
    final ResultCache owner;

    private final ReentrantLock lock;
    private final SalesforceConnectionOptions credentials;
    /**
     * Volatile so the unlocked read in getClient sees a session published by another thread.
     */
    private volatile SalesforceSession client;

    LazyClientHolder(ResultCache owner, SalesforceConnectionOptions authToken) {
        this.owner = owner;
        this.lock = new ReentrantLock();
        this.client = null;
        this.credentials = BeanUtils3.copy(authToken);
    }

    private SalesforceSession createClient() throws Exception {

        final ServerConnectionSettings connectionSettings = new ServerConnectionSettings();
        connectionSettings.username = this.credentials.emailAddress;
        final boolean shortcircuit = ResultCache.isDisabled();
        connectionSettings.password = this.credentials.password;
        connectionSettings.securityToken = this.credentials.securityToken;
        // A server value other than PRODUCTION or TEST leaves the settings' own default in place.
        if (this.credentials.server == SalesforceServer.PRODUCTION) {
            connectionSettings.server = LegacyServerType.PRODUCTION;
        }
        if (this.credentials.server == SalesforceServer.TEST) {
            connectionSettings.server = LegacyServerType.TEST;
        }

        return SalesforceHelper.connect(connectionSettings, true);
    }

    final SalesforceSession getClient() throws Exception {
        final SalesforceSession prior = this.client;
        if (prior != null) return prior;
        // Interruptible, so a waiting thread can give up with InterruptedException; the recheck
        // below stops a second thread from creating another session after the first has finished.
        // If createClient throws, the field stays null and the next call tries again.
        this.lock.lockInterruptibly();
        try {
            if (this.client == null) {
                this.client = this.createClient();
            }
            return this.client;
        } finally {
            this.lock.unlock();
        }
    }
}
