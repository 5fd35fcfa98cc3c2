/*
 * Empty package-private class with no fields or methods.
 */
package com.quarelia.dm._legacy;

class LegacyPlaceholder2 {

}
