/*
 * Loads the entries shown in a statistics host's selection list and places them in the task's
 * view. The constructor builds a SelectionScrollPane as the view, fills it from
 * StatisticsHost.resolveModel and keeps the host's panel as preview. compute runs loadItems on the
 * input and process hands the result to showResults, which fills the view, shows it and notifies
 * the host. The host is notified after an error is shown as well, so it hears back whether loading
 * succeeds or fails.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.AppInfo;
import com.quarelia.ErrorLinkTask;
import com.quarelia.ItemView;
import com.quarelia.ScrollListPanel;
import com.quarelia.util.EmptyInputException;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.List;

class LoadDataTask extends ErrorLinkTask {

    /**
     * Both view and entryList point to the SelectionScrollPane made in the constructor.
     */
    ItemView view;
    final StatisticsHost host;
    /** The list of the entries (the view) and the panel that shows the chosen entry's item (the host's). */
    ScrollListPanel entryList;
    /**
     * Taken from host.panel once at construction; a later change of host.panel is not seen here.
     */
    final HostPanel preview;
    private static final String[] STRINGS;

    // Decodes the packed message keys
    static {
        // Three message keys are read: loadItems uses index 0 for the empty-result error, 1 for
        // the output group label and 2 for the input group label.
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char partLength = '%';
        int position = -1;
        if (packed.length() == 0) STRINGS = decoded;
        else outer: while (true) {
            position++;
            // Each part's length is given by the char that precedes it, except the first part,
            // whose length is preset.
            char[] chars = packed.substring(position, position + partLength).toCharArray();
            int charCount = chars.length;
            int index = 0;
            int limit = charCount;
            char[] buffer = chars;
            int key = 63;
            int state;
            if (charCount <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    int keyValue = key;
                    char[] bufferCopy = buffer;
                    int offset = index;
                    while (true) {
                        char[] target = bufferCopy;
                        int targetIndex = offset;
                        int keyPart = keyValue;
                        char original = bufferCopy[offset];
                        int mask;
                        // Each char is rewritten in place, XORed with the key and a mask chosen by
                        // its position modulo 7.
                        switch (index % 7) {
                            case 0:
                                mask = 125;
                                break;
                            case 1:
                                mask = 94;
                                break;
                            case 2:
                                mask = 85;
                                break;
                            case 3:
                                mask = 66;
                                break;
                            case 4:
                                mask = 79;
                                break;
                            case 5:
                                mask = 59;
                                break;
                            default:
                                mask = 32;
                                break;
                        }
                        target[targetIndex] = (char) (original ^ (keyPart ^ mask));
                        index++;
                        if (key != 0) {
                            break;
                        }
                        keyValue = key;
                        bufferCopy = buffer;
                        offset = key;
                    }
                    state = 1;
                    continue;
                }
                int limitCopy = limit;
                char[] bufferCopy = buffer;
                int keyCopy = key;
                limit = limitCopy;
                if (limitCopy <= index) {
                    // A fully rewritten part is interned and stored in order; reading stops once
                    // the position passes the end.
                    String text = new String(buffer).intern();
                    int limitValue = limit;
                    decoded[count++] = text;
                    if ((position += partLength) < packedLength) {
                        partLength = packed.charAt(position);
                        break;
                    }
                    STRINGS = decoded;
                    break outer;
                }
                state = 0;
            }
        }
    }

    LoadDataTask(StatisticsHost host) {
        this.host = host;
        this.scale = 0.5f;
        this.view = new SelectionScrollPane(this, null, host);
        this.entryList = (ScrollListPanel) this.view;
        this.preview = host.panel;
        // The view is filled from the host's model before any loading, so it has content until a
        // load finishes.
        this.view.setItems(StatisticsHost.resolveModel(host));
    }

    final void reload() {
        setInput("");
    }

    protected List loadItems(TaskNode monitor, String view) throws Exception {
        ArrayList list = new ArrayList();

        // Input entries come first, each wrapped with the localized label from STRINGS[2], then
        // output entries labelled with STRINGS[1] formatted with the application version.
        List inputList  = ItemStore.fetchList(host.panel.dataSelector.getInputNames());
        String[] strings = LoadDataTask.STRINGS;
        list.addAll(ItemEntry.wrapAll(inputList, Messages.get(strings[2])));

        List outputList = ItemStore.fetchList(host.panel.dataSelector.getOutputNames());
        try {
            list.addAll(ItemEntry.wrapAll(outputList, Messages.format(strings[1], new Object[]{AppInfo.getVersion()})));

            // The result is empty only when both fetched lists contribute nothing, which is
            // reported as an EmptyInputException.
            if (list.size() == 0)
                throw new EmptyInputException(strings[0]);
            return list;
        } catch (Exception e) {
            // Any failure here is rethrown unchanged, since passThrough returns its argument.
            throw passThrough(e);
        }
    }

    protected void showResults(String view, List result) {
        this.view.setItems(result);
        setContent(this.view);
        // The host is notified after the view is set as content, so it sees the new entries.
        host.notifyHost();
    }

    @Override
    protected void onErrorShown() {
        // The host is told here too, so it hears back after both outcomes of a load.
        host.notifyHost();
    }

    @Override
    protected void process(Object view, Object result) {
        showResults((String)view, (List)result);
    }

    @Override
    protected Object compute(TaskNode monitor, Object view) throws Exception {
        return loadItems(monitor, (String)view);
    }

    private static Exception passThrough(Exception e) {
        return e;
    }

}
