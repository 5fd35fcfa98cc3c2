package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.pub.ColumnSettings;
import com.quarelia.util.ValueUtils;

public class ValueChecker<T> implements Session2 {

    private static final String[] strings;

    static {
        // Packed source of length-prefixed entries, masked with a fixed value and a 7-entry key
        final String packed = "";
        final int mask = 44;
        final int[] key = { 7, 111, 49, 97, 78, 36, 76 };
        final String[] decoded = new String[3];
        int count = 0;
        char entryLength = '\u000b';
        int offset = -1;
        if (packed.length() != 0) while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + entryLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (mask ^ key[index % 7]));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += entryLength;
            if (offset >= packed.length()) {
                break;
            }
            entryLength = packed.charAt(offset);
        }
        strings = decoded;
    }

    protected final DataTable2 node;
    protected final NodeProperty<T> accessor;
    protected final T expectedValue;

    public ValueChecker(final DataTable2 context, final NodeProperty<T> accessor, final T id) {
        this(context, context, accessor, id);
    }

    public ValueChecker(final DataTable2 node, final PanelSource controller, final NodeProperty<T> accessor, final T id) {
        this.node = node == null ? null : node.getRoot();
        this.accessor = accessor;
        this.expectedValue = id;
    }

    @Override
    public String toString() {
        return accessor + strings[1] + expectedValue;
    }

    @Override
    public void open() {
        final Bean[] sharedBeans = CompositeTask.getSharedBeans();
        this.node.getEventQueue().beginBatch();
        try {
            for (final Key2 key : accessor.getNodes(node.getOwner().getModel())) {
                for (int index = 0; index < node.getRowCount(); index++) {
                    PreferenceBinding.apply(
                            node,
                            accessor,
                            node.getRow(index),
                            key,
                            expectedValue,
                            false);
                    if (sharedBeans != null) {
                        break;
                    }
                }
                if (sharedBeans != null) {
                    break;
                }
            }
        } finally {
            this.node.getEventQueue().endBatch();
        }
        if (Bean.getRegistryInstance() == null) {
            CompositeTask.setSharedBeans(new Bean[4]);
        }
    }

    @Override
    public void close() {
        final Bean[] sharedBeans = CompositeTask.getSharedBeans();
        for (final ReportView reportView : ProjectRegistry.of(node).getViews()) {
            final RootPreferences preferences = reportView.getPreferences();
            if (preferences == null) {
                continue;
            }
            bind(preferences.rootPreferencesMap);
            if (sharedBeans != null) {
                break;
            }
        }
    }

    @Override
    public void bind(final PreferencesMap project) {
        final Bean[] sharedBeans = CompositeTask.getSharedBeans();
        final ProjectModel4 model = project.getModel();
        model.attach(project);
        for (final Key2 key : accessor.getNodes(model)) {
            for (int index = 0; index < node.getRowCount(); index++) {
                PreferenceBinding.applyToProject(accessor, node.getRow(index), key, expectedValue, project, false);
                if (sharedBeans != null) {
                    break;
                }
            }
            if (sharedBeans != null) {
                break;
            }
        }
    }

    @Override
    public boolean isReady() {
        final Bean[] sharedBeans = CompositeTask.getSharedBeans();
        for (final IndexedKey key : ColumnSettings.collect(node.getColumns())) {
            if (accessor.hasChild(key)) {
                for (int index = 0; index < node.getRowCount(); index++) {
                    if (!ValueUtils.equalObjects(
                            accessor.getValue((PanelSource) node.getRow(index), (Key2) key, null),
                            expectedValue)) {
                        return false;
                    }
                    if (sharedBeans != null) {
                        break;
                    }
                }
                if (sharedBeans != null) {
                    break;
                }
            }
        }
        return true;
    }

    @Override
    public boolean accepts(final ChangeEvent2 event) {
        return isValidFor(event, accessor);
    }

    public static boolean isValidFor(final ChangeEvent2 event, final NodeProperty<?> accessor) {
        if (!event.isApplicable()) {
            return false;
        }
        return event.concerns(accessor);
    }

    @Override
    public void select(final String prefix) {
        final Bean[] sharedBeans = CompositeTask.getSharedBeans();
        for (final IndexedKey key : ColumnSettings.collect(node.getColumns())) {
            if (!accessor.hasChild(key)) {
                continue;
            }
            for (int index = 0; index < node.getRowCount(); index++) {
                final T state = accessor.getValue((PanelSource) node.getRow(index), (Key2) key, null);
                if (!ValueUtils.equalObjects(state, expectedValue)) {
                    System.err.println(prefix + toString());
                    System.err.println(prefix + strings[0] + state + strings[2] + key + "");
                }
                if (sharedBeans != null) {
                    break;
                }
            }
            if (sharedBeans != null) {
                break;
            }
        }
    }
}
