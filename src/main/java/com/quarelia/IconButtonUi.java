package com.quarelia;

/**
 * The part of an icon button that does its action (ActionForwarder8 hands the button's action on to it).
 */
public interface IconButtonUi
{
	void handleAction();
}
