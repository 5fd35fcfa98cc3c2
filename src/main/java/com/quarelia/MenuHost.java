/*
 * A class with no fields or methods; its instances carry no state.
 */
package com.quarelia;

public class MenuHost {
}
