/*
 * Builds immutable JSON reader/writer configurations for REST beans and runs reading and writing
 * through them. Each `with…` method starts from `Options` built from the current binder, applies
 * one lambda, and returns a new binder, so a setting is changed only by chaining copies. The
 * static initializer fills the string pool, installs the name bridge, then derives every preset
 * from a strict base and a lenient base. Reading goes `parseTree` → `fromJson` → `ApiInput`, and
 * writing goes `toJsonTree` → `BeanSerializer` → `toJsonString`. Binders in `MASKED` mode have no
 * reader or writer of their own; the context variants build a masked copy with a `ReferenceMapper`
 * for each call.
 */
package com.quarelia.bean.restapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarelia.util.ResourceScope2;
import com.quarelia.util.SessionLog;
import com.quarelia.NameCodec;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Every field is final and no method assigns one after construction, so the shared static presets
 * can be handed out freely; a change always yields a new binder.
 */
public class JsonBinder {

		/**
		 * Clears `failOnUnknown` and `options.strict` on a copy, which is the same chain the
		 * static block uses for `compactInstance`.
		 */
		public JsonBinder compactForm() {
			return withoutValidation().withoutWrap();
		}

		/**
		 * `of`, `ofKey` and `ofType` all go through `parse`, so each returns the strict base with
		 * `name` set, and a null name throws `NullPointerException`.
		 */
		public static final JsonBinder of(String name) {
			return JsonBinder.parse(name);
		}

		public static final JsonBinder ofKey(String name) {
			return JsonBinder.parse(name);
		}

		public static final JsonBinder ofType(String name) {
			return JsonBinder.parse(name);
		}

		@Deprecated
		public static final JsonBinder ofTypeLegacy(String name) {
			return ofType(name);
		}

		/** The JSON key of a field in the type filter's view: its default key. */
		public static String jsonKeyFor(Field field, TypeFilter filter) {
			return BeanJsonUtil.jsonKeyFor(field, null);
		}

		/**
		 * Starts from the reset preset in loose-without-warnings mode, takes the other binder's
		 * name and clears `preserveOrder`. `autoDetect` is copied only when it is false and
		 * `overrideFlag` only when it is non-null; `escapeFlag`, `mode` and the other settings
		 * come from the reset preset, not from `other`.
		 */
		public static final JsonBinder withSettingsOf(JsonBinder other) {
			JsonBinder rd = JsonBinder.resetInstance.withLooseMode().withName(other.name).withoutPretty();
			if (!other.autoDetect)
				rd = rd.withoutAutoDetect();
			if (other.overrideFlag != null)
				rd = rd.withOverride(other.overrideFlag);
			return rd;
		}

		/**
		 * Same base as `withSettingsOf`, but without the `preserveOrder`, `autoDetect` and
		 * override steps.
		 */
		public static final JsonBinder named(String name) {
			return JsonBinder.resetInstance.withLooseMode().withName(name);
		}

		/**
		 * Presets built with `parse` depend on `strictInstance`, so it must already be assigned
		 * when this runs.
		 */
		private static final JsonBinder parse(String name) {
			Objects.requireNonNull(name);
			return strictInstance.withName(name);
		}

		/**
		 * Built from `Options(true)`; it is the base for `parse`, and `resetToDefaults` reads four
		 * of its fields.
		 */
		private final static JsonBinder strictInstance;

		/**
		 * Built from `Options(false)`; most of the lenient and loose presets below chain from it.
		 */
		private final static JsonBinder lenientInstance;

		/**
		 * The lenient base with four settings copied from the strict base; `named` and
		 * `withSettingsOf` start here.
		 */
		private final static JsonBinder resetInstance;

		/**
		 * The strict base with `failOnUnknown` and `strict` cleared.
		 */
		private final static JsonBinder compactInstance;

		public static final JsonBinder lenientAlias;

		public static final JsonBinder lenientAliasCopy;

		public static final JsonBinder lenientNoNullFields;

		public static final JsonBinder looseInstance;

		@Deprecated
		public static final JsonBinder legacyInstance;

		public static final JsonBinder looseCleanInstance;

		public static final JsonBinder treeInstance;

		public static final JsonBinder typeFilterA;

		public static final JsonBinder typeFilterB;

		public static final JsonBinder plainInstance;

		public static final JsonBinder strictValidated;

		public static final JsonBinder plainCopy;

		public static final JsonBinder resetDefaults;

		public static final JsonBinder plainOnly;

		public static final JsonBinder anyForKeyA;

		public static final JsonBinder exposeCompact;

		public static final JsonBinder compact;

		public static final JsonBinder lenientFlag;

		public static final JsonBinder anyForKeyB;

		public static final JsonBinder anyForKeyC;

		public static final JsonBinder nameFree;

		public static final JsonBinder strictDeepCopy;

		public static final JsonBinder clearedInstance;

		public static final JsonBinder uncheckedInstance;

		public static final JsonBinder looseFlagInstance;

		public static final JsonBinder looseNoEscape;

		public static final JsonBinder strictAlias;

		public static final JsonBinder compactLenient;

		public static final JsonBinder lenientBase;

		public static final JsonBinder lenientTrueFlag;

		public static final JsonBinder clearedLenient;

		public static final JsonBinder overrideTrueCompact;

		public static final JsonBinder typeFilterC;

		public static final JsonBinder lenientCopyBase;

		public static final JsonBinder strictDeepCopyAlias;

		public static final JsonBinder strictAliasCopy;

		@Deprecated
		public static final JsonBinder plainEscaped;

		public static final JsonBinder clearedPlainInstance;

		public static final JsonBinder plainStrictInstance;

		public static final JsonBinder plainStrictCopy;

		public static final JsonBinder plainStrictAlias;

		/** The binder that the query rewriters write their queries with when they trace them (MappingRewriter). */
		public static final JsonBinder delegate;

		/**
		 * The `Editor` mode passed to every `ApiInput` this binder creates, both the stored one
		 * and the per-call context readers.
		 */
		final Editor strictness;

		public final boolean strict;

		/**
		 * Holds `options.lenient`; `withoutHtmlEscape` and `withPlainUnescaped` clear it.
		 */
		final boolean htmlEscaping;

		/**
		 * Holds `options.omitNulls`; when it is true, `parseTree` strips comments from the text
		 * before parsing.
		 */
		final boolean lenientParsing;

		/**
		 * Holds `options.pretty`; `toXml` uses it both for the serializer options and as the
		 * indent argument.
		 */
		final boolean indent;

		final boolean exposeOnly;

		final boolean deepCopy;

		/**
		 * Holds `options.requireAll`, and is passed as the third argument of `JsonUtil.serialize`
		 * on every string write.
		 */
		final boolean strictChecks;

		public final boolean validation;

		final boolean plain;

		final AdapterSet adapters;

		final boolean nestedFields;

		final boolean nullFields;

		public final Function<Class<? extends com.quarelia.bean.Bean>, List<Field>> fieldProvider;

		/**
		 * Holds `options.dateFormat`; its presence decides the name flag unless `overrideFlag` is
		 * set, and it is the input to `getKeyName` and `getDecodedName`.
		 */
		public final String name;

		/**
		 * Holds `options.includeDefaults`; `getDecodedName` returns null when it is false.
		 */
		final boolean autoDetect;

		/**
		 * Holds `options.preserveOrder`, which `withoutPretty` clears; `getDecodedName` also
		 * requires it.
		 */
		final boolean unescapeNames;

		/**
		 * When null, the name flag falls back to whether `name` is set; when non-null, it decides
		 * the flag on its own.
		 */
		final Boolean overrideFlag;

		/**
		 * When non-null, it decides `hasEscapeFlag` on its own; when null, that method falls back
		 * to the name flag.
		 */
		final Boolean escapeFlag;

		public final JsonMode mode;

		/**
		 * Both stay null for a masked binder, which is what `hasContent` tests; `fromJson` and
		 * `toJsonTreeOptional` rely on them being present.
		 */
		private final ApiInput readerState;
		private final BeanSerializer writerState;

		private JsonBinder(final JsonBinder other, final Consumer<Options> configure) {
			this(new Options(other), configure);
		}

		private JsonBinder(Options options) {
			this(options, null);
		}

		/**
		 * The configurer runs before any field is read, so the lambda's changes land in this
		 * binder. Several fields take an option of a different name (`htmlEscaping` ← `lenient`,
		 * `exposeOnly` ← `escapeHtml`), so match them by these assignments. The reader and writer
		 * are created last, after every field has been assigned.
		 */
		private JsonBinder(Options options, final Consumer<Options> configurer) {
			if (configurer != null)
				configurer.accept(options);
			strictness = options.mode;
			strict = options.strict;
			htmlEscaping = options.lenient;
			lenientParsing = options.omitNulls;
			indent = options.pretty;
			exposeOnly = options.escapeHtml;
			deepCopy = options.skipTransient;
			strictChecks = options.requireAll;
			validation = options.failOnUnknown;
			plain = options.serializeNulls;
			adapters = options.fieldNaming;
			nestedFields = options.exposeOnly;
			nullFields = options.useAnnotations;
			fieldProvider = options.fieldFilter;
			name = options.dateFormat;
			autoDetect = options.includeDefaults;
			unescapeNames = options.preserveOrder;
			overrideFlag = options.nullableFlag;
			escapeFlag = options.defaultFlag;
			mode = options.state;
			// masked binders only work through the context-specific readers and writers
			if (mode == JsonMode.MASKED) {
				readerState = null;
				writerState = null;
			} else {
				readerState = new ApiInput(this, strictness, null);
				writerState = new BeanSerializer(this, null);
			}
		}

		public JsonBinder withoutName() {
			return clearName();
		}

		/** Whether this binder reads and writes content itself; a masked one leaves that to the context-specific readers and writers. */
		public boolean hasContent() {
			return readerState != null;
		}

		@Override
		public String toString() {
			// Concatenates a pool label before each field's value, in the order the fields are
			// declared, ending with `mode`.
			return stringPool[18] + strictness +
					stringPool[27] + htmlEscaping +
					stringPool[11] + lenientParsing +
					stringPool[21] + indent +
					stringPool[23] + strict +
					stringPool[1] + exposeOnly +
					stringPool[8] + deepCopy +
					stringPool[5] + strictChecks +
					stringPool[12] + validation +
					stringPool[24] + plain +
					stringPool[7] + adapters +
					stringPool[6] + nestedFields +
					stringPool[28] + nullFields +
					stringPool[25] + fieldProvider +
					stringPool[22] + name +
					stringPool[3] + autoDetect +
					stringPool[14] + unescapeNames +
					stringPool[10] + overrideFlag +
					stringPool[0] + escapeFlag +
					stringPool[16] + mode;
		}

		private JsonBinder clearName() {
			return new JsonBinder(this, x -> x.dateFormat = null);
		}

		private JsonBinder withLenientParsing() {
			return new JsonBinder(this, x -> x.omitNulls = true);
		}

		private JsonBinder withIndent() {
			return new JsonBinder(this, x -> x.pretty = true);
		}

		private JsonBinder withoutHtmlEscape() {
			return new JsonBinder(this, x -> x.lenient = false);
		}

		private JsonBinder withLoose() {
			return new JsonBinder(this, x -> x.requireAll = false);
		}

		private JsonBinder withLooseMode() {
			return new JsonBinder(this, x -> x.mode = Editor.LOOSE_WITHOUT_WARNINGS);
		}

		private JsonBinder withStrictMode() {
			return new JsonBinder(this, x -> x.mode = Editor.STRICT);
		}

		public JsonBinder withExpose() {
			return new JsonBinder(this, x -> x.exposeOnly = true);
		}

		private JsonBinder withNullFields() {
			return new JsonBinder(this, x -> x.useAnnotations = true);
		}

		public JsonBinder withFieldProvider(Function<Class<? extends com.quarelia.bean.Bean>, List<Field>> ff) {
			return new JsonBinder(this, x -> x.fieldFilter = ff);
		}

		private JsonBinder withPlain() {
			return new JsonBinder(this, x -> x.serializeNulls = true);
		}

		public JsonBinder withTypeAdapters(AdapterSet m) {
			return new JsonBinder(this, x -> x.fieldNaming = m);
		}

		/**
		 * Copies `requireAll`, `failOnUnknown`, `serializeNulls` and `exposeOnly` from the strict
		 * base; it needs `strictInstance` already built, which the static block ensures.
		 */
		private JsonBinder resetToDefaults() {
			return new JsonBinder(this, x -> {
				x.requireAll = JsonBinder.strictInstance.strictChecks;
				x.failOnUnknown = JsonBinder.strictInstance.validation;
				x.serializeNulls = JsonBinder.strictInstance.plain;
				x.exposeOnly = JsonBinder.strictInstance.nestedFields;
			});
		}

		private JsonBinder withoutValidation() {
			return new JsonBinder(this, x -> x.failOnUnknown = false);
		}

		public JsonBinder withValidation() {
			return new JsonBinder(this, x -> x.failOnUnknown = true);
		}

		private JsonBinder withoutWrap() {
			return new JsonBinder(this, x -> x.strict = false);
		}

		/**
		 * An unchanged mode returns the same instance, so no new reader and writer are built.
		 */
		public JsonBinder withMode(final JsonMode jsonMode) {
			if (mode == jsonMode)
				return this;
			return new JsonBinder(this, x -> x.state = jsonMode);
		}

		private JsonBinder withName(String format) {
			return new JsonBinder(this, x -> x.dateFormat = format);
		}

		private JsonBinder withoutAutoDetect() {
			return new JsonBinder(this, x -> x.includeDefaults = false);
		}

		public JsonBinder withOverride(Boolean override) {
			return new JsonBinder(this, x -> x.nullableFlag = override);
		}

		private JsonBinder withEscapeOverride(Boolean override) {
			return new JsonBinder(this, x -> x.defaultFlag = override);
		}

		public JsonBinder withoutPretty() {
			return new JsonBinder(this, x -> x.preserveOrder = false);
		}

		/**
		 * Sets `skipTransient` and `escapeHtml` together, which become `deepCopy` and `exposeOnly`
		 * on the new binder.
		 */
		public JsonBinder withDeepCopy() {
			return new JsonBinder(this, x -> {
				x.skipTransient = true;
				x.escapeHtml = true;
			});
		}

		@Deprecated
		public JsonBinder withPlainUnescaped() {
			// Sets `plain` to true and `htmlEscaping` to false in a single copy.
			return new JsonBinder(this, x -> { x.serializeNulls = true; x.lenient = false; });
		}

		/**
		 * For example, name "a" with `overrideFlag` false gives false; name null with
		 * `overrideFlag` null gives false; name null with `overrideFlag` true gives true.
		 */
		private boolean resolveNameFlag() {
			// an explicit override wins over the presence of a name
			if (overrideFlag != null)
				return overrideFlag;
			return name != null;
		}

		/**
		 * This and the P, T and O pairs below all return `resolveNameFlag`, so they always agree;
		 * each `lacks` method is its negation.
		 */
		public boolean hasNameFlag() {
			return resolveNameFlag();
		}

		public boolean lacksNameFlag() {
			return !hasNameFlag();
		}

		public boolean hasFlagP() {
			return resolveNameFlag();
		}

		public boolean lacksFlagP() {
			return !hasFlagP();
		}

		public boolean hasFlagT() {
			return resolveNameFlag();
		}

		public boolean lacksFlagT() {
			return !hasFlagT();
		}

		public boolean hasFlagO() {
			return resolveNameFlag();
		}

		public boolean lacksFlagO() {
			return !hasFlagO();
		}

		public boolean hasEscapeFlag() {
			// check explicit override before falling back to the name flag
			if (escapeFlag != null)
				return escapeFlag;
			// For example, `escapeFlag` null and `overrideFlag` true give true, whatever the name.
			return resolveNameFlag();
		}

		public boolean lacksEscapeFlag() {
			return !hasEscapeFlag();
		}

		public String getKeyName() {
			// With the flag set, the key comes from `name`, which may be null when the flag comes
			// only from `overrideFlag`; otherwise the default key is used.
			if (hasFlagP()) {
				return com.quarelia.bean.ConfigKeys.INSTANCE.keyFor(name);
			} else {
				return com.quarelia.bean.ConfigKeys.INSTANCE.defaultKey();
			}
		}

		/**
		 * All three checks must pass before `name` is decoded; with `autoDetect` false, for
		 * instance, the result is null even when a name is set.
		 */
		public String getDecodedName() {
			if (!hasFlagO())
				return null;
			if (!autoDetect)
				return null;
			if (!unescapeNames)
				return null;
			return NameCodec.INSTANCE.decode(name);
		}

		/**
		 * Must not be called on a masked binder, whose `readerState` is null; the assert checks
		 * this only when assertions are enabled. `ApiProblem` becomes `IllegalStateException`,
		 * while `RestApiException` passes through.
		 */
		public <T> T fromJson(JsonElement tree, BeanType<T> type, ApiModule module, Object callback) throws RestApiException {
			assert mode != JsonMode.MASKED;
			try {
				return readerState.fromJson(tree, type, module, callback);
			} catch (ApiProblem e) {
				throw new IllegalStateException(e);
			}
		}

		/**
		 * Builds a masked copy and a fresh `ApiInput` wrapping the context in a `ReferenceMapper`,
		 * so each call gets its own mapper and `readerState` is not used.
		 */
		private <T> T fromJsonWithContext(BiMapHolder context, JsonElement tree, BeanType<T> type, ApiModule module, Object callback) throws RestApiException, ApiProblem {
			assert mode == JsonMode.UNKNOWN || mode == JsonMode.MASKED;
			final JsonMode revertMode = this.mode;
			final JsonBinder fb = withMode(JsonMode.MASKED);
			final ApiInput rd = new ApiInput(fb, strictness, new ReferenceMapper(context));
			return rd.fromJson(tree, type, module, callback);
		}

		public <T> T fromJson(JsonElement tree, BeanType<T> type) throws RestApiException {
			return fromJson(tree, type, null, null);
		}

		public <T> T fromJsonWithContext(BiMapHolder context, JsonElement tree, BeanType<T> type) throws RestApiException, ApiProblem {
			return fromJsonWithContext(context, tree, type, null, null);
		}

		/**
		 * Unchecked casts: the caller's `T` is not checked against `type`, so a mismatch surfaces
		 * as `ClassCastException` where the result is used.
		 */
		public <T extends ReflectiveBean> T fromJsonTyped(JsonElement tree, BeanClassType type) throws RestApiException {
			return (T) fromJson(tree, (BeanType) type);
		}

		private <T extends ReflectiveBean> T fromJsonWithContextTyped(BiMapHolder context, JsonElement tree, BeanClassType type) throws RestApiException, ApiProblem {
			return (T) fromJsonWithContext(context, tree, (BeanType) type);
		}

		public <T extends com.quarelia.bean.Bean> T fromJsonAs(JsonElement tree, BeanClassType type) throws RestApiException {
			return (T) fromJson(tree, (BeanType) type);
		}

		/** The binder that reads a response's JSON into its bean class with these settings: this binder. */
		public JsonBinder getDeserializer() {
			return this;
		}

		/**
		 * Wraps the class in a `BeanClassType` whose third argument is always true here.
		 */
		public <T extends ReflectiveBean> T fromJsonClass(JsonElement tree, Class<T> clazz, boolean allowCustomInit) throws RestApiException {
			return fromJsonTyped(tree, new BeanClassType(clazz, allowCustomInit, true));
		}

		private <T extends ReflectiveBean> T fromJsonClassWithContext(BiMapHolder context, JsonElement tree, Class<T> clazz, boolean allowCustomInit) throws RestApiException, ApiProblem {
			return fromJsonWithContextTyped(context, tree, new BeanClassType(clazz, allowCustomInit, true));
		}

		/**
		 * Uses the context path only when the state has a reference mapper whose source is
		 * non-null; otherwise it reads without context.
		 */
		public <T extends ReflectiveBean> T fromJsonWithState(JsonElement tree, Class<T> clazz, boolean allowCustomInit, ApiInput state) throws RestApiException, ApiProblem {
			// extract reference mapper from state and decode from that
			BiMapHolder context = state.referenceMapper == null ? null : state.referenceMapper.getSource();
			if (context != null)
				return fromJsonClassWithContext(context, tree, clazz, allowCustomInit);
			else
				return fromJsonClass(tree, clazz, allowCustomInit);
		}

		public <T extends com.quarelia.bean.Bean> T fromJsonAsClass(JsonElement tree, Class<T> clazz, boolean allowCustomInit) throws RestApiException {
			return fromJsonAs(tree, new BeanClassType(clazz, allowCustomInit, true));
		}

		/**
		 * The lambda, which labels the raw JSON and appends the class, is handed to
		 * `ResourceScope2`; try-with-resources closes the scope whether parsing returns or throws.
		 */
		public <T extends ReflectiveBean> T fromStringLogged(String json, final Class<T> clazz, boolean allowCustomInit) throws RestApiException {
			// log its context
			try (ResourceScope2 scope = new ResourceScope2(ax -> {
				ax.label(stringPool[13]).value(json);
				SessionLog.appendShortLine(ax, "" + clazz);
			})) {
				final JsonElement tree = parseTree(json);
				return fromJsonClass(tree, clazz, allowCustomInit);
			}
		}

		public <T extends ReflectiveBean> T fromStringLoggedWithContext(BiMapHolder context, String json, final Class<T> clazz, boolean allowCustomInit) throws RestApiException, ApiProblem {
			// log its context
			try (ResourceScope2 scope = new ResourceScope2(ax -> {
				ax.label(stringPool[17]).value(json);
				SessionLog.appendShortLine(ax, "" + clazz);
			})) {
				final JsonElement tree = parseTree(json);
				return fromJsonClassWithContext(context, tree, clazz, allowCustomInit);
			}
		}

		/**
		 * Same read as `fromStringLogged`, but for the wider bean bound and without a scope.
		 */
		public <T extends com.quarelia.bean.Bean> T fromString(String json, Class<T> clazz, boolean allowCustomInit) throws RestApiException {
			final JsonElement tree = parseTree(json);
			return fromJsonAsClass(tree, clazz, allowCustomInit);
		}

		/**
		 * Reads the whole resource with the `UTF8Alias` charset before parsing.
		 */
		public <T extends ReflectiveBean> T fromResource(final com.quarelia.util.res.Resource src, Class<T> clazz, boolean allowCustomInit) throws IOException, RestApiException {
			return fromStringLogged(src.readString(com.quarelia.util.Charsets.UTF8Alias), clazz, allowCustomInit);
		}

		public <T extends com.quarelia.bean.Bean> T read(final com.quarelia.util.res.Resource src, Class<T> clazz, boolean allowCustomInit) throws IOException, RestApiException {
			return fromString(src.readString(com.quarelia.util.Charsets.UTF8Alias), clazz, allowCustomInit);
		}

		/**
		 * Picks a converter for the element type and reads through `CollectionType`; the list cast
		 * is unchecked.
		 */
		public <T> ArrayList<T> fromJsonList(JsonElement tree, Class<? extends T> elementType) throws RestApiException {
			return (ArrayList<T>) fromJsonListOf(tree, ConverterFactory.converterFor(elementType));
		}

		public ArrayList<?> fromJsonListOf(JsonElement tree, BeanType elementType) throws RestApiException {
			return (ArrayList) fromJson(tree, new CollectionType(elementType));
		}

		/**
		 * The keys and values are converted by the two given types inside `MapType`.
		 */
		public Map<String, Object> fromJsonMap(JsonElement tree, BeanType keyType, BeanType valueType) throws RestApiException {
			return fromJson(tree, new MapType(keyType, valueType));
		}

		/**
		 * An `IOException` from the reader is rethrown unchecked, not as `RestApiException`.
		 */
		public JsonElement parseTree(String json) throws RestApiException {
			if (lenientParsing)
				json = com.quarelia.bean.JsonUtil.stripComments(json);
			try {
				return com.quarelia.bean.JsonUtil.parseReader(new StringReader(json));
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}

		public JsonElement toJsonTreeWithContext(BiMapHolder context, Object input) {
			return toJsonTreeWithContextFlag(context, input, true);
		}

		/**
		 * Mirrors the context read: a masked copy plus a per-call `BeanSerializer` with a
		 * `ReferenceMapper`, leaving `writerState` unused.
		 */
		public JsonElement toJsonTreeWithContextFlag(BiMapHolder context, Object input, boolean asReference) {
			assert mode == JsonMode.UNKNOWN || mode == JsonMode.MASKED;
			final JsonMode revertMode = this.mode;
			final JsonBinder fb = withMode(JsonMode.MASKED);
			final BeanSerializer bws = new BeanSerializer(fb, new ReferenceMapper(context));
			try {
				return bws.toJson(input, asReference);
			} catch (ApiProblem e) {
				throw new IllegalStateException(e);
			}
		}

		/** {@link #toJsonTreeWithContextFlag(BiMapHolder, Object, boolean)} under the name that callers give the masked form. */
		public JsonElement toJsonTree(BiMapHolder context, Object input, boolean asReference) {
			return toJsonTreeWithContextFlag(context, input, asReference);
		}

		/**
		 * Passes true as `optional`.
		 */
		public JsonElement toJsonTree(Object input) {
			return toJsonTreeOptional(input, true);
		}

		/**
		 * Same precondition as `fromJson`: `writerState` is null on a masked binder.
		 */
		public JsonElement toJsonTreeOptional(Object input, boolean optional) {
			assert mode != JsonMode.MASKED;
			try {
				return writerState.toJson(input, optional);
			} catch (ApiProblem e) {
				throw new IllegalStateException(e);
			}
		}

		/**
		 * Rejects null up front; if the tree is not an object, the cast throws
		 * `ClassCastException`.
		 */
		public JsonObject toJsonObject(ReflectiveBean input) {
			if (input == null)
				throw new IllegalArgumentException();
			return (JsonObject) toJsonTree(input);
		}

		/**
		 * `toPrettyJson` differs from this only by passing true as the `chomp` argument.
		 */
		public String toJson(Object input) {
			return toJsonWithFlag(input, false);
		}

		/** The bean as XML (BeanXml), indented when this binder indents its JSON. */
		public String toXml(com.quarelia.bean.BeanSerializer<?> input) {
			// Only `indent` from this binder's settings reaches the XML writer.
			final com.quarelia.bean.SerializerOptions options = new com.quarelia.bean.SerializerOptions();
			options.pretty = indent;
			return com.quarelia.bean.BeanXml.toXml(options, input, indent);
		}

		public String toPrettyJson(Object input) {
			return toJsonWithFlag(input, true);
		}

		/** {@link #toJsonWithFlag(Object, boolean)} under the name that callers give the two-argument form. */
		public String toJson(Object input, boolean chomp) {
			return toJsonWithFlag(input, chomp);
		}

		public String toJsonWithFlag(Object input, boolean chomp) {
			return toJsonString(toJsonTree(input), chomp);
		}

		/**
		 * Every string output funnels here, so `strictChecks` governs all written text.
		 */
		public String toJsonString(JsonElement tree, boolean chomp) {
			return com.quarelia.bean.JsonUtil.serialize(tree, chomp, strictChecks);
		}

		/**
		 * The tree is built with `asReference` true and then written with `chomp` false.
		 */
		public String toJsonWithContext(BiMapHolder context, Object input) {
			return toJsonWithContextFlag(context, input, false);
		}

		public String toJsonWithContextFlag(BiMapHolder context, Object input, boolean chomp) {
			return toJsonString(toJsonTreeWithContext(context, input), chomp);
		}

		static {
			// Filled before any binder is built, because `toString` and several presets below
			// index into this 29-slot array.
			String[] ss = new String[29];
			int count = 0;
			String data = "";
			int dataLength = "".length();
			char partLength = 34;
			int pos = -1;
			int key = 105;
			boolean lastBlock = false;
			setStringTable(null);
			// Each block starts one past `pos`, and after a block the character at the new `pos`
			// gives the next block's length. When the first data set runs out, the second is
			// loaded once with its own key and length, and `lastBlock` ends the loop after it.
			if (dataLength > 0) while (true) {
				char[] chars = data.substring(++pos, pos + partLength).toCharArray();
				// each character is xored with the block key and a seven-step rotating key
				int j = 0;
				do {
					int rotating;
					// The rotating value cycles with `j` modulo 7; for example, index 9 gives 9 %
					// 7 = 2 and uses 101.
					switch (j % 7) {
					case 0:
						rotating = 23;
						break;
					case 1:
						rotating = 106;
						break;
					case 2:
						rotating = 101;
						break;
					case 3:
						rotating = 10;
						break;
					case 4:
						rotating = 54;
						break;
					case 5:
						rotating = 112;
						break;
					default:
						rotating = 127;
						break;
					}
					chars[j] = (char) (chars[j] ^ (key ^ rotating));
					j++;
				} while (j < chars.length);
				// Each decoded block fills the next pool slot in order, so slot numbers follow
				// block order.
				ss[count++] = new String(chars).intern();
				if ((pos += partLength) < dataLength) {
					partLength = data.charAt(pos);
					continue;
				}
				if (lastBlock)
					break;
				data = "";
				dataLength = "".length();
				partLength = 29;
				pos = -1;
				key = 102;
				lastBlock = true;
			}
			// Assigned before the presets, which read `stringPool[...]` for their names.
			stringPool = ss;
			// the named binders below take the names of types through the bridge
			RestApiBridge.setInstance(new PlainNameBridge());
			// initialize strict/lenient instances first
			strictInstance = new JsonBinder(new Options(true));
			lenientInstance = new JsonBinder(new Options(false));
			// convert lenient to reset instance
			resetInstance = lenientInstance.resetToDefaults();
			// build compact instances
			compactInstance = strictInstance.withoutValidation().withoutWrap();
			// then store common instances
			lenientAlias = lenientInstance;
			lenientAliasCopy = lenientInstance;
			// Clears `requireAll`, turns on `pretty`, and switches to loose-without-warnings mode.
			lenientNoNullFields = lenientInstance.withLoose().withIndent().withLooseMode();
			looseInstance = lenientInstance.withLoose().withLooseMode();
			legacyInstance = lenientInstance;
			looseCleanInstance = resetInstance.withLooseMode();
			// Clears `lenient` and sets `serializeNulls` on the strict base.
			treeInstance = strictInstance.withoutHtmlEscape().withPlain();
			// Goes through `parse`, so the pool entry must be non-null for construction to
			// succeed.
			typeFilterA = ofType(JsonBinder.stringPool[2]);
			typeFilterB = ofType(JsonBinder.stringPool[9]);
			plainInstance = lenientInstance.withStrictMode();
			strictValidated = strictInstance;
			plainCopy = plainInstance;
			resetDefaults = compactInstance;
			plainOnly = lenientInstance;
			anyForKeyA = parse(JsonBinder.stringPool[4]);
			// A named strict binder with `includeDefaults` off, `exposeOnly` on and
			// `serializeNulls` on.
			exposeCompact = parse(JsonBinder.stringPool[15])
					.withoutAutoDetect().withExpose().withPlain();
			compact = anyForKeyA.withoutHtmlEscape();
			lenientFlag = strictInstance.withoutAutoDetect();
			anyForKeyB = parse(JsonBinder.stringPool[26]);
			anyForKeyC = parse(JsonBinder.stringPool[20]);
			nameFree = compactInstance;
			strictDeepCopy = strictInstance.withoutWrap();
			// Masking is not involved: `CLEARED` mode still builds its own reader and writer.
			clearedInstance = lenientInstance.withExpose().withoutAutoDetect().withMode(JsonMode.CLEARED);
			uncheckedInstance = lenientInstance.withLenientParsing().withMode(JsonMode.CLEARED);
			looseFlagInstance = clearedInstance.withNullFields();
			looseNoEscape = lenientInstance.withLenientParsing().withLooseMode();
			strictAlias = strictInstance;
			compactLenient = compactInstance.withoutAutoDetect();
			lenientBase = strictInstance.withoutAutoDetect();
			// `overrideFlag` true makes every name-flag check true even though no name is set.
			lenientTrueFlag = lenientBase.withOverride(true);
			clearedLenient = lenientInstance.withoutAutoDetect().withMode(JsonMode.CLEARED);
			// `escapeFlag` true fixes `hasEscapeFlag` at true regardless of name or override.
			overrideTrueCompact = compactInstance.withoutHtmlEscape().withPlain().withEscapeOverride(true);
			typeFilterC = ofType(JsonBinder.stringPool[19]);
			lenientCopyBase = lenientBase.withoutAutoDetect();
			strictDeepCopyAlias = strictInstance.withoutWrap();
			strictAliasCopy = strictInstance;
			// Strict editor mode combined with `PLAINTEXT` JSON mode.
			plainEscaped = lenientInstance.withStrictMode().withMode(JsonMode.PLAINTEXT);
			clearedPlainInstance = lenientInstance.withStrictMode().withMode(JsonMode.CLEARED);
			plainStrictInstance = lenientInstance.withStrictMode();
			plainStrictCopy = lenientInstance.withStrictMode();
			plainStrictAlias = lenientInstance.withStrictMode();
			// The same object as `plainInstance`, not a copy, so identity comparisons between the
			// two hold.
			delegate = plainInstance;
		}

		private static String[] stringTable;
		private static final String[] stringPool;

		/**
		 * The static block sets this to null before the pool is built; only this setter and the
		 * getter touch it.
		 */
		public static void setStringTable(String[] stringTable) {
			JsonBinder.stringTable = stringTable;
		}

		public static String[] getStringTable() {
			return JsonBinder.stringTable;
		}
	}
