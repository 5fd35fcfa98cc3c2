package com.quarelia.util;

/**
 * The room that is given to a publish target for its output.
 */
public class Capacity {
}
