package com.quarelia;

import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import java.util.List;

class ResourceNode {
    private final DataTable2 node;
    private final int index;
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[6];
        int count = 0;
        String encoded = "";
        int length = ""
                .length();
        char chunkLength = '\u0003';
        int pos = -1;
        if (length == 0) STRINGS = decoded; else outer: while (true) {
            int seed = 81;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = seed;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = key;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int limitSnapshot = limit;
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < length) {
                                        chunkLength = encoded.charAt(pos);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < length) {
                                        chunkLength = encoded.charAt(pos);
                                        continue outer;
                                    }
                                    encoded = "";
                                    length = ""
                                            .length();
                                    chunkLength = '1';
                                    pos = -1;
                                    break;
                            }
                            seed = 85;
                            pos++;
                            chunk = encoded.substring(pos, pos + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int mixKey = key;
                    char[] target = buffer;
                    int targetIndex = index;
                    while (true) {
                        char[] out = target;
                        int outIndex = targetIndex;
                        int outKey = mixKey;
                        char original = target[targetIndex];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 101;
                                break;
                            case 1:
                                mask = 122;
                                break;
                            case 2:
                                mask = 62;
                                break;
                            case 3:
                                mask = 29;
                                break;
                            case 4:
                                mask = 13;
                                break;
                            case 5:
                                mask = 35;
                                break;
                            default:
                                mask = 25;
                                break;
                        }
                        out[outIndex] = (char) (original ^ (outKey ^ mask));
                        index++;
                        if (key != 0) {
                            pending = 1;
                            break;
                        }
                        mixKey = key;
                        target = buffer;
                        targetIndex = key;
                    }
                }
            }
        }
    }

    private ResourceNode(DataTable2 runtimeSettings, int index) {
        DataTable2 root = runtimeSettings.getRoot();
        if (runtimeSettings != root) {
            index = root.toIndex(runtimeSettings, index);
            runtimeSettings = root;
        }
        this.node = runtimeSettings;
        this.index = index;
    }

    public static void collectMatches(DataTable2 node, List list, Owner ownerOfNode) {
        for (int i = 0; i < node.size(); i++) {
            ResourceNode r = createIfMatch(node, i, ownerOfNode);
            if (r != null) {
                list.add(r);
            }
        }
    }

    private static boolean hasFlag(DataTable2 runtimeSettings, int index, Owner ownerOfNode) {
        CaseInsensitiveName name = runtimeSettings.getRecord(index);
        if (ownerOfNode != null) {
            name = name.withOwner(ownerOfNode);
        }
        return BindingHelper.getBoolean(name, ResourceKeys.ENABLED, false);
    }

    private static ResourceNode createIfMatch(DataTable2 runtimeSettings, int index, Owner ownerOfNode) {
        if (hasFlag(runtimeSettings, index, ownerOfNode)) {
            return new ResourceNode(runtimeSettings, index);
        }
        return null;
    }

    public CellDecorator toDescriptor() {
        CellDecorator descriptor = new CellDecorator();
        descriptor.setIndex(index);
        descriptor.setField(node.getColumn(index));

        CaseInsensitiveName name = node.getRecord(index);

        // The resource (to be loaded)
        Resource resource = resolveResource(name);
        if (resource == null)
            return null;
        descriptor.setResource(resource);

        descriptor.setKind(node.getOwner(index));
        descriptor.setAlias(node.getOwner(index));

        // The label (text to display)
        String text = getLabel(name);
        if (text != null) {
            String original = text;
            text = text.trim();

            int priority = 0;
            while (text.startsWith("") || text.startsWith("")) {
                text = text.substring(1);
                priority++;
            }

            if (priority == 0) {
                System.err.println(STRINGS[4] + original);
                clearFlags();
                return null;
            }
            descriptor.setPriority(priority);

            if (text.length() == 0) {
                descriptor.setText(STRINGS[0]);
            } else if ((text.startsWith(STRINGS[2]) || text.startsWith(STRINGS[5]))
                    && text.endsWith("")) {
                descriptor.setText(text.substring(2, text.length() - 1)); // strip off leading and trailing marks
            } else {
                System.err.println(STRINGS[3] + original);
                descriptor = null;
            }


        }
        else {
            descriptor.setPriority(-1);
            descriptor.setText(STRINGS[1]);
        }

        clearFlags();
        return descriptor;
    }

    private void clearFlags() {
        CaseInsensitiveName name = node.getRecord(index);
        BindingHelper.setNull(name, ResourceKeys.TEXT, null);
        BindingHelper.setNull(name, ResourceKeys.TITLE, null);
        BindingHelper.setNull(name, ResourceKeys.ENABLED, null);
    }

    private static String getText(RenderableSource descriptor) {
        String url = BindingHelper.getString(descriptor, ResourceKeys.TITLE, null);
        if (url != null && !url.endsWith("")) {
            url = url + "";
        }
        return url;
    }

    private static Resource resolveResource(RenderableSource descriptor) {
        String url = getText(descriptor);
        if (url == null) {
            return null;
        }

        System.err.println(url);

        return ResourceLoader2.loadResource(url);
    }

    private static String getLabel(RenderableSource descriptor) {
        String text = null;
        if (BindingHelper.getBoolean(descriptor, ResourceKeys.ENABLED, false)) {
            String value = BindingHelper.getString(descriptor, ResourceKeys.TEXT, null);
            if (value != null && value.trim().length() > 0) {
                text = value;
            }
        }
        return text;
    }
}
