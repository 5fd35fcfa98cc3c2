package com.quarelia;

import java.util.ArrayList;
import java.util.List;

public class BatchBuilder
{
    private ProjectSession projectSession;
    private String text;
    private String text2;
    private List<ClientChangeset> list = new ArrayList<>();

    public BatchBuilder(ProjectSession projectSession, String text, String text2, List<ClientChangeset> list)
    {
        this.projectSession = projectSession;
        this.text = text;
        this.text2 = text2;
        this.list = list;
    }
}
