/*
 * Result from ApiKeyProvider. It carries the extracted API key and also keeps the principal as
 * user when it is an ApiKeyIdentity2.
 */
package com.quarelia.ent.omniserver.security.provider;

import com.quarelia.ent.omniserver.security.folder.apikey.xml.ApiKey;
import com.quarelia.ApiKeyIdentity2;
import com.quarelia.Identity;
import com.quarelia.bean.Bean;

public class ApiKeyAuthResult extends AuthResult {
    public final ApiKey key;
    public final ApiKeyIdentity2 user;

    public ApiKeyAuthResult(ApiKeyProvider provider, ApiKey key, Identity principal) {
        super(provider, principal, null);
        Bean[] beans = ApiKey.getBeans();
        this.key = key;
        this.user = principal instanceof ApiKeyIdentity2 ? (ApiKeyIdentity2) principal : null;
        if (beans == null) Bean.setStringPool(new String[2]);
    }

    //<editor-fold desc="Query">
    @Override
    public boolean isAuthenticated() {
        // Authentication depends only on a key being present, so anonymous results, which are
        // built with a null key, report false.
        return key != null;
    }
    //</editor-fold>
}
