/*
 * Stores a query bean as an LZ4-compressed serialized form plus a softly held decoded copy, so the
 * collector may drop the copy under memory pressure while the bytes stay. create builds both; get
 * reuses the copy while it survives, else rebuilds and re-caches it. The volatile cachedValue is
 * the only mutable state.
 */
package com.quarelia.queryapi;

import com.quarelia.BytesInputStream;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.BinaryCodec;
import com.quarelia.util.ObjectSizer;

import java.io.IOException;
import java.lang.ref.SoftReference;

import net.jpountz.lz4.LZ4Compressor;
import net.jpountz.lz4.LZ4Factory;
import net.jpountz.lz4.LZ4SafeDecompressor;

class CompressedCacheEntry extends AbstractCacheEntry {

	private final byte[] compressedData;
	private volatile SoftReference<QueryApiBean> cachedValue;
	
	private CompressedCacheEntry(SoftReference<QueryApiBean> beanRef, byte[] compressedData) {
		// The size handed to the superclass sums the estimates for the compressed array and for
		// the soft reference object, each with a reference slot added.
		super(
				// referenced memory used:
				ObjectSizer.withReferenceSize( ObjectSizer.byteCountSize(compressedData.length) ) +	// compressed data
				ObjectSizer.withReferenceSize( ObjectSizer.referenceObjectSize(beanRef) ) );			// cachedValue
		
		this.compressedData = compressedData;
		this.cachedValue = beanRef;
	}
	
	@Override
	public QueryApiBean get() {
		QueryApiBean result = null;
		// Reading the volatile field once keeps the null check and the dereference on the same
		// reference.
		final SoftReference<QueryApiBean> ref = cachedValue;
		if (ref != null) {
			result = ref.get();
		}
		// Null means no reference or one the collector cleared; concurrent callers may each
		// deserialize, and the last assignment wins.
		if (result == null) {
			result = deserialize(compressedData);
			cachedValue = new SoftReference<QueryApiBean>(result);
		}
		// Callers get the result of BeanUtils3.copyBean, not the cached instance.
		return BeanUtils3.copyBean(result);
	}
	
	@Deprecated
	void clearReference() {
		final SoftReference<QueryApiBean> ref = cachedValue;
		if (ref != null) {
			ref.clear();
		}
	}
	
	@Deprecated
	boolean isCached() {
		final SoftReference<QueryApiBean> ref = cachedValue;
		return ref != null && ref.get() != null;
	}
	
	private static byte[] serializeCompressed(QueryApiBean bean) {
		final byte[] uncompressedData = BeanXml.beanToBytes(serializerConfig(), bean, false);
		
		final LZ4Compressor compressor = LZ4Factory.fastestJavaInstance().fastCompressor();
		final byte[] compressedData = compressor.compress(uncompressedData);
		
		// Layout is a 4-byte uncompressed length, then the LZ4 block; 1000 serialized bytes
		// compressing to 300 give a 304-byte array.
		final byte[] sizePrefix = new byte[4];
		BinaryCodec.putInt(uncompressedData.length, sizePrefix, 0);
		return ArrayUtils2.concat(sizePrefix, compressedData);
	}
	private static QueryApiBean deserialize(byte[] data) {
		// Reads the prefix written by serializeCompressed and decompresses everything after offset
		// 4 to that length.
		int uncompressedLength = BinaryCodec.readInt(data, 0);
		
		final LZ4SafeDecompressor decompressor = LZ4Factory.fastestJavaInstance().safeDecompressor();
		byte[] decompressedData = decompressor.decompress(data, 4, data.length-4, uncompressedLength);
		
		final BytesInputStream decompressedDataStream = new BytesInputStream(decompressedData);
		try {
			return (QueryApiBean) BeanXml.readBeanStream(serializerConfig(), decompressedDataStream);
		}
		catch (IOException ex) {
			// Wrapping keeps get free of a checked exception.
			throw new RuntimeException(ex);
		}
	}
	private static final String cacheNamespace = "".intern();
	/**
	 * Both directions build options here, so writing and reading use the same settings.
	 */
	private static SerializerOptions serializerConfig() {
		final SerializerOptions options = new SerializerOptions();
		options.nameValue = cacheNamespace;
		options.flagQ = true;
		return options;
	}
	
	static CompressedCacheEntry create(QueryApiBean qry) {
		final byte[] compressedData = serializeCompressed(qry);
		final SoftReference<QueryApiBean> ref = new SoftReference<QueryApiBean>(BeanUtils3.copyBean(qry));
		
		return new CompressedCacheEntry(ref, compressedData);
	}
}
