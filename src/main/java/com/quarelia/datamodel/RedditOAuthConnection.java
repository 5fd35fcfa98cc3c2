/*
 * An OAuthConnection subtype that adds no fields, so all copying defers to OAuthConnection.
 * deepCopy goes through the copy constructor, so the copy keeps this runtime class.
 */
package com.quarelia.datamodel;

import com.quarelia.OAuthConnection;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group = "DataManagerApi", value = "RedditOAuthConnection")
public class RedditOAuthConnection extends OAuthConnection {

    public RedditOAuthConnection() {}

    public RedditOAuthConnection(RedditOAuthConnection copyFrom, CopyMarker marker) {
        super(copyFrom, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(RedditOAuthConnection copyFrom) {
        // With no fields of its own, only the superclass's fields need copying.
        super.copyFieldsFrom(copyFrom);
    }

    @Override
    @MethodAnnotation
    public Bean deepCopy() {
        return new RedditOAuthConnection(this, null);
    }
}
