/*
 * Two constants, FORWARD and BACKWARD, giving an animation's direction.
 */
package com.quarelia;

public enum AnimationDirection
{
    FORWARD, BACKWARD;
}
