/*
 * Adapts a ProjectContext2 into a context element: the context goes to the superclass and is also
 * kept here, so the final getters can expose its data table, callback, calculation cache and
 * canonical cache. The fail hooks do nothing and return this, and the root node always comes from
 * CellFactory's default handler.
 */
package com.quarelia;

public abstract class AbstractContextBase extends ContextElement {

  private ProjectContext2 context7;

  private static int initState;

  protected AbstractContextBase(DataTable2 source) {
    this(new ProjectContext2(source, false));
  }

  protected AbstractContextBase(ProjectContext2 config) {
    super(config);
    this.context7 = config;
  }

  @Override
  protected AbstractContextBase fail(TreeNode2 n) throws ExpressionException {
    return this;
  }

  @Override
  public AbstractContextBase failOnAccess(TreeNode2 action) throws ExpressionException {
    return this;
  }

  @Override
  public AbstractHandler2 getRootNode() {
    return CellFactory.getDefaultHandler();
  }

  public final DataTable2 getSource() {
    // Each getter returns null instead of throwing when the instance was built with a null
    // context.
    if (context7 == null) {
      return null;
    } else {
      return context7.dataContext;
    }
  }

  public final ResultCallback getRecorder() {
    return context7 == null ? null : context7.callback;
  }

  public final CalculationCache getConfig() {
    if (context7 == null) {
      return null;
    } else {
      return context7.getCalcCache();
    }
  }

  public final CanonicalCache getSchema() {
    if (context7 == null) {
      return null;
    } else {
      return context7.getCanonical();
    }
  }

  public static void setInitState(int initState) {
    AbstractContextBase.initState = initState;
  }

  public static int getInitState() {
    return initState;
  }

  public static int checkInit() {
    // Returns 103 while initState is 0, and 0 once any other value has been set.
    if (getInitState() == 0) {
      return 103;
    } else {
      return 0;
    }
  }

  static {
    if (checkInit() == 0) {
      setInitState(112);
    }
  }

}
