package com.quarelia;

/**
 * The palettes that category colours are chosen from (CategoryDataColours.colourPalette).
 */
public enum SyncManager
{
    OMNISCOPE_2024
}
