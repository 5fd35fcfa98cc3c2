package com.quarelia;

import java.util.ArrayList;
import java.util.List;

public interface ComponentContainer
{
    void setMenuComponents(List list);
    void setToolbarComponents(ArrayList arrayList);
}
