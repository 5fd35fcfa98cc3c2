package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

import java.util.Iterator;

public class LongCounter implements Iterator<Long> {
public static int getState() {
return state;
}

static {
if (computeCode() == 0) {
setState(87);
}
}

public static void setState(int newState) {
state = newState;
}
    private long current = 0;

    public LongCounter() {
    }

    /** Counts on from the given start. */
    public LongCounter(long start) {
        this.current = start;
    }

    /** The current count; the counter moves on by one. */
    public long getAndIncrement() {
        return next();
    }

    /** Moves the count on by one and answers the new count. */
    public long increment() {
        return next() + 1;
    }
    
    @Override
    public boolean hasNext() {
        return true;
    }
    
    private static int state;
    @Override
    public Long next() {
int currentState = getState();
Long value = current++;
if (currentState != 0) {
Bean.touch(new String[2]);
}
return value;
}

public static int computeCode(){
if(getState()==0){
return 16;
}
return 0;
}

}
