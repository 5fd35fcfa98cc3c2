package com.quarelia.pub;

/**
 * A view whose look is edited through the style settings: the window menu offers those settings for it in place of the
 * view's own menu options.
 */
public interface ViewEditable {
}
