/*
 * Holds a typed value that is read and written per context and key, while subclasses supply the
 * storage, lookup, defaults and change events through the abstract methods resolve, peek,
 * peekOrDefault, store, keyOf, prepare and createChangeEvent. Reads go through peek and getOr,
 * plain writes go through set into store, evented writes go through setScopedWith, posted writes
 * through setScopedIfChanged, and transactional writes through setScoped2. The many remaining
 * overloads only choose a context and key (a table, a row by index or name, a TableNode, or a
 * SessionView's model with its keyOf key) and box primitives after checking the kind fixed at
 * construction. An optional bound PanelContext type limits which contexts bindContext accepts. A
 * static nine-slot message table, built once at class load, supplies exception texts and the
 * string that counts as boolean true.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.pub.SessionView;
import com.quarelia.util.SortableName;
import com.quarelia.util.ValueUtils;

/**
 * The primitive overloads box their argument and cast it to T unchecked, so the kind checks are
 * the only thing tying a boxed Boolean, Integer, Long or Double to what the subclass stores.
 */
public abstract class ValueHolder3<T>  {
	/**
	 * Fixed at construction and never reassigned. It gates the typed overloads: kind 2 for
	 * boolean, 1 for int, 17 for long, 3 for double, and the set tested by isKindOther for getText
	 * with a String default. Any other kind makes every primitive overload throw
	 * IllegalArgumentException.
	 */
	private final int kind ;
	/**
	 * Null until bind is first called. While null, isBindingOf accepts any context. Once set, it
	 * can only be "re-set" to an equal type.
	 */
	private Class<? extends PanelContext> boundType;

	protected ValueHolder3(int kind) {
		this.kind = kind;
	}

	/**
	 * Binds at most one context type. If the new type is one ValueUtils.equalObjects reports equal
	 * to the current one, nothing happens. A different type after a binding exists throws
	 * IllegalStateException (message slot 2) and keeps the first binding.
	 */
	void bind(Class<? extends PanelContext> type) {
		if (ValueUtils.equalObjects(this.boundType, type))
			return;

		if (this.boundType!=null)
			throw new IllegalStateException(messages[2]);

		this.boundType = type;
	}

	/**
	 * Answers with the same equality test bind uses, so a type accepted as a no-op by bind also
	 * reports true here.
	 */
	public boolean isBoundTo(Class<? extends PanelContext> type) {
		return ValueUtils.equalObjects(boundType, type);
	}

	/**
	 * BindingHelper.getContext maps the source to its PanelContext. The context is accepted when
	 * nothing is bound, or when its runtime class is exactly the bound type. The test is class
	 * identity, not instanceof, so a subclass of the bound type is rejected.
	 */
	public boolean isBindingOf(PanelSource _ctx) {
		PanelContext ctx = BindingHelper.getContext(_ctx);

		if (this.boundType == null || ctx.getClass() == this.boundType)
			return true;

		return false;
	}

	/**
	 * Validates a context before use. An unbound holder refuses DefaultValue and
	 * CaseInsensitiveName contexts outright. Every other context must pass isBindingOf. Both
	 * failures throw IllegalArgumentException, with a message built from a message slot, this
	 * holder and the context.
	 */
	public void bindContext(PanelContext ctx) {
		if (this.boundType==null && (ctx instanceof DefaultValue || ctx instanceof CaseInsensitiveName))
			throw new IllegalArgumentException(messages[7]+this+messages[4]+ctx);

		// The cast throws ClassCastException if the context is not also a PanelSource, before any
		// binding check runs.
		if (isBindingOf((PanelSource)ctx))
			return;
		throw new IllegalArgumentException(messages[1]+this+messages[5]+ctx);
	}

	public int getKind() {
		return kind;
	}

	/**
	 * True for thirteen kinds: 0, 4, 6, 7, 8, 13 to 16, 18, and 20 to 22. Only these may use
	 * getText with a String default.
	 */
	protected boolean isKindOther() {
		return kind==0 || kind==4 || kind==6 || kind==7 || kind==8 || kind==13 || kind==14
				|| kind==15 || kind==16 || kind==18 || kind==20 || kind==21 || kind==22;
	}

	/**
	 * Kind 2 gates every boolean overload, for reading and writing alike.
	 */
	protected boolean isKindTwo() {
		return kind==2;
	}

	/**
	 * Kind 3 gates every double overload.
	 */
	protected boolean isKindThree() {
		return kind==3;
	}

	/**
	 * Kind 1 gates every int overload.
	 */
	protected boolean isKindOne() {
		return kind == 1;
	}

	/**
	 * Kind 17 gates every long overload.
	 */
	protected boolean isKindSeventeen() {
		return kind==17;
	}

	protected boolean isKindNineteen() {
		return kind == 19;
	}

	protected boolean isKindTwelve() {
		return kind==12;
	}

	/**
	 * Resolves with neither a context nor a key, so the result depends only on what resolve does
	 * for two nulls.
	 */
	public final T get() {
		return get((PanelSource) null);
	}

	/**
	 * Goes through resolve with a null key. The keyed get overloads below go through peekOrDefault
	 * instead, so the two paths can differ in how defaults apply.
	 */
	public final T get(PanelSource ctx) {
		return this.resolve(ctx, null);
	}

	/** The value for the key within the context, or the default. */
	public final T get(PanelSource ctx, Key2 key) {
		// A null key is passed straight through to peekOrDefault; the subclass decides what that
		// means.
		return peekOrDefault(ctx, key);
	}

	/** The value for the key within the table, or the default. */
	public final T get(DataTable2 table, Key2 key) {
		// The table is used as the context by way of the DataTable2 peekOrDefault overload, which
		// casts it to PanelSource.
		return peekOrDefault(table, key);
	}

	public abstract T resolve(PanelSource ctx, Key2 key);

	/**
	 * Converts the context-free, key-free resolved value by the rules in textOf.
	 */
	public String toText() {
		return textOf(null, null);
	}

	/**
	 * A String is returned as is, and a SortableName yields its getText. Null gives null. Any
	 * other type throws ClassCastException naming the value's class with message slot 3, so a
	 * Number is never turned into text here.
	 */
	private String textOf(PanelSource ctx, Key2 key) {
		final Object value = this.resolve(ctx, key);
		if (value instanceof String)
			return (String) value;
		if (value instanceof SortableName)
			return ((SortableName)value).getText();
		if (value!=null)
			throw new ClassCastException(messages[3]+value.getClass());
		return null;
	}

	/**
	 * Gives false when the resolved value is null. A non-Boolean, non-String value throws
	 * ClassCastException.
	 */
	public boolean toBoolean() {
		return readValue(null, null);
	}

	public boolean toBoolean(PanelSource ctx) {
		return readValue(ctx, null);
	}

	/**
	 * Returns the resolved object without conversion. This is the only reader in this group that
	 * accepts any type.
	 */
	public Object readValue(PanelSource ctx) {
		return this.resolve(ctx, null);
	}

	/**
	 * Converts in three steps: a Boolean is unboxed, a String is true only when it matches message
	 * slot 6 ignoring case, and null is false. Every other type throws ClassCastException carrying
	 * the class name. getBoolean also computes its fallback here.
	 */
	public boolean readValue(PanelSource ctx, Key2 key) {
		final Object value = this.resolve(ctx, key);
		if (value instanceof Boolean)
			return ((Boolean)value).booleanValue();
		// Case is ignored, so any capitalisation of the slot 6 text counts as true. Every other
		// string, including the empty one, is false.
		if (value instanceof String)
			return ((String)value).equalsIgnoreCase(messages[6]);
		if (value!=null)
			throw new ClassCastException(value.getClass().toString());
		return false;
	}

	/**
	 * Reads the context-free, key-free value as an int. Null gives 0.
	 */
	public int toInt() {
		return getKindChecked(null, null);
	}

	/**
	 * Any Number is narrowed with intValue, so fractions are truncated and wide values wrap. A
	 * Double 3.9 gives 3, and a Long 4294967301 (2^32 + 5) gives 5. Non-numbers throw
	 * ClassCastException. getInt also uses this for its fallback.
	 */
	private int getKindChecked(PanelSource ctx, Key2 key) {
		final Object value = this.resolve(ctx, key);
		if (value instanceof Number)
			return ((Number)value).intValue();
		if (value!=null)
			throw new ClassCastException(value.getClass().toString());
		// A missing value reads as 0, which cannot be told apart from a stored zero.
		return 0;
	}

	/**
	 * Reads the context-free, key-free value as a long. Null gives 0.
	 */
	public long toLong() {
		return nextValue(null, null);
	}

	/**
	 * Any Number is widened or narrowed with longValue, so a Double 2.7 gives 2. Non-numbers throw
	 * ClassCastException, and null gives 0.
	 */
	private long nextValue(PanelSource ctx, Key2 key) {
		final Object value = this.resolve(ctx, key);
		if (value instanceof Number)
			return ((Number)value).longValue();
		if (value!=null)
			throw new ClassCastException(value.getClass().toString());
		return 0l;
	}

	/**
	 * Reads the context-free, key-free value as a double. Null gives 0.0.
	 */
	public double toDouble() {
		return doubleOf(null, null);
	}

	/**
	 * Any Number becomes a double through doubleValue. A Long above 2^53 can lose its low digits
	 * here. Non-numbers throw ClassCastException, and null gives 0.0.
	 */
	private double doubleOf(PanelSource ctx, Key2 key) {
		final Object value = this.resolve(ctx, key);
		if (value instanceof Number)
			return ((Number)value).doubleValue();
		if (value!=null)
			throw new ClassCastException(value.getClass().toString());
		return 0d;
	}

	/** Exchanges the session values of this property and the given one. */
	public final void copyValue(SessionView session, Property<T> source) {
		// Reads this holder's session value first, falling back to the context-free get(), before
		// anything is overwritten. Example: this holds A and source holds B; afterwards this holds
		// B and source holds A. If this had no session value, its resolved default is what source
		// receives.
		T prev = getOr(session, get());
		set(session, source.getOr(session, source.get()));
		source.set(session, prev);
	}

	/**
	 * Supplies the key that every SessionView overload pairs with the session's model or a located
	 * row. It is called afresh on each such call.
	 */
	protected abstract ContextKey keyOf(SessionView _session);

	/**
	 * Called only by setScoped2, with the key about to be written, before the ObjectReference is
	 * built and submitted.
	 */
	protected abstract void prepare(Key2 key);

	/**
	 * A null table means the session's model. The row is then taken with contextAt, so index
	 * bounds are whatever that table enforces.
	 */
	private PanelContext locate(SessionView session, DataTable2 _table, int index) {
		DataTable2 table = (_table==null)? session.getModel() : _table;
		return table.contextAt(index);
	}

	/**
	 * Raw lookup that may return null. getOr, setIfChanged and setScopedWith all compare against
	 * it, so what counts as "absent" is whatever the subclass returns null for.
	 */
	public abstract T peek(PanelSource ctx, Key2 key);
	/**
	 * Lookup that applies the subclass default. The keyed get overloads use it, while the getOr
	 * family uses peek and takes its default from the caller.
	 */
	public abstract T peekOrDefault(PanelSource ctx, Key2 key);

	/**
	 * Returns the peeked value when non-null and the caller's default otherwise. A null default
	 * can therefore give null. A stored value always wins over the default, even when it equals
	 * the default.
	 */
	public final T getOr(PanelSource ctx, Key2 key, T _defaultValue) {
		T object = this.peek(ctx, key);
		return (object!=null)? object : _defaultValue;
	}

	/**
	 * Writes unconditionally, always with vacant set to true, and creates or posts no change
	 * event.
	 */
	public final void set(PanelSource ctx, Key2 key, T value) {
		store(ctx, key, value, true);
	}

	/**
	 * The single write path for set and setScopedWith. set always passes true for vacant, while
	 * setScopedWith forwards the caller's flag.
	 */
	public abstract void store(PanelSource ctx, Key2 key, T value, boolean vacant);

	/**
	 * Writes through the table's transactions rather than calling store directly, and returns
	 * nothing. Callers get no change event and no indication of whether the value differed.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public final void setScoped2(DataTable2 table, PanelSource ctx, Key2 key, T value) {
		// prepare runs before the reference is built, so the subclass sees the key before the
		// submission carries it.
		prepare(key);
		// The raw cast requires this object to be a Property at runtime, or it throws
		// ClassCastException before anything is submitted.
		ObjectReference reference = new ObjectReference(ctx, (Property) this, key, value);
		// Only the reference is supplied; the other three submission arguments are always null
		// from here.
		table.getTransactions().submit(reference, null, null, null);
	}

	/**
	 * Returns true only when it actually wrote. Nothing is stored and nothing is posted in either
	 * case.
	 */
	public final boolean setIfChanged(PanelSource ctx, Key2 key, T value) {
		T currentValue = this.peek(ctx, key);
		// Identity is checked first, so two nulls, or the same cached instance, return false
		// without consulting ValueUtils.
		if (currentValue == value)
			return false;

		// Distinct but equal objects (by ValueUtils.equalObjects) also count as unchanged. A fresh
		// Integer 5 against a stored Integer 5 writes nothing.
		if (ValueUtils.equalObjects(currentValue, value))
			return false;

		this.set(ctx, key, value);
		return true;
	}

	/**
	 * Starts with no prior event and with vacant set to true. The result is null when nothing
	 * changed.
	 */
	public final ChangeEvent2 setScoped(DataTable2 table, PanelSource ctx, Key2 key, T value) {
		return setScopedWith(table, ctx, key, value, null);
	}

	/**
	 * Defaults vacant to true and keeps the event passed in, so callers can accumulate events
	 * across several writes.
	 */
	public final ChangeEvent2 setScopedWith(DataTable2 table, PanelSource ctx, Key2 key, T value, ChangeEvent2 ev) {
		return setScopedWith(table, ctx, key, value, ev, true);
	}

	/**
	 * Returns a ChangeEvent2 from createChangeEvent when a change is seen, or the incoming ev
	 * otherwise, and never posts anything itself. Three cases: the same reference and a simple
	 * value gives ev untouched; the same reference and a non-simple value gives a new event
	 * without storing; a different reference always stores, then builds an event only if the two
	 * values are not equal.
	 */
	public final ChangeEvent2 setScopedWith(DataTable2 table, PanelSource ctx, Key2 key, T value, ChangeEvent2 ev, boolean vacant) {
		final T currentValue = this.peek(ctx, key);
		// A different reference always reaches store, even when the two are equal by value, so
		// equal-but-distinct values are rewritten without producing an event.
		if (currentValue!=value)
			store(ctx, key, value, vacant);
		else if (!ValueUtils.isSimpleValue(value))
			return createChangeEvent(table, ctx, key, ev);
		else
			return ev;

		// Equality is judged against the value peeked before store, so an Integer 7 replaced by
		// another Integer 7 is stored but returns ev unchanged.
		if (!ValueUtils.equalObjects(currentValue, value))
			return createChangeEvent(table, ctx, key, ev);

		return ev;
	}

	/**
	 * Defaults vacant to true. Returns whether an event was posted to the table's queue.
	 */
	public final boolean setScopedIfChanged(DataTable2 table, PanelSource ctx, Key2 key, T value) {
		return setScopedIfChanged(table, ctx, key, value, true);
	}

	/**
	 * Only the table's event queue receives the event; the transactions used by setScoped2 are not
	 * involved.
	 */
	public final boolean setScopedIfChanged(DataTable2 table, PanelSource ctx, Key2 key, T value, boolean vacant) {
		ChangeEvent2 ev = setScopedWith(table, ctx, key, value, null, vacant);
		// A null result means no change was seen, and no prior event was threaded in, so nothing
		// is posted.
		if (ev == null)
			return false;
		// Posts exactly once, after store has already run inside setScopedWith.
		table.getEventQueue().post(ev);
		return true;
	}

	/**
	 * Builds and posts an event whether or not the value changed, with no prior event to chain.
	 */
	protected final void fireChangeEvent(DataTable2 table, PanelSource ctx, Key2 key) {
		ChangeEvent2 ev = createChangeEvent(table, ctx, key, null);
		table.getEventQueue().post(ev);
	}

	/**
	 * Receives the event the caller has accumulated so far, or null. Its result becomes
	 * setScopedWith's return value and may be posted by setScopedIfChanged.
	 */
	protected abstract ChangeEvent2 createChangeEvent(DataTable2 table, PanelSource panelSource, Key2 key, ChangeEvent2 _event);

	/**
	 * The fallback is computed eagerly through resolve and textOf even when peek finds a value, so
	 * a non-text resolved value throws ClassCastException before the stored value is returned. The
	 * erased T cast selects the generic getOr, so no kind check applies.
	 */
	@SuppressWarnings("unchecked")
	public final String getText(PanelSource ctx, Key2 key) {
		return (String) getOr(ctx, key, (T) textOf(ctx, key));
	}

	/**
	 * readValue returns a primitive, so Java picks getOr with a boolean default, which needs kind
	 * 2 and throws IllegalArgumentException otherwise. The fallback is resolved before that kind
	 * check runs.
	 */
	public final boolean getBoolean(PanelSource ctx, Key2 key) {
		return getOr(ctx, key, readValue(ctx, key));
	}

	/**
	 * Resolves to the int getOr overload, so this needs kind 1. The getKindChecked fallback is
	 * computed first and may throw ClassCastException on its own.
	 */
	public final int getInt(PanelSource ctx, Key2 key) {
		return getOr(ctx, key, getKindChecked(ctx, key));
	}

	/**
	 * Resolves to the long getOr overload, so this needs kind 17. The fallback comes from
	 * nextValue and is computed first.
	 */
	public final long getLong(PanelSource ctx, Key2 key) {
		return getOr(ctx, key, nextValue(ctx, key));
	}

	/**
	 * Resolves to the double getOr overload, so this needs kind 3. The fallback comes from
	 * doubleOf and is computed first.
	 */
	public final double getDouble(PanelSource ctx, Key2 key) {
		return getOr(ctx, key, doubleOf(ctx, key));
	}

	/**
	 * Needs one of the isKindOther kinds. The stored value is cast to String, so a non-String
	 * value under this key throws ClassCastException. The default is returned only when peek gives
	 * null.
	 */
	@SuppressWarnings("unchecked")
	public final String getText(PanelSource ctx, Key2 key, String defaultValue) {
		if (!isKindOther())
			throw new IllegalArgumentException(messages[8]+this);
		return (String)getOr(ctx, key, (T)defaultValue);
	}

	/**
	 * Passes the cached Boolean constants as the default. The result is unboxed, so a stored
	 * non-Boolean value throws ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	public final boolean getOr(PanelSource ctx, Key2 key, boolean defaultValue) {
		if (!isKindTwo())
			throw new IllegalArgumentException(messages[8]+this);
		return (Boolean)getOr(ctx, key, (T)(defaultValue ? Boolean.TRUE : Boolean.FALSE));
	}

	/**
	 * Needs kind 1. Any stored Number is narrowed with intValue, so a stored Long 4294967301
	 * returns 5, and the default is used only when peek gives null.
	 */
	@SuppressWarnings("unchecked")
	public final int getOr(PanelSource ctx, Key2 key, int defaultValue) {
		if (!isKindOne())
			throw new IllegalArgumentException(messages[8]+this);
		return ((Number)getOr(ctx, key, (T)new Integer(defaultValue))).intValue();
	}

	/**
	 * Needs kind 17. A stored Number of any subtype is converted with longValue.
	 */
	@SuppressWarnings("unchecked")
	public final long getOr(PanelSource ctx, Key2 key, long defaultValue) {
		if (!isKindSeventeen())
			throw new IllegalArgumentException(messages[8]+this);
		return ((Number)getOr(ctx, key, (T)new Long(defaultValue))).longValue();
	}

	/**
	 * Needs kind 3. A stored Number of any subtype is converted with doubleValue, so a stored
	 * Integer 2 returns 2.0.
	 */
	@SuppressWarnings("unchecked")
	public final double getOr(PanelSource ctx, Key2 key, double defaultValue) {
		if (!isKindThree())
			throw new IllegalArgumentException(messages[8]+this);
		return ((Number)getOr(ctx, key, (T)new Double(defaultValue))).doubleValue();
	}

	/**
	 * Uses the cached Boolean.TRUE or Boolean.FALSE, so the object stored is one of those two
	 * constants.
	 */
	@SuppressWarnings("unchecked")
	public final void set(PanelSource ctx, Key2 key, boolean value) {
		if (!isKindTwo())
			throw new IllegalArgumentException(messages[8]+this);
		set(ctx, key, (T)(value ? Boolean.TRUE : Boolean.FALSE));
	}

	/**
	 * Needs kind 1. Stores a freshly boxed Integer through the generic set, with vacant set to
	 * true.
	 */
	@SuppressWarnings("unchecked")
	public final void set(PanelSource ctx, Key2 key, int value) {
		if (!isKindOne())
			throw new IllegalArgumentException(messages[8]+this);
		set(ctx, key, (T)new Integer(value));
	}

	/**
	 * Needs kind 17. Stores a freshly boxed Long through the generic set.
	 */
	@SuppressWarnings("unchecked")
	public final void set(PanelSource ctx, Key2 key, long value) {
		if (!isKindSeventeen())
			throw new IllegalArgumentException(messages[8]+this);
		set(ctx, key, (T)new Long(value));
	}

	/**
	 * Needs kind 3. Stores a freshly boxed Double through the generic set.
	 */
	@SuppressWarnings("unchecked")
	public final void set(PanelSource ctx, Key2 key, double value) {
		if (!isKindThree())
			throw new IllegalArgumentException(messages[8]+this);
		set(ctx, key, (T)new Double(value));
	}

	/**
	 * Needs kind 2. The boxed constant then goes through prepare and the transaction submission.
	 */
	@SuppressWarnings("unchecked")
	public final void setScoped2(DataTable2 table, PanelSource ctx, Key2 key, boolean value) {
		if (!isKindTwo())
			throw new IllegalArgumentException(messages[8]+this);
		setScoped2(table, ctx, key, (T)(value ? Boolean.TRUE : Boolean.FALSE));
	}

	/**
	 * Needs kind 1. The boxed value is handed to the transactional setScoped2.
	 */
	@SuppressWarnings("unchecked")
	public final void setScoped2(DataTable2 table, PanelSource ctx, Key2 key, int value) {
		if (!isKindOne())
			throw new IllegalArgumentException(messages[8]+this);
		setScoped2(table, ctx, key, (T)new Integer(value));
	}

	/**
	 * Needs kind 17. The boxed value is handed to the transactional setScoped2.
	 */
	@SuppressWarnings("unchecked")
	public final void setScoped2(DataTable2 table, PanelSource ctx, Key2 key, long value) {
		if (!isKindSeventeen())
			throw new IllegalArgumentException(messages[8]+this);
		setScoped2(table, ctx, key, (T)new Long(value));
	}

	/**
	 * Needs kind 3. The boxed value is handed to the transactional setScoped2.
	 */
	@SuppressWarnings("unchecked")
	public final void setScoped2(DataTable2 table, PanelSource ctx, Key2 key, double value) {
		if (!isKindThree())
			throw new IllegalArgumentException(messages[8]+this);
		setScoped2(table, ctx, key, (T)new Double(value));
	}

	/**
	 * Boxes to the cached constants, so the identity test in setIfChanged can already match a
	 * stored Boolean.TRUE or Boolean.FALSE.
	 */
	@SuppressWarnings("unchecked")
	public final boolean setIfChanged(PanelSource ctx, Key2 key, boolean value) {
		if (!isKindTwo())
			throw new IllegalArgumentException(messages[8]+this);
		return setIfChanged(ctx, key, (T)(value ? Boolean.TRUE : Boolean.FALSE));
	}

	/**
	 * new Integer always creates a distinct object, so the identity test never matches and
	 * ValueUtils.equalObjects alone decides whether to write.
	 */
	@SuppressWarnings("unchecked")
	public final boolean setIfChanged(PanelSource ctx, Key2 key, int value) {
		if (!isKindOne())
			throw new IllegalArgumentException(messages[8]+this);
		return setIfChanged(ctx, key, (T)new Integer(value));
	}

	/**
	 * Like the int form: the fresh Long never matches by identity, and equality decides.
	 */
	@SuppressWarnings("unchecked")
	public final boolean setIfChanged(PanelSource ctx, Key2 key, long value) {
		if (!isKindSeventeen())
			throw new IllegalArgumentException(messages[8]+this);
		return setIfChanged(ctx, key, (T)new Long(value));
	}

	/**
	 * Like the int form: the fresh Double never matches by identity, and equality decides.
	 */
	@SuppressWarnings("unchecked")
	public final boolean setIfChanged(PanelSource ctx, Key2 key, double value) {
		if (!isKindThree())
			throw new IllegalArgumentException(messages[8]+this);
		return setIfChanged(ctx, key, (T)new Double(value));
	}

	/**
	 * Unlike set, this boxes with new Boolean. The fresh instance never equals the peeked value by
	 * reference, so setScopedWith always stores, and equality then decides whether an event is
	 * returned.
	 */
	@SuppressWarnings("unchecked")
	public final ChangeEvent2 setScoped(DataTable2 table, PanelSource ctx, Key2 key, boolean value) {
		if (!isKindTwo())
			throw new IllegalArgumentException(messages[8]+this);
		return setScoped(table, ctx, key, (T)new Boolean(value));
	}

	/**
	 * The fresh Integer is never the peeked instance, so store always runs and an event depends
	 * only on ValueUtils.equalObjects.
	 */
	@SuppressWarnings("unchecked")
	public final ChangeEvent2 setScoped(DataTable2 table, PanelSource ctx, Key2 key, int value) {
		if (!isKindOne())
			throw new IllegalArgumentException(messages[8]+this);
		return setScoped(table, ctx, key, (T)new Integer(value));
	}

	/**
	 * The fresh Long forces a store every time; an event is returned only for an unequal value.
	 */
	@SuppressWarnings("unchecked")
	public final ChangeEvent2 setScoped(DataTable2 table, PanelSource ctx, Key2 key, long value) {
		if (!isKindSeventeen())
			throw new IllegalArgumentException(messages[8]+this);
		return setScoped(table, ctx, key, (T)new Long(value));
	}

	/**
	 * The fresh Double forces a store every time; an event is returned only for an unequal value.
	 */
	@SuppressWarnings("unchecked")
	public final ChangeEvent2 setScoped(DataTable2 table, PanelSource ctx, Key2 key, double value) {
		if (!isKindThree())
			throw new IllegalArgumentException(messages[8]+this);
		return setScoped(table, ctx, key, (T)new Double(value));
	}

	/**
	 * Threads the given event through. A fresh Boolean means a store always happens.
	 */
	@SuppressWarnings("unchecked")
	public final ChangeEvent2 setScopedWith(DataTable2 table, PanelSource ctx, Key2 key, boolean value, ChangeEvent2 _event) {
		if (!isKindTwo())
			throw new IllegalArgumentException(messages[8]+this);
		return setScopedWith(table, ctx, key, (T)new Boolean(value), _event);
	}

	/**
	 * Needs kind 1, with the same fresh-box behaviour as the other setScopedWith forms.
	 */
	@SuppressWarnings("unchecked")
	public final ChangeEvent2 setScopedWith(DataTable2 table, PanelSource ctx, Key2 key, int value, ChangeEvent2 _event) {
		if (!isKindOne())
			throw new IllegalArgumentException(messages[8]+this);
		return setScopedWith(table, ctx, key, (T)new Integer(value), _event);
	}

	/**
	 * Needs kind 17, with the same fresh-box behaviour as the other setScopedWith forms.
	 */
	@SuppressWarnings("unchecked")
	public final ChangeEvent2 setScopedWith(DataTable2 table, PanelSource ctx, Key2 key, long value, ChangeEvent2 _event) {
		if (!isKindSeventeen())
			throw new IllegalArgumentException(messages[8]+this);
		return setScopedWith(table, ctx, key, (T)new Long(value), _event);
	}

	/**
	 * Needs kind 3. A fresh Double is always stored, and the given event is returned unless the
	 * value differs.
	 */
	@SuppressWarnings("unchecked")
	public final ChangeEvent2 setScopedWith(DataTable2 table, PanelSource ctx, Key2 key, double value, ChangeEvent2 _event) {
		if (!isKindThree())
			throw new IllegalArgumentException(messages[0]+this);
		return setScopedWith(table, ctx, key, (T)new Double(value), _event);
	}

	/**
	 * Discards the posted-or-not result the generic form returns, so callers of the typed forms
	 * cannot tell whether an event was posted.
	 */
	@SuppressWarnings("unchecked")
	public final void setScopedIfChanged(DataTable2 table, PanelSource ctx, Key2 key, boolean value) {
		if (!isKindTwo())
			throw new IllegalArgumentException(messages[8]+this);
		setScopedIfChanged(table, ctx, key, (T)new Boolean(value));
	}

	/**
	 * Needs kind 1. The boolean result of the generic form is dropped.
	 */
	@SuppressWarnings("unchecked")
	public final void setScopedIfChanged(DataTable2 table, PanelSource ctx, Key2 key, int value) {
		if (!isKindOne())
			throw new IllegalArgumentException(messages[8]+this);
		setScopedIfChanged(table, ctx, key, (T)new Integer(value));
	}

	/**
	 * Needs kind 17. The boolean result of the generic form is dropped.
	 */
	@SuppressWarnings("unchecked")
	public final void setScopedIfChanged(DataTable2 table, PanelSource ctx, Key2 key, long value) {
		if (!isKindSeventeen())
			throw new IllegalArgumentException(messages[8]+this);
		setScopedIfChanged(table, ctx, key, (T)new Long(value));
	}

	/**
	 * Needs kind 3. The boolean result of the generic form is dropped.
	 */
	@SuppressWarnings("unchecked")
	public final void setScopedIfChanged(DataTable2 table, PanelSource ctx, Key2 key, double value) {
		if (!isKindThree())
			throw new IllegalArgumentException(messages[8]+this);
		setScopedIfChanged(table, ctx, key, (T)new Double(value));
	}

	/* Overloads that use the table itself as the context */

	public final T peek(DataTable2 table, Key2 key) {
		// Throughout this group the table itself is the context, so the cast requires the table to
		// be a PanelSource at runtime.
		return peek((PanelSource)table, key);
	}
	/**
	 * Unlike the keyed get overload, this returns the subclass default rather than a
	 * caller-supplied one.
	 */
	public final T peekOrDefault(DataTable2 table, Key2 key) {
		return peekOrDefault((PanelSource)table, key);
	}
	/**
	 * Delegates to the eager-fallback getText, so the resolve call happens here too.
	 */
	public final String getText(DataTable2 table, Key2 key) {
		return getText((PanelSource)table, key);
	}
	/**
	 * Still needs kind 2, through getBoolean's overload choice.
	 */
	public final boolean getBoolean(DataTable2 table, Key2 key) {
		return getBoolean((PanelSource)table, key);
	}
	public final int getInt(DataTable2 table, Key2 key) {
		return getInt((PanelSource)table, key);
	}
	public final long getLong(DataTable2 table, Key2 key) {
		return getLong((PanelSource)table, key);
	}
	public final double getDouble(DataTable2 table, Key2 key) {
		return getDouble((PanelSource)table, key);
	}

	/**
	 * The default applies only when peek on the table gives null.
	 */
	public final T getOr(DataTable2 table, Key2 key, T _defaultValue) {
		return getOr((PanelSource)table, key, _defaultValue);
	}
	public final String getText(DataTable2 table, Key2 key, String defaultValue) {
		return getText((PanelSource)table, key, defaultValue);
	}
	public final boolean getOr(DataTable2 table, Key2 key, boolean defaultValue) {
		return getOr((PanelSource)table, key, defaultValue);
	}
	public final int getOr(DataTable2 table, Key2 key, int defaultValue) {
		return getOr((PanelSource)table, key, defaultValue);
	}
	public final long getOr(DataTable2 table, Key2 key, long defaultValue) {
		return getOr((PanelSource)table, key, defaultValue);
	}
	public final double getOr(DataTable2 table, Key2 key, double defaultValue) {
		return getOr((PanelSource)table, key, defaultValue);
	}

	/**
	 * Plain store on the table context, with vacant set to true and no event.
	 */
	public final void set(DataTable2 table, Key2 key, T value) {
		set((PanelSource)table, key, value);
	}
	public final void set(DataTable2 table, Key2 key, boolean value) {
		set((PanelSource)table, key, value);
	}
	public final void set(DataTable2 table, Key2 key, int value) {
		set((PanelSource)table, key, value);
	}
	public final void set(DataTable2 table, Key2 key, long value) {
		set((PanelSource)table, key, value);
	}
	public final void set(DataTable2 table, Key2 key, double value) {
		set((PanelSource)table, key, value);
	}

	/**
	 * The table is both the transaction target and the context that prepare and ObjectReference
	 * see.
	 */
	public final void setScoped2(DataTable2 table, Key2 key, T value) {
		setScoped2(table, table, key, value);
	}
	public final void setScoped2(DataTable2 table, Key2 key, boolean value) {
		setScoped2(table, table, key, value);
	}
	public final void setScoped2(DataTable2 table, Key2 key, int value) {
		setScoped2(table, table, key, value);
	}
	public final void setScoped2(DataTable2 table, Key2 key, long value) {
		setScoped2(table, table, key, value);
	}
	public final void setScoped2(DataTable2 table, Key2 key, double value) {
		setScoped2(table, table, key, value);
	}

	/**
	 * Returns whether a write happened, by the identity-then-equality test of setIfChanged.
	 */
	public final boolean setIfChanged(DataTable2 table, Key2 key, T value) {
		return setIfChanged((PanelSource)table, key, value);
	}
	public final boolean setIfChanged(DataTable2 table, Key2 key, boolean value) {
		return setIfChanged((PanelSource)table, key, value);
	}
	public final boolean setIfChanged(DataTable2 table, Key2 key, int value) {
		return setIfChanged((PanelSource)table, key, value);
	}
	public final boolean setIfChanged(DataTable2 table, Key2 key, long value) {
		return setIfChanged((PanelSource)table, key, value);
	}
	public final boolean setIfChanged(DataTable2 table, Key2 key, double value) {
		return setIfChanged((PanelSource)table, key, value);
	}

	/**
	 * The table both receives any event and serves as the context being compared.
	 */
	public final ChangeEvent2 setScoped(DataTable2 table, Key2 key, T value) {
		return setScoped(table, table, key, value);
	}
	public final ChangeEvent2 setScoped(DataTable2 table, Key2 key, boolean value) {
		return setScoped(table, table, key, value);
	}
	public final ChangeEvent2 setScoped(DataTable2 table, Key2 key, int value) {
		return setScoped(table, table, key, value);
	}
	public final ChangeEvent2 setScoped(DataTable2 table, Key2 key, long value) {
		return setScoped(table, table, key, value);
	}
	public final ChangeEvent2 setScoped(DataTable2 table, Key2 key, double value) {
		return setScoped(table, table, key, value);
	}

	/**
	 * The given event is threaded through, and a new one is returned only on change.
	 */
	public final ChangeEvent2 setScopedWith(DataTable2 table, Key2 key, T value, ChangeEvent2 note) {
		return setScopedWith(table, table, key, value, note);
	}
	public final ChangeEvent2 setScopedWith(DataTable2 table, Key2 key, boolean value, ChangeEvent2 note) {
		return setScopedWith(table, table, key, value, note);
	}
	public final ChangeEvent2 setScopedWith(DataTable2 table, Key2 key, int value, ChangeEvent2 note) {
		return setScopedWith(table, table, key, value, note);
	}
	public final ChangeEvent2 setScopedWith(DataTable2 table, Key2 key, long value, ChangeEvent2 note) {
		return setScopedWith(table, table, key, value, note);
	}
	public final ChangeEvent2 setScopedWith(DataTable2 table, Key2 key, double value, ChangeEvent2 note) {
		return setScopedWith(table, table, key, value, note);
	}

	/**
	 * Posts on the table's own event queue when a change is seen.
	 */
	public final void setScopedIfChanged(DataTable2 table, Key2 key, T value) {
		setScopedIfChanged(table, table, key, value);
	}
	public final void setScopedIfChanged(DataTable2 table, Key2 key, boolean value) {
		setScopedIfChanged(table, table, key, value);
	}
	public final void setScopedIfChanged(DataTable2 table, Key2 key, int value) {
		setScopedIfChanged(table, table, key, value);
	}
	public final void setScopedIfChanged(DataTable2 table, Key2 key, long value) {
		setScopedIfChanged(table, table, key, value);
	}
	public final void setScopedIfChanged(DataTable2 table, Key2 key, double value) {
		setScopedIfChanged(table, table, key, value);
	}

	/* Overloads that use the session's model and key */

	public final T peek(SessionView session) {
		// Throughout this group the session's model is the context and keyOf supplies the key,
		// which is recomputed on every call.
		return this.peek((PanelSource)session.getModel(), keyOf(session));
	}
	/**
	 * Reads the session model's value with the subclass default applied.
	 */
	public final T peekOrDefault(SessionView session) {
		return this.peekOrDefault((PanelSource)session.getModel(), keyOf(session));
	}
	/**
	 * Subject to the eager textOf fallback, evaluated on the session model.
	 */
	public final String getText(SessionView session) {
		return this.getText((PanelSource)session.getModel(), keyOf(session));
	}
	/**
	 * Still needs kind 2, like getBoolean on any context.
	 */
	public final boolean getBoolean(SessionView session) {
		return this.getBoolean((PanelSource)session.getModel(), keyOf(session));
	}
	public final int getInt(SessionView session) {
		return this.getInt((PanelSource)session.getModel(), keyOf(session));
	}
	public final long getLong(SessionView session) {
		return this.getLong((PanelSource)session.getModel(), keyOf(session));
	}
	public final double getDouble(SessionView session) {
		return this.getDouble((PanelSource)session.getModel(), keyOf(session));
	}

	/**
	 * copyValue relies on this overload to read the session value with a fallback.
	 */
	public final T getOr(SessionView session, T _defaultValue) {
		return this.getOr((PanelSource)session.getModel(), keyOf(session), _defaultValue);
	}
	/**
	 * Needs one of the isKindOther kinds. The default is used only when the session model has no
	 * value under the key.
	 */
	public final String getText(SessionView session, String defaultValue) {
		return this.getText((PanelSource)session.getModel(), keyOf(session), defaultValue);
	}
	public final boolean getOr(SessionView session, boolean defaultValue) {
		return this.getOr((PanelSource)session.getModel(), keyOf(session), defaultValue);
	}
	public final int getOr(SessionView session, int defaultValue) {
		return this.getOr((PanelSource)session.getModel(), keyOf(session), defaultValue);
	}
	public final long getOr(SessionView session, long defaultValue) {
		return this.getOr((PanelSource)session.getModel(), keyOf(session), defaultValue);
	}
	public final double getOr(SessionView session, double defaultValue) {
		return this.getOr((PanelSource)session.getModel(), keyOf(session), defaultValue);
	}

	/**
	 * Goes through the DataTable2 overload, which casts the model to PanelSource before set.
	 */
	public final void set(SessionView session, T value) {
		this.set(session.getModel(), keyOf(session), value);
	}
	public final void set(SessionView session, boolean value) {
		this.set(session.getModel(), keyOf(session), value);
	}
	public final void set(SessionView session, int value) {
		this.set(session.getModel(), keyOf(session), value);
	}
	public final void set(SessionView session, long value) {
		this.set(session.getModel(), keyOf(session), value);
	}
	public final void set(SessionView session, double value) {
		this.set(session.getModel(), keyOf(session), value);
	}

	/**
	 * The model is both the transaction target and the context, as in the table-only form.
	 */
	public final void setScoped2(SessionView session, T value) {
		this.setScoped2(session.getModel(), keyOf(session), value);
	}
	public final void setScoped2(SessionView session, boolean value) {
		this.setScoped2(session.getModel(), keyOf(session), value);
	}
	public final void setScoped2(SessionView session, int value) {
		this.setScoped2(session.getModel(), keyOf(session), value);
	}
	public final void setScoped2(SessionView session, long value) {
		this.setScoped2(session.getModel(), keyOf(session), value);
	}
	public final void setScoped2(SessionView session, double value) {
		this.setScoped2(session.getModel(), keyOf(session), value);
	}

	/**
	 * Casts the model directly rather than going through the DataTable2 overload; both reach the
	 * same setIfChanged.
	 */
	public final boolean setIfChanged(SessionView session, T value) {
		return this.setIfChanged((PanelSource)session.getModel(), keyOf(session), value);
	}
	public final boolean setIfChanged(SessionView session, boolean value) {
		return this.setIfChanged((PanelSource)session.getModel(), keyOf(session), value);
	}
	public final boolean setIfChanged(SessionView session, int value) {
		return this.setIfChanged((PanelSource)session.getModel(), keyOf(session), value);
	}
	public final boolean setIfChanged(SessionView session, long value) {
		return this.setIfChanged((PanelSource)session.getModel(), keyOf(session), value);
	}
	public final boolean setIfChanged(SessionView session, double value) {
		return this.setIfChanged((PanelSource)session.getModel(), keyOf(session), value);
	}

	/**
	 * Returns the event built against the model, or null when nothing changed.
	 */
	public final ChangeEvent2 setScoped(SessionView session, T value) {
		return this.setScoped(session.getModel(), keyOf(session), value);
	}
	public final ChangeEvent2 setScoped(SessionView session, boolean value) {
		return this.setScoped(session.getModel(), keyOf(session), value);
	}
	public final ChangeEvent2 setScoped(SessionView session, int value) {
		return this.setScoped(session.getModel(), keyOf(session), value);
	}
	public final ChangeEvent2 setScoped(SessionView session, long value) {
		return this.setScoped(session.getModel(), keyOf(session), value);
	}
	public final ChangeEvent2 setScoped(SessionView session, double value) {
		return this.setScoped(session.getModel(), keyOf(session), value);
	}

	/**
	 * The given event is carried through unchanged when nothing changed.
	 */
	public final ChangeEvent2 setScopedWith(SessionView session, T value, ChangeEvent2 note) {
		return this.setScopedWith(session.getModel(), keyOf(session), value, note);
	}
	public final ChangeEvent2 setScopedWith(SessionView session, boolean value, ChangeEvent2 note) {
		return this.setScopedWith(session.getModel(), keyOf(session), value, note);
	}
	public final ChangeEvent2 setScopedWith(SessionView session, int value, ChangeEvent2 note) {
		return this.setScopedWith(session.getModel(), keyOf(session), value, note);
	}
	public final ChangeEvent2 setScopedWith(SessionView session, long value, ChangeEvent2 note) {
		return this.setScopedWith(session.getModel(), keyOf(session), value, note);
	}
	public final ChangeEvent2 setScopedWith(SessionView session, double value, ChangeEvent2 note) {
		return this.setScopedWith(session.getModel(), keyOf(session), value, note);
	}

	/**
	 * Posts to the model's event queue only when setScopedWith reports a change.
	 */
	public final void setScopedIfChanged(SessionView session, T value) {
		this.setScopedIfChanged(session.getModel(), keyOf(session), value);
	}
	public final void setScopedIfChanged(SessionView session, boolean value) {
		this.setScopedIfChanged(session.getModel(), keyOf(session), value);
	}
	public final void setScopedIfChanged(SessionView session, int value) {
		this.setScopedIfChanged(session.getModel(), keyOf(session), value);
	}
	public final void setScopedIfChanged(SessionView session, long value) {
		this.setScopedIfChanged(session.getModel(), keyOf(session), value);
	}
	public final void setScopedIfChanged(SessionView session, double value) {
		this.setScopedIfChanged(session.getModel(), keyOf(session), value);
	}

	/* Overloads that address a row of the table by index */

	public final T peek(DataTable2 table, int index, Key2 key) {
		// Throughout this group contextAt(index) picks the row context, and the key is passed in
		// by the caller.
		return this.peek(table.contextAt(index), key);
	}
	/**
	 * The subclass default applies to the row's context.
	 */
	public final T peekOrDefault(DataTable2 table, int index, Key2 key) {
		return this.peekOrDefault(table.contextAt(index), key);
	}
	/**
	 * Subject to the eager textOf fallback, evaluated on the row.
	 */
	public final String getText(DataTable2 table, int index, Key2 key) {
		return this.getText(table.contextAt(index), key);
	}
	public final boolean getBoolean(DataTable2 table, int index, Key2 key) {
		return this.getBoolean(table.contextAt(index), key);
	}
	public final int getInt(DataTable2 table, int index, Key2 key) {
		return this.getInt(table.contextAt(index), key);
	}
	public final long getLong(DataTable2 table, int index, Key2 key) {
		return this.getLong(table.contextAt(index), key);
	}
	public final double getDouble(DataTable2 table, int index, Key2 key) {
		return this.getDouble(table.contextAt(index), key);
	}

	/**
	 * The caller's default applies only when the row has no value under the key.
	 */
	public final T getOr(DataTable2 table, int index, Key2 key, T _defaultValue) {
		return this.getOr(table.contextAt(index), key, _defaultValue);
	}
	public final String getText(DataTable2 table, int index, Key2 key, String defaultValue) {
		return this.getText(table.contextAt(index), key, defaultValue);
	}
	public final boolean getOr(DataTable2 table, int index, Key2 key, boolean defaultValue) {
		return this.getOr(table.contextAt(index), key, defaultValue);
	}
	public final int getOr(DataTable2 table, int index, Key2 key, int defaultValue) {
		return this.getOr(table.contextAt(index), key, defaultValue);
	}
	public final long getOr(DataTable2 table, int index, Key2 key, long defaultValue) {
		return this.getOr(table.contextAt(index), key, defaultValue);
	}
	public final double getOr(DataTable2 table, int index, Key2 key, double defaultValue) {
		return this.getOr(table.contextAt(index), key, defaultValue);
	}

	/**
	 * Plain store on the row context, without events or transactions.
	 */
	public final void set(DataTable2 table, int index, Key2 key, T value) {
		this.set(table.contextAt(index), key, value);
	}
	public final void set(DataTable2 table, int index, Key2 key, boolean value) {
		this.set(table.contextAt(index), key, value);
	}
	public final void set(DataTable2 table, int index, Key2 key, int value) {
		this.set(table.contextAt(index), key, value);
	}
	public final void set(DataTable2 table, int index, Key2 key, long value) {
		this.set(table.contextAt(index), key, value);
	}
	public final void set(DataTable2 table, int index, Key2 key, double value) {
		this.set(table.contextAt(index), key, value);
	}

	public final void set(DataTable2 table, String name, Key2 key, T value) {
		// Rows can also be addressed by name through contextFor; only set has these name forms.
		this.set(table.contextFor(name), key, value);
	}
	public final void set(DataTable2 table, String name, Key2 key, boolean value) {
		this.set(table.contextFor(name), key, value);
	}
	public final void set(DataTable2 table, String name, Key2 key, int value) {
		this.set(table.contextFor(name), key, value);
	}
	public final void set(DataTable2 table, String name, Key2 key, long value) {
		this.set(table.contextFor(name), key, value);
	}
	public final void set(DataTable2 table, String name, Key2 key, double value) {
		this.set(table.contextFor(name), key, value);
	}

	/**
	 * The table receives the transaction while the row is the context passed to prepare and
	 * ObjectReference.
	 */
	public final void setScoped2(DataTable2 table, int index, Key2 key, T value) {
		this.setScoped2(table, table.contextAt(index), key, value);
	}
	public final void setScoped2(DataTable2 table, int index, Key2 key, boolean value) {
		this.setScoped2(table, table.contextAt(index), key, value);
	}
	public final void setScoped2(DataTable2 table, int index, Key2 key, int value) {
		this.setScoped2(table, table.contextAt(index), key, value);
	}
	public final void setScoped2(DataTable2 table, int index, Key2 key, long value) {
		this.setScoped2(table, table.contextAt(index), key, value);
	}
	public final void setScoped2(DataTable2 table, int index, Key2 key, double value) {
		this.setScoped2(table, table.contextAt(index), key, value);
	}

	/**
	 * Compares and writes on the row context only.
	 */
	public final boolean setIfChanged(DataTable2 table, int index, Key2 key, T value) {
		return this.setIfChanged(table.contextAt(index), key, value);
	}
	public final boolean setIfChanged(DataTable2 table, int index, Key2 key, boolean value) {
		return this.setIfChanged(table.contextAt(index), key, value);
	}
	public final boolean setIfChanged(DataTable2 table, int index, Key2 key, int value) {
		return this.setIfChanged(table.contextAt(index), key, value);
	}
	public final boolean setIfChanged(DataTable2 table, int index, Key2 key, long value) {
		return this.setIfChanged(table.contextAt(index), key, value);
	}
	public final boolean setIfChanged(DataTable2 table, int index, Key2 key, double value) {
		return this.setIfChanged(table.contextAt(index), key, value);
	}

	/**
	 * The event is created against the table for a change seen on the row.
	 */
	public final ChangeEvent2 setScoped(DataTable2 table, int index, Key2 key, T value) {
		return this.setScoped(table, table.contextAt(index), key, value);
	}
	public final ChangeEvent2 setScoped(DataTable2 table, int index, Key2 key, boolean value) {
		return this.setScoped(table, table.contextAt(index), key, value);
	}
	public final ChangeEvent2 setScoped(DataTable2 table, int index, Key2 key, int value) {
		return this.setScoped(table, table.contextAt(index), key, value);
	}
	public final ChangeEvent2 setScoped(DataTable2 table, int index, Key2 key, long value) {
		return this.setScoped(table, table.contextAt(index), key, value);
	}
	public final ChangeEvent2 setScoped(DataTable2 table, int index, Key2 key, double value) {
		return this.setScoped(table, table.contextAt(index), key, value);
	}

	/**
	 * Threads the given event through for the row write.
	 */
	public final ChangeEvent2 setScopedWith(DataTable2 table, int index, Key2 key, T value, ChangeEvent2 note) {
		return this.setScopedWith(table, table.contextAt(index), key, value, note);
	}
	public final ChangeEvent2 setScopedWith(DataTable2 table, int index, Key2 key, boolean value, ChangeEvent2 note) {
		return this.setScopedWith(table, table.contextAt(index), key, value, note);
	}
	public final ChangeEvent2 setScopedWith(DataTable2 table, int index, Key2 key, int value, ChangeEvent2 note) {
		return this.setScopedWith(table, table.contextAt(index), key, value, note);
	}
	public final ChangeEvent2 setScopedWith(DataTable2 table, int index, Key2 key, long value, ChangeEvent2 note) {
		return this.setScopedWith(table, table.contextAt(index), key, value, note);
	}
	public final ChangeEvent2 setScopedWith(DataTable2 table, int index, Key2 key, double value, ChangeEvent2 note) {
		return this.setScopedWith(table, table.contextAt(index), key, value, note);
	}

	/**
	 * Posts on the table's queue when the row's value changed.
	 */
	public final void setScopedIfChanged(DataTable2 table, int index, Key2 key, T value) {
		this.setScopedIfChanged(table, table.contextAt(index), key, value);
	}
	public final void setScopedIfChanged(DataTable2 table, int index, Key2 key, boolean value) {
		this.setScopedIfChanged(table, table.contextAt(index), key, value);
	}
	public final void setScopedIfChanged(DataTable2 table, int index, Key2 key, int value) {
		this.setScopedIfChanged(table, table.contextAt(index), key, value);
	}
	public final void setScopedIfChanged(DataTable2 table, int index, Key2 key, long value) {
		this.setScopedIfChanged(table, table.contextAt(index), key, value);
	}
	public final void setScopedIfChanged(DataTable2 table, int index, Key2 key, double value) {
		this.setScopedIfChanged(table, table.contextAt(index), key, value);
	}

	/* Overloads that address a row by index with the session's key; a null table means the session's model */

	public final T peek(SessionView session, DataTable2 table, int index) {
		// locate picks the row from the given table, or from the session's model when the table is
		// null, and keyOf(session) supplies the key.
		return this.peek(locate(session, table, index), keyOf(session));
	}
	public final T peekOrDefault(SessionView session, DataTable2 table, int index) {
		return this.peekOrDefault(locate(session, table, index), keyOf(session));
	}
	public final String getText(SessionView session, DataTable2 table, int index) {
		return this.getText(locate(session, table, index), keyOf(session));
	}
	public final boolean getBoolean(SessionView session, DataTable2 table, int index) {
		return this.getBoolean(locate(session, table, index), keyOf(session));
	}
	public final int getInt(SessionView session, DataTable2 table, int index) {
		return this.getInt(locate(session, table, index), keyOf(session));
	}
	public final long getLong(SessionView session, DataTable2 table, int index) {
		return this.getLong(locate(session, table, index), keyOf(session));
	}
	public final double getDouble(SessionView session, DataTable2 table, int index) {
		return this.getDouble(locate(session, table, index), keyOf(session));
	}

	/**
	 * The caller's default applies when the located row has no value under the session key.
	 */
	public final T getOr(SessionView session, DataTable2 table, int index, T _defaultValue) {
		return this.getOr(locate(session, table, index), keyOf(session), _defaultValue);
	}
	public final String getText(SessionView session, DataTable2 table, int index, String defaultValue) {
		return this.getText(locate(session, table, index), keyOf(session), defaultValue);
	}
	public final boolean getOr(SessionView session, DataTable2 table, int index, boolean defaultValue) {
		return this.getOr(locate(session, table, index), keyOf(session), defaultValue);
	}
	public final int getOr(SessionView session, DataTable2 table, int index, int defaultValue) {
		return this.getOr(locate(session, table, index), keyOf(session), defaultValue);
	}
	public final long getOr(SessionView session, DataTable2 table, int index, long defaultValue) {
		return this.getOr(locate(session, table, index), keyOf(session), defaultValue);
	}
	public final double getOr(SessionView session, DataTable2 table, int index, double defaultValue) {
		return this.getOr(locate(session, table, index), keyOf(session), defaultValue);
	}

	/**
	 * Stores on the located row with the session key.
	 */
	public final void set(SessionView session, DataTable2 table, int index, T value) {
		this.set(locate(session, table, index), keyOf(session), value);
	}
	public final void set(SessionView session, DataTable2 table, int index, boolean value) {
		this.set(locate(session, table, index), keyOf(session), value);
	}
	public final void set(SessionView session, DataTable2 table, int index, int value) {
		this.set(locate(session, table, index), keyOf(session), value);
	}
	public final void set(SessionView session, DataTable2 table, int index, long value) {
		this.set(locate(session, table, index), keyOf(session), value);
	}
	public final void set(SessionView session, DataTable2 table, int index, double value) {
		this.set(locate(session, table, index), keyOf(session), value);
	}

	public final void setScoped2(SessionView session, DataTable2 table, int index, T value) {
		// The given table is passed straight on as the transaction target, while locate chooses
		// the row context.
		this.setScoped2(table, locate(session, table, index), keyOf(session), value);
	}
	public final void setScoped2(SessionView session, DataTable2 table, int index, boolean value) {
		this.setScoped2(table, locate(session, table, index), keyOf(session), value);
	}
	public final void setScoped2(SessionView session, DataTable2 table, int index, int value) {
		this.setScoped2(table, locate(session, table, index), keyOf(session), value);
	}
	public final void setScoped2(SessionView session, DataTable2 table, int index, long value) {
		this.setScoped2(table, locate(session, table, index), keyOf(session), value);
	}
	public final void setScoped2(SessionView session, DataTable2 table, int index, double value) {
		this.setScoped2(table, locate(session, table, index), keyOf(session), value);
	}

	public final boolean setIfChanged(SessionView session, DataTable2 table, int index, T value) {
		// Compares and writes on the located row only.
		return this.setIfChanged(locate(session, table, index), keyOf(session), value);
	}
	public final boolean setIfChanged(SessionView session, DataTable2 table, int index, boolean value) {
		return this.setIfChanged(locate(session, table, index), keyOf(session), value);
	}
	public final boolean setIfChanged(SessionView session, DataTable2 table, int index, int value) {
		return this.setIfChanged(locate(session, table, index), keyOf(session), value);
	}
	public final boolean setIfChanged(SessionView session, DataTable2 table, int index, long value) {
		return this.setIfChanged(locate(session, table, index), keyOf(session), value);
	}
	public final boolean setIfChanged(SessionView session, DataTable2 table, int index, double value) {
		return this.setIfChanged(locate(session, table, index), keyOf(session), value);
	}

	public final ChangeEvent2 setScoped(SessionView session, DataTable2 table, int index, T value) {
		// The event is created against session.getModel(), while locate picks the row from the
		// given table or, when that is null, from that same model.
		return this.setScoped(session.getModel(), locate(session, table, index), keyOf(session), value);
	}
	public final ChangeEvent2 setScoped(SessionView session, DataTable2 table, int index, boolean value) {
		return this.setScoped(session.getModel(), locate(session, table, index), keyOf(session), value);
	}
	public final ChangeEvent2 setScoped(SessionView session, DataTable2 table, int index, int value) {
		return this.setScoped(session.getModel(), locate(session, table, index), keyOf(session), value);
	}
	public final ChangeEvent2 setScoped(SessionView session, DataTable2 table, int index, long value) {
		return this.setScoped(session.getModel(), locate(session, table, index), keyOf(session), value);
	}
	public final ChangeEvent2 setScoped(SessionView session, DataTable2 table, int index, double value) {
		return this.setScoped(session.getModel(), locate(session, table, index), keyOf(session), value);
	}

	public final ChangeEvent2 setScopedWith(SessionView session, DataTable2 table, int index, T value, ChangeEvent2 note) {
		// Same context and event split as setScoped, threading the given event through.
		return this.setScopedWith(session.getModel(), locate(session, table, index), keyOf(session), value, note);
	}
	public final ChangeEvent2 setScopedWith(SessionView session, DataTable2 table, int index, boolean value, ChangeEvent2 note) {
		return this.setScopedWith(session.getModel(), locate(session, table, index), keyOf(session), value, note);
	}
	public final ChangeEvent2 setScopedWith(SessionView session, DataTable2 table, int index, int value, ChangeEvent2 note) {
		return this.setScopedWith(session.getModel(), locate(session, table, index), keyOf(session), value, note);
	}
	public final ChangeEvent2 setScopedWith(SessionView session, DataTable2 table, int index, long value, ChangeEvent2 note) {
		return this.setScopedWith(session.getModel(), locate(session, table, index), keyOf(session), value, note);
	}
	public final ChangeEvent2 setScopedWith(SessionView session, DataTable2 table, int index, double value, ChangeEvent2 note) {
		return this.setScopedWith(session.getModel(), locate(session, table, index), keyOf(session), value, note);
	}

	public final void setScopedIfChanged(SessionView session, DataTable2 table, int index, T value) {
		// Posts to the session model's queue when the located row's value changed.
		this.setScopedIfChanged(session.getModel(), locate(session, table, index), keyOf(session), value);
	}
	public final void setScopedIfChanged(SessionView session, DataTable2 table, int index, boolean value) {
		this.setScopedIfChanged(session.getModel(), locate(session, table, index), keyOf(session), value);
	}
	public final void setScopedIfChanged(SessionView session, DataTable2 table, int index, int value) {
		this.setScopedIfChanged(session.getModel(), locate(session, table, index), keyOf(session), value);
	}
	public final void setScopedIfChanged(SessionView session, DataTable2 table, int index, long value) {
		this.setScopedIfChanged(session.getModel(), locate(session, table, index), keyOf(session), value);
	}
	public final void setScopedIfChanged(SessionView session, DataTable2 table, int index, double value) {
		this.setScopedIfChanged(session.getModel(), locate(session, table, index), keyOf(session), value);
	}

	/* Overloads that address a row of the session's model by index */

	public final T peek(SessionView session, int index) {
		// Throughout this group a null table makes locate use the session's model for the row.
		return this.peek(session, (DataTable2)null, index);
	}
	public final T peekOrDefault(SessionView session, int index) {
		return this.peekOrDefault(session, (DataTable2)null, index);
	}
	public final String getText(SessionView session, int index) {
		return this.getText(session, (DataTable2)null, index);
	}
	public final boolean getBoolean(SessionView session, int index) {
		return this.getBoolean(session, (DataTable2)null, index);
	}
	public final int getInt(SessionView session, int index) {
		return this.getInt(session, (DataTable2)null, index);
	}
	public final long getLong(SessionView session, int index) {
		return this.getLong(session, (DataTable2)null, index);
	}
	public final double getDouble(SessionView session, int index) {
		return this.getDouble(session, (DataTable2)null, index);
	}

	/**
	 * The caller's default applies when the model's row has no value under the session key.
	 */
	public final T getOr(SessionView session, int index, T _defaultValue) {
		return this.getOr(session, (DataTable2)null, index, _defaultValue);
	}
	public final String getText(SessionView session, int index, String defaultValue) {
		return this.getText(session, (DataTable2)null, index, defaultValue);
	}
	public final boolean getOr(SessionView session, int index, boolean defaultValue) {
		return this.getOr(session, (DataTable2)null, index, defaultValue);
	}
	public final int getOr(SessionView session, int index, int defaultValue) {
		return this.getOr(session, (DataTable2)null, index, defaultValue);
	}
	public final long getOr(SessionView session, int index, long defaultValue) {
		return this.getOr(session, (DataTable2)null, index, defaultValue);
	}
	public final double getOr(SessionView session, int index, double defaultValue) {
		return this.getOr(session, (DataTable2)null, index, defaultValue);
	}

	/**
	 * Stores on the model's row with the session key.
	 */
	public final void set(SessionView session, int index, T value) {
		this.set(session, (DataTable2)null, index, value);
	}
	public final void set(SessionView session, int index, boolean value) {
		this.set(session, (DataTable2)null, index, value);
	}
	public final void set(SessionView session, int index, int value) {
		this.set(session, (DataTable2)null, index, value);
	}
	public final void set(SessionView session, int index, long value) {
		this.set(session, (DataTable2)null, index, value);
	}
	public final void set(SessionView session, int index, double value) {
		this.set(session, (DataTable2)null, index, value);
	}

	/**
	 * Returns whether the model's row value was written.
	 */
	public final boolean setIfChanged(SessionView session, int index, T value) {
		return this.setIfChanged(session, (DataTable2)null, index, value);
	}
	public final boolean setIfChanged(SessionView session, int index, boolean value) {
		return this.setIfChanged(session, (DataTable2)null, index, value);
	}
	public final boolean setIfChanged(SessionView session, int index, int value) {
		return this.setIfChanged(session, (DataTable2)null, index, value);
	}
	public final boolean setIfChanged(SessionView session, int index, long value) {
		return this.setIfChanged(session, (DataTable2)null, index, value);
	}
	public final boolean setIfChanged(SessionView session, int index, double value) {
		return this.setIfChanged(session, (DataTable2)null, index, value);
	}

	/**
	 * The event and the row both come from the session's model here.
	 */
	public final ChangeEvent2 setScoped(SessionView session, int index, T value) {
		return this.setScoped(session, (DataTable2)null, index, value);
	}
	public final ChangeEvent2 setScoped(SessionView session, int index, boolean value) {
		return this.setScoped(session, (DataTable2)null, index, value);
	}
	public final ChangeEvent2 setScoped(SessionView session, int index, int value) {
		return this.setScoped(session, (DataTable2)null, index, value);
	}
	public final ChangeEvent2 setScoped(SessionView session, int index, long value) {
		return this.setScoped(session, (DataTable2)null, index, value);
	}
	public final ChangeEvent2 setScoped(SessionView session, int index, double value) {
		return this.setScoped(session, (DataTable2)null, index, value);
	}

	/**
	 * Threads the given event through for a write on the model's row.
	 */
	public final ChangeEvent2 setScopedWith(SessionView session, int index, T value, ChangeEvent2 note) {
		return this.setScopedWith(session, (DataTable2)null, index, value, note);
	}
	public final ChangeEvent2 setScopedWith(SessionView session, int index, boolean value, ChangeEvent2 note) {
		return this.setScopedWith(session, (DataTable2)null, index, value, note);
	}
	public final ChangeEvent2 setScopedWith(SessionView session, int index, int value, ChangeEvent2 note) {
		return this.setScopedWith(session, (DataTable2)null, index, value, note);
	}
	public final ChangeEvent2 setScopedWith(SessionView session, int index, long value, ChangeEvent2 note) {
		return this.setScopedWith(session, (DataTable2)null, index, value, note);
	}
	public final ChangeEvent2 setScopedWith(SessionView session, int index, double value, ChangeEvent2 note) {
		return this.setScopedWith(session, (DataTable2)null, index, value, note);
	}

	/**
	 * Posts to the model's queue when the row's value changed.
	 */
	public final void setScopedIfChanged(SessionView session, int index, T value) {
		this.setScopedIfChanged(session, (DataTable2)null, index, value);
	}
	public final void setScopedIfChanged(SessionView session, int index, boolean value) {
		this.setScopedIfChanged(session, (DataTable2)null, index, value);
	}
	public final void setScopedIfChanged(SessionView session, int index, int value) {
		this.setScopedIfChanged(session, (DataTable2)null, index, value);
	}
	public final void setScopedIfChanged(SessionView session, int index, long value) {
		this.setScopedIfChanged(session, (DataTable2)null, index, value);
	}
	public final void setScopedIfChanged(SessionView session, int index, double value) {
		this.setScopedIfChanged(session, (DataTable2)null, index, value);
	}

	/* Overloads that use a table node as the context */

	public final T peek(SessionView session, TableNode node) {
		// Throughout this group the TableNode itself is the context and keyOf(session) supplies
		// the key.
		return this.peek(node, keyOf(session));
	}
	public final T peekOrDefault(SessionView session, TableNode node) {
		return this.peekOrDefault(node, keyOf(session));
	}
	public final String getText(SessionView session, TableNode node) {
		return this.getText(node, keyOf(session));
	}
	public final boolean getBoolean(SessionView session, TableNode node) {
		return this.getBoolean(node, keyOf(session));
	}
	public final int getInt(SessionView session, TableNode node) {
		return this.getInt(node, keyOf(session));
	}
	public final long getLong(SessionView session, TableNode node) {
		return this.getLong(node, keyOf(session));
	}
	public final double getDouble(SessionView session, TableNode node) {
		return this.getDouble(node, keyOf(session));
	}

	/**
	 * The default applies when the node has no value under the session key.
	 */
	public final T getOr(SessionView session, TableNode node, T _defaultValue) {
		return this.getOr(node, keyOf(session), _defaultValue);
	}
	public final String getText(SessionView session, TableNode node, String defaultValue) {
		return this.getText(node, keyOf(session), defaultValue);
	}
	public final boolean getOr(SessionView session, TableNode node, boolean defaultValue) {
		return this.getOr(node, keyOf(session), defaultValue);
	}
	public final int getOr(SessionView session, TableNode node, int defaultValue) {
		return this.getOr(node, keyOf(session), defaultValue);
	}
	public final long getOr(SessionView session, TableNode node, long defaultValue) {
		return this.getOr(node, keyOf(session), defaultValue);
	}
	public final double getOr(SessionView session, TableNode node, double defaultValue) {
		return this.getOr(node, keyOf(session), defaultValue);
	}

	/**
	 * Plain store on the node, with vacant set to true.
	 */
	public final void set(SessionView session, TableNode node, T value) {
		this.set(node, keyOf(session), value);
	}
	public final void set(SessionView session, TableNode node, boolean value) {
		this.set(node, keyOf(session), value);
	}
	public final void set(SessionView session, TableNode node, int value) {
		this.set(node, keyOf(session), value);
	}
	public final void set(SessionView session, TableNode node, long value) {
		this.set(node, keyOf(session), value);
	}
	public final void set(SessionView session, TableNode node, double value) {
		this.set(node, keyOf(session), value);
	}

	public final void setScoped2(SessionView session, TableNode node, T value) {
		// The transaction target is the table reached through the node's owner, not the session's
		// model.
		this.setScoped2(node.getOwner().getTable(), node, keyOf(session), value);
	}
	public final void setScoped2(SessionView session, TableNode node, boolean value) {
		this.setScoped2(node.getOwner().getTable(), node, keyOf(session), value);
	}
	public final void setScoped2(SessionView session, TableNode node, int value) {
		this.setScoped2(node.getOwner().getTable(), node, keyOf(session), value);
	}
	public final void setScoped2(SessionView session, TableNode node, long value) {
		this.setScoped2(node.getOwner().getTable(), node, keyOf(session), value);
	}
	public final void setScoped2(SessionView session, TableNode node, double value) {
		this.setScoped2(node.getOwner().getTable(), node, keyOf(session), value);
	}

	/**
	 * Compares and writes on the node only.
	 */
	public final boolean setIfChanged(SessionView session, TableNode node, T value) {
		return this.setIfChanged(node, keyOf(session), value);
	}
	public final boolean setIfChanged(SessionView session, TableNode node, boolean value) {
		return this.setIfChanged(node, keyOf(session), value);
	}
	public final boolean setIfChanged(SessionView session, TableNode node, int value) {
		return this.setIfChanged(node, keyOf(session), value);
	}
	public final boolean setIfChanged(SessionView session, TableNode node, long value) {
		return this.setIfChanged(node, keyOf(session), value);
	}
	public final boolean setIfChanged(SessionView session, TableNode node, double value) {
		return this.setIfChanged(node, keyOf(session), value);
	}

	public final ChangeEvent2 setScoped(SessionView session, TableNode node, T value) {
		// Events for node writes are created against the session's model rather than the node's
		// owner table.
		return this.setScoped(session.getModel(), node, keyOf(session), value);
	}
	public final ChangeEvent2 setScoped(SessionView session, TableNode node, boolean value) {
		return this.setScoped(session.getModel(), node, keyOf(session), value);
	}
	public final ChangeEvent2 setScoped(SessionView session, TableNode node, int value) {
		return this.setScoped(session.getModel(), node, keyOf(session), value);
	}
	public final ChangeEvent2 setScoped(SessionView session, TableNode node, long value) {
		return this.setScoped(session.getModel(), node, keyOf(session), value);
	}
	public final ChangeEvent2 setScoped(SessionView session, TableNode node, double value) {
		return this.setScoped(session.getModel(), node, keyOf(session), value);
	}

	public final ChangeEvent2 setScopedWith(SessionView session, TableNode node, T value, ChangeEvent2 note) {
		// Same split between context and event table as setScoped, threading the given event
		// through.
		return this.setScopedWith(session.getModel(), node, keyOf(session), value, note);
	}
	public final ChangeEvent2 setScopedWith(SessionView session, TableNode node, boolean value, ChangeEvent2 note) {
		return this.setScopedWith(session.getModel(), node, keyOf(session), value, note);
	}
	public final ChangeEvent2 setScopedWith(SessionView session, TableNode node, int value, ChangeEvent2 note) {
		return this.setScopedWith(session.getModel(), node, keyOf(session), value, note);
	}
	public final ChangeEvent2 setScopedWith(SessionView session, TableNode node, long value, ChangeEvent2 note) {
		return this.setScopedWith(session.getModel(), node, keyOf(session), value, note);
	}
	public final ChangeEvent2 setScopedWith(SessionView session, TableNode node, double value, ChangeEvent2 note) {
		return this.setScopedWith(session.getModel(), node, keyOf(session), value, note);
	}

	public final void setScopedIfChanged(SessionView session, TableNode node, T value) {
		// Posts to the session model's queue when the node's value changed.
		this.setScopedIfChanged(session.getModel(), node, keyOf(session), value);
	}
	public final void setScopedIfChanged(SessionView session, TableNode node, boolean value) {
		this.setScopedIfChanged(session.getModel(), node, keyOf(session), value);
	}
	public final void setScopedIfChanged(SessionView session, TableNode node, int value) {
		this.setScopedIfChanged(session.getModel(), node, keyOf(session), value);
	}
	public final void setScopedIfChanged(SessionView session, TableNode node, long value) {
		this.setScopedIfChanged(session.getModel(), node, keyOf(session), value);
	}
	public final void setScopedIfChanged(SessionView session, TableNode node, double value) {
		this.setScopedIfChanged(session.getModel(), node, keyOf(session), value);
	}

	/**
	 * Nine entries, read by index in the exception messages and, at slot 6, as the text that
	 * counts as boolean true. Assigned once, at the end of the static block.
	 */
	private static final String[] messages;

	/**
	 * Static, so a single array reference is shared by every instance and subclass.
	 */
	private static Bean[] beans;

	// Decodes the message table
	static {
		// Nine slots, matching indexes 0 to 8 used by the lookups above.
		String[] decoded = new String[9];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		// A char used as a number: the length of the next chunk to read, later refreshed from the
		// char that follows each chunk.
		char chunkLength = '\n';
		// Starts one before the text, because each pass increments it before taking its first
		// chunk.
		int offset = -1;
		// Clears the shared bean array whenever the class initialises, before the table is built.
		setBeans((Bean[]) null);
		// The loop is entered only when the packed text has a non-zero length; otherwise every
		// slot keeps its initial value.
		if (packedLength != 0) outer:
		while (true) {
			// The first pass uses key 20; the second pass, set further down, uses key 64.
			int key = 20;
			offset++;
			// Takes chunkLength chars starting at offset as the next encoded entry.
			String chunk = packed.substring(offset, offset + chunkLength);
			// Minus one marks the first pass and routes it to the default branch of the mode
			// switch.
			int mode = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int length = chars.length;
				int pos = 0;
				// For a one-char chunk the end test is skipped at first, so that char is still
				// transformed before the loop ends.
				boolean checkEnd = length > 1;
				while (true) {
					if (checkEnd) {
						if (length <= pos)
							break;
						checkEnd = false;
					}
					int index = pos;
					while (true) {
						int mask;
						// Picks a mask from a cycle of seven by the char's position within the
						// chunk.
						switch (pos % 7) {
						case 0:
							mask = 123;
							break;
						case 1:
							mask = 89;
							break;
						case 2:
							mask = 97;
							break;
						case 3:
							mask = 17;
							break;
						case 4:
							mask = 57;
							break;
						case 5:
							mask = 25;
							break;
						default:
							mask = 5;
							break;
						}
						// Each char is XORed with the pass key combined with the position mask.
						chars[index] = (char) (chars[index] ^ (key ^ mask));
						pos++;
						// With a non-zero key this advances one char per round and re-arms the end
						// test.
						if (key != 0) {
							checkEnd = true;
							break;
						}
						index = key;
					}
				}
				// Interned, so equal entries share one String instance.
				String value = new String(chars).intern();
				// The default branch handles the first pass; case 0 handles the second, which
				// leaves the outer loop once its text runs out.
				switch (mode) {
				case 0:
					decoded[count++] = value;
					// The char right after each chunk holds the length of the next one.
					if ((offset += chunkLength) < packedLength) {
						chunkLength = packed.charAt(offset);
						break;
					}
					break outer;
				default:
					decoded[count++] = value;
					if ((offset += chunkLength) < packedLength) {
						chunkLength = packed.charAt(offset);
						continue outer;
					}
					// When the first text is used up, the reader is reset for the second pass with
					// chunk length 16 and falls through to key 64 and mode 0.
					packed = "";
					packedLength = "".length();
					chunkLength = '\u0010';
					offset = -1;
					break;
				}
				key = 64;
				offset++;
				chunk = packed.substring(offset, offset + chunkLength);
				mode = 0;
			}
		}
		// Publishes the filled array as the final static table.
		messages = decoded;
	}

	/**
	 * Replaces the array for every instance. The reference given is stored as is, and a null array
	 * is allowed.
	 */
	public static void setBeans(Bean[] beans) {
		ValueHolder3.beans = beans;
	}
	/**
	 * Returns the shared reference itself, so changes to its elements are seen by every caller.
	 */
	public static Bean[] getBeans() {
		return ValueHolder3.beans;
	}

}
