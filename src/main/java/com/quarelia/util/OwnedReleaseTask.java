package com.quarelia.util;

/**
 * Task that releases the corresponding entry when refreshed.
 */
class OwnedReleaseTask extends TrackedWeakReference<Object> {

    final ResourceEntry owner;

    /**
     * Create a task for the given entry, referring to the given object.
     */
    OwnedReleaseTask(ResourceEntry source, Object token) {
        super(token);
        owner = source;
    }

    /**
     * Removes the key from the entry's parent and clears the entry.
     */
    @Override
    public void refresh() {
        owner.parent.remove(lookupKey);
        owner.clear();
    }

    private static final String lookupKey;

    static {
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 29;
                    break;
                case 4:
                    key = 88;
                    break;
                case 5:
                    key = 98;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (82 ^ key));
            index++;
        } while (index < chars.length);
        lookupKey = new String(chars).intern();
    }

}
