/*
 * Holds the name filter, text, flag, tokens and values given at construction, gathers argument
 * expression nodes in order, and records an epilogue token set later. The two constructors differ
 * only in their last slots: one fills value6, the other tokenWrapper5.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

public class ClassResolver
{
    /**
     * Arguments in the order addArgument receives them; it starts empty, so there are none before
     * the first call.
     */
    private List<ExpressionNode> argumentList = new ArrayList<>();
    private boolean childCount;
    private Token2 epilogue;
    private NameFilter2 nameFilter2;
    private String text;
    private boolean flag;
    private Token2 tokenWrapper;
    private Token2 tokenWrapper4;
    private Object value;
    private Object value6;
    private Token2 tokenWrapper5;

    /**
     * Sets value6 and leaves tokenWrapper5 null; the other constructor does the reverse.
     */
    public ClassResolver(NameFilter2 nameFilter2, String text, boolean flag, Token2 tokenWrapper, Token2 tokenWrapper4, Object value, Object value6)
    {
        this.nameFilter2 = nameFilter2;
        this.text = text;
        this.flag = flag;
        this.tokenWrapper = tokenWrapper;
        this.tokenWrapper4 = tokenWrapper4;
        this.value = value;
        this.value6 = value6;
    }

    public ClassResolver(NameFilter2 nameFilter2, String text, boolean flag, Token2 tokenWrapper, Token2 tokenWrapper4, Token2 tokenWrapper5, Object value)
    {
        this.nameFilter2 = nameFilter2;
        this.text = text;
        this.flag = flag;
        this.tokenWrapper = tokenWrapper;
        this.tokenWrapper4 = tokenWrapper4;
        this.tokenWrapper5 = tokenWrapper5;
        this.value = value;
    }

    public void addArgument(ExpressionNode expressionNode)
    {
        // Duplicates and nulls are kept, since the list appends as given.
        argumentList.add(expressionNode);
    }

    public boolean getChildCount()
    {
        return childCount;
    }

    public void setEpilogue(Token2 tokenWrapper)
    {
        // Replaces any earlier epilogue.
        this.epilogue = tokenWrapper;
    }
}
