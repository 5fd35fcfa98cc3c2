/*
 * An OAuthClientSettings bean, typed on itself and OAuthCredentials, that adds no fields of its
 * own. Copying and construction go straight to the superclass, with the key/value constructor
 * passing null as the third argument.
 */
package com.quarelia.dm._legacy;

import com.quarelia.OAuthClientSettings;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

public class NamedSetting
        extends OAuthClientSettings<NamedSetting, OAuthCredentials> {
    @MethodAnnotation
    protected void assignSettingFrom(final NamedSetting copyFrom) {
        super.assignFrom(copyFrom);
    }

    @Override
    @MethodAnnotation
    public Bean createCopy() {
        return new NamedSetting(this, null);
    }

    public NamedSetting(final NamedSetting copyFrom, final ArgumentHolder marker) {
        super(copyFrom, (ArgumentHolder) null);
    }

    public NamedSetting(final String key, final String value) {
        super(key, value, null);
    }

    public NamedSetting() {
    }
}
