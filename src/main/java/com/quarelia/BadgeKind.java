package com.quarelia;

/**
 * The kind of a badge, which the UI uses to group and order badges. No kind is named in the code
 * here.
 */
public enum BadgeKind
{
}
