/*
 * Holds a URL, an API key and an array of older URLs through its parent settings type, and adds
 * the bean copy support: copy() builds a new instance through the copy constructor, which hands
 * the source to the parent.
 */
package com.quarelia.dm._legacy;

import com.quarelia.OAuthClientSettings;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

public class ConnectionDetails2 extends OAuthClientSettings<ConnectionDetails2, PlainCopyable>
{
    public ConnectionDetails2() {
    }

    public ConnectionDetails2(String url, String apiKey, String[] oldUrls) {
        super(url, apiKey, oldUrls);
    }

    public ConnectionDetails2(ConnectionDetails2 copyFrom, ArgumentHolder argumentHolder) {
        super(copyFrom, null);
    }

    @MethodAnnotation
    protected void copyFields(ConnectionDetails2 copyFrom) {
        super.assignFrom(copyFrom);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ConnectionDetails2(this, null);
    }

}
