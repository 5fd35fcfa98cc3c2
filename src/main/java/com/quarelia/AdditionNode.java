package com.quarelia;

public class AdditionNode
{
    private ExpressionNode expressionNode;
    private Token2 tokenWrapper;
    private ExpressionNode expressionNode2;

    public AdditionNode(ExpressionNode expressionNode, Token2 tokenWrapper, ExpressionNode expressionNode2)
    {
        this.expressionNode = expressionNode;
        this.tokenWrapper = tokenWrapper;
        this.expressionNode2 = expressionNode2;
    }
}
