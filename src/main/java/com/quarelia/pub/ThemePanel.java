package com.quarelia.pub;

/**
 * What owns the entry {@link ThemeOption}: the entry keeps its owner and asks nothing of it.
 */
interface ThemePanel {
}
