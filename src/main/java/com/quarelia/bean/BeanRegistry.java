/*
 * Registers the program's bean types and the aliases between their stored names with the default
 * registry, and gives static shortcuts to Bean and BeanRegistry4. A static initializer builds a
 * 570-slot string table by XOR-decoding length-prefixed chunks from two encoded blocks.
 * registerAll then makes a fixed sequence of register, putAlias, addAlias and addField calls whose
 * name arguments are indexes into that table, and an atomic flag lets only the first caller run
 * it. collectBeans walks a read document's object graph depth first and records beans matching a
 * class filter under dotted, indexed path keys, tracking visited objects by identity so cycles
 * end.
 */
package com.quarelia.bean;

import com.quarelia.SshTunnel;
import com.quarelia.SlopingLineFormula;
import com.quarelia.util.AuthCredentials;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every field and method is static, so all callers share one string table and one registration
 * flag.
 */
public class BeanRegistry {
	/**
	 * Guards registerAll. The first successful compareAndSet flips it to true, and nothing in this
	 * class resets it, so later calls return at once even if that first run threw partway through.
	 */
	private static final AtomicBoolean initialized = new AtomicBoolean(false);
	public static final String EMPTY = "";
	/**
	 * Assigned once at the end of the static block. registerAll reads names from it by fixed
	 * index, so every index used there must stay below 570, the array's size.
	 */
	private static final String[] stringTable;
	static {
		// Decodes the string table from two encoded blocks of length-prefixed chunks
		final String[] s = new String[570];
		// The next free slot. Each decoded chunk goes to s[i++], so a name's index is its position
		// in the chunk order across both blocks; more than 570 chunks would throw
		// ArrayIndexOutOfBoundsException during class initialization.
		int i = 0;
		
		{
			// The encoded text of the block being read. Its layout is: a first chunk whose length
			// comes from size, then for each later chunk a single char holding its length,
			// followed by that many chars.
			String note="";
			// The current block's length. A chunk is read while t is below it, and the outer loop
			// only continues while it is positive.
			int len="".length();
			// The length of the first chunk in the first block; later chunk lengths come from the
			// prefix chars in the text.
			char size='\u0010';
			// Per-block key, XORed into every position's mask together with one of seven fixed
			// constants.
			int key=22;
			// False while the first block is read; set true on the switch to the second block, so
			// the end of the second block leaves the loop at the break below.
			boolean lastBlock=false;
			// Starts at -1 so the t++ at the top of the loop lands on index 0 for the first chunk.
			int t=-1;
			// Ends through the break after the second block, or when a block's length is not
			// positive.
			while(len>0) {
				// Steps past the length char just read, or from -1 to 0 at the start of a block.
				// Example: with size 16, the first chunk is chars 0–15, char 16 holds the next
				// length n, and the next chunk is chars 17 to 16+n.
				t++;
				// Throws StringIndexOutOfBoundsException if a length prefix runs past the end of
				// the block.
				final String element = note.substring(t, t+size);
				// Copied to an array so each char can be XORed in place before a new String is
				// built.
				final char[] c=element.toCharArray();
				int a=0;
				do {
					// The mask repeats every seven positions: the char at position a is XORed with
					// key ^ c, where c is picked by a % 7. Position 9, for example, gives 9 % 7 =
					// 2 and uses the case-2 constant. XOR is its own inverse, so applying the same
					// mask again restores the encoded char.
					switch(a%7) {
					case 0: c[a]^=key^98; break;
					case 1: c[a]^=key^7; break;
					case 2: c[a]^=key^91; break;
					case 3: c[a]^=key^101; break;
					case 4: c[a]^=key^67; break;
					case 5: c[a]^=key^44; break;
					// Covers a % 7 == 6, the only remainder that the cases above leave.
					default: c[a]^=key^82;
					}
					// The do-while runs its body before the first check, so a zero-length chunk
					// would index c[0] of an empty array and throw. Each chunk must therefore hold
					// at least one char.
					a++;
				} while(a<c.length);
				// Interned, so a decoded name is the same instance as any other interned string
				// with equal content, including string literals.
				s[i++] = new String(c).intern();
				// Moves t onto the length char that follows the chunk, or to the block's end.
				t+=size;
				// More text remains in this block, so the char at t gives the next chunk's length.
				if(t<len) {
					// A char is unsigned, so a prefix can give a chunk length from 0 to 65535.
					size=note.charAt(t);
					// Skips the block switch below. The t++ at the loop top then steps over this
					// prefix char.
					continue;
				}
				// The second block is finished, and every decoded name is in s[0] up to s[i-1].
				if(lastBlock)break;
				// Switches to the second block, which has its own text, first-chunk length and
				// key. t is reset to -1 so its first chunk again starts at index 0.
				note="";
				len="".length();
				size='\u0012';
				key=25;
				lastBlock=true;
				t=-1;
			}
			// Published only after both blocks decode. If decoding throws, class initialization
			// fails with ExceptionInInitializerError, and later uses of the class fail with
			// NoClassDefFoundError.
			stringTable = s;
		}
	}
	
	/** Reserves the name slots of a table, as Bean.reserve does. */
	public static void register(final String[] table) {
		// Overloaded with register(Class); the compiler picks one by the static argument type, so
		// a bare null argument does not compile without a cast.
		Bean.registerNames(table);
	}

	/** Registers a bean class under the type that its annotation names, as {@link BeanRegistry4#register(Class)} does. */
	public static void register(final Class<? extends BeanSerializer> beanClass) {
		// Goes to the static BeanRegistry4.register, not to an instance method of defaultBean.
		BeanRegistry4.register(beanClass);
	}

	/** Registers a bean class under the given tag, as {@link BeanRegistry4#addField(String, Class, String...)} does. */
	public static void addField(final String tag, final Class<? extends BeanSerializer> beanClass) {
		// registerAll uses this same path for SshTunnel, with a tag taken from the string table.
		BeanRegistry4.addField(tag, beanClass);
	}

	/** Registers the name table, as {@link Bean#init(String[])} does. */
	public static void init(final String[] table) {
		Bean.init(table);
	}

	/** Registers the name table, as {@link Bean#configure(String[])} does. */
	public static void configure(final String[] table) {
		Bean.configure(table);
	}

	/** The registry bean of the running program, as {@link Bean#getRegistryInstance()} gives it. */
	public static Bean getRegistryInstance() {
		// Same result as getActiveBean below; both return whatever Bean.getRegistryInstance gives.
		return Bean.getRegistryInstance();
	}

	/** The name table as the last loading class registered it, as {@link Bean#current()} gives it. */
	public static String[] current() {
		return Bean.current();
	}

	/**
	 * The name under which a bean type is shown to the user: the display name that its type annotation gives, else
	 * the name that the type is registered under.
	 */
	public static String getDisplayName(final Class<?> beanClass) {
		// Reads TypeInfo from the class object; getAnnotation returns null when the class carries
		// no such annotation.
		final TypeInfo info = beanClass.getAnnotation(TypeInfo.class);
		// An annotation with an empty displayName counts as absent, so the type falls back to its
		// registered name.
		if (info != null && info.displayName().length() > 0) {
			return info.displayName();
		}
		// Used both when the annotation is missing and when its displayName is empty.
		return BeanRegistry4.describeClass(beanClass);
	}

	/**
	 * Collects the beans of a read document that are of one of the given classes (of any class when none is given)
	 * into the map, keyed by their place in the document: the display name of the top bean's type, then the field
	 * names (and list indexes) that lead to a nested bean. The path names the key of the bean that holds the
	 * document's top, null for none.
	 */
	public static void collectBeans(final Class[] classes, final java.util.Map map, final String path, final BeanDocument document) {
		// A null document, or one whose value is null, adds nothing, and the map is left as it
		// was.
		if (document == null || document.getValue() == null) {
			return;
		}
		final Object top = document.getValue();
		// The first path segment is the top object's display name, found by getDisplayName from
		// its runtime class.
		final String name = getDisplayName(top.getClass());
		// Example: a top bean shown as "Layout" gets the key "Layout" when path is null and
		// "root.Layout" when path is "root". Each call starts a new identity set, so objects seen
		// while collecting one document do not hide beans in another.
		collectBeans(classes, map, path == null ? name : path + "." + name, top, new java.util.IdentityHashMap<Object, Boolean>());
	}

	/**
	 * Recurses once per nesting level, so the stack depth grows with how deeply the document's
	 * beans, lists and arrays are nested.
	 */
	private static void collectBeans(final Class[] classes, final java.util.Map map, final String key, final Object value, final java.util.IdentityHashMap<Object, Boolean> seen) {
		// Visited objects are tracked by identity, not equals: two equal but distinct beans are
		// both visited. An object reached along two paths is handled only for the first path, and
		// only that path becomes its key. Collections and arrays are marked too, so a list that
		// contains itself stops after one pass.
		if (value == null || seen.put(value, Boolean.TRUE) != null) {
			return;
		}
		// A Collection only passes its items on; the collection itself is never a map entry. A
		// java.util.Map is not a Collection, so its entries are not walked here and it reaches the
		// Bean check below.
		if (value instanceof java.util.Collection) {
			int i = 0;
			for (final Object item : (java.util.Collection) value) {
				// Index keys follow iteration order. Example: a two-item list under "Layout.tabs"
				// yields "Layout.tabs[0]" and "Layout.tabs[1]". For collections without a fixed
				// order, the index a given item gets can vary between runs.
				collectBeans(classes, map, key + "[" + i++ + "]", item, seen);
			}
			return;
		}
		// Only reference arrays pass this check. A primitive array such as int[] is not an
		// Object[], so it falls to the Bean check and is dropped.
		if (value instanceof Object[]) {
			final Object[] items = (Object[]) value;
			for (int i = 0; i < items.length; i++) {
				collectBeans(classes, map, key + "[" + i + "]", items[i], seen);
			}
			return;
		}
		// Any other non-bean value, such as a String or a number, ends this branch of the walk.
		if (!(value instanceof Bean)) {
			return;
		}
		// A match is recorded, but the walk carries on into the bean's fields either way. Nested
		// matches inside a matching bean are also collected, and beans that do not match are still
		// searched.
		if (isOfClass(classes, value)) {
			// Map.put replaces any earlier value stored under the same key.
			map.put(key, value);
		}
		final Bean<?> bean = (Bean<?>) value;
		// Each field name extends the key, so a bean in field "font" of "Layout" is keyed
		// "Layout.font". Fields are visited in the order getFields returns them.
		for (final java.lang.reflect.Field field : bean.getFields()) {
			collectBeans(classes, map, key + "." + field.getName(), bean.getFieldValue(field), seen);
		}
	}

	private static boolean isOfClass(final Class[] classes, final Object value) {
		// A null or empty filter matches every bean.
		if (classes == null || classes.length == 0) {
			return true;
		}
		for (final Class c : classes) {
			// Null entries in the filter are skipped. isInstance also accepts subclasses and
			// implementors of each given class.
			if (c != null && c.isInstance(value)) {
				return true;
			}
		}
		// No filter entry matched, so the bean is walked but not recorded.
		return false;
	}

	/** Registers the string table, as {@link Bean#setStringTable(String[])} does. */
	public static void setStringTable(final String[] table) {
		Bean.setStringTable(table);
	}

	/** The registry bean of the running program (see {@link #getRegistryInstance()}). */
	public static Bean getActiveBean() {
		// The same call as getRegistryInstance; the two methods always agree.
		return Bean.getRegistryInstance();
	}

	/**
	 * Registers every bean type and alias with BeanRegistry4.defaultBean, once at most. A second
	 * caller that arrives while the first is still running returns at once, before registration is
	 * complete, so it cannot rely on the types being registered yet.
	 */
	public static void registerAll() {
		{
			// Only the caller that changes the flag from false to true goes on; every other caller
			// returns here.
			if (!initialized.compareAndSet(false, true)) {
				return;
			}
		}

		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.ActivatedLicenceExpiryInfo.class);
		// A local handle on defaultBean as read at this point. Only the first putAlias goes
		// through it; the later calls read the field directly.
		BeanRegistry3 bd = com.quarelia.bean.BeanRegistry4.defaultBean;
		// A local reference to the decoded table; every name argument below is one of its entries,
		// chosen by index.
		final String[] s = stringTable;

		
		// Each putAlias call links two names picked from the table by fixed index. Changing the
		// chunk order in the static block would change which names these indexes pick.
		bd.putAlias(s[253],s[470]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[415],s[302]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[518],s[271]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[447],s[314]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[476],s[77]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[100],s[88]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[105],s[480]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[556],s[284]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[82],s[185]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[151],s[158]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[156],s[548]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[44],s[283]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[316],s[194]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[498],s[19]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[119],s[441]);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.AdditionalVisibleItemState.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[567],s[120]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[421],s[459]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[474],s[362]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[277],s[387]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[545],s[325]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[407],s[489]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[542],s[138]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[51],s[131]);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.AggregatePrefsConfig.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.AliasOptions.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.AreaGeometryOptions.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.ArrayNode2.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.AzaleaHoverPlotOptions.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.BoolModeItem.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.CPColPrefsMap.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.ColourModeItem.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.CoordinateSystem.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.DatasetMeta.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.DatasetVersion.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[505],s[446]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[317],s[443]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[543],s[323]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[73],s[309]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[236],s[413]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[330],s[554]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[372],s[386]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[508],s[335]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[552],s[492]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[425],s[410]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[481],s[37]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[122],s[58]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[538],s[126]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[478],s[547]);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.DeviceRef.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[249],s[123]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[34],s[141]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[405],s[243]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[115],s[87]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[348],s[332]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[38],s[113]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[223],s[525]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[359],s[537]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[289],s[453]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[409],s[299]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[89],s[202]);
		// The only call here with three names, made through addAlias rather than putAlias.
		com.quarelia.bean.BeanRegistry4.defaultBean.addAlias(s[107],s[109],s[12]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[211],s[76]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[7],s[282]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[422],s[294]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[69],s[179]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[563],s[540]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[171],s[192]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[152],s[54]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[384],s[226]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[546],s[14]);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.DeviceRefList.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.DeviceSettings.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.DeviceSettings2.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[166],s[182]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[238],s[436]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[250],s[233]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[175],s[506]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[528],s[85]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[231],s[534]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[426],s[482]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[428],s[450]);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.DeviceVisibilityMap.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.DoubleModeItem.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.DummyModeItem.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.EmbeddedFingerprintSetting.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.EmbeddedLookup.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.ExternalFileReference.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[244],s[336]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[530],s[67]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[326],s[22]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[320],s[416]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[148],s[515]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[477],s[291]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[213],s[439]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[209],s[514]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[400],s[269]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[35],s[154]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[255],s[448]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[259],s[11]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[222],s[72]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[406],s[488]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[256],s[127]);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.FitResult.class);
		// AuthCredentials comes from the util package but is registered with the default registry
		// in the same way as the types around it.
		com.quarelia.bean.BeanRegistry4.defaultBean.register(AuthCredentials.class);
		// FileHeader goes through the static BeanRegistry4.register, the call that register(Class)
		// in this class wraps, rather than the defaultBean instance method used for the other
		// types.
		com.quarelia.bean.BeanRegistry4.register(com.quarelia.FileHeader.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[265],s[418]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[354],s[139]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[267],s[98]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[30],s[343]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[199],s[241]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[519],s[329]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[246],s[110]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[399],s[389]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[435],s[96]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[193],s[475]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[455],s[310]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[261],s[0]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[385],s[351]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[442],s[501]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[268],s[203]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[465],s[101]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[143],s[205]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[339],s[260]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[461],s[232]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[288],s[292]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[378],s[411]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[26],s[517]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[520],s[504]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[279],s[328]);
		// Types from the pub package are registered in the same sequence as the others, with the
		// same defaultBean.register call.
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.pub.AvailableViewTypes.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.pub.NativeViewTypes.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.pub.NativeViewType.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.pub.NativeViewTypeReference.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[20],s[524]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[324],s[281]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[485],s[360]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[146],s[13]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[93],s[78]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[118],s[153]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[204],s[62]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[229],s[311]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[164],s[557]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[366],s[251]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[198],s[344]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[64],s[94]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[136],s[239]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[361],s[529]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[454],s[216]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[3],s[340]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[157],s[116]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[312],s[507]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[523],s[59]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[440],s[39]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[551],s[214]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[396],s[408]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[334],s[43]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[568],s[497]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[431],s[219]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[499],s[52]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[129],s[466]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[516],s[200]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[532],s[227]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[423],s[493]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[558],s[333]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[494],s[512]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[140],s[230]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[74],s[394]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[376],s[533]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[191],s[273]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[444],s[483]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[319],s[206]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[207],s[149]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[266],s[228]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[32],s[502]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[355],s[285]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[23],s[342]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[393],s[347]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[496],s[1]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[503],s[201]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[356],s[195]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[220],s[247]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[293],s[161]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[40],s[300]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[301],s[456]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[235],s[510]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[197],s[24]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[438],s[304]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[172],s[460]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[2],s[145]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[254],s[70]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[125],s[511]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[63],s[358]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[569],s[308]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[240],s[184]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[81],s[196]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[177],s[252]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[373],s[458]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[305],s[527]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[169],s[27]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[124],s[365]);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.FixedInterceptFormula.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.FontSettings.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.IntegerValueItem.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.JsonFieldMapping.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.JsonTreeMapping.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.LayoutDescription.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.LocalStorageRegistry.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.LocalStorageTable.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.MapViewOptions.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.MappingObjectNode.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.ModeSettings.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.OptionAppParameterContainer.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.OptionsHeader.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[248],s[469]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[367],s[350]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[155],s[215]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[275],s[83]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[303],s[99]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[50],s[544]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[526],s[91]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[147],s[167]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[457],s[433]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[55],s[108]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[484],s[28]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[225],s[487]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[9],s[65]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[322],s[395]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[102],s[536]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[190],s[79]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[467],s[132]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[137],s[377]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[559],s[375]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[321],s[420]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[5],s[31]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[401],s[189]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[173],s[397]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[390],s[48]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[29],s[6]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[162],s[218]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[419],s[80]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[349],s[46]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[180],s[176]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[462],s[306]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[471],s[130]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[513],s[242]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[391],s[486]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[210],s[379]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[224],s[278]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[388],s[429]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[383],s[245]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[521],s[8]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[142],s[380]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[535],s[531]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[398],s[187]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[178],s[560]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[561],s[92]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[36],s[562]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[75],s[95]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[566],s[449]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[114],s[352]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[403],s[490]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[165],s[549]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[564],s[10]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[451],s[313]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[163],s[539]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[290],s[103]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[357],s[208]);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.PerLevelTabVisibility.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[522],s[331]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[174],s[491]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[234],s[188]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[495],s[327]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[270],s[181]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[71],s[41]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[150],s[106]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[392],s[341]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[437],s[297]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[553],s[369]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[90],s[217]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[53],s[315]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[338],s[4]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[159],s[452]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[424],s[170]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[565],s[402]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[57],s[257]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[263],s[432]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[47],s[412]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[404],s[370]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[346],s[500]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[473],s[427]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[280],s[264]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[272],s[160]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[541],s[550]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[42],s[371]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[168],s[86]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[183],s[337]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[66],s[463]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[363],s[464]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[382],s[45]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[479],s[509]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[15],s[221]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[262],s[111]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[68],s[144]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[276],s[112]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[381],s[417]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[21],s[353]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[434],s[295]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[307],s[33]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[56],s[60]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[318],s[133]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[274],s[104]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[237],s[364]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[16],s[84]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[117],s[18]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[286],s[287]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[296],s[212]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[186],s[134]);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.pub.StaticResource.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.pub.FileSecuritySettings.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.PivotViewOptions.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.PortForward.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.PreferencesBean.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.ProjectPermissions.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.RichTextClipboardObject.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.pub.ServerPermissioningInfo.class);
		// SlopingLineFormula is imported above and registered like the other formula type,
		// FixedInterceptFormula.
		com.quarelia.bean.BeanRegistry4.defaultBean.register(SlopingLineFormula.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[298],s[430]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[445],s[468]);
		// The only tag-based registration in this sequence: SshTunnel is added under a tag read
		// from the string table, through the same static addField that this class's addField
		// wraps.
		com.quarelia.bean.BeanRegistry4.addField(s[258], SshTunnel.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[414],s[345]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[25],s[555]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[49],s[17]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[368],s[374]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[135],s[97]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[121],s[61]);
		com.quarelia.bean.BeanRegistry4.defaultBean.putAlias(s[128],s[472]);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.StringBean2.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.StringListModeItemValue.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.SubsetOptions.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.TabNode.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.TableHeader.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.pub.EmbeddedView.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.pub.LegacyNativeView.class);
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.pub.BrowserBasedNativeView.class);
		// The last registration. Once this returns, the first caller has finished, but the flag
		// was already true from the start.
		com.quarelia.bean.BeanRegistry4.defaultBean.register(com.quarelia.pub.ViewToolbarItemsSettings.class);
	}
}
