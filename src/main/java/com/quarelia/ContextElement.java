package com.quarelia;

public class ContextElement
{
    /** The lookup count the context resolvers share (AbstractBeanResolver reads and sets it through the class). */
    private static int counter;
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

    public static int getCounter()
    {
        return counter;
    }

    public AbstractHandler2 getRootNode()
    {
        return rootNode;
    }

    public static void setCounter(int value)
    {
        counter = value;
    }
}
