/*
 * Boolean expression that is true when KIND_FLAG or KIND_OVERRIDE is set for the default registry
 * kind, or when GLOBAL_FLAG is set on the factory. A static initializer builds the prefix for the
 * exception thrown on a null factory. dependsOn lists those three settings plus layoutOption.
 */
package com.quarelia;

class FlagChecker extends Expression<Boolean> {
    private static final String errorPrefix;

    // Decodes the stored error message prefix
    static {
        // The text is transformed in place: each character is XORed with the key combined with one
        // of seven masks, chosen by its index modulo 7, and the buffer is then interned.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        int key = 45;
        int state;
        // State 0 transforms a character and state 1 checks whether the index has reached the
        // length; only a one-character input starts in state 0.
        if (length != 0 && length <= 1) {
            state = 0;
        } else {
            state = 1;
        }
        while (true) {
            if (state == 0) {
                int currentKey = key;
                char[] target = buffer;
                int position = index;
                while (true) {
                    char c = target[position];
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 56;
                            break;
                        case 1:
                            mask = 16;
                            break;
                        case 2:
                            mask = 78;
                            break;
                        case 3:
                            mask = 38;
                            break;
                        case 4:
                            mask = 27;
                            break;
                        case 5:
                            mask = 41;
                            break;
                        default:
                            mask = 56;
                            break;
                    }
                    target[position] = (char) (c ^ (currentKey ^ mask));
                    index++;
                    // With a nonzero key, the inner loop handles a single character per pass and
                    // then hands back to the length check.
                    if (key != 0) {
                        break;
                    }
                    currentKey = key;
                    target = buffer;
                    position = key;
                }
                state = 1;
                continue;
            }
            if (limit <= index) {
                errorPrefix = new String(buffer).intern();
                break;
            }
            state = 0;
        }
    }

    FlagChecker() {
    }

    @Override
    public Boolean evaluate(PanelSource factory, Key2 filter) {
        // Concatenating null gives the prefix followed by the text null.
        if (factory == null) {
            throw new IllegalArgumentException(errorPrefix + factory);
        } else {
            ItemKey kind = ItemRegistry4.DEFAULT.kind;
            // The checks run in order and stop at the first flag that is set; each call gets false
            // as its last argument.
            if (Constants.KIND_FLAG.isSetFor(factory, kind, false)) {
                return true;
            } else if (Constants.KIND_OVERRIDE.isSetFor(factory, kind, false)) {
                return true;
            } else if (Constants.GLOBAL_FLAG.isSet(factory, false)) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean dependsOn(ChangeEvent2 event) {
        return super.dependsOn(event) || event.affects(SettingsRegistry.layoutOption, event.getContext(), null) || event.affects(Constants.KIND_FLAG, (PanelSource) event.getContext(), (Key2) null) || event.affects(Constants.KIND_OVERRIDE, (PanelSource) event.getContext(), (Key2) null) || event.affects(Constants.GLOBAL_FLAG, event.getContext(), null);
    }
}
