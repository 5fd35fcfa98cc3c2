/*
 * Defines a category setting type: it lists the default and stored hue category settings as
 * values, lets a value be edited, and binds a chosen value to the hue-categories preference in a
 * session. A single shared instance is created by the static block once the string table it needs
 * is filled. register hands that instance to the property registry.
 */
package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;

public class StringSettingType extends ModeItemOwner<CategorySettingValue> implements SettingValueSupport<CategorySettingValue> {

    /**
     * Created at the end of the static block, after strings is assigned, because the constructor
     * reads entries 0 and 1.
     */
    static final StringSettingType INSTANCE;

    /**
     * Three entries: 0 and 1 go to the superclass constructor, and 2 is passed to Messages.get for
     * the default value's label.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[3];
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        char step = 21;
        int pos = -1;
        // A zero-length source skips the loop, publishing the allocated table and creating the
        // instance straight away.
        if (encoded.length() == 0) {
            strings = decoded;
            INSTANCE = new StringSettingType();
        } else outer:
        while (true) {
            pos++;
            // Pieces start at 21 characters; after each piece, the next character gives the next
            // piece's length.
            char[] chars = encoded.substring(pos, pos + step).toCharArray();
            int len = chars.length;
            int k = 0;
            int n = len;
            char[] chars1 = chars;
            int limit = 113;
            int more;
            if (len <= 1) {
                more = 0;
            } else {
                more = 1;
            }
            while (true) {
                if (more == 0) {
                    int bound = limit;
                    char[] chars2 = chars1;
                    int idx = k;
                    while (true) {
                        char[] chars3 = chars2;
                        int index2 = idx;
                        int key = bound;
                        char ch = chars2[idx];
                        int mask;
                        // Each character is XORed with 113 combined with a mask chosen by its
                        // index modulo 7, so index 10 takes the case-3 mask.
                        switch (k % 7) {
                            case 0:
                                mask = 61;
                                break;
                            case 1:
                                mask = 79;
                                break;
                            case 2:
                                mask = 98;
                                break;
                            case 3:
                                mask = 77;
                                break;
                            case 4:
                                mask = 82;
                                break;
                            case 5:
                                mask = 5;
                                break;
                            default:
                                mask = 92;
                                break;
                        }
                        chars3[index2] = (char) (ch ^ (key ^ mask));
                        k++;
                        if (limit != 0) {
                            break;
                        }
                        bound = limit;
                        chars2 = chars1;
                        idx = limit;
                    }
                    more = 1;
                    continue;
                }
                int bound = n;
                char[] chars2 = chars1;
                int idx = limit;
                n = bound;
                if (bound <= k) {
                    String piece = new String(chars1).intern();
                    int bound2 = n;
                    decoded[index++] = piece;
                    // When the source is used up, the table is published and the instance built,
                    // in that order.
                    if ((pos += step) < encodedLength) {
                        step = encoded.charAt(pos);
                        break;
                    }
                    strings = decoded;
                    INSTANCE = new StringSettingType();
                    break outer;
                }
                more = 0;
            }
        }
    }

    public static void register() {
        PropertyRegistry.register(INSTANCE);
    }

    public StringSettingType() {
        super(strings[1], new SortableName(strings[0]), false);
    }

    @Override
    public Session2 createSession(DataTable2 dsr, CategorySettingValue value) {

        // The session holds one binding, which ties the value's settings to the hue-categories key
        // that accepts also checks.
        Collection bindings = new ArrayList<>();

        bindings.add(new PreferenceBinding2<>(dsr, Constants.hueCategories, value.value));

        return new CompositeTask(dsr, bindings);

    }

    @Override
    public List<CategorySettingValue> listValues(DataTable2 dsr) {
        int revision = DataStore.getRevision();
        List<CategorySettingValue> values = new ArrayList<CategorySettingValue>();
        // The default setting always comes first, labelled from Messages; stored settings follow
        // with a null display name.
        values.add(create(AbstractHueFactory.instance.getDefaultSetting(dsr), Messages.get(strings[2])));

        for (NamedNode setting : AbstractHueFactory.instance.getSettings(dsr)) {

            // The excluded node is skipped, so settings [A, excluded, B] give [default, A, B] when
            // the revision is non-zero.
            if (setting == AbstractHueFactory.instance.excludedNode) {
                continue;
            }

            values.add(create(setting.setting, null));
            // A zero revision stores a fresh four-slot argument array on Bean and ends the loop
            // after the first setting added.
            if (revision == 0) {
                Bean.setArguments(new String[4]);
                break;
            }
        }

        return values;
    }

    @Override
    public CategorySettingValue createValue(DataTable2 dsr) {
        return create(AbstractHueFactory.instance.getDefaultSetting(dsr), null);
    }

    /**
     * The internal name is copied from the inherited name; a null value leaves the display name
     * null.
     */
    private CategorySettingValue create(HueCategorySettings categorySettings, String value) {
        CategorySettingValue result = new CategorySettingValue();

        result.internalName = this.name;
        result.value = categorySettings;
        result.displayName = value;
        return result;
    }

    @Override
    public boolean accepts(ChangeEvent2 event) {
        return event.affects(Constants.hueCategories);
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public CategorySettingValue edit(Component parent, DataTable2 dsr, CategorySettingValue currentValue) {
        HueCategorySettings categorySettings = ComponentFactory2.decorate(parent, currentValue.value);

        // A null result from decorate yields null instead of a new value.
        return categorySettings == null ? null : new CategorySettingValue(categorySettings);
    }

}
