package com.quarelia.datamodel;

import java.util.HashMap;
import java.util.Map;

class Animator2 {
    Map<Integer, PendingValue> firstByIndex = new HashMap<>();
    Map<Integer, ValueHolder> secondByIndex = new HashMap<>();
    String primaryKey;
    String secondaryKey;

    Animator2() {
    }
}
