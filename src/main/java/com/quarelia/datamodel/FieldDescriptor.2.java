package com.quarelia.datamodel;

import java.util.HashMap;
import java.util.Map;

class FieldDescriptor {
    String name;
    String type;
    Map<String, String> attributes = new HashMap<>();
}
