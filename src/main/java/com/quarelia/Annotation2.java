package com.quarelia;

import java.util.List;

/**
 * An entry of the {@link ResourceRegistry2}: the label, the descriptive text and the link that the registry holds
 * for a name, with its named values.
 */
public class Annotation2
{
    public final String label;
    public final String text;
    public final String link;
    public final List<ProjectListener> entries;

    public Annotation2(String label, String text, String link, List<ProjectListener> entries)
    {
        this.label = label;
        this.text = text;
        this.link = link;
        this.entries = entries;
    }
}
