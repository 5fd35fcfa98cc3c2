package com.quarelia;

import com.quarelia.util.BaseTask2;
import java.util.ArrayList;

public interface Converter
{
    void collectInto(ArrayList arrayList);
    int countPending();
    void dump(String text);
    void execute();
    BaseTask2 findResult();
    String toString();
}
