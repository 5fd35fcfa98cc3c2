package com.quarelia;

import java.util.List;

/**
 * A class for loading a list of items from a source.
 */
class ListLoader extends ItemListWorker<String, List<String>, String> {

    /** The source of the list. */
    private final ItemSource2 source;

    /**
     * Create a list loader for the given source.
     * 
     * @param source
     *            The source of the list.
     */
    public ListLoader(final ItemSource2 source) {
        this.source = source;
    }

    /**
     * Starts loading the list with an empty input.
     */
    public void clear() {
        submit("");
    }

    /**
     * {@inheritDoc}
     * <p>
     * Afterwards the source is reset.
     */
    @Override
    public void onSelectionEnd() {
        super.onSelectionEnd();
        source.reset();
    }

    /**
     * {@inheritDoc}
     * <p>
     * The pass through implementation.
     */
    @Override
    public List<String> filterResult(final List<String> list) {
        return list;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Get the list from the source. The input string is ignored.
     */
    @Override
    protected List<String> loadItems(final com.quarelia.util.Worker worker, final String input)
            throws Exception {

        // the 'input' is ignored, all items are returned
        final List<String> list = source.getItems();
        if (list == null || list.size() == 0) {
            // an empty list is reported as an error
            throw new com.quarelia.util.UserMessageException(errorMessage);
        }
        return list;
    }

    private static final String errorMessage;

    static {
        final char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ (110 ^ mask(index)));
        }
        errorMessage = new String(chars).intern();
    }

    private static int mask(final int index) {
        switch (index % 7) {
            case 0:
                return 14;
            case 1:
                return 10;
            case 2:
                return 39;
            case 3:
                return 15;
            case 4:
                return 30;
            case 5:
                return 111;
            default:
                return 106;
        }
    }
}
