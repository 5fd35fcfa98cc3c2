package com.quarelia;

import com.quarelia.FieldValue;
import java.util.List;

public interface BlockInterface
{
    List<ParameterBase> getRules();
    Action3 getSource(FieldValue[] fieldValues);
    void recompute();
    void validate(boolean flag);
}
