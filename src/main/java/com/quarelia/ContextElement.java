package com.quarelia;

/**
 * The base of the context resolvers ({@link AbstractContextBase}): an evaluator that resolves the names of its
 * formulas as {@link ReferenceResolver} does (reserved attributes, then {@link #resolveRef}, by default a managed field).
 */
public class ContextElement extends ReferenceResolver
{
    /** The lookup count the context resolvers share (AbstractBeanResolver reads and sets it through the class). */
    private static int counter;
    private ProjectContext2 projectContext2;

    public ContextElement(ProjectContext2 projectContext2)
    {
        super(projectContext2);
        this.projectContext2 = projectContext2;
    }

    /** The context to go on with where the node fails; this element holds none, so the node's failure stands. */
    @Override
    protected AbstractContextBase fail(TreeNode2 treeNode2) throws ExpressionException
    {
        throw new ExpressionException(String.valueOf(treeNode2));
    }

    /** The context to go on with where reading the node fails; this element holds none, so the failure stands. */
    public AbstractContextBase failOnAccess(TreeNode2 treeNode2) throws ExpressionException
    {
        throw new ExpressionException(String.valueOf(treeNode2));
    }

    /** The value of the named reference at the node ({@link #evaluateReference}). */
    public Object resolveValue(String name, TreeNode2 node) throws EvaluationException
    {
        return evaluateReference(name, node);
    }

    public static int getCounter()
    {
        return counter;
    }

    public static void setCounter(int value)
    {
        counter = value;
    }
}
