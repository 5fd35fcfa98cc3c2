package com.quarelia.pub;

import com.quarelia.AppEnvironment;
import com.quarelia.ContentEncoder;
import com.quarelia.FilterHost;
import com.quarelia.NodeField;
import com.quarelia.NodeFilter;
import com.quarelia.NodeProperties;
import com.quarelia.Session;
import com.quarelia.util.StringTools;
import com.quarelia.TextConversion;
import com.quarelia.util.LocaleUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.UiSupport;

import java.awt.Color;
import java.awt.Component;
import java.util.Iterator;

public class DocumentLink {

    DocumentLink(EmptyNode node, ReportTypeSource source) {
        key = node;
        context = source;
    }

    private String readTitle() {
        return context.labels.get(key);
    }

    public String getLabel() {
        return context.currentSource();
    }

    private String readUrl() {
        return context.notes.get(key);
    }

    private String readSubtitle() {
        return context.subtitles.get(key);
    }

    public String getDisplayName() {
        return formatLabel(Messages.get(strings[7]), null, Messages.get(strings[9]));
    }

    private String formatLabel(String title, String url, String subtitle) {
        subtitle = StringTools.normalize(subtitle);
        if (title == null && url == null) {
            if (subtitle != null && subtitle.trim().toLowerCase(LocaleUtil.defaultLocale).startsWith(strings[8]))
                return subtitle;
        }
        String titlePart = title == null ? "" : strings[2] + AppEnvironment.getPrefix() + strings[12] + title + strings[1];
        url = url == null ? "" : strings[4] + AppContext2.escape(url) + strings[6];
        subtitle = subtitle == null ? "" : strings[3] + subtitle + strings[0];
        return strings[11] + titlePart + strings[5] + url + subtitle + strings[10];
    }

    public String getSummary() {
        String summary = context.titles.get(key);
        if (summary == null) {
            String title = readTitle();
            String url = readUrl();
            String subtitle = readSubtitle();
            if (title == null && subtitle == null && url == null)
                return null;
            summary = formatLabel(title, url, subtitle);
        }
        return summary;
    }

    public void storeEntry(EditorFactory store, String content, String suffix) {
        String text = AppContext2.escape(content) + suffix;
        storeText(store, text);
        saveContent(store, content);
    }

    public void storeText(EditorFactory store, String text) {
        context.titles.set(key, text);
        String converted = TextConversion.convert(text);
        converted = TextConversion.condense(converted);
        writeSubtitle(converted);
        writeTitle(null);
        saveContent(store, null);
    }

    /** The text that the link holds, as storeText writes it; null when none is stored. */
    public String getValue() {
        return context.titles.get(key);
    }

    public String getNote() {
        return context.notes2.get(key);
    }

    public Color getColor() {
        return context.colors.get(key);
    }

    public int getMaxCount() {
        if (!context.enabled)
            return Integer.MAX_VALUE;
        int count = context.maxCounts.getInt(key, context.defaultMaxCount);
        if (count <= 0)
            return Integer.MAX_VALUE;
        else
            return count;
    }

    public boolean isEnabled() {
        return context.enabledFlags.getBoolean(key);
    }

    private void writeTitle(String text) {
        context.labels.set(key, text);
    }

    public void saveContent(EditorFactory store, String content) {
        NodeProperties.write(key, context.notes, content);
        byte data[] = null;
        if (content != null) {
            ContentEncoder encoder = new ContentEncoder(store, context.resources, context.resources);
            data = encoder.encode(content);
        }
        storeRaw(store, data);
    }

    private void writeSubtitle(String text) {
        context.subtitles.set(key, text);
    }

    public void setNote(String note) {
        context.notes2.set(key, note);
    }

    public void setColor(Color color) {
        context.colors.set(key, color);
    }

    public void setMaxCount(int count) {
        context.maxCounts.setInt(key, count);
    }

    public void setEnabled(boolean flag) {
        context.enabledFlags.setBoolean(key, flag);
    }

    public void storeRaw(EditorFactory store, byte data[]) {
        int[] flags = AbstractParameterEditor.getKey();
        if (data == null) {
            store.remove(context.apiPath);
            if (flags == null)
                return;
        }
        store.put(context.apiPath, data);
    }

    public boolean hasContent(EditorFactory store) {
        return readTitle() != null || readUrl() != null || readSubtitle() != null || store.get(context.apiPath) != null;
    }

    public void removeContent(EditorFactory store) {
        for (NodeField field : context.options) {
            NodeProperties.clear(key, field);
        }
        store.remove(context.apiPath);
    }

    public void attachView(Component component, EditorFactory store, boolean flag) {
        if (UiSupport.isEnabled())
            AbstractParameterEditor.showOwnerPanel(component, store, flag, this);
    }

    public boolean needsSave(EditorFactory store) {
        return !context.isSet() ? store.getDocument().isModified() : Session.hasChanges();
    }

    public boolean isReadOnly(EditorFactory store) {
        return hasContent(store) || needsSave(store);
    }

    public void publish(FilterHost host) {
        host.getFilterTarget().apply(createFilter(host));
    }

    public NodeFilter createFilter(FilterHost host) {
        NodeFilter filter = NodeFilter.create(host.getSource());
        int[] flags = AbstractParameterEditor.getKey();
        Iterator iterator = context.options.iterator();
        while (iterator.hasNext()) {
            filter.add((NodeField) iterator.next(), key);
            if (flags != null)
                break;
        }
        return filter;
    }

    public boolean matches(NodeFilter filter) {
        int[] flags = AbstractParameterEditor.getKey();
        Iterator iterator = context.options.iterator();
        while (iterator.hasNext()) {
            if (filter.includes((NodeField) iterator.next(), key))
                return true;
            if (flags != null)
                break;
        }
        return false;
    }

    public final EmptyNode key;
    public final ReportTypeSource context;
    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] table = new String[13];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0004';
        int position = -1;
        if (encodedLength == 0) strings = table; else outer: while (true) {
            int key = 89;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] buffer = chunk.toCharArray();
                int limit = buffer.length;
                int index = 0;
                int chunkKey = key;
                boolean checkEnd = limit > 1;
                while (true) {
                    if (checkEnd) {
                        if (limit <= index) {
                            String value = new String(buffer).intern();
                            switch (currentStage) {
                                case 0:
                                    table[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    strings = table;
                                    break outer;
                                default:
                                    table[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u0019';
                                    position = -1;
                                    break;
                            }
                            key = 57;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int xorKey = chunkKey;
                    int target = index;
                    while (true) {
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 48;
                                break;
                            case 1:
                                mask = 121;
                                break;
                            case 2:
                                mask = 116;
                                break;
                            case 3:
                                mask = 69;
                                break;
                            case 4:
                                mask = 122;
                                break;
                            case 5:
                                mask = 38;
                                break;
                            default:
                                mask = 42;
                                break;
                        }
                        buffer[target] = (char) (buffer[target] ^ (xorKey ^ mask));
                        index++;
                        if (chunkKey != 0) {
                            checkEnd = true;
                            break;
                        }
                        xorKey = chunkKey;
                        target = chunkKey;
                    }
                }
            }
        }
    }
}
