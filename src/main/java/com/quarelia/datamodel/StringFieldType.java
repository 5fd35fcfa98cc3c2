/*
 * Reads string values from a BinaryDataReader at a fixed offset and passes them through unchanged
 * when converting to and from Java values. Seeking to an index checks the tag at the offset, then
 * reads and discards that many texts, so reaching index n costs n reads from the start.
 */
package com.quarelia.datamodel;


public class StringFieldType extends BinaryReader {
	public StringFieldType(BinaryDataReader stream,long offset,int length) {
		super(stream,offset,length);
	}
	@Override
	public com.quarelia.bean.restapi.DataType2 openStream() {
		return com.quarelia.bean.restapi.DataType2.STRING;
	}
	@Override
	public Object fromJavaValue(Object freeValue) {
		// The casts here throw ClassCastException for any non-String value.
		return echoString((String)freeValue);
	}
	public String echoString(String freeValue) {
		return freeValue;
	}
	@Override
	public Object toJavaValue(Object stringValue) {
		return echo((String)stringValue);
	}
	public String echo(String stringValue) {
		return stringValue;
	}
	@Override
	protected void seekTo(int index) throws Exception {
		skipElements( index );}
	@Override
	protected void skipElements(int count) throws Exception {
		stream.expectTag( getOffset() );
		while (count-- > 0) {
			readValue();}}
	@Override
	public String readValue() throws Exception {
		return stream.readText();
	}}
