/*
 * Represents a function call in a formula tree: it holds the argument child nodes and the tokens
 * around them, looks up its function by name and argument count, and evaluates it. Binding
 * resolves the function and sizes the per-argument value and state arrays. It also records which
 * arguments the function takes by name or lazily, and afterBind may then run a bind-time
 * evaluator. Evaluation either computes every argument up front and calls the function, or, for
 * deferred functions, lets the function pull each argument on demand through readValue, which
 * caches results and catches cycles. Failure messages are extended with a description of the
 * resolved function.
 */
package com.quarelia;

import java.text.Format;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Acts as its own IndexedValueSource, so deferred functions read the current call's argument slots
 * through getCount3 and readValue.
 */
public class ExpressionNode extends AbstractNamedValue implements IndexedValueSource
{
	// State before bind:
	private final ArrayList<TreeNode2> children = new ArrayList<TreeNode2>(1); 
	/**
	 * The three token lists are emitted in a fixed order around the arguments: preArgs, prologue,
	 * postArgs, the children, extraArgs, then epilogue. Every token added is bound back to this
	 * node.
	 */
	private final ArrayList<Token2> preArgs = new ArrayList<Token2>();	
	private final ArrayList<Token2> postArgs = new ArrayList<Token2>();	
	private final ArrayList<Token2> extraArgs = new ArrayList<Token2>();
	
	// State during bind/evaluate:
	private Function2 function;
	/**
	 * Indices of arguments the function takes by name, from FunctionMetadata.nameArguments; null
	 * means no such arguments, so hasName is false for every index.
	 */
	private com.quarelia.util.IntList nullFlags;
	/**
	 * Indices of arguments passed lazily, from IndexedValueFactory.valueAt; null means none.
	 */
	private com.quarelia.util.IntList errorFlags;
	private Object userData;

	// State during evaluate:
	private Object[] values;
	/**
	 * Parallel to values: tracks each argument's progress through on-demand evaluation in
	 * readValue.
	 */
	private ColumnTypeMapper[] valueStates;

	/**
	 * Bound to this node by their setters; a non-null epilogue replaces the inherited default
	 * suffix.
	 */
	private Token2 prologue;
	private Token2 epilogue;

	/** The evaluator the node is bound to: the table whose fields it reads (set on bind). */
	public AbstractEvaluator table;

	/** The texts of the type problems that a call's checks report (EngineFunction's comparisons). */
	public final Issues issues = new Issues();

	public ExpressionNode(NameFilter2 spec, String name, boolean enabled, Token2 left, Token2 right, Token2 prologue, Token2 epilogue)
	{
		super(spec, name, enabled, left, right);
		// Going through the setters, not plain assignment, binds both tokens to this node.
		setPrologue(prologue);
		setEpilogue(epilogue);
	}


	// ===== methods for StringBuilder
	
	@Override protected void appendTo(StringBuilder buf)
	{
		if(hasPrefix()) buf.append("");
		buf.append(getName().toUpperCase(com.quarelia.util.Locales.current())).append("");
		for(int x=0; x<=getChildCount()-1; ++x)
		{
			if(x>0) buf.append("");
			getChild(x).appendTo(buf);
		}
		buf.append("");
	}

	
	// ===== methods for TreeNode2
	
	@Override public void copyChildrenTo(TreeNode2 target)
	{
		// The target receives the lists from copyTokens, and its add methods bind those tokens to
		// the target rather than to this node.
		super.copyChildrenTo(target);
		if(target instanceof ExpressionNode)
		{
			((ExpressionNode)target).addPreArgs(copyTokens(preArgs));
			((ExpressionNode)target).addPostArgs(copyTokens(postArgs));
			((ExpressionNode)target).addExtraArgs(copyTokens(extraArgs));
		}
	}
	
	/**
	 * Name wins over lazy: if nameArguments gives {0} and valueAt gives {0,1}, argument 0 is NAME,
	 * 1 is LAZY_VALUE and 2 or later are VALUE.
	 */
	@Override protected ValueType6 createBinding(int x)
	{
		if(hasName(x)) return ValueType6.NAME;
		
		if(hasValue(x)) return ValueType6.LAZY_VALUE;
		
		return ValueType6.VALUE;
	}

	@Deprecated
	@Override protected Class getPanel() throws ResolutionException
	{
		// Requires a bound function; an unbound node fails here with a NullPointerException.
		checkFunction();

		// Typed resolvers give the type directly, and it is checked against the function's fixed
		// type before being mapped to a class.
		if(function instanceof TypedResolver)
		{
			DataType vars = ((TypedResolver)function).resolve(this);
			verifyType(vars);
			return ScriptValueConverter.typeOfVariables(vars).mespType;
		}
		else
		{
			try
			{
				return function.resolveType(children, this);
			}
			catch(TypeResolutionException ex)
			{
				throw new IllegalStateException();
			}
		}
	}

	/**
	 * Same choice as getPanel, but returns the type set: other functions' resolved class is mapped
	 * back to its DataType.
	 */
	@Override protected DataType createConstraints() throws ResolutionException
	{
		checkFunction();
		
		if(function instanceof TypedResolver)
		{
			DataType vars = ((TypedResolver)function).resolve(this);
			verifyType(vars);
			return vars;
		}
		else
		{
			try
			{
				return ScriptValueConverter.findTypeForClass(function.resolveType(children, this)).getTypeSet();
			}
			catch(TypeResolutionException ex)
			{
				throw new IllegalStateException();
			}
		}
	}
	
	/**
	 * A function without a fixed type passes only if it is an InternalFunction; any other function
	 * raises IllegalStateException. Otherwise the class from resolveType is compared with the
	 * resolver's type by validate.
	 */
	private void verifyType(DataType actual) throws ResolutionException
	{
		if(!function.hasFixedType())
		{
			if(function instanceof InternalFunction) return;
			throw new IllegalStateException();
		}

		Class proposedClass;
		try
		{
			proposedClass = function.resolveType(children, this);
		}
		catch(TypeResolutionException ex)
		{
			// A class that cannot be resolved is logged, and then the same InternalFunction rule
			// decides between returning and failing.
			com.quarelia.util.ErrorReporter2.log((Object) strings[1]);
			if(function instanceof InternalFunction) return;
			throw new IllegalStateException();
		}
		validate(ScriptValueConverter.findTypeForClass(proposedClass), actual);
	}
	
	private void checkFunction()
	{
		if(function==null) throw new NullPointerException(strings[11]);
	}

	@Deprecated
	public final Class getParamClass(int x) throws ResolutionException
	{
		return ScriptValueConverter.typeOfVariables(getParamType(x)).mespType;
	}

	/**
	 * Resolver2 functions decide each argument's type themselves; for all others the child node's
	 * own constraints are used.
	 */
	public final DataType getParamType(int x) throws ResolutionException
	{
		if(function instanceof Resolver2)
		{
			return ((Resolver2)function).resolve(x, children);
		}
		else
		{
			return getChild(x).getConstraints(); 
		}
	}

	@Override public boolean isSelfMatch()
	{
		checkFunction();
		// Only functions implementing Enableable count; isSelfTerminal further asks whether such a
		// function is ready.
		return function instanceof Enableable;
	}
	
	@Override public boolean isSelfTerminal()
	{
		checkFunction();
		if(!(function instanceof Enableable)) return false;
		return ((Enableable)function).isReady();
	}
	
	@Override public boolean matches(NameFilter2 test)
	{
		// Looks the name up in the filter's delegate with the current argument count instead of
		// using the bound function, so it also works before binding.
		int arity = children.size();
		Object x = test.delegate.findFunction(name, arity);
		return x instanceof Enableable;
	}
	
	public void addPreArgs(List list)
	{
		// Every element must be a Token2; the list is appended as a whole and each token is then
		// bound to this node.
		preArgs.addAll(list);
		for(Object elt : list) ((Token2)elt).setBinding(this);
	}

	public void addPostArgs(List list)
	{
		postArgs.addAll(list);
		for(Object elt : list) ((Token2)elt).setBinding(this);
	}

	public void addExtraArgs(List list)
	{
		extraArgs.addAll(list);
		for(Object elt : list) ((Token2)elt).setBinding(this);
	}

	public void setPrologue(Token2 prologue)
	{
		this.prologue = prologue;
		if(this.prologue!=null) this.prologue.setBinding(this);
	}

	public void setEpilogue(Token2 epilogue)
	{
		this.epilogue = epilogue;
		if(this.epilogue!=null) this.epilogue.setBinding(this);
	}

	public Token2 getPrologue()
	{
		return prologue;
	}

	public Token2 getEpilogue()
	{
		return epilogue;
	}

	@Override public Token2 defaultSuffix()
	{
		return epilogue!=null? epilogue: super.defaultSuffix();
	}

	public void addChild(TreeNode2 child)
	{
		// checkAddable runs before the list or the parent pointer changes.
		checkAddable(child);
		children.add(child);
		child.parent = this;
	}

	@Override protected void appendChildren(StringBuilder buf, boolean includeDisabled)
	{
		// The token order here matches collectChildTokens, so text rebuilt from either walk lines
		// up.
		super.appendChildren(buf, includeDisabled);
		
		appendTokens(buf, preArgs, includeDisabled);

		appendToken(buf, getPrologue(), includeDisabled);
		
		appendTokens(buf, postArgs, includeDisabled);

		if(getChildCount()>0) getChild(0).appendSelf(buf, includeDisabled);

		for(int x=1; x<getChildCount(); ++x) 
		{
			getChild(x).appendSelf(buf, includeDisabled);
		}
		
		appendTokens(buf, extraArgs, includeDisabled);

		appendToken(buf, getEpilogue(), includeDisabled);
	}
	
	@Override protected void collectChildTokens(ArrayList<Token2> buf)
	{
		super.collectChildTokens(buf);
		buf.addAll(preArgs);
		// Prologue and epilogue are added as they are, so an unset one shows up as a null entry.
		buf.add(getPrologue());
		buf.addAll(postArgs);
		for(TreeNode2 child : children) child.collectTokens(buf);
		buf.addAll(extraArgs);
		buf.add(getEpilogue());
	}

	@Override protected TreeNode2 newInstance(List<TreeNode2> arguments)
	{
		// The copy reuses the resolved function but not the flags or argument arrays; those are
		// built by resolveFunction. Arguments are attached through addChild, so checkAddable runs
		// and their parents are set.
		ExpressionNode expression = new ExpressionNode(spec, name, enabled, copyToken(left), copyToken(right), copyToken(prologue), copyToken(epilogue));
		expression.function = function;
		for(TreeNode2 argumentNode : arguments) expression.addChild(argumentNode);
		return expression;
	}
	
	@Override public List<TreeNode2> getChildren()
	{
		// A read-only view; callers change arguments only through addChild and attachChild.
		return Collections.unmodifiableList(children);
	}

	@Override public int getChildCount()
	{
		return children.size();
	}

	@Override public TreeNode2 getChild(int x)
	{
		return children.get(x);
	}

	/** The type check of the node's argument, for functions of one argument (NegatingInvoker.resolve). */
	public TypeChecker getTypeChecker()
	{
		// Uses the first argument, so a call with no arguments fails with an index error.
		return new TypeChecker(getChild(0));
	}

	/**
	 * The type check of an argument of a function: the type its value may take, and a failed check,
	 * reported against the argument.
	 */
	public static final class TypeChecker
	{
		private final TreeNode2 argument;

		TypeChecker(TreeNode2 argument)
		{
			this.argument = argument;
		}

		public DataType getArgumentType()
		{
			return argument.getConstraints();
		}

		public void addError(String message)
		{
			// The failure is raised on the argument node, not on the call, so it is reported at
			// the argument's position.
			argument.failWith(message);
		}
	}

	@Override public int indexOf(TreeNode2 child)
	{
		return children.indexOf(child);
	}
	

	// ===== evaluation
	
	@Override protected Object evaluateSelf(AbstractEvaluator ev) throws EvalException
	{
		int arguments = children.size();
		Object element;
		
		if(function instanceof DeferredFunction)
		{
			// Reset the records to unknown status; arguments are calculated on demand through readValue()
			Arrays.fill(valueStates, ColumnTypeMapper.NOT_YET_CALCULATED);
			
			try
			{
				element = ((DeferredFunction)function).resolve(this, ev, this);
			}
			catch(EvaluationException ex)
			{
				element = wrapError(String.valueOf(ex.getMessage()), ex);
			}
		}
		else 
		{
			// Eager path: every argument is computed in order before the function runs, and values
			// is reused across evaluations.
			for(int x=0; x<arguments; ++x) values[x] = computeChild(ev, x);

			try
			{
				element = function.evaluate(values, this);
			}
			catch(RuntimeException ex)
			{
				// Rethrown first so unchecked exceptions propagate unchanged instead of being
				// wrapped by the general catch below.
				throw ex;
			}
			catch(Exception ex)
			{
				// Checked exceptions become an evaluation error that carries the message plus the
				// function description.
				element = wrapError(String.valueOf(ex.getMessage()), ex);
			}
		}
		
		ScriptValueConverter.warnUnexpectedType(element, false, name);
		
		// When enabled is false, or the result is null, the function's result is returned
		// untouched.
		if(!enabled || element==null) return element;

		// Negate the numeric result
		if(element instanceof Long) return new Long(-((Long)element).longValue());
		if(element instanceof Number) return new Double(-((Number)element).doubleValue());
		// A non-numeric result while enabled is reported through error, with the value rendered by
		// stringify.
		error(com.quarelia.util.Messages.format(strings[5], new Object[]{TreeNode2.stringify(element)}));

		return element;
	}
	
	private Object computeChild(AbstractEvaluator ev, int x) throws EvalException
	{
		// Resolver2 functions compute their own arguments; others just evaluate the child.
		if(function instanceof Resolver2)
		{
			return ((Resolver2)function).invoke(ev, x, children);
		}
		else
		{
			return getChild(x).evaluate(ev); 
		}
	}

	@Override public Object readValue(AbstractEvaluator ev, int x) throws EvalException
	{
		// A read of an argument that is still being computed is a cycle, such as argument 1
		// depending on itself. It is reported through failWithValues.
		if(valueStates[x]==ColumnTypeMapper.CALCULATING_NOW)
		{
			failWithValues(null, x, com.quarelia.util.Messages.get(strings[10]));
		}
		// First read: 1 is marked CALCULATING_NOW, computed, then marked CALCULATED, and later
		// reads return the cached value. If computeChild throws, the state stays CALCULATING_NOW
		// until the next evaluateSelf resets every slot.
		if(valueStates[x]==ColumnTypeMapper.NOT_YET_CALCULATED)
		{
			valueStates[x] = ColumnTypeMapper.CALCULATING_NOW;
			values[x] = computeChild(ev, x);
			valueStates[x] = ColumnTypeMapper.CALCULATED;
		}

		return values[x];
	}
	
	
	// ===== methods for IndexedValueSource

	@Override public int getCount3()
	{
		// The slot count fixed by resolveFunction, which equals the argument count at bind time.
		return values.length;
	}
	

	// ===== internal evaluation methods
	
	private boolean hasName(int x)
	{
		return nullFlags!=null && nullFlags.contains(x);
	}

	private boolean hasValue(int x)
	{
		return errorFlags!=null && errorFlags.contains(x);
	}

	public Object getUserData()
	{
		return userData;
	}

	public void setUserData(Object userData)
	{
		this.userData = userData;
	}


	// ===== binding
	
	@Override protected void onBind() throws ResolutionException
	{
		super.onBind();
		// table is set before resolveFunction, so anything reached during resolution can already
		// use it.
		table = context;

		resolveFunction();

		// userData from a previous binding is discarded on every bind.
		userData = null;
	}
	
	@Override protected void afterBind() throws ResolutionException
	{
		super.afterBind();
		
		// Runs only after super.afterBind has finished, giving bind-time evaluators a fully bound
		// node.
		if(function instanceof Evaluator) ((Evaluator)function).evaluate(this, context);
	}

	@Override protected void bindChildren(AbstractEvaluator ev) throws ResolutionException
	{
		if(function instanceof FunctionLibrary)
		{
			// Bind the odd-indexed arguments first, then the even-indexed ones
			for(int x=1, arguments=getChildCount(); x<arguments; x+=2) bindChild(ev, x);
			
			for(int x=0, arguments=getChildCount(); x<arguments; x+=2) bindChild(ev, x);
		}
		else
		{
			super.bindChildren(ev);
		}
	}
	
	public final void resolveFunction() throws ResolutionException
	{
		// The arrays are sized from this count, so children added after binding get no value or
		// state slot until the next resolveFunction.
		int parameterCount = children.size();
		
		function = lookupFunction();
		
		if(function==null)
		{
			// No function takes this number of arguments; report whether the name is known at all
			Function2 named = spec.delegate.findAnyFunction(name);
			if(named==null)
				failWith(com.quarelia.util.Messages.format(strings[3], new Object[]{name}));
			else
				failWith(com.quarelia.util.Messages.format(strings[13], new Object[]{name})+describeFunction(named));
		}

		// A spec restricted to internal functions rejects any other function with an
		// AssertionError.
		if(spec.internalOnly)
		{
			if(!(function instanceof InternalFunction))
				throw new AssertionError();
		}
		
		nullFlags = null;
		if(function instanceof FunctionMetadata)
			nullFlags = ((FunctionMetadata)function).nameArguments(children.size());
	
		errorFlags = null;
		if(function instanceof IndexedValueFactory)
			errorFlags = ((IndexedValueFactory)function).valueAt(children.size());
		
		// Fresh arrays on every resolution discard values cached by an earlier binding.
		values = new Object[parameterCount];
		valueStates = new ColumnTypeMapper[parameterCount];
	}
	
	/**
	 * Whether the call stands inside the arguments of a subset function's call (an {@link ArrayFunction}), where the
	 * functions that build subsets of their own may not be nested.
	 */
	public boolean isRestricted()
	{
		for(TreeNode2 node=getParent(); node!=null; node=node.getParent())
		{
			// Each ancestor's function is looked up afresh by name and argument count, so unbound
			// ancestors are checked too.
			if(node instanceof ExpressionNode && ((ExpressionNode)node).lookupFunction() instanceof ArrayFunction) return true;
		}
		return false;
	}

	/** The texts of the type problems that a call's checks report about its arguments. */
	public static final class Issues
	{
		/** The two sides of a comparison are of kinds that only meet after a conversion. */
		public final String conversion=com.quarelia.util.Messages.get("expression.issue.conversion");
		/** As {@link #conversion}, where one side holds values of several kinds. */
		public final String multiValuedConversion=com.quarelia.util.Messages.get("expression.issue.multiValuedConversion");
	}

	public Function2 lookupFunction()
	{
		int arguments = children.size();
		return spec.delegate.findFunction(name, arguments);
	}
	
	public void resetState()
	{
		// After a reset, the methods that call checkFunction or need the function fail until
		// resolveFunction runs again.
		function = null;
		values = null;
		valueStates = null;
		nullFlags = null;
		errorFlags = null;
	}

	
	// ===== formatting
	
	public Format formatValue(DataTable2 cx)
	{
		TreeNode2 formatterFirstArg;
		AbstractAttribute sourceTable; 
		// Only parameter and buffer functions have a source with formats; for them the first
		// argument names the field.
		if(function instanceof ParameterHolder)
		{
			formatterFirstArg = getChild(0);
			sourceTable = ((ParameterHolder)function).parameter;
		}
		else if(function instanceof BufferHolder)
		{
			formatterFirstArg = getChild(0);
			sourceTable = ((BufferHolder)function).getSource();
		}
		else
		{
			return null;
		}
		int source_field_index;
		if(formatterFirstArg instanceof LiteralNode)
		{
			// A literal must carry a String override to name a field; any other override gives no
			// format.
			Object overriddenField = ((LiteralNode)formatterFirstArg).getOverride();
			if(!(overriddenField instanceof String)) return null;
			source_field_index = cx.indexOfField((String)overriddenField);
		}
		else if(formatterFirstArg instanceof CalculatedField)
		{
			source_field_index = cx.indexOfField(((CalculatedField)formatterFirstArg).getName());
		}
		else
		{
			return null;
		}
		// A field name that cxt does not know (index below zero) gives no format rather than an
		// error.
		if(source_field_index<0) return null;
		return sourceTable.getFormat(cx, source_field_index);
	}


	// ===== public methods
	
	public void collectNodes(Set<TreeNode2> result)
	{
		// Only named arguments that are literal nodes are added; getIndex is used as the count of
		// stored indices.
		if(nullFlags==null) return;
		for(int x=0; x<nullFlags.getIndex(); ++x)
		{
			int index = nullFlags.get(x);
			TreeNode2 child = children.get(index);
			if(child instanceof LiteralNode) result.add(child);
		}
	}

	public boolean isCompositeListener()
	{
		return function instanceof CompositeListenerType;
	}

	public boolean isPlainFunction()
	{
		return function instanceof ArrayMerger;
	}

	@Override public boolean accept(ChangeEvent2 ce)
	{
		// A function that accepts the event settles it; otherwise the inherited rule decides.
		if(function instanceof ItemFilter && ((ItemFilter)function).accepts(ce)) return true;

		return super.accept(ce);
	}

	public boolean createFunction(String library)
	{
		// Falls back to a lookup by name and argument count when the node is not bound yet.
		Function2 func = function;
		if(func==null) 
		{
			func = spec.delegate.findFunction(getName(), children.size());
		}
		
		if(func instanceof FunctionLibrary) return ((FunctionLibrary)func).containsName(this, library);

		// With no function found, and the delegate not matching one table entry, only a call whose
		// name equals another table entry (ignoring case) is tried. It is checked against a new
		// FunctionLibrary's argument count and name list.
		if(func==null && !spec.delegate.matches(strings[14]))
		{
			if(!getName().equalsIgnoreCase(strings[15])) return false;
			
			FunctionLibrary userLib = new FunctionLibrary();
			if(!userLib.acceptsArgCount(children.size())) return false;
			if(!userLib.containsName(this, library)) return false;
			return true;			
		}
		return false;
	}
	
	@Override public boolean isResolved()
	{
		// Calling this before binding fails with IllegalStateException rather than answering
		// false.
		if(function == null) 
		{
			throw new IllegalStateException(strings[2]);
		}

		if(function instanceof Marker3)
		{
			return false;
		}
		
		if(function instanceof ItemFilter3 && ((ItemFilter3)function).accept(this))
		{
			return false;
		}
	
		return super.isResolved();
	}


	// ===== Messaging utilities which add function description to the user message
	
	@Override public <T> T failWith(String message) throws ResolutionException
	{
		// Every failure from this node carries the function description, or nothing extra when no
		// function is bound.
		return super.failWith(message+describeFunction(function));
	}
	
	private String describeFunction(Function2 function)
	{
		if(function==null) return "";
		String[] strings = ExpressionNode.strings;
		String diag = com.quarelia.util.Messages.get(strings[0]);
		String brief = function.getSummary(false);
		String info = function.getHelp(spec.helpContext);
		// Layout: newline, diagnostic label, separator, one-line summary, newline, then the help
		// text for the spec's help context.
		return "\n"+diag+strings[6]+brief+"\n"+info;
	}
	
	@Override public <T> T error(String message) throws EvalException
	{
		return super.error(message+describeFunction(function));
	}

	@Override public <T> T wrapError(String message, Exception cause) throws EvalException
	{
		return super.wrapError(message+describeFunction(function), cause);
	}

	public <T> T failWithNode(TreeNode2 child, String message) throws ResolutionException
	{
		// A null child means the failure is reported on this call node; this method always throws.
		if(child==null) child = this;
		String fullMessage = message+describeFunction(function);
		throw new ResolutionException(fullMessage, child);
	}

	public <T> T failWithNodeChecked(TreeNode2 child, String message) throws EvalException
	{
		if(child==null) child = this;
		String fullMessage = message+describeFunction(function);
		// Throws whatever exception the context's listeners create for the message and node.
		throw context.listeners.create(fullMessage, child);
	}

	public <T> T failAt(int pos, String message) throws ResolutionException
	{
		return ErrorReporter.getAt(function, pos, this, message);
	}

	public <T> T failWithValues(Object[] values, int pos, String message) throws EvalException
	{
		return ErrorReporter.invoke(function, pos, values, this, context, message);
	}

	/**
	 * The result for an argument that is not of the type the function takes: null where the argument is null (the
	 * function's result is then null), else the failure that names the expected type.
	 */
	public <T> T convertArgument(Object[] values, int pos, String expected) throws EvalException
	{
		// A null argument yields a null result instead of a failure.
		if(values[pos]==null) return null;
		return failWithValues(values, pos, expected);
	}

	@Override public void setName(String name)
	{
		if(name==null) throw new IllegalArgumentException(strings[16]);
		this.name = name;
		// Renaming also replaces the right token with an identifier token at the same offset, so
		// right must already be set.
		setRight(new Token2(FormulaFormatter.IDENTIFIER, this.name, right.offset));
	}

	@Override public String describe()
	{
		String suffix = name;
		return strings[8]+suffix;
	}
	
	@Override public String getDescription()
	{
		return name+strings[4];
	}
	
	public void markLastChild()
	{
		int last = getChildCount()-1;
		for(int arg=0; arg<=last; ++arg)
		{
			// Every argument but the last gets true: with three arguments the flags are true,
			// true, false.
			getChild(arg).normalizeSuffixes(arg<last);
		}
	}
	
	@Override public String findFirstValue() throws ResolutionException
	{
		// Resolves on demand, so this works on a node that has not been bound.
		if(function==null) resolveFunction();
		
		if(isPlainFunction()) return getName();
		return super.findFirstValue();
	}
	
	@Override public void report(String prefix, String indent)
	{
		// A call without arguments is reported like any leaf node.
		if(getChildCount()==0)
		{
			super.report(prefix, indent);
			return;
		}
		
		String disable = enabled? "": "";
		printReport(prefix, disable+name+"");
		for(int x=0; x<getChildCount(); ++x) 
		{
			TreeNode2 element = getChild(x);
			element.report(indent+strings[9], indent+strings[7]);
		}
		System.out.println(indent+"");
	}
	
	@Override protected void attachChild(int x, TreeNode2 parent) 
	{
		// The parameter named parent is the new child: it replaces slot x and gets this node as
		// parent.
		children.set(x, parent);
		parent.parent = this;
	}

	@Override public TreeNode2 self()
	{
		if(function == null) throw new IllegalStateException(strings[12]);
		// The bound function decides which node stands for this call.
		return function.transform(this);
	}

	/**
	 * Shared by every node; the static initializer sets it to true, so isEnabled6 returns false
	 * until setDebug(false) is called.
	 */
	private static boolean debugFlag;
	
	public static void setDebug(boolean newState)
	{
		debugFlag = newState;
	}
	
	public static boolean isDebug()
	{
		return debugFlag;
	}
	
	public static boolean isEnabled6()
	{
		return !isDebug();
	}
	
	private static final String[] strings;

	// Decode the string table: two encoded blocks, each entry preceded by its length
	static
	{
		String[] table = new String[17];
		int count = 0;
		setDebug(true);

		String source = "";
		int length = source.length();
		int param = 5;
		int posn = -1;
		int key = 124;
		boolean secondPart = false;
		if (source.length() != 0) while(true)
		{
			// Each segment is XORed character by character with the block key combined with a
			// seven-character cycle, and then interned. The character after a segment gives the
			// next segment's length.
			String buffer = source.substring(++posn, posn+param);
			char[] chars = buffer.toCharArray();
			int x = 0;
			do
			{
				chars[x] ^= (key ^ "k+bx~u-".charAt(x%7));
			}
			while(++x<chars.length);
			table[count++] = new String(chars).intern();
			if((posn+=param)<length)
			{
				param = source.charAt(posn);
				continue;
			}
			// The end of the first block switches to the second block's key and starting length;
			// the end of the second stops decoding.
			if(secondPart) break;
			secondPart = true;
			key = 51;
			source = "";
			length = source.length();
			param = 7;
			posn = -1;
		}
		strings = table;
	}
}
