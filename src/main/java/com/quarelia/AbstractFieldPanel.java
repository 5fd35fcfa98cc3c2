package com.quarelia;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.quarelia.util.Messages;

public abstract class AbstractFieldPanel extends CheckBoxListPanel
{
    private final ReportContext context;
    private final DeviceRef fieldType;
    private final ViewContext2 repository;

    protected AbstractFieldPanel(ViewContext2 repository, ReportContext context, DeviceRef fieldType, boolean includeNull)
    {
        super(includeNull);
        panel.setOpaque(false);
        if (!isColumnHeaderShown())
        {
            getStateTracker().setVisible(false);
            setColumnHeader(null);
        }

        this.context = context;
        this.fieldType = fieldType;
        this.repository = repository;
        loadState();
    }

    protected abstract String getColumnTitle();

    public boolean isColumnHeaderShown()
    {
        return false;
    }

    @Override
    protected String getEmptyText()
    {
        return getColumnTitle();
    }

    @Override
    protected void updateAfterChange(final String item, boolean recursive)
    {
        boolean uninitialized = DeviceSelectionList.isUninitialized();
        if (!recursive && notifying)
        {
            // Check the item against the open panels of this field
            final List<ExpandablePanel> matches = repository.getPanels(new ControlType[] { fieldType.type });
            for (final ExpandablePanel ep : matches)
            {
                if (ep.getDescriptor().equals(fieldType) && !ep.isCollapsible())
                {
                    final ListPanel2 lp = (ListPanel2) ep.getData();
                    final AbstractPanelItem menuItem = (AbstractPanelItem) lp.findItem(item);
                    if (!menuItem.isSelectable())
                    {
                        String[] s = messages;
                        final String firstChoice = Messages.get(s[0]);
                        final String secondChoice = Messages.get(s[1]);
                        final String thirdChoice = Messages.get(s[4]);

                        final String answer = Dialogs.showOptionDialog(repository,
                        		Messages.get(s[3]),
                                Messages.format(s[2], new Object[] { item }),
                                firstChoice, secondChoice, thirdChoice, null);

                        if (answer.equals(thirdChoice))
                        {
                            return;
                        }
                        choice:
                        {
                            if (answer.equals(firstChoice))
                            {
                                if (!lp.isActive()) break choice;
                                lp.setAllItems(false);
                                if (uninitialized) break choice;
                            }

                            if (answer.equals(secondChoice)) repository.applySelection(menuItem.getActiveResult());
                        }

                        // Reapply the selection without prompting again.
                        notifying = false;
                        setItemSelected(item, false);
                        notifying = true;
                    }
                }
                if (!uninitialized) break;
            }
        }
        saveState();
    }

    @Override
    protected void onContentsChanged()
    {
        // Store the state immediately into the settings
        saveState();
    }

    private void loadState()
    {
        List<AdditionalVisibleItemState> states = SettingsHelper.getAdditionalVisibleItems(fieldType, context);
        boolean initialized = DeviceSelectionList.isInitialized();

        final String[] names = new String[states.size()];
        boolean stop = initialized;
        final boolean[] values = new boolean[states.size()];

        int index = 0;
        for (AdditionalVisibleItemState item : states)
        {
            names[index] = item.fieldOrQueryName;
            values[index++] = item.visibleState;
            if (stop) break;
        }

        setItems(names, values);
    }

    protected void saveState()
    {
        boolean initialized = DeviceSelectionList.isInitialized();
        final Map<String, Boolean> map = getSelectionMap();
        boolean stop = initialized;
        final List<AdditionalVisibleItemState> out = new ArrayList<AdditionalVisibleItemState>();

        for (Map.Entry<String, Boolean> e : map.entrySet())
        {
            out.add(new AdditionalVisibleItemState(e.getKey(), e.getValue()));
            if (stop) break;
        }

        SettingsHelper.setAdditionalVisibleItems(fieldType, context, out, true);
    }

    private boolean notifying = true;
    private static final String[] messages;

    // Decodes the message table.
    static
    {
        String[] table = new String[5];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '\u0005';
        int pos = -1;
        int key = 78;
        boolean lastBlock = false;
        if (dataLength > 0) while (true)
        {
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch (index % 7)
                {
                    case 0:
                        mask = 80;
                        break;
                    case 1:
                        mask = 123;
                        break;
                    case 2:
                        mask = 108;
                        break;
                    case 3:
                        mask = 83;
                        break;
                    case 4:
                        mask = 124;
                        break;
                    case 5:
                        mask = 59;
                        break;
                    default:
                        mask = 98;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            }
            while (index < chars.length);
            table[count++] = new String(chars).intern();
            if ((pos += partLength) < dataLength)
            {
                partLength = data.charAt(pos);
                continue;
            }
            if (lastBlock)
            {
                break;
            }
            // Continue with the second block
            data = "";
            dataLength = "".length();
            partLength = '\u0010';
            pos = -1;
            key = 107;
            lastBlock = true;
        }
        messages = table;
    }
}
