package com.quarelia;

import com.quarelia.datamodel.GoogleServicesProvider;

/**
 * The sign-in providers that publishers offer; DEFAULT is the Google services provider (the Drive publisher's).
 */
public class AuthTemplates
{
    public static final AuthenticationProvider DEFAULT = GoogleServicesProvider.INSTANCE;
}
