package com.quarelia;

import java.util.List;

/**
 * Performs both type resolution and evaluation for a given function.
 * 
 *
 * @param <T> the type parameter passed on to {@link Function2}
 */
public interface Resolver2<T> extends Function2<T> {

  /**
   * Determines the data type of the specified function.
   * 
   * @param opcode
   * @param arguments    Unevaluated parameters passed to the function
   * @return The data type of the return value of the specified function
   * @throws EvalException  If the type cannot be resolved
   */
  public DataType resolve(int opcode, List<TreeNode2> arguments) throws EvalException;
  
  /**
   * Evaluates the specified function for the specified arguments.
   * 
   * @param evaluator    The {@link AbstractEvaluator} used for the evaluation
   * @param opcode
   * @param arguments    Unevaluated parameters passed to the function
   * @return The return value of the specified function called with the specified arguments
   * @throws EvaluationException  If the evaluation fails
   */
  public Object invoke(AbstractEvaluator evaluator, int opcode, List<TreeNode2> arguments) throws EvaluationException;

  /**
   * Whether an action that the resolver checks (CheckedAction) may go on: yes, unless the resolver says otherwise.
   */
  public default boolean canProceed() {
    return true;
  }

  /**
   * The control flags that menus read while they fill (ColumnMenu): those of {@link ControlFlags}.
   */
  public static String[] current() {
    return ControlFlags.current();
  }

  /**
   * The same control flags, as the preview buttons read them while they refresh (PreviewButtons).
   */
  public static String[] getFlags() {
    return ControlFlags.current();
  }
  
}
