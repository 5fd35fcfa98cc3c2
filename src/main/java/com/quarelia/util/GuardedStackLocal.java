package com.quarelia.util;

import com.quarelia.SeeAlso;

@SeeAlso("java.lang.ThreadLocal()")
final class GuardedStackLocal extends ThreadLocal<GuardedStack> {
    final ContextBinder owner;
    GuardedStackLocal(ContextBinder owner){
        this.owner = owner;
    }
    @Override
    protected GuardedStack initialValue(){ return new GuardedStack(owner); }
}
