package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stores a collection of items and searches them against a given value.
 *
 * @param <T> the type of item stored within the search engine
 */
public abstract class SearchEngine<T extends SearchItem> implements com.quarelia.util.TypeTokens {

    protected List<T> items;

    protected int count;

    protected int cachedLimit;

    protected static final int DEFAULT_LIMIT = 500;

    /**
     * Provides access to the data used to find items.
     */
    protected final com.quarelia.util.FormatSettings provider;

    protected final NumberClassifier resultCache;

    private Locale locale = null;

    /**
     * Whether a search shows the limit warning.
     */
    protected boolean debug = false;

    protected SearchEngine(final com.quarelia.util.FormatSettings provider) {

        this.items = new ArrayList();
        this.count = 0;
        this.cachedLimit = -1;

        this.resultCache = new NumberClassifier();

        if (provider == null) {
            throw new IllegalArgumentException();
        }
        this.provider = provider;
    }

    public com.quarelia.util.FormatSettings getProvider() {
        return provider;
    }

    /**
     * Returns the number of items in the engine
     *
     * @return the number of items in the engine
     */
    public int size() {
        return count;
    }

    /**
     * Returns whether this engine has reached its maximum size limit
     *
     * @return true if at the maximum count (or over!)
     */
    public boolean hasReachedLimit() {
        try {
            if (cachedLimit < 0) {
                cachedLimit = FeatureFlags.getRowLimit();
            }
        } catch (final IllegalArgumentException _ex) {
            throw checked(_ex);
        }
        try {
            return count >= (cachedLimit);
        } catch (final IllegalArgumentException _ex) {
            throw checked(_ex);
        }
    }

    /**
     * Pops up an informational message
     *
     * @param parent parent -- used for positioning dialog
     */
    protected void showLimitWarning(final Component parent) {
        if (debug) {
            final String[] strings = STRINGS;
            final String title = com.quarelia.util.Messages.getString(strings[5]);
            final String warning = com.quarelia.util.Messages.format(strings[6], new Object[] { 500 });
            final String cause = com.quarelia.util.Messages.format(strings[0], new Object[] { 500 });
            final String solution = com.quarelia.util.Messages.format(strings[2], new Object[] { 500 });
            final String longMessage = strings[3] + warning + strings[1] + cause + strings[4] + solution;
            com.quarelia.util.MessageDialogs.showMessage(parent, title, longMessage);
        }
    }

    public void clear() {
        items.clear();
        count = 0;
    }

    /**
     * @return the provider for this engine's locale
     */
    public com.quarelia.util.FormatSettings getLocalizedProvider() {
        return getProvider().withLocale(getLocale());
    }

    public Locale getLocale() {
        try {
            if (locale != null) {
                return locale;
            }
        } catch (final IllegalArgumentException _ex) {
            throw checked(_ex);
        }
        return provider.locale;
    }

    public void setLocale(final Locale locale) {
        this.locale = locale;
    }

    /**
     * Searches the collection of items for matches to the search value
     *
     * @param searchValue the value to match against
     * @return the results table
     */
    public DataTable search(final FieldValue searchValue) {
        return search(searchValue, null);
    }

    /**
     * Searches the collection of items with an option as the search value (a field value option is matched as one,
     * any other option searches without a value)
     *
     * @param option the option to match against
     * @return the results table as a change set
     */
    public ChangeSet search(final ActionOption option) {
        return search(option instanceof FieldValue ? (FieldValue) option : null).toChangeSet();
    }

    /**
     * Searches the collection of items for matches to the search value
     *
     * @param searchValue the value to match against
     * @param parent      parent -- used for displaying warning dialogs
     * @return the results table
     */
    public DataTable search(final FieldValue searchValue, final Component parent) {
        return search(searchValue, parent, true);
    }

    /**
     * Searches the collection of items for matches to the search value
     *
     * @param searchValue the value to match against
     * @param parent      parent -- used for displaying warning dialogs
     * @param showWarning whether the items are cleared before searching
     * @return the results table
     */
    public DataTable search(final FieldValue searchValue, final Component parent, final boolean showWarning) {
        final ArrayList<T> oldItems = new ArrayList<T>(
                items);
        final int oldCount = count;
        try {
            // clear all items
            if (showWarning) {
                clear();
            }
        } catch (final IllegalArgumentException _ex) {
            throw checked(_ex);
        }

        // show the limit warning if enabled
        showLimitWarning(parent);

        // return new table data
        return doSearch(oldItems, oldCount, searchValue, provider, showWarning);
    }

    /**
     * Searches the given items for matches to the search value
     *
     * @param searchValue the value to match against
     * @return the results table
     */
    protected abstract DataTable doSearch(final List<T> oldItems, final int oldCount, final FieldValue searchValue, final com.quarelia.util.FormatSettings provider, final boolean showWarning);

    private static IllegalArgumentException checked(final IllegalArgumentException t) {
        return t;
    }

    private static final String[] STRINGS;

    // decodes the message keys
    static {
        String[] decoded = new String[7];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u00a1';
        int position = -1;
        if (encoded.length() == 0) STRINGS = decoded; else batch: while (true) {
            int key = 111;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] buffer = chunk.toCharArray();
                int charCount = buffer.length;
                int index = 0;
                int limit = charCount;
                int currentKey = key;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        if (limit <= index) {
                            String value = new String(buffer).intern();
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    break batch;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue batch;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '\u0011';
                                    position = -1;
                                    break;
                            }
                            key = 110;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int keyValue = currentKey;
                    int slot = index;
                    while (true) {
                        char original = buffer[slot];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 81;
                                break;
                            case 1:
                                mask = 32;
                                break;
                            case 2:
                                mask = 11;
                                break;
                            case 3:
                                mask = 81;
                                break;
                            case 4:
                                mask = 89;
                                break;
                            case 5:
                                mask = 87;
                                break;
                            default:
                                mask = 94;
                                break;
                        }
                        buffer[slot] = (char) (original ^ (keyValue ^ mask));
                        index++;
                        if (currentKey != 0) {
                            decoding = 1;
                            break;
                        }
                        keyValue = currentKey;
                        slot = currentKey;
                    }
                }
            }
        }
    }
}
