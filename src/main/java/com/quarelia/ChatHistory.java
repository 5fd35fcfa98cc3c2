package com.quarelia;

/** What a {@link BeanHolder} chain locks on and hands down: the session (or controller) its beans belong to. */
public interface ChatHistory
{
}
