package com.quarelia;

public interface NameResolver {
   
    String getKey();

    String getDisplayName();
    
    String getDescription();

    String getGroup();
    
    VariableSet resolve(VariableSet target);

}
