package com.quarelia;

@ModelFor(value = BeanModel.class)
public class  ModelWrapper extends AbstractModelWrapper 
{
    private BeanModel model;
    
    public ModelWrapper(Project project, BeanModel model) {
        super(project);
        this.model = model;
    }
    
    public BeanModel getModel() {
        return model;
    }
}
