/*
 * An unchecked compile failure that keeps its message, the tree node it concerns and, optionally,
 * the exception that caused it.
 */
package com.quarelia;

public class CompileException extends RuntimeException
{
    private String text;
    private Exception exception;
    private TreeNode2 treeNode2;

    public CompileException(String text, Exception exception, TreeNode2 treeNode2)
    {
        super(text, exception);
        this.text = text;
        this.exception = exception;
        this.treeNode2 = treeNode2;
    }

    /**
     * Without a cause, the exception field stays null, as does getCause.
     */
    public CompileException(String text, TreeNode2 treeNode2)
    {
        super(text);
        this.text = text;
        this.treeNode2 = treeNode2;
    }
}
