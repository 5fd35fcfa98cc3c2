package com.quarelia;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * Opens the project of a file for a session: the model that the file holds, or a new one where there is no such
 * file and one is to be created.
 */
public class ChangeLoader
{
    public static ChangeBatch<ProjectModel3> load(ProjectStore<ProjectModel3> projectStore, String text, boolean flag) throws com.quarelia.util.ValidationError
    {
        final File file = new File(text);
        final ProjectModel3 model;
        if (file.exists())
        {
            model = projectStore.readModel(text);
        }
        else if (flag)
        {
            model = new ProjectModel3();
        }
        else
        {
            throw new com.quarelia.util.ValidationError(new FileNotFoundException(text));
        }
        return new ChangeBatch<>(file.getName(), text, model, new ArrayList<ServerStateRevision>());
    }
}
