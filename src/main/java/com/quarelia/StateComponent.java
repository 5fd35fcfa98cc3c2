package com.quarelia;

/**
 * A component of a bar whose enabled look its container switches (StyledComponent draws its text smooth when enabled).
 */
public interface StateComponent {

	void setEnabledState(boolean enabled);
}
