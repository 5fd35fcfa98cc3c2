package com.quarelia;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * An ordered list of tokens that together form one key; two lists are equal when their tokens are.
 */
public final class TokenList
{
    private final List<String> tokens;

    public TokenList(String... tokens)
    {
        this.tokens = Collections.unmodifiableList(Arrays.asList(tokens.clone()));
    }

    public List<String> getTokens()
    {
        return this.tokens;
    }

    @Override
    public int hashCode()
    {
        return this.tokens.hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof TokenList && this.tokens.equals(((TokenList) obj).tokens);
    }

    @Override
    public String toString()
    {
        return this.tokens.toString();
    }
}
