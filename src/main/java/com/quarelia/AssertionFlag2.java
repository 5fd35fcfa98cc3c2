package com.quarelia;

class AssertionFlag2 {
    // True when assertions are disabled for the project classes
    final static boolean assertionsDisabled = !Project.class.desiredAssertionStatus();
}
