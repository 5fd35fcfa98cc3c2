package com.quarelia;

public class ContextElement
{
    private AbstractContextBase fail;
    private AbstractContextBase failOnAccess;
    private int counter;
    private AbstractHandler2 rootNode;
    private ProjectContext2 projectContext2;

    public ContextElement(ProjectContext2 projectContext2)
    {
        this.projectContext2 = projectContext2;
    }

    protected AbstractContextBase fail(TreeNode2 treeNode2) throws ExpressionException
    {
        return fail;
    }

    public AbstractContextBase failOnAccess(TreeNode2 treeNode2) throws ExpressionException
    {
        return failOnAccess;
    }

    public int getCounter()
    {
        return counter;
    }

    public AbstractHandler2 getRootNode()
    {
        return rootNode;
    }

    public void setCounter(int value)
    {
        this.counter = value;
    }
}
