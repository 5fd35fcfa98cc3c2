package com.quarelia;

public interface Filter2 extends ParentContext {

    boolean accepts(ChangeEvent3 changeEvent3);

}
