package com.quarelia.entity;

/**
 * Whether the access policy of the token endpoint ({@link TokenEndpoint2}) lets a user have a token; a refusal
 * carries a description for the log and one for the user.
 */
public enum AuthorizationDecision {
    ALLOWED("Access allowed", ""),
    USER_NOT_AUTHORISED("The user is not authorised for this system", "The user is not authorised");

    public final String logDescription;
    public final String userDescription;

    AuthorizationDecision(String logDescription, String userDescription) {
        this.logDescription = logDescription;
        this.userDescription = userDescription;
    }
}
