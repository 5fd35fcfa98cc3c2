/*
 * Package-private class with no members and no behaviour.
 */
package com.quarelia;

class Placeholder {
}
