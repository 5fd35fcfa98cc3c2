package com.quarelia.datamodel;

final class ColumnDescriptor2 {
    String name;
    String kind;
    String label;

    BlockOptions group;
}
