package com.quarelia;

public class ChangeLoader
{
    private static ChangeBatch<ProjectModel3> load;

    public static ChangeBatch<ProjectModel3> load(ProjectStore projectStore, String text, boolean flag)
    {
        return load;
    }
}
