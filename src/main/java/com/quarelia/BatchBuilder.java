/*
 * Stores the session, two texts and a list given at construction in private fields, keeping the
 * references as given.
 */
package com.quarelia;

import java.util.List;

public class BatchBuilder
{
    private ProjectSession projectSession;
    private String text;
    private String text2;
    private List list;

    public BatchBuilder(ProjectSession projectSession, String text, String text2, List list)
    {
        this.projectSession = projectSession;
        this.text = text;
        this.text2 = text2;
        this.list = list;
    }
}
