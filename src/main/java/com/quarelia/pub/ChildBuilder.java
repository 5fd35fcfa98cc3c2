package com.quarelia.pub;

import com.quarelia.ChildItem;
import com.quarelia.Container2;
import com.quarelia.Filter3;

import java.util.ArrayList;
import java.util.Collection;

public interface ChildBuilder {
	ArrayList<ChildItem> buildChildren(Collection<Container2> containers, Filter3 filter);
}
