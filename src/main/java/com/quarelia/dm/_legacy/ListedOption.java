package com.quarelia.dm._legacy;

/**
 * An option of the checkable list of a {@link ListedOptionPanel} (ListedOptionListenerTask's items).
 */
class ListedOption {
}
