package com.quarelia;

public class ContextElement
{
    private int counter;
    private AbstractHandler2 rootNode;
    private ProjectContext2 projectContext2;

    public ContextElement(ProjectContext2 projectContext2)
    {
        this.projectContext2 = projectContext2;
    }

    /** The context to go on with where the node fails; this element holds none, so the node's failure stands. */
    protected AbstractContextBase fail(TreeNode2 treeNode2) throws ExpressionException
    {
        throw new ExpressionException(String.valueOf(treeNode2));
    }

    /** The context to go on with where reading the node fails; this element holds none, so the failure stands. */
    public AbstractContextBase failOnAccess(TreeNode2 treeNode2) throws ExpressionException
    {
        throw new ExpressionException(String.valueOf(treeNode2));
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
