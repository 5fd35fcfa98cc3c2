package com.quarelia;

/**
 * An input mode as the settings see it (a {@link ViewModelBase}): the input device that it is made for.
 */
public interface InputModeDescriptor {

    /** The input device that the mode is made for. */
    InputDevice getModel();

    /** The input device of the mode; its name is the value that the mode setting stores. */
    default InputDevice getMode() {
        return getModel();
    }
}
