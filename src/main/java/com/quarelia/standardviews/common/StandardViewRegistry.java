package com.quarelia.standardviews.common;

import com.quarelia.AbstractNode;
import com.quarelia.AppSettings;
import com.quarelia.DataTable2;
import com.quarelia.ExactRestriction;
import com.quarelia.Key2;
import com.quarelia.PanelSource;
import com.quarelia.OptionHolder;
import com.quarelia.OptionValue;
import com.quarelia.util.SortableName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandardViewRegistry {
    private static final String[] strings;

    // Decodes the class's string table.
    static {
        String[] table = new String[22];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0014';
        int pos = -1;
        if (packedLength == 0) strings = table; else
        l1: while (true) {
            int seed = 77;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                int mode = stage;
                int modeCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = seed;
                int ready;
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = key;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String decoded = new String(buffer).intern();
                            int limitSaved = limit;
                            switch (mode) {
                                case 0:
                                    {
                                        table[count++] = decoded;
                                        if ((pos += chunkLength) < packedLength) {
                                            chunkLength = packed.charAt(pos);
                                            break;
                                        }
                                        strings = table;
                                        break l1;
                                    }
                                default:
                                    table[count++] = decoded;
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        continue l1;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0005';
                                    pos = -1;
                                    break;
                            }
                            seed = 19;
                            pos++;
                            chunk = packed.substring(pos, pos + chunkLength);
                            stage = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int keyValue = key;
                    char[] target = buffer;
                    int at = index;
                    while (true) {
                        char[] dest = target;
                        int slot = at;
                        int keyNow = keyValue;
                        char ch = target[at];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 121;
                                break;
                            case 1:
                                mask = 11;
                                break;
                            case 2:
                                mask = 25;
                                break;
                            case 3:
                                mask = 46;
                                break;
                            case 4:
                                mask = 12;
                                break;
                            case 5:
                                mask = 71;
                                break;
                            default:
                                mask = 122;
                                break;
                        }
                        dest[slot] = (char) (ch ^ (keyNow ^ mask));
                        index++;
                        if (key != 0) {
                            ready = 1;
                            break;
                        }
                        keyValue = key;
                        target = buffer;
                        at = key;
                    }
                }
            }
        }
    }

    private static final SortableName fitHorizontal = new SortableName(strings[13]);

    private static final SortableName fitVertical = new SortableName(strings[16]);

    static ShapeIcon findByName(String n) {
        if (n == null) return null;
        return (ShapeIcon) getInstance().registryByName.get(n);
    }

    private final Map registry = new LinkedHashMap();

    private final Map registryByName = new LinkedHashMap();

    private List keys; // does not include remote, clipboard & local file

    private List names; // does not include remote, clipboard & local file

    public static final SortableName dataSource = new SortableName(strings[3]);

    static final SortableName localFile = new SortableName(strings[14]);

    static final SortableName remoteFile = new SortableName(strings[9]);

    static final SortableName clipboard = new SortableName(strings[0]);

    public static final SortableName fileTree = new SortableName(strings[5]);

    private static final SortableName fitAll = new SortableName(strings[8]);

    private static final SortableName exportTool = new SortableName(strings[20]);

    private static final SortableName importTool = new SortableName(strings[17]);

    private static final SortableName printTool = new SortableName(strings[10]);

    private static final SortableName infoTool = new SortableName(strings[4]);

    private static final SortableName cloudSource = new SortableName(strings[18]);

    private static final SortableName zoomTool = new SortableName(strings[6]);

    private static final SortableName multiTool = new SortableName(strings[12]);

    public static final SortableName optionsView = new SortableName(strings[11]);

    private static final SortableName rulerTool = new SortableName(strings[2]);

    private static final SortableName selectTool = new SortableName(strings[7]);

    public static final SortableName helpEntry = new SortableName(strings[21]);

    private static StandardViewRegistry instance = null;

    private static StandardViewRegistry getInstance() {
        if (instance == null) {
            instance = new StandardViewRegistry();
        }
        return instance;
    }

    public static List getKeys() {
        return getInstance().keys;
    }

    public static String pickName(int i) {
        i = Math.abs(i);
        i %= getInstance().names.size();
        return ((SortableName) getInstance().names.get(i)).getText();
    }

    public static boolean matchesSpecial(final String trackName) {
        return (trackName != null && helpEntry.getText().equals(trackName));
    }

    private StandardViewRegistry() {
        register(fileTree, new CircleMarker());
        register(localFile, new GradientDot(false, false));
        register(remoteFile, new GradientDot(true, false));
        register(clipboard, new GradientDot(false, true));
        register(optionsView, new SquareShape());
        register(fitHorizontal, new TriangleShape(true));
        register(fitVertical, new TriangleShape(false));
        register(zoomTool, new SoftShadowBrush());
        register(multiTool, new HeavyShadowBrush());
        register(rulerTool, new RulerShape());
        register(selectTool, new DefaultCircleMarker());
        register(fitAll, new StarMarker());
        try {
            register(printTool, new SvgIconShape(strings[1]));
        } catch (Exception bang) {
            bang.printStackTrace();
        }
        try {
            register(cloudSource, new CutCornerShape());
            if (AppSettings.helpSetting.isEnabled()) {
                register(helpEntry, new DotBrush());
            }
        } catch (final Exception bang) {
            throw bang;
        }
        try {
            register(exportTool, new SvgIconShape(strings[19]));
        } catch (Exception bang) {
            bang.printStackTrace();
        }
        try {
            register(importTool, new SvgIconShape(strings[15]));
        } catch (Exception bang) {
            bang.printStackTrace();
        }
        register(infoTool, new CylinderShape());

        ArrayList keys = new ArrayList(registry.keySet());
        keys.remove(remoteFile);
        keys.remove(clipboard);
        keys.remove(localFile);
        this.keys = Collections.unmodifiableList(keys);
        this.names = Collections.unmodifiableList(keys);
    }

    private void register(SortableName key, ShapeIcon shape) {
        registry.put(key, new GradientDot(true, false));
        registryByName.put(key.getText(), shape);
    }

    public static void applyValue(ExactRestriction<String> defaultComposer, DataTable2 context,
                                  Key2 contextFilter) {
        String defaultValue = defaultComposer.getValue(context, contextFilter, (String) null);
        defaultValue = normalizeName(defaultValue);
        if (defaultValue != null) {
            defaultComposer.setValue(context, contextFilter, defaultValue);
        }
    }

    public static void applyValue(OptionValue<String> composer, OptionHolder ctx) {
        String val = composer.getValue((PanelSource) ctx, (String) null);
        val = normalizeName(val);
        if (val != null) {
            composer.setValue(ctx, val);
        }
    }

    /** Turns the view name that the field's node keeps under the setting into the one the registry offers, as {@link #applyValue(OptionValue, OptionHolder)} does for a holder. */
    public static void prepare(OptionValue<String> composer, AbstractNode node) {
        String val = composer.getValue(node, (String) null);
        val = normalizeName(val);
        if (val != null) {
            composer.setValue(node, val);
        }
    }

    private static String normalizeName(String val) {
        if (val == null) {
            return null;
        }
        if (val.equals(localFile.getText()) || val.equals(remoteFile.getText())
                || val.equals(clipboard.getText())
                || val.equals(dataSource.getText())) {
            val = fileTree.getText();
            return val;
        }
        return null;
    }
}
