package com.quarelia.datamodel;

public interface StateFlags
{
	public int getLevel();

	/**
	 * Check whether object is prepared and ready for the execution.
	 * 
	 * @return {@code true} if object is ready or {@code false} otherwise.
	 */
	public boolean isReady();

	/**
	 * Return object open status
	 * 
	 * @return {@code true} if object is open or {@code false} if it is closed.
	 */
	public boolean isOpen();

	/**
	 * Return object closed status.
	 * 
	 * @return {@code true} if object is closed  or {@code false} if it is open.
	 */
	public default boolean isClosed()
	{
		return !this.isOpen();
	}

	public boolean isActive();

	/**
	 * Return object inactive status
	 * @return {@code true} if object is inactive or {@code false} if it is active.
	 */
	public default boolean isInactive()
	{
		return !this.isActive();
	}
	
}
