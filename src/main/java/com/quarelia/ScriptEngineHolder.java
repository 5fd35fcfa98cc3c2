/*
 * Runs scripts on a lazily created engine, using a precompiled script when one exists and falling
 * back to the source text. evaluate binds the caller name and pushes a diagnostic context for the
 * duration of the call. It turns undefined results into null and reports runtime failures before
 * converting them into ScriptException. compile2 fills the compiled script, reset drops both the
 * engine and the script so the next call builds a fresh engine, and clone yields a shallow copy
 * that shares them.
 */
package com.quarelia;

import javax.script.Compilable;
import javax.script.CompiledScript;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

import com.quarelia.util.DiagnosticContext;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.TextUtils;

/** Holds a script engine and, where the engine supports it, a compiled script. */
public class ScriptEngineHolder implements Cloneable {
  
  ScriptEngine engine;
  CompiledScript compiled;
  private static final String[] STRINGS;
  
  static {
    String[] decoded = new String[4];
    // The second decode continues at the count returned by the first, so both calls fill one
    // four-slot array.
    int count = unpack("", (char) 19, 3, decoded, 0);
    unpack("", (char) 15, 78, decoded, count);
    STRINGS = decoded;
  }
  
  
  public ScriptEngineHolder() {
    this(ScriptSupport.createEngine());
  }
  
  
  public ScriptEngineHolder(ScriptEngine engine) {
    this.engine = engine;
  }
  
  
  Object evaluate(final String script, final ScriptContext context, final String caller) throws ScriptException {
    int[] flags = ScriptSupport.flags();
    ensureEngine();
    engine.put(STRINGS[3], caller);
    DiagnosticContext.pushPrefixed(STRINGS[0], () -> TextUtils.summarize(script));
    try {
      Object returnValue;
      try {
        // When a compiled script exists and flags is null, its result is final. With non-null
        // flags, the source is also evaluated with the caller appended, and that result replaces
        // the compiled one.
        evaluation: {
          if (compiled != null) {
            returnValue = compiled.eval(context);
            if (flags == null) break evaluation;
          }
          returnValue = engine.eval(script + STRINGS[2] + caller, context);
        }
        if (ScriptSupport.isUndefined(returnValue)) {
          returnValue = null;
        }
      } //
      catch (RuntimeException e) {
        ErrorReporter2.report(e);
        throw ScriptEngineHelper.toScriptException(e);
      }
      return returnValue;
    } //
    finally {
      DiagnosticContext.pop();
      // clear the binding again once evaluation is over
      if (engine != null) engine.put(STRINGS[1], null);
    }
  }
  
  
  private void ensureEngine() {
    if (engine == null) engine = ScriptSupport.createEngine();
  }
  
  
  /**
   * An engine that is not Compilable leaves any earlier compiled script in place.
   */
  public void compile2(String script) throws ScriptException {
    ensureEngine();
    if (engine instanceof Compilable) {
      compiled = ((Compilable)engine).compile(script);
    }
  }
  
  
  void reset() {
    this.engine = null;
    this.compiled = null;
  }
  
  
  /**
   * Object.clone copies fields shallowly, so the clone shares the same engine and compiled script.
   */
  @Override
  public ScriptEngineHolder clone() throws CloneNotSupportedException {
    return (ScriptEngineHolder)super.clone();
  }
  
  
  /** Decodes the length-prefixed segments of {@code packed} into {@code out}, starting at {@code count}. */
  private static int unpack(String packed, char firstLength, int mask, String[] out, int count) {
    int end = packed.length();
    int pos = -1;
    char segmentLength = firstLength;
    if (packed.length() == 0) return count;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
      int j = 0;
      do {
        chars[j] = (char) (chars[j] ^ (mask ^ keyAt(j)));
        j++;
      } while (j < chars.length);
      out[count++] = new String(chars).intern();
      pos += segmentLength;
      if (pos >= end) return count;
      segmentLength = packed.charAt(pos);
    }
  }
  
  
  private static int keyAt(int index) {
    switch (index % 7) {
      case 0: return 27;
      case 1: return 83;
      case 2: return 80;
      case 3: return 87;
      case 4: return 20;
      case 5: return 20;
      default: return 69;
    }
  }
}
