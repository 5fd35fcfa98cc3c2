package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.pub.KeyNormalizer;
import com.quarelia.util.Messages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Holds the item definitions registered when the class is loaded.
 */
public class ItemRegistry4 {
    public static final int NONE = 0;
    private static final List<ItemDefinition> items;
    public static final ItemDefinition ITEM_C;
    public static final ItemDefinition ITEM_G;
    public static final ItemDefinition ITEM_B;
    public static final ItemDefinition ITEM_L;
    public static final ItemDefinition ITEM_J;
    public static final ItemDefinition ITEM_F;
    public static final ItemDefinition ITEM_E;
    public static final ItemDefinition ITEM_K;
    public static final ItemDefinition ITEM_D;
    /** The item kinds of a map document's schema flag and of its column filter (MapViewPlugin). */
    public static final ItemDefinition FLAG_ITEM;
    public static final ItemDefinition FILTER_ITEM;
    /** The field picked in the table's field menu, kept as the table's setting under this item's key. */
    public static final ItemDefinition SELECTED;
    private static String name;

    /** The registry itself, as the settings that are bound to it take it. */
    public static final ItemRegistry4 instance = new ItemRegistry4();

    /** The key under which the settings that hold for every kind of item are kept. */
    public final ItemKey defaultKey = new ItemKey(ItemRegistry4.class.getName());

    /** The key under which the view dialog keeps its settings (its size, whether it opens as the detail view). */
    public final RegistryKey viewDialogKey = new RegistryKey("viewDialog");

    /** The key under which the drawing of a canvas is kept in its settings (DesktopAppPanelRefresher follows its changes). */
    public final TagKey drawKey = new TagKey("draw");

    /** The key under which a view announces the index of its current item (StandardView5). */
    public final RegistryKey indexKey = new RegistryKey("index");

    /** The type of the item views: the key under which a filter group publishes its name for them (FilterGroup2). */
    public static final RegistryKey ITEM_TYPE = new RegistryKey("itemType");

    /** The registry's default entries, as the views read their keys from it. */
    public static final ItemRegistry4 DEFAULTS = instance;
    public static final ItemRegistry4 defaults = instance;

    /** The kinds of item whose settings are looked up under a key of their own. */
    public static final ItemScope DEFAULT = new ItemScope("default");
    public static final ItemScope SIDEBAR = new ItemScope("sidebar");
    public static final ItemScope SHARED = new ItemScope("shared");
    public static final ItemScope INSTANCE = new ItemScope("instance");
    /** The panels of the desktop app's menu (drop-down panels, preselections). */
    public static final ItemScope panelGroup = new ItemScope("panelGroup");
    /** The cycling of the desktop app's tables. */
    public static final ItemScope cyclingGroup = new ItemScope("cyclingGroup");
    /** The view type that the file menu's page-type selector sets (FileMenuContributor). */
    public static final ItemScope TYPE_ITEM = new ItemScope("typeItem");
    /** The file menu's toggle of all values (FileMenuContributor). */
    public static final ItemScope ALL_ITEM = new ItemScope("allItem");
    /** The resource lists, whose handler type is kept under its key (ResourceListPanel). */
    public static final ItemScope registry = new ItemScope("registry");
    /** The registry value stored per kind of item in a root's settings (the view settings migration removes it). */
    public static final NodeProperty<ProjectRegistry> LOOKUP = new NodeProperty<ProjectRegistry>("lookup", null, 0);

    public static ItemDefinition register(final String key, final String label) {
        final ItemDefinition definition = new ItemDefinition(key, label);
        ItemRegistry4.items.add(definition);
        return definition;
    }

    public static Collection<ItemDefinition> getItems() {
        return Collections.unmodifiableList(ItemRegistry4.items);
    }

    public static ItemDefinition findItem(final String key) {
        final Bean[] beans = Container2.getBeans();
        final String normalizedKey = KeyNormalizer.normalize(key);
        for (ItemDefinition def : ItemRegistry4.items) {
            if (def.key.equalsIgnoreCase(normalizedKey)) {
                return def;
            }
            if (null == beans) {
                break;
            }
        }
        return null;
    }

    public static void setName(final String name) {
        ItemRegistry4.name = name;
    }

    public static String getName() {
        return ItemRegistry4.name;
    }

    // Decodes the obfuscated string table (a first block with seed 42, then a second block with seed 88)
    // and registers the item definitions from it.
    static {
        final String[] decoded = new String[16];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        setName(null);
        int chunkLength = 11;
        int seed = 42;
        boolean lastBlock = false;
        int position = -1;
        while (packedLength > 0) {
            ++position;
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int pos = 0;
            do {
                final int key;
                switch (pos % 7) {
                    case 0: {
                        key = 5;
                        break;
                    }
                    case 1: {
                        key = 106;
                        break;
                    }
                    case 2: {
                        key = 9;
                        break;
                    }
                    case 3: {
                        key = 67;
                        break;
                    }
                    case 4: {
                        key = 88;
                        break;
                    }
                    case 5: {
                        key = 78;
                        break;
                    }
                    default: {
                        key = 96;
                        break;
                    }
                }
                chars[pos] = (char)(chars[pos] ^ (seed ^ key));
                ++pos;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = 8;
            position = -1;
            seed = 88;
            lastBlock = true;
        }
        items = new ArrayList<ItemDefinition>();
        ITEM_C = register(decoded[6], Messages.lookup(decoded[11]));
        ITEM_G = register(decoded[8], Messages.lookup(decoded[3]));
        ITEM_B = register(decoded[10], Messages.lookup(decoded[7]));
        ITEM_L = register(decoded[4], null);
        ITEM_J = register(decoded[5], Messages.lookup(decoded[0]));
        ITEM_F = register(decoded[13], Messages.lookup(decoded[14]));
        ITEM_E = register(decoded[12], Messages.lookup(decoded[9]));
        ITEM_K = register(decoded[2], null);
        ITEM_D = register(decoded[1], Messages.lookup(decoded[15]));
        SELECTED = register("selected", null);
        FLAG_ITEM = register("flag", null);
        FILTER_ITEM = register("filter", null);
    }
}
