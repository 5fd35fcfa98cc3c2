package com.quarelia;

/**
 * A panel that can be shown in a compact form (e.g. a {@link DisplayHeader}); its toggle action
 * ({@link ToggleActionListener}) switches it to that form.
 */
public interface CompactPanel
{
    void setCompact(boolean compact);
}
