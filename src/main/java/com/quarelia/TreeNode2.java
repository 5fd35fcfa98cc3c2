package com.quarelia;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarelia.bean.Bean;
import com.quarelia.util.Cache2;
import com.quarelia.util.ClassNames;
import com.quarelia.util.Environment2;
import com.quarelia.util.ErrorLog;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Formats;
import com.quarelia.util.Messages;
import com.quarelia.util.ObjectUtil;
import com.quarelia.util.TextUtil;
import com.quarelia.util.TimingScope;
import com.quarelia.util.WrappedException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

public abstract class TreeNode2 implements TermSource {

    private Cache2 cache = null;
    private final ArrayList<Token2> prefixes = new ArrayList<Token2>();
    private final ArrayList<Token2> suffixes = new ArrayList<Token2>();

    protected TreeNode2 parent = null;

    public AbstractEvaluator context;
    public final NameFilter2 spec;
    public final Environment2 environment;
    private ValueType6 binding;
    @Deprecated private ValueType2 typeInfo = null;
    private DataType constraints = null;
    private transient boolean hasValue = false;
    private transient Object value;
    private transient boolean resolved = false;

    protected TreeNode2(NameFilter2 spec) {
        this.spec = spec;
        this.environment = spec.environment;
    }

    public boolean isSelfMatch() {
        return false;
    }

    public final boolean anyMatch() {
        if (isSelfMatch()) return true;
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            if (getChild(i).anyMatch()) return true;
        }
        return false;
    }

    public boolean isSelfTerminal() {
        return false;
    }

    public final boolean anyTerminal() {
        if (isSelfTerminal()) return true;
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            if (getChild(i).anyTerminal()) return true;
        }
        return false;
    }

    public boolean matches(final NameFilter2 nameFilter) {
        return false;
    }

    public final boolean containsMatch(final NameFilter2 nameFilter) {
        final Bean[] guard = getLoopGuard();
        if (matches(nameFilter)) return true;
        for (int i = 0, childCount = this.getChildCount(); i < childCount; i++) {
            if (getChild(i).containsMatch(nameFilter)) return true;
            if (guard == null) break;
        }
        return false;
    }

    public boolean isSelfNullable() {
        return false;
    }

    public abstract Token2 defaultPrefix();

    public abstract Token2 defaultSuffix();

    /** Whether the node holds prefix tokens of its own. */
    public boolean hasPrefix() {
        return !prefixes.isEmpty();
    }

    public final Token2 firstPrefix() {
        return prefixes.isEmpty() ? defaultPrefix() : prefixes.get(0);
    }

    public final Token2 firstSuffix() {
        return suffixes.isEmpty() ? defaultSuffix() : suffixes.get(0);
    }

    public void addPrefixes(final List tokens) {
        prefixes.addAll(tokens);
        for (final Iterator iterator = tokens.iterator(); iterator.hasNext(); ) {
            ((Token2) iterator.next()).setBinding(this);
        }
    }

    public void addSuffixes(final List tokens) {
        suffixes.addAll(tokens);
        for (final Iterator iterator = tokens.iterator(); iterator.hasNext(); ) {
            ((Token2) iterator.next()).setBinding(this);
        }
    }

    public ValueType6 refresh() {
        if (binding == null) throw new IllegalStateException();
        return binding;
    }

    @Deprecated
    public final Class getMespType() throws CompileException {
        return getTypeInfo().mespType;
    }

    @Deprecated
    public final ValueType2 getTypeInfo() {
        if (typeInfo == null) throw new IllegalStateException();
        return typeInfo;
    }

    /** The kind of the value of the bound tree ({@link #getTypeInfo()}). */
    public final ValueType2 getValueType() {
        return getTypeInfo();
    }

    public final DataType getConstraints() {
        if (constraints == null) throw new IllegalStateException();
        return constraints;
    }

    /** The constant value of the node, where its constraints hold one ({@link DataType#getConstantValue()}). */
    public Object getConstantValue() {
        return getConstraints().getConstantValue();
    }

    @Deprecated
    protected abstract Class getPanel() throws ResolutionException;

    @Deprecated
    private ValueType2 resolveTypeInfo() throws ResolutionException {
        return ScriptValueConverter.findTypeForClass(getPanel());
    }

    protected abstract DataType createConstraints() throws ResolutionException;

    public final Object evaluate(AbstractEvaluator e) throws EvalException {
        final Object result = fetchValue(e);

        if (e.isStrict()) {
            System.err.println(
                getIndent() +
                        describe() +
                    messages[28] +
                    com.quarelia.util.ValueFormatter.format6(result , e.getSession()) +
                    messages[7] +
                    TextUtil.truncate(
                        TextUtil.clean(getComponent()), 50) +
                    "");
        }

        return result;
    }

    protected boolean shouldFinish(final AbstractEvaluator e) {
        return isBound();
    }

    public final void prepare(final AbstractEvaluator e) throws EvalException {
        if (resolved) return;
        resolved = true;
        if (hasValue()) return;
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            getChild(i).prepare(e);
        }
        if (!shouldFinish(e)) return;
        try {
            setValue(computeValue(e));
        } catch (EvalException ignored) {
            // the value stays unset and is computed when evaluated
        }
    }

    private final Object fetchValue(AbstractEvaluator evaluator)
            throws EvalException {
        if (hasValue()) return this.value;
        return computeValue(evaluator);
    }

    private Object computeValue(AbstractEvaluator evaluator) throws EvalException {
        final TimingScope timing = (cache == null ? null : cache.begin());
        try {
            if (getConstraints().isConstant()) return getConstraints()
                    .getConstantValue();
            final Object value = evaluateSelf(evaluator);
            if (spec.verbose) {
                if (spec.strict) {
                    if (!getConstraints().matchesValue(value))
                        throw new AssertionError(
                                messages[22]
                                        + value
                                        + messages[31]
                                        + getConstraints()
                                        + messages[26]
                                        + toPlainString());
                }
                else if (!getConstraints().matchesValueCoerced(value)) throw new AssertionError(
                        messages[2] + value + messages[14] + getConstraints() + messages[26]
                                + toPlainString());
            }
            return value;
        }
        catch (AssertionError | IllegalStateException | UnsupportedOperationException | IllegalArgumentException exception) {
            exception.printStackTrace();
            new ErrorReporter2(messages[30], exception)
                    .withDetail((Object) getComponent()).report();
            return error(Messages
                    .get(messages[4]));
        }
        finally {
            if (timing != null) timing.record();
        }
    }

    protected abstract Object evaluateSelf(AbstractEvaluator evaluator)
            throws EvalException;

    public boolean isAncestorOf(final TreeNode2 node) {
        for (TreeNode2 parent = this; parent != null; parent = parent.parent)
            if (parent == node) return true;
        return false;
    }

    public TreeNode2 getParent() {
        return parent;
    }

    public final TreeNode2 getRoot() {
        return (parent == null) ? this : parent.getRoot();
    }

    public final TreeNode2 cloneWith(final List<TreeNode2> exprs) {
        final TreeNode2 clone = newInstance(exprs);
        clone.typeInfo = this.typeInfo;
        clone.constraints = this.constraints;
        copyChildrenTo(clone);
        return clone;
    }

    public final TreeNode2 deepCopy() {
        final List children = getChildren();
        final List<TreeNode2> childCopies = new ArrayList<TreeNode2>();
        for (final TreeNode2 expr : (List<TreeNode2>) children) {
            childCopies.add(expr.deepCopy());
        }
        return cloneWith(childCopies);
    }

    public void normalizeSuffixes(final boolean addNull) {
        final Bean[] guard = getLoopGuard();
        final Iterator<Token2> iterator = suffixes.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().type == FormulaFormatter.MARKER) {
                if (addNull) return;
                iterator.remove();
                if (!iterator.hasNext()) return;
                if (iterator.next().type == FormulaFormatter.WHITESPACE) iterator.remove();
                return;
            }
            if (guard == null) break;
        }
        if (!addNull) return;
        suffixes.add(0, new Token2(FormulaFormatter.MARKER, "", -1));
        if (suffixes.size() == 1)
            suffixes.add(new Token2(FormulaFormatter.WHITESPACE, " ", -1));
    }

    protected abstract TreeNode2 newInstance(final List<TreeNode2> children);

    public void copyChildrenTo(final TreeNode2 target) {
        target.addPrefixes(copyTokens((List) prefixes));
        target.addSuffixes(copyTokens((List) suffixes));
    }

    public List<TreeNode2> getChildren() {
        return Collections.emptyList();
    }

    public int getChildCount() {
        return 0;
    }

    public TreeNode2 getChild(final int index) {
        throw new IndexOutOfBoundsException(
                messages[5]);
    }

    public final TreeNode2 getOnlyChild() {
        if (getChildCount() != 1)
            throw new IndexOutOfBoundsException(messages[25]);
        return getChild(0);
    }

    public int indexOf(final TreeNode2 child) {
        throw new IndexOutOfBoundsException(
                messages[11]);
    }

    protected void checkAddable(final TreeNode2 child) {
        if (child == null) throw new IllegalArgumentException(
                messages[3]);
        if (child.parent != null) throw new IllegalArgumentException(
                messages[24]);
        if (isAncestorOf(child)) throw new IllegalArgumentException(
                messages[32]);
    }

    public String[] listNames() {
        return collectNames(true);
    }

    public String[] listAllNames() {
        return collectNames(false);
    }

    private String[] collectNames(final boolean localOnly) {
        final HashSet set = new HashSet();
        collectNamesInto(this, set, localOnly);
        return (String[]) set.toArray(new String[set.size()]);
    }

    private static void collectNamesInto(final TreeNode2 node, final HashSet names, final boolean localOnly) {
        final Bean[] guard = getLoopGuard();
        if (node instanceof AbstractBinaryExpression) {
            final AbstractBinaryExpression binaryExpression = (AbstractBinaryExpression) node;
            collectNamesInto(binaryExpression.leftOperand, names, localOnly);
            collectNamesInto(binaryExpression.rightOperand, names, localOnly);
            if (guard != null) return;
        }
        if ((node instanceof CalculatedField) && !localOnly) return;
        if (node instanceof CalculatedField) {
            final CalculatedField calculatedField = (CalculatedField) node;
            names.add(calculatedField.name);
            if (guard != null) return;
        }
        if (!(node instanceof ExpressionNode)) return;
        final ExpressionNode expressionNode = (ExpressionNode) node;
        if (!localOnly) names.add(expressionNode.name);
        for (int i = 0; i < expressionNode.getChildCount(); i++) {
            final TreeNode2 child = expressionNode.getChild(i);
            collectNamesInto(child, names, localOnly);
            if (guard == null) return;
        }
    }

    public void setValue(final Object result) {
        this.value = result;
        this.hasValue = true;
    }

    public void reset() {
        this.hasValue = false;
        this.value = null;
        resolved = false;
    }

    public boolean isConstant() {
        return false;
    }

    public Object getOverride() {
        return null;
    }

    public boolean isBound() {
        if (isConstant()) return true;
        if (hasValue()) return true;
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            final TreeNode2 child = getChild(i);
            if (!child.isBound()) return false;
        }
        return true;
    }

    public final boolean hasValue() {
        return hasValue;
    }

    public Object getValue() {
        return this.value;
    }

    public boolean isZeroOrNull() {
        return isZero() || isNull();
    }

    public boolean isZero() {
        if (!hasValue()) return false;
        final Object value = getValue();
        return ((value instanceof Double) && ((Number) value)
                .doubleValue() == 0.0) || ((value instanceof Long) && ((Number) value).longValue() == 0L);
    }

    public boolean isOne() {
        if (!hasValue()) return false;
        final Object value = getValue();
        return ((value instanceof Double) && ((Number) value)
                .doubleValue() == 1.0) || ((value instanceof Long) && ((Number) value).longValue() == 1L);
    }

    public boolean isTrue() {
        return valueEquals(Boolean.TRUE);
    }

    public boolean isFalse() {
        return valueEquals(Boolean.FALSE);
    }

    public boolean equalsText(final String textValue) {
        return valueEquals(textValue);
    }

    private boolean valueEquals(final Object constant) {
        return hasValue() && ObjectUtil.equalObjects(constant, getValue());
    }

    public boolean isNull() {
        return hasValue() && getValue() == null;
    }

    @Override
    public String toString() {
        return getComponent();
    }

    public void dump() {
        printReport("", this);
    }

    protected void printReport(final String indent, final TreeNode2 branch) {
        final Bean[] guard = getLoopGuard();
        System.err.print(indent + com.quarelia.util.ObjectDescriber.simpleName(branch.getClass()) + messages[27] + branch.getComponent() + "");
        try {
            System.err.print(messages[12] + ScriptValueConverter.findTypeForClass(branch.getMespType()));
        } catch (Exception exception) {
            ErrorLog.reportCaught(exception);
        }
        System.err.println();
        final String childIndent = indent + messages[0];
        for (int i = 0; i < branch.getChildCount(); i++) {
            printReport(childIndent, branch.getChild(i));
            if (guard == null) break;
        }
    }

    public abstract String describe();

    public String getDescription() {
        return describe();
    }

    /** Whether the node has a description ({@link #getDescription()}) that names it. */
    public boolean hasDescription() {
        final String description = getDescription();
        return description != null && description.length() > 0;
    }

    public final String renderText() {
        final Bean[] guard = getLoopGuard();
        final StringBuilder textBuilder = new StringBuilder();
        boolean inside = false;
        for (final Token2 token : getAllTokens()) {
            if (token.type == FormulaFormatter.WHITESPACE) continue;
            if (token.type == FormulaFormatter.MARKER) continue;
            if (token.type == FormulaFormatter.COMMENT) continue;
            if (((token.type == FormulaFormatter.NEWLINE) && (guard != null))) continue;
            // a run of tokens owned by children is left out
            if (token.getBinding() != this) {
                if (inside) continue;
                inside = true;
                if (guard != null) continue;
            }
            textBuilder.append(token.text);
            inside = false;
            if (guard == null) break;
        }
        return textBuilder.toString().trim();
    }

    public abstract Token2 getSymbol();

    public String getComponent() {
        final StringBuilder textBuilder = new StringBuilder();
        appendWith(textBuilder, false, true);
        return textBuilder.toString();
    }

    /** The node written out as formula text, as {@link #getComponent()} writes it. */
    public String toFormula() {
        return getComponent();
    }

    public String toPlainString() {
        final StringBuilder stringBuilder = new StringBuilder();
        appendTo(stringBuilder);
        return stringBuilder.toString();
    }

    protected abstract void appendTo(final StringBuilder textBuilder);

    public String toDebugString() {
        final StringBuilder textBuilder = new StringBuilder();
        appendWith(textBuilder, true, true);
        return textBuilder.toString();
    }

    public static String stringify(final Object value) {
        return (value instanceof String) ? ("" + (String) value + "")
                : String
                .valueOf(value);
    }

    public <T> T failWith(final String message) throws CompileException {
        throw new CompileException(message, this);
    }

    public <T> T failWithCause(final String message, final Exception cause) throws CompileException {
        throw new CompileException(message, cause, this);
    }

    public <T> T error(final String clue) throws EvalException {
        throw context.listeners.create(clue, this);
    }

    public <T> T errorWithMessage(final String message, final ErrorCode2 errorCode) throws EvalException {
        throw context.listeners.reportMessageWithContext(message, this, errorCode);
    }

    /** As {@link #errorWithMessage(String, ErrorCode2)}, with the failure that the message reports as its cause. */
    public <T> T errorWithMessage(final String message, final Throwable cause) throws EvalException {
        throw context.listeners.reportThrowable(message, cause, this, null);
    }

    public <T> T wrapError(final String clue, final Exception cause) throws EvalException {
        if (cause instanceof WrappedException) throw (WrappedException) cause;
        throw context.listeners.reportThrowable(clue, cause, this, null);
    }

    public final ArrayList<Token2> getAllTokens() {
        final ArrayList result = new ArrayList();
        final Bean[] guard = getLoopGuard();
        collectTokens(result);
        for (int i = result.size() - 1; i >= 0; i--) {
            if (result.get(i) == null) result.remove(i);
            if (guard == null) break;
        }
        return result;
    }

    protected final void collectTokens(final ArrayList<Token2> result) {
        result.addAll(prefixes);
        collectChildTokens(result);
        result.addAll(suffixes);
    }

    protected abstract void collectChildTokens(final ArrayList<Token2> result);

    protected abstract void appendChildren(final StringBuilder textBuilder, boolean debugMode);

    protected final void appendSelf(final StringBuilder textBuilder, final boolean debugMode) {
        appendWith(textBuilder, debugMode, true);
    }

    private void appendWith(final StringBuilder result, final boolean debugMode, final boolean includeDecorations) {
        if (includeDecorations) {
            appendTokens(result, prefixes, debugMode);
        }
        appendChildren(result, debugMode);
        if (includeDecorations) {
            appendTokens(result, suffixes, debugMode);
        }
    }

    protected static void appendToken(final StringBuilder textBuilder, final Token2 token, final boolean debugMode) {
        if (token == null) return;
        textBuilder.append(
                debugMode ? token.toLiteral() : token.text);
    }

    protected static void appendTokens(final StringBuilder textBuilder, final Collection tokens, final boolean debugMode) {
        final Iterator iterator = tokens.iterator();
        while (iterator.hasNext())
            appendToken(textBuilder, (Token2) iterator.next(), debugMode);
    }

    public boolean accept(final ChangeEvent2 e) {
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            if (getChild(i).accept(e)) return true;
        }
        return false;
    }

    public final void bind(AbstractEvaluator e, final ValueType6 binding) throws CompileException {
        assert e != null;
        try {
            this.context = e;
            if (e.isEnabled()) this.cache = new Cache2();
            this.binding = binding;
            onBind();
            bindChildren(e);
            afterBind();
            typeInfo = resolveTypeInfo();
            constraints = createConstraints();
            validate(typeInfo, constraints);
        } catch (ResolutionException exception) {
            failWithCause(exception.getMessage(), exception);
        } catch (AssertionError | IllegalStateException | UnsupportedOperationException | IllegalArgumentException exception) {
            exception.printStackTrace();
            new ErrorReporter2(messages[4], exception)
                    .withDetail((Object) getComponent()).report();
            failWith(Messages
                    .get(messages[4]));
        }
    }

    public final boolean isInitialized() {
        return context != null;
    }

    protected void onBind() throws ResolutionException {
    }

    protected void afterBind() throws ResolutionException {
    }

    protected void validate(final ValueType2 typeInfo, final DataType constraints)
            throws CompileException {
        if (!typeInfo.getTypeSet().isSupertypeOf(constraints)) {
            throw new AssertionError(
                    toPlainString()
                            + messages[17]
                            + typeInfo
                            + messages[6]
                            + constraints.describeQuoted());
        }
        if ((!spec.strict) || (constraints.isTypeOf())) return;
        if (constraints.isLongOrDouble()) return;
        if (constraints.isSubsetLike()) return;
        if (constraints.isSetLike()) return;
        if (constraints.isNumber()) return;
        if (constraints.isDouble2()) {
            failWith(
                    Messages
                            .get(messages[10]));
            return;
        }
        if (constraints.isBooleanLike()) {
            failWith(
                    Messages
                            .get(messages[23]));
            return;
        }
        failWith(Messages
                .get(messages[13])
                + constraints.describe());
    }

    protected void bindChildren(final AbstractEvaluator e) throws ResolutionException {
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            bindChild(e, i);
        }
    }

    protected final void bindChild(final AbstractEvaluator e, final int childIdx) throws CompileException {
        final ValueType6 newBinding = createBinding(childIdx);
        getChild(childIdx).bind(e, newBinding);
    }

    protected abstract ValueType6 createBinding(final int childIdx);

    public int getDepth() {
        return (parent == null) ? 0 : (parent.getDepth() + 1);
    }

    public String getIndent() {
        return TextUtil.repeat(messages[20], getDepth());
    }

    public boolean isResolved() {
        return cache != null;
    }

    public void detach() {
        cache = new Cache2();
        for (final TreeNode2 child : getChildren()) {
            child.detach();
        }
    }

    public void listTo(final TreeNode2 other) {
        if (cache == null && other.cache == null) return;
        if (cache != null && other.cache != null) {
            cache.merge(other.cache);
            for (int i = 0; i < getChildCount(); i++) {
                getChild(i).listTo(other.getChild(i));
            }
            return;
        }
        throw new IllegalStateException();
    }

    public double getTotal() {
        if (cache == null) throw new IllegalStateException();
        return cache.getTotal();
    }

    public double getCumulativeRatio() {
        if (cache == null) throw new IllegalStateException();
        if (getParent() == null) return 1.0;
        return getParent().getCumulativeRatio() * getParentRatio();
    }

    public double getParentRatio() {
        if (cache == null) throw new IllegalStateException();
        if (getParent() == null) return 1.0;
        final double total = getTotal();
        final double parentTotal = getParent().getTotal();
        if (parentTotal == 0.0) return 0.0;
        return total / parentTotal;
    }

    public double getAverage() {
        if (cache == null) throw new IllegalStateException();
        if (getCount() == 0L) return 0.0;
        return getTotal() / getCount();
    }

    public long getCount() {
        if (cache == null) throw new IllegalStateException();
        return cache.getCount();
    }

    @ExternalCall("java.text.DecimalFormat.format(double)")
    public void printStats() {
        final Bean[] guard = getLoopGuard();
        System.err.println(getIndent() + describe() + messages[26] +
                Formats.getInstance().getDecimalFormat().format(getTotal()));
        for (final TreeNode2 child : getChildren()) {
            child.printStats();
            if (guard != null) continue;
            return;
        }
    }

    public JsonObject toJson() {
        final Bean[] guard = getLoopGuard();
        if (this.cache == null) return null;
        final JsonObject result = new JsonObject();
        final long count = this.getCount();
        result.addProperty(messages[8], (count == 0L) ? this.toPlainString()
                : this.renderText());
        if (count > 0L) {
            result.addProperty(messages[16], count);
            result.addProperty(messages[9], this.getTotal());
            if (count > 0L) {
                result.addProperty(messages[29], this.getAverage());
            }
            result.addProperty(messages[18], this.getCumulativeRatio());
            if (this.getChildCount() > 0) {
                final JsonArray array = new JsonArray(this.getChildCount());
                for (final TreeNode2 child : this.getChildren()) {
                    array.add(child.toJson());
                    if (guard == null) break;
                }
                result.add(messages[15], array);
            }
        }
        return result;
    }

    public String findFirstValue() throws CompileException {
        final Bean[] guard = getLoopGuard();
        for (int i = 0; i < getChildCount(); ++i) {
            final String result = getChild(i).findFirstValue();
            if (result != null) return result;
            if (guard == null) break;
        }
        return null;
    }

    public TreeNode2 find(final Predicate<TreeNode2> predicate) {
        final Bean[] guard = getLoopGuard();
        if (predicate.test(this)) return this;
        for (final TreeNode2 child : getChildren()) {
            final TreeNode2 result = child.find(predicate);
            if (result != null) return result;
            if (guard == null) break;
        }
        return null;
    }

    public static List<Token2> copyTokens(final List<Token2> tokens) {
        if (tokens.isEmpty()) return Collections.emptyList();
        final List<Token2> result = new ArrayList<Token2>(tokens.size());
        for (final Token2 token : tokens)
            result.add(copyToken(token));
        return result;
    }

    public static Token2 copyToken(final Token2 orig) {
        return (orig == null) ? null : orig.copy();
    }

    public <E extends Exception> void visit(final NodeVisitorChecked<E> callback) throws E {
        final Bean[] guard = getLoopGuard();
        final boolean ok = callback.visit(this);
        if (!ok) return;
        for (int i = 0; i < getChildCount(); i++) {
            getChild(i).visit(callback);
            if (guard == null) break;
        }
    }

    public <E extends TreeException> void visitPost(
            final NodeVisitorChecked<E> callback) throws E {
        final Bean[] guard = getLoopGuard();
        for (int i = 0; i < getChildCount(); ++i) {
            getChild(i).visitPost(callback);
            if (guard == null) break;
        }
        callback.visit(this);
    }

    public <E extends Exception> TreeNode2 transformChildren(final ThrowingMapper<E> mapper) throws E, CompileException {
        final Bean[] guard = getLoopGuard();
        final TreeNode2 copy = mapper.apply(this);
        if (copy == null) return this;
        for (int i = 0; i < copy.getChildCount(); i++) {
            final TreeNode2 mappedChild = copy.getChild(i)
                    .transformChildren(mapper);
            if (mappedChild != null) copy.insertChild(i, mappedChild);
            if (guard == null) break;
        }
        return copy;
    }

    public <E extends Exception> TreeNode2 transform(final ThrowingMapper<E> mapper) throws E, CompileException {
        final Bean[] guard = getLoopGuard();
        for (int i = 0; i < getChildCount(); ++i) {
            final TreeNode2 mappedChild = getChild(i)
                    .transformChildren(mapper);
            if (mappedChild != null) insertChild(i, mappedChild);
            if (guard == null) break;
        }
        final TreeNode2 copy = mapper.apply(this);
        if (copy == null) throw new IllegalStateException();
        return copy;
    }

    public final TreeNode2 appendChild(final TreeNode2 child) throws CompileException {
        if (parent == null) throw new IllegalStateException();
        final int parentRoom = parent.indexOf(this);
        parent.insertChild(parentRoom, child);
        return child;
    }

    public final void detachParent() {
        this.parent = null;
    }

    public final void insertChild(final int destParentIndex, final TreeNode2 child) throws CompileException {
        if ((destParentIndex < 0) || (destParentIndex >= getChildCount())) throw new IllegalStateException();
        final TreeNode2 oldChild = this.getChild(destParentIndex);
        if (child.parent != null) {
            if (child.parent == this) {
                final int oldRoom = child.parent.indexOf(child);
                if (oldRoom == destParentIndex) return;
                if (oldRoom >= 0) throw new IllegalStateException();
            }
            child.detachParent();
        }
        checkAddable(child);
        attachChild(destParentIndex, child);
        if (oldChild.isInitialized() && (isInitialized())) {
            child.bind(context, oldChild.refresh());
        }
    }

    protected void attachChild(final int index, final TreeNode2 child) {
        throw new IllegalStateException();
    }

    public void report(final String indent, final String script) {
        printReport(indent,
                getComponent().replaceAll(messages[19], " ").trim());
    }

    protected void printReport(final String indent, final String text) {
        final Bean[] guard = getLoopGuard();
        String formula;
        if (constraints != null) {
            formula = constraints.describeQuoted();
            if (guard == null) formula = messages[21];
        } else {
            formula = messages[21];
        }
        System.out.println(TextUtil.padRight(indent + text + " ", ' ', 70) + messages[1] + formula);
    }

    public TreeNode2 self() {
        return this;
    }

    private static Bean[] loopGuard = null;

    public static void setLoopGuard(final Bean[] loopGuard) {
        TreeNode2.loopGuard = loopGuard;
    }

    public static Bean[] getLoopGuard() {
        return loopGuard;
    }

    public static Bean[] getBeans() {
        return loopGuard;
    }

    private static final String[] messages;

    // decodes the message table from two encoded parts
    static {
        final String[] decoded = new String[33];
        final Bean[] initialGuard = new Bean[3];
        int messageCount = 0;
        String encoded = "";
        int length = encoded.length();
        char segmentLength = '\u0002';
        setLoopGuard(initialGuard);

        int key = 93;
        boolean lastPart = false;
        int index = -1;
        if (encoded.length() != 0) while (true) {
            index++;
            final char[] segmentChars = encoded.substring(index, index + segmentLength).toCharArray();
            int i = 0;
            do {
                final int salt;
                switch (i % 7) {
                    case 0:
                        salt = 40;
                        break;
                    case 1:
                        salt = 41;
                        break;
                    case 2:
                        salt = 107;
                        break;
                    case 3:
                        salt = 36;
                        break;
                    case 4:
                        salt = 78;
                        break;
                    case 5:
                        salt = 110;
                        break;
                    default:
                        salt = 51;
                        break;
                }
                segmentChars[i] = (char) (segmentChars[i] ^ (key ^ salt));
                i++;
            } while (i < segmentChars.length);
            decoded[messageCount++] = new String(segmentChars).intern();
            if ((index += segmentLength) < length) {
                segmentLength = encoded.charAt(index);
                continue;
            }
            if (lastPart) break;
            encoded = "";
            length = encoded.length();
            segmentLength = '\u0005';
            index = -1;
            key = 101;
            lastPart = true;
        }
        messages = decoded;
    }
}
