/*
 * Ties a ProjectModel3 to its Project, with the model kept here and the project passed to the
 * AbstractModelWrapper2 base.
 */
package com.quarelia;

@ModelFor(value = ProjectModel3.class)
public class  ModelWrapper extends AbstractModelWrapper2 
{
    private ProjectModel3 model;
    
    public ModelWrapper(Project project, ProjectModel3 model) {
        super(project);
        this.model = model;
    }
    
    public ProjectModel3 getModel() {
        return model;
    }
}
