package com.quarelia;

import java.util.ArrayList;

public class ChangeLoader
{
    private static com.quarelia.util.PairEntry<ProjectModel3, ArrayList<ServerStateRevision>> load;

    public static com.quarelia.util.PairEntry<ProjectModel3, ArrayList<ServerStateRevision>> load(ProjectStore projectStore, String text, boolean flag)
    {
        return load;
    }
}
