package com.quarelia;

import com.quarelia.bean.BeanEntry;

import javax.swing.text.html.HTMLEditorKit;

/**
 * The editor kit that the program's HTML text panes install; the styled and view-context kits extend it.
 */
public class BaseEditorKit extends HTMLEditorKit
{
    /**
     * Returns the shared bean entry table (see {@link BeanEntries#list()}).
     */
    public static BeanEntry[] getBeanEntries()
    {
        return BeanEntries.list();
    }
}
