/*
 * A checked exception declaring no members, so only its type sets it apart.
 */
package com.quarelia.entity;

class SetupException extends Exception {
}
