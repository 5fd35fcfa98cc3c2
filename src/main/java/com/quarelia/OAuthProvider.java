/*
 * Declares an empty public class that has no fields or methods.
 */
package com.quarelia;

public class OAuthProvider {
}
