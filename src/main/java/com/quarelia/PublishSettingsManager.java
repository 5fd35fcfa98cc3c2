package com.quarelia;

import com.quarelia.bean.BeanEditorPanel;
import com.quarelia.bean.BeanRegistry4;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.Messages;

public class PublishSettingsManager {
	private static final ArrayPreference<PublishOptions<ExportTask>> privateCache;
    public static final ArrayPreference<PublishOptions<ExportTask>> sharedCache;

    public static void registerCaches() {
        PreferenceScopes.register(sharedCache, TableKeys.DEFAULT_SCOPE);
        ProjectRegistry.add(sharedCache);

        PreferenceScopes.register(privateCache, TableKeys.DEFAULT_SCOPE);
        ProjectRegistry.add(privateCache);

        sharedCache.addListener(new JobStateCopier(privateCache));

        BeanRegistry4.addField(strings[1], PublishOptions.class);
    }

    public static void applyTo(final WorkspacePanel wpanel) {
        PublishOptions options = findSettings(wpanel.getDocument());
        if (options == null) {
            options = createSettings(wpanel);
            saveSettings(wpanel.getDocument(), options, false);
        }
        UpdateController.start(wpanel, options);
    }

    public static PublishOptions createSettings(final WorkspacePanel panel) {
        EditorFactory session = panel.getSession();
        PublishOptions options = new PublishOptions();

        options.refreshType = 1;

        // Slower polling schedule unless the connection is local
        if (session.getAccess().isRemote()) {
            options.minCheckCycle = 5000;
            options.minCheckCycleRand = 2500;
            options.errorRetryTime = 500;
            options.errorRetryTimeRand = 4000;
        }

        applyDefaults(options);
        return options;
    }

    public static void applyDefaults(final PublishOptions options) {
        String defaultProject = LoadRunner.getDirectory();
        if (FeatureFlags.isActive()) {
            options.running = true;
            options.applyOption = RefreshApplyOption.NOTIFY;
            if (defaultProject == null)
                return;
        }
        options.running = false;
        options.applyOption = RefreshApplyOption.RETRIEVE_NOTIFY_AND_APPLY_WHEN_IDLE;
    }

    public static void reload(final WorkspacePanel wpanel) {
        PublishOptions options = findSettings(wpanel.getDocument());
        PublishOptions ret = BeanEditorPanel.editBean(wpanel, options, Messages.get(strings[6]), Messages.get(strings[0]), null);
        if (ret == options)
            return;
        storeAndApply(wpanel, ret);
    }

    public static void storeAndApply(final WorkspacePanel wpanel, final PublishOptions options) {
        saveSettings(wpanel.getDocument(), options, true);
        UpdateController.start(wpanel, options);
    }

    public static PublishOptions findSettings(final DataTable2 dependent) {
        Key2 key = TableKeys.keyFor(dependent);
        PublishOptions options = sharedCache.get(dependent, key);
        if (options != null) {
            options = options.copy();
        }
        return options;
    }

    public static void saveSettings(DataTable2 dependent, final PublishOptions options, boolean notify) {
        dependent = dependent.getBase();
        Key2 key = TableKeys.keyFor(dependent);
        sharedCache.set(dependent, key, options != null ? options.copy() : null);
        if (notify) {
            SelectorSet selectors = new SelectorSet(sharedCache, dependent, key);
            selectors.freeze();
            ChangeEvent2 cevent = ChangeEvent2.create(dependent, selectors);
            dependent.getEvents().fire(cevent);
        }
    }

    private static final String[] strings;

    static {
        String[] decodeBuffer = new String[7];
        int index = 0;
        String buffer = "";
        int length = buffer.length();
        char delta = '\u0002';
        int offset = -1;
        int key = 55;
        boolean lastPart = false;
        if (length > 0) while (true) {
            offset++;
            String block = buffer.substring(offset, offset + delta);
            char[] chars = block.toCharArray();
            int i = 0;
            // each character is masked with the part key and a seven-step pattern
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 50;
                        break;
                    case 1:
                        mask = 80;
                        break;
                    case 2:
                        mask = 112;
                        break;
                    case 3:
                        mask = 58;
                        break;
                    case 4:
                        mask = 25;
                        break;
                    case 5:
                        mask = 98;
                        break;
                    default:
                        mask = 89;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            block = new String(chars).intern();
            decodeBuffer[index++] = block;
            if ((offset += delta) < length) {
                delta = buffer.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            buffer = "";
            length = buffer.length();
            delta = '\u0017';
            offset = -1;
            key = 82;
            lastPart = true;
        }
        strings = decodeBuffer;
        privateCache = new ArrayPreference<>(strings[3], strings[4]);
        sharedCache = new ArrayPreference<>(strings[2], strings[5]);
    }
}
