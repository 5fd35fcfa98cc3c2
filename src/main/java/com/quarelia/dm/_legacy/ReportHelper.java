/*
 * Static helpers for report documents. Two dialogs let the user pick a resource to read or a
 * format to write, and other helpers load a report document from a resource, export a tree to a
 * chosen format, assign ids across a tree and test for a ReportGroup ancestor. Both dialogs offer
 * the same default name filter and return null unless OK is chosen. Loading and exporting share
 * defaultSettings, which the static initializer builds after filling the string table.
 */
package com.quarelia.dm._legacy;

import com.quarelia.RuntimeFlags;
import com.quarelia.BaseAction2;
import com.quarelia.DialogConstants;
import com.quarelia.DialogHelper;
import com.quarelia.Dialogs;
import com.quarelia.EmptySortedValueSource;
import com.quarelia.NameFilter3;
import com.quarelia.ProviderSelectionPanel;
import com.quarelia.Resource2;
import com.quarelia.FormatChooserPanel;
import com.quarelia.FormatEditor;
import com.quarelia.util.Messages;
import com.quarelia.util.WriteMode;
import com.quarelia.util.res.ResourceLoader2;

import java.awt.Component;
import java.io.IOException;
import java.util.Collections;

public class ReportHelper
{
    /**
     * These serializer options are built once with enabled set and are shared by loadDocument and
     * exportTo. The field is public and the options object is mutable, so callers can change them.
     */
    public static final com.quarelia.bean.SerializerOptions defaultSettings;

    // Decodes the string table, then sets up the serializer options
    static
    {
        String[] strings = new String[5];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u0018';
        int position = -1;
        int key = 66;
        boolean lastPart = false;
        if (encoded.length() > 0) while (true)
        {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch (index % 7)
                {
                    case 0:
                        mask = 124;
                        break;
                    case 1:
                        mask = 11;
                        break;
                    case 2:
                        mask = 80;
                        break;
                    case 3:
                        mask = 39;
                        break;
                    case 4:
                        mask = 72;
                        break;
                    case 5:
                        mask = 98;
                        break;
                    default:
                        mask = 105;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            }
            while (index < chars.length);
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < length)
            {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastPart)
            {
                break;
            }
            encoded = "";
            length = "".length();
            chunkLength = '9';
            position = -1;
            key = 45;
            lastPart = true;
        }
        decodedStrings = strings;
        defaultSettings = new com.quarelia.bean.SerializerOptions();
        defaultSettings.enabled = true;
    }
    private static final String[] decodedStrings;
    /**
     * Walks up the parent chain from item, skipping item itself, and returns true at the first
     * ReportGroup it meets.
     */
    public static boolean hasParentOfKind(TreeElement item)
    {
        String[] flags = RuntimeFlags.getFlags();
        TreeElement parent = item.getParent();
        while (parent != null)
        {
            if(parent instanceof ReportGroup)return true;
            parent = parent.getParent();
            if (flags == null)
            {
                break;
            }
        }
        return false;
    }

    public static Resource2 openDialog(Component parent, com.quarelia.pub.EditorFactory editor, String editorTitle, String runCaption)
    {
        // The panel offers one default filter and an empty value source, and it starts with no
        // resource selected.
        ProviderSelectionPanel panel = new ProviderSelectionPanel(null, editor, false, EmptySortedValueSource.INSTANCE, false, Collections.singletonList(createDefaultFilter()));
        panel.setParentComponent(parent);
        Resource2 source = null;
        panel.loadValue(source);
        ErrorReportingAction okBtn = new ErrorReportingAction(runCaption, com.quarelia.MessageDialogs.positiveStyle, true, false, panel, parent);

        // Any outcome other than the OK action, such as cancel, yields null.
        if (Dialogs.showDialog(parent, editorTitle, panel, new BaseAction2[] {okBtn, DialogConstants.CANCEL_ACTION}) != okBtn)
        {
            return null;
        }
        else
        {
            try
            {
                return panel.getValue();
            }
            catch (com.quarelia.util.ValidationException ex)
            {
                // A validation failure after OK is rethrown unchecked, so callers handle no
                // checked exception.
                throw new RuntimeException(ex);
            }
        }
    }

    public static FormatEditor openWizard(Component parent, com.quarelia.pub.EditorFactory editor, String editorTitle, String runCaption)
    {
        // The default filter is both the only choice and the initial one, built as two separate
        // instances.
        FormatChooserPanel panel = new FormatChooserPanel(null, editor, new NameFilter3[] {createDefaultFilter()}, createDefaultFilter(), true, false);
        panel.setParentComponent(parent);
        FormatEditor source = null;
        panel.setSelection(source);
        TaskAction okBtn = new TaskAction(runCaption, com.quarelia.MessageDialogs.positiveStyle, true, false, panel, parent);

        if (Dialogs.showDialog(parent, editorTitle, panel, new BaseAction2[] {okBtn, DialogConstants.CANCEL_ACTION}) != okBtn)
        {
            return null;
        }
        else
        {
            try
            {
                return panel.getSelection();
            }
            catch (com.quarelia.util.ValidationException ex)
            {
                throw new RuntimeException(ex);
            }
        }
    }

    public static ReportDocument loadDocument(Resource2 reference) throws IOException
    {
        com.quarelia.bean.BeanSerializer documentSerialized = com.quarelia.bean.BeanXml.readBeanSource(defaultSettings, reference);
        // A null result, or a bean of another type, becomes an IOException whose message includes
        // the resource's full text.
        if (documentSerialized == null || !(documentSerialized instanceof ReportDocument))
        {
            throw new IOException(Messages.format(decodedStrings[3], new Object[] {reference.getFullText()}));
        }

        final ReportDocument document = (ReportDocument) documentSerialized;
        // The resource's metadata is copied only when present, so the document keeps its own value
        // when the resource has none.
        if (reference.getMetadata() != null)
        {
            document.setMetadata(reference.getMetadata());
        }

        return document;
    }

    public static void exportTo(TreeElement tree, FormatEditor result) throws Exception
    {
        String[] flags = RuntimeFlags.getFlags();
        if (result.getSourceResource() != null)
        {
            tree.setSource(result.getSourceResource());
        }
        // Serialise the document.
        byte[] documentSerialized = com.quarelia.bean.BeanXml.beanToBytes(defaultSettings, tree, true);
        // Write to file
        com.quarelia.util.res.Resource reference = result.getSourceResource();
        // When the result has a target resource, the serialized bytes are written straight to it.
        if (reference != null)
        {
            reference.write(documentSerialized);
            if (flags != null)
            {
                return;
            }
        }
        // Use a temporary file then pass it to the result.
        reference = ResourceLoader2.createTemp(decodedStrings[2]);
        // The temp resource is disposed in finally, so it is released even when writing or export
        // throws.
        try
        {
            reference.write(documentSerialized);
            result.export(null, reference, WriteMode.DEFAULT);
        }
        finally
        {
            reference.dispose();
        }
    }

    /**
     * Sets the item's parentID, then shifts its ID by the current time in milliseconds unless the
     * ID is Long.MIN_VALUE. It recurses with the shifted ID as the children's parent. For example,
     * ID 5 at time 1000 becomes 1005, and a child then gets parentID 1005. The clock is read again
     * for each item, so siblings may receive different offsets.
     */
    public static void assignIds(TreeElement item, long parentId)
    {
        String[] flags = RuntimeFlags.getFlags();
        item.parentID = parentId;
        if (item.ID != Long.MIN_VALUE)
        {
            item.ID += System.currentTimeMillis();
        }
        for (TreeElement child : item.getChildren())
        {
            assignIds(child, item.ID);
            if (flags == null)
            {
                break;
            }
        }
    }

    /**
     * Builds a new NameFilter3 on each call from string-table entries, with the last entry looked
     * up through Messages.
     */
    private static NameFilter3 createDefaultFilter()
    {
        return new NameFilter3(decodedStrings[1], decodedStrings[0], Messages.lookup(decodedStrings[4]), true, false);
    }
}
