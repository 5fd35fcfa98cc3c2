/*
 * Immutable record of an item's identity, location and timestamps, plus text, count, range and
 * note values supplied by the caller. It is built from either a SyncItem or a CacheRequest. All
 * public constructors pass through the private one, and the only way to change a value is
 * withExtra, which builds a copy.
 */
package com.quarelia;

public class ItemRecord {

   private final String               key;
   private final String               label;

   private final BlockType2           kind;
   private final String               path;
   private final String               text;
   private final Integer              count;
   private final Long                 start;
   private final Long                 end;
   private final String               note;
   private final String               extra;

   private final String               parentKey;
   private final Long                 byteSize;
   private final Long                 modified;

   /**
    * Returns a new record with every field copied except extra; the receiver is left unchanged.
    */
   ItemRecord withExtra( String newExtra ) {
      return new ItemRecord( key, label, kind, path, parentKey, byteSize, modified, text, count, start, end, note, newExtra );
   }

   /**
    * The parameter order differs from the field order: parent key, byte size and modification time
    * come straight after the path.
    */
   private ItemRecord( String key, String label, BlockType2 kind, String path, String parentKey, Long byteSize, Long modified, String text, Integer count, Long start,
         Long end, String note, String extra ) {
      super();
      this.key = key;
      this.label = label;
      this.kind = kind;
      this.path = path;
      this.parentKey = parentKey;
      this.byteSize = byteSize;
      this.modified = modified;
      this.text = text;
      this.count = count;
      this.start = start;
      this.end = end;
      this.note = note;
      this.extra = extra;
   }

   public ItemRecord( SyncItem item, String text, Integer count, Long start, Long end, String note ) {
      // Leaves extra null.
      this( item, text, count, start, end, note, null );
   }

   public ItemRecord( SyncItem item, String text, Integer count, Long start, Long end, String note, String extra ) {
      // The parent key comes from the item's hash and the byte size from its creation value, so
      // for records built from a sync item those getters return these values.
      this( item.getOwnerId(), item.getOwnerName(), item.getOwnerType(), item.getOwnerPath(), item.getHash(), item.getCreated(), item.getModified(), text, count, start,
            end, note, extra );
   }

   public ItemRecord( SyncItem item, Integer count, Long start, Long end ) {
      // Leaves text and note null.
      this( item, null, count, start, end, null );
   }

   /** The record of a cached table (CacheStorageEngine.getInfo): the entry's id, its owner's name and location, and the raw block it was read from. */
   public ItemRecord( CacheRequest request, String text, Integer count, Long start, Long end, String note ) {
      // No byte size is passed here, so getByteSize returns null for records built from a cache
      // request.
      this( request.getId(), request.getOwnerName(), request.getType(), request.getOwnerLocation(), request.getRawBlockGuid(), null,
            request.getLastDateModified(), text, count, start, end, note, null );
   }

   public String getKey() {
      return key;
   }

   public String getLabel() {
      return label;
   }

   public BlockType2 getKind() {
      return kind;
   }

   public String getText() {
      return text;
   }

   public Integer getCount() {
      return count;
   }

   public Long getStart() {
      return start;
   }

   public Long getEnd() {
      return end;
   }

   public String getNote() {
      return note;
   }

   public String getPath() {
      return path;
   }

   public String getParentKey() {
      return parentKey;
   }

   public Long getByteSize() {
      return byteSize;
   }

   public String getExtra() {
      return extra;
   }

   public Long getModified() {
      return modified;
   }
}
