/*
 * Enum with exactly one constant, so its values() array has length one.
 */
package com.quarelia;

public enum BrandingScope
{
    ALL_BRANDING_RESOURCES_FOR_BUNDLING;
}
