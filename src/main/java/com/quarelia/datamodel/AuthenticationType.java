package com.quarelia.datamodel;

/** A kind of authentication of a batch HTTP request, for the options class that gives it ({@link AuthenticationTypes}). */
public class AuthenticationType<OPTIONS extends BatchHttpAuthOptions> implements AuthTypeInfo {
}
