package com.quarelia;

/**
 * The container of toggle buttons whose clicks a ToggleClickHandler passes on to the button.
 */
class ToggleContainer {
}
