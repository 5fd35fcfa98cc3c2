package com.quarelia.util;

/**
 * The context value that holds the credentials of the current authentication session (see {@link AuthHelper}).
 */
class CredentialsContextValue extends ContextValue<AuthCredentials> {

  CredentialsContextValue( String key, boolean required ) {
    super( key, required );
  }
}
