package com.quarelia;

import java.util.ArrayList;
import java.util.List;

public class ClassResolver
{
    private List<ExpressionNode> argumentList = new ArrayList<>();
    private boolean childCount;
    private TokenWrapper epilogue;
    private NameFilter2 nameFilter2;
    private String text;
    private boolean flag;
    private TokenWrapper tokenWrapper;
    private TokenWrapper tokenWrapper4;
    private Object value;
    private Object value6;
    private TokenWrapper tokenWrapper5;

    public ClassResolver(NameFilter2 nameFilter2, String text, boolean flag, TokenWrapper tokenWrapper, TokenWrapper tokenWrapper4, Object value, Object value6)
    {
        this.nameFilter2 = nameFilter2;
        this.text = text;
        this.flag = flag;
        this.tokenWrapper = tokenWrapper;
        this.tokenWrapper4 = tokenWrapper4;
        this.value = value;
        this.value6 = value6;
    }

    public ClassResolver(NameFilter2 nameFilter2, String text, boolean flag, TokenWrapper tokenWrapper, TokenWrapper tokenWrapper4, TokenWrapper tokenWrapper5, Object value)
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
        argumentList.add(expressionNode);
    }

    public boolean getChildCount()
    {
        return childCount;
    }

    public void setEpilogue(TokenWrapper tokenWrapper)
    {
        this.epilogue = tokenWrapper;
    }
}
