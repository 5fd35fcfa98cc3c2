/*
 * Describes a kind of formula token with a label, a kind code and a level. The is* predicates test
 * the kind code, the level, or identity with FormulaFormatter constants. A resolver factory gives
 * a fresh lookup for each text check, so calls share no lookup state.
 */
package com.quarelia;

public class Option{

  public final String label;

  /**
   * Holds one of the FLAG_ codes: 1 literal, 2 name, 3 arithmetic, 4 comparison.
   */
  final int kind;
  /**
   * Holds one of the LEVEL_ codes; only levels one and two have predicates.
   */
  final int level;

  private final LookupChild resolver;

  Option(String label, int kind, int level, LookupChild resolver) {
    this.label = label;
    this.kind = kind;
    this.level = level;
    this.resolver = resolver;
  }

  public static final int FLAG_ONE = 1;
  public static final int FLAG_TWO = 2;
  public static final int FLAG_THREE = 3;
  public static final int FLAG_FOUR = 4;

  public static final int LEVEL_ONE = 1;
  public static final int LEVEL_TWO = 2;
  public static final int LEVEL_THREE = 3;
  public static final int LEVEL_FOUR = 4;
  public static final int LEVEL_NONE = 0;


  public boolean isLiteral(){
    return kind == FLAG_ONE;
  }

  public boolean isName(){
    return kind == FLAG_TWO;
  }

  public boolean isArithmetic(){
    return kind == FLAG_THREE;
  }

  public boolean isComparison(){
    return kind == FLAG_FOUR;
  }

  /** The words of the formula language: true, false (also in the user's language) and null. */
  public boolean isKeyword(){
    return this == FormulaFormatter.BOOLEAN || this == FormulaFormatter.LOCALIZED_BOOLEAN || this == FormulaFormatter.NULL;
  }

  /** The brackets and the comma. */
  public boolean isDelimiter(){
    return this == FormulaFormatter.OPEN_BRACKET || this == FormulaFormatter.CLOSE_BRACKET || this == FormulaFormatter.COMMA;
  }

  /** An operator between two operands. */
  public boolean isBinaryOperator(){
    return isArithmetic() || isComparison() || this == FormulaFormatter.CONCAT;
  }

  /** Whether two texts of this kind that differ only in case mean the same. */
  public boolean ignoresCase(){
    return this == FormulaFormatter.IDENTIFIER || this == FormulaFormatter.FIELD_REFERENCE
        || this == FormulaFormatter.BOOLEAN || this == FormulaFormatter.NULL;
  }

  public boolean isLevelOne(){
    return level == LEVEL_ONE;
  }


  public boolean isLevelTwo(){
    return level == LEVEL_TWO;
  }


  @Override
  public String toString() { return com.quarelia.util.Messages.localize(label); }


  private AbstractLookup lookupResolver(String target, int focusLevel) {
    // A new lookup is created and reset for every call, so earlier targets leave no state behind.
    AbstractLookup resolver = this.resolver.createLookup();
    resolver.reset(target, focusLevel);
    return resolver;
  }

  String resolve(String target, int focusLevel, boolean isTest){
    return lookupResolver(target, focusLevel).getLabel();
  }

  /**
   * Resolves at focus level 0 and requires an exact, case-sensitive match: a target "abc" that
   * resolves to "ABC" does not match, and a null label never matches.
   */
  final boolean matches(String target){
    String result = resolve(target, 0, false);
    return result != null && result.equals(target);
  }

}
