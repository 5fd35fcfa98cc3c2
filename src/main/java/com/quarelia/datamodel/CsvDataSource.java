/*
 * Serves stored data by id from a Resource: openData maps an id to a child named id plus a suffix
 * built once in the static block, and returns an Owner reader carrying the format settings.
 * Outputs are registered by name, reset empties the store, and save writes nothing.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ProcessingException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.res.Resource;

import java.io.IOException;

public class CsvDataSource extends AbstractDataProcessor<NamedOutput> {
    public static final String FORMAT= "csv";
    /**
     * Assigned only in the static block and appended to every id in openData.
     */
    private static final String fileSuffix;

    private final Resource fileStore;
    private final FormatSettings settings;

    public CsvDataSource( Resource fileStore ,FormatSettings settings ) {
        this.fileStore = fileStore;
        this.settings = settings;
    }

    // implement AbstractDataProcessor

    @Override
    public void addOutputByName(String name) {
        // Each name becomes a NamedOutput, registered through the inherited addItem.
        addItem(new NamedOutput(name));
    }
    @Override
    public void save() throws IOException {
        // do nothing
    }
    @Override
    public void reset() {
        // Clears the backing store itself, so later openData calls find no resource for ids stored
        // earlier.
        fileStore.clearContents();
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public PagedQueryReader openData(String id) throws IOException, ProcessingException {
        final Resource resource = fileStore.getChild(id +fileSuffix);
        // Both checks must pass: an unknown id or a missing resource gives null, not an exception.
        if (seenIds.contains(id) && resource.exists())
            return new Owner(resource, settings);
        else
            return null;
    }

    private static String[] strings;
    public static void setStrings(String[] strings) {
        CsvDataSource.strings = strings;
    }

    public static String[] getStrings() {
        return CsvDataSource.strings;
    }

    static{
        // The field above has no initializer and static blocks run in textual order, so a two-slot
        // array is installed here.
        if (getStrings() == null)
            setStrings(new String[2]);
        // decode the file suffix
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            // The mask cycles through seven values by index, and each char is XORed with 37 ^
            // mask, so running the same pass again restores the input.
            switch (index % 7) {
                case 0:
                    mask = 56;
                    break;
                case 1:
                    mask = 104;
                    break;
                case 2:
                    mask = 26;
                    break;
                case 3:
                    mask = 21;
                    break;
                case 4:
                    mask = 33;
                    break;
                case 5:
                    mask = 86;
                    break;
                default:
                    mask = 1;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (37 ^ mask));
            index++;
        } while (index < chars.length);
        // Interned so the suffix shares the string pool instance.
        fileSuffix = new String(chars).intern();
    }

}
