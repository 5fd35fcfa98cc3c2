/*
 * Holds integer constants for a coder with twelve states (NUM_STATES). It also gives static
 * helpers that map a state number or a length to another small integer. Two groups of helpers
 * compute with the same formulas under different names.
 */
package com.quarelia.util;

public class LzmaConstants {
  public final static int LEN_MID_BITS = 4;
  public final static int NUM_STATES = 12;
  public final static int NUM_LIT_STATES = 6;
  public final static int INITIAL_STATE = 0;
  public final static int REP_STATE_BASE = 2;
  public final static int BYTE_HISTORY_BYTES = 4;
  public final static int REP_LEN_STATE = 2;
  public final static int DIST_MODEL_START = 4;
  public final static int LEN_LOW_SYMBOLS = 16;
  public final static int LEN_HIGH_MASK = 15;
  public final static int LEN_TO_POS_STATES = 4;
  public final static int DIST_LIMIT = 14;
  public final static int MAX_DIST_SLOT = 10;
  public final static int LEN_CODER_SIZE = 128;
  public final static int ALIGN_BITS = 4;
  public final static int MATCH_CODER = 8;
  public final static int POS_SLOT_BITS = 4;
  public final static int LEN_MID_SYMBOLS = 16;
  public final static int ALT_BITS = 4;
  public final static int LIT_CODER_PROBS = 16;
  public final static int DIST_STATE_MAX = 3;
  public final static int POS_STATES_MAX = 3;
  public final static int LEN_SYMBOL_SIZE = 8;
  public final static int PROB_BITS = 8;
  public final static int ALIGN_TABLE_BITS = 8;
  public final static int MAX_MATCH_LEN_INDEX = 272;
  public final static int MAX_MATCH_LEN = 273;

  public static final int zeroState() {
    return 0;
  }

  /**
   * States 0 to 3 give 0, states 4 to 9 drop by 3, and higher states drop by 6. For example, 5
   * gives 2 and 11 gives 5. afterLiteral uses the same mapping.
   */
  public static final int nextStateAfterMatch( int state ) {
    if( state < 4 ) return 0;
    if( state < 10 ) return state - 3;
    return state - 6;
  }

  public static final int nextStateAfterRep( int state ) {
    // States below 7 give 7 and all others give 10. The ShortRep and LongRep variants split at 7
    // in the same way, giving 8 or 11 and 9 or 11.
    return state < 7 ? 7 : 10;
  }

  public static final int nextStateAfterShortRep( int state ) {
    return state < 7 ? 8 : 11;
  }

  public static final int nextStateAfterLongRep( int state ) {
    return state < 7 ? 9 : 11;
  }

  public static final boolean isLiteralState( int state ) {
    return state < 7;
  }

  public static final int posSlotLenState( int len ) {
    // Subtracts 2 and caps the result at 3. Length 2 gives 0, length 4 gives 2, and 273 gives 3. A
    // length below 2 gives a negative value.
    len -= 2;
    if( len < 4 ) return len;
    return 3;
  }

  /** The state that a stream starts in. */
  public static final int initialState() {
    return 0;
  }

  /** The state after a literal byte. */
  public static final int afterLiteral( int state ) {
    if( state < 4 ) return 0;
    if( state < 10 ) return state - 3;
    return state - 6;
  }

  /** The state after a match. */
  public static final int afterMatch( int state ) {
    // For example, state 3 gives 7 and state 8 gives 10.
    return state < 7 ? 7 : 10;
  }

  /** The state after a repeated match of one of the last distances. */
  public static final int afterRep( int state ) {
    // For example, state 6 gives 8 and state 7 gives 11.
    return state < 7 ? 8 : 11;
  }

  /** The state after a one-byte repeat of the last distance. */
  public static final int afterShortRep( int state ) {
    return state < 7 ? 9 : 11;
  }

  /** The distance-slot coder to use for a match of this length. */
  public static final int lenToPosState( int len ) {
    // Same result as posSlotLenState: length 5 gives 3 and length 3 gives 1.
    len -= 2;
    if( len < 4 ) return len;
    return 3;
  }
}
