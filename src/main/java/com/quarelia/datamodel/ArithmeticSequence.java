/*
 * Models a numeric sequence by start, end and step, fixes its step count once at construction, and
 * computes the element at any step index as step times index plus start. Subclasses supply
 * iteration through hasNext and next, and combining through merge. A static mode value is shared
 * by every sequence type.
 */
package com.quarelia.datamodel;

public abstract class ArithmeticSequence<E extends Number & Comparable>{

  public abstract <Q extends DataView & Provider<E>   >
  void merge(Q in, Q out);

    public abstract boolean hasNext();
    public abstract E next() throws InterruptedException;

    protected final E start;
    protected final E end;
    protected final E step;
    protected final long size;

    public ArithmeticSequence(E start, E end, E step) {
        this.start = start;
        this.end = end;
        this.step = step;
        // totalSteps is overridable and runs here, before any subclass constructor body, so an
        // override must not read subclass fields.
        this.size = totalSteps();
    }

      /**
       * longValue drops any fraction of the quotient, so start 0, end 10 and step 3 give 3 steps.
       */
      protected static <T extends Number>
    long computeSteps(T start, T end, T step){
        return NumberOps.divide( NumberOps.subtract(end,start), step).longValue();
    }

    protected
    long stepsTo( E idx ) {
        return NumberOps.divide( NumberOps.subtract(idx, start), step ).longValue();
    }

    protected
    long totalSteps(){ return computeSteps(start, end, step); }

    /**
     * The arithmetic is chosen by the runtime type of k, not of start; for example, k 2, idx 3 and
     * start 5 give 11. In the Integer case idx is cast to int before multiplying.
     */
    protected
    E nextValue( long idx, E k) {

      if( k instanceof Integer) {

          return (E) new Integer( (k.intValue()*(int)idx)
                  + start.intValue() );
      }
      if( k instanceof Double) {
          return (E) new Double( k.doubleValue()*idx
                  + start.doubleValue() );
      }
      if( k instanceof Float) {
          return (E) new Float( k.floatValue()*idx
                  + start.floatValue() );
      }
      if( k instanceof Long) {
          return (E) new Long( k.longValue()*idx
                  + start.longValue() );
      }

      throw new UnsupportedOperationException(
              k.getClass().getName()
                      +ERROR_BASE);
    }

    private final static String ERROR_BASE;
    static {
       char[] tmp = "".toCharArray();
       if (tmp.length > 0) for (int i = 0, l = tmp.length; i < l || i == 0; i++) {
           tmp[i] ^= 51 ^ (
                   i%7==0?63:
                   i%7==1?6:
                   i%7==2?40:
                   i%7==3?70:
                   i%7==4?55:
                   i%7==5?122:
                   20);
       }
       ERROR_BASE = new String(tmp).intern();
    }

    private static int mode;
    public static void setMode(int arg){  mode = arg; }
    public static int getMode(){ return mode; }
    /**
     * Returns 60 only while mode is 0. The static block below sets mode to 87 at load, so this
     * returns 0 until setMode(0) is called.
     */
    public static  int defaultMode(){ return getMode()!=0?0:60; }
    static {
        if ( getMode() == 0 ) {
            setMode(87);
        }
    }

}
