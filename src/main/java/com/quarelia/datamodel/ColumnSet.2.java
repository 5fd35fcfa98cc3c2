package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

class ColumnSet {

    final List<com.quarelia.util.res.Resource> columns = new ArrayList<>();
    final List<String> names = new ArrayList<>();
}
