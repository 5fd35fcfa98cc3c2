package com.quarelia.pub;

/**
 * Stand-in for the sign-in session of the user of a main window. The sign-in service is not part of this program,
 * so no user is ever signed in: {@link User#isSignedIn()} is false, and the licence checks that ask for a signed-in
 * user stay in force.
 */
public class UserSession {

    private final User user = new User();

    /**
     * Returns the user of the session.
     */
    public User getUser() {
        return user;
    }

    /**
     * Returns the sign-in token of the session; nobody is signed in, so the token is empty.
     */
    public String getToken() {
        return "";
    }

    /**
     * The user of a sign-in session.
     */
    public static class User {

        /**
         * Whether the user is signed in; nothing here signs a user in.
         */
        public boolean isSignedIn() {
            return false;
        }

        /**
         * Whether the user may add, copy and delete reports (ItemContextMenu): only a signed-in user may.
         */
        public boolean canEditReports() {
            return isSignedIn();
        }

        /**
         * Returns the name of the user; nobody is signed in, so the name is empty.
         */
        public String getName() {
            return "";
        }
    }
}
