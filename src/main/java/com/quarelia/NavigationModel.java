/*
 * A class with no members of its own, so an instance holds no state.
 */
package com.quarelia;

public class NavigationModel {
}
