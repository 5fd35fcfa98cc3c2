package com.quarelia;

/** The node that a type toggle of the name editor belongs to (ComponentTypeMatcher keeps it as its owner). */
public class Supernode {
}
