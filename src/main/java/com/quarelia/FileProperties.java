package com.quarelia;

import java.util.Map;

import com.google.common.collect.MapMaker;

/**
 * The properties that a document keeps with its content (its {@link DefaultValue}), each under its own key, such as
 * the list of its named items.
 */
public final class FileProperties
{
    /** The named items of a document (NamedItemList). */
    public static final Key<NamedItemList> NAMED_ITEMS = new Key<NamedItemList>("namedItems");

    private FileProperties()
    {
    }

    /**
     * One property of documents: its value for each document content that has one, kept by the content's identity (all
     * contents are equal as values). A content that is no longer used drops its value.
     */
    public static final class Key<T>
    {
        private final String name;

        private final Map<Object, T> values = new MapMaker().weakKeys().makeMap();

        Key(final String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return name;
        }

        /** The value kept for the content, or the given default where it has none. */
        public T getValue(final StoreKey content, final T defaultValue)
        {
            final T value = content == null ? null : values.get(content);
            return value == null ? defaultValue : value;
        }

        /** Keeps the value for the content (none where the value is null). */
        public void putValue(final DefaultValue content, final T value)
        {
            if (content == null)
            {
                return;
            }
            if (value == null)
            {
                values.remove(content);
            }
            else
            {
                values.put(content, value);
            }
        }

        /** Keeps the value for the content of the document (see {@link DataTable2#getContent()}) and tells the document's listeners. */
        public void setValue(final DataTable2 document, final T value)
        {
            putValue(document.getContent(), value);
            document.fireChange(createChange(document, value));
        }

        /** The change of the document that setting the value makes: it concerns this property of the document. */
        public ChangeEvent2 createChange(final DataTable2 document, final T value)
        {
            final ChangeEvent2 event = ChangeEvent2.create(document);
            event.record(this, document, null);
            return event;
        }

        @Override
        public String toString()
        {
            return name;
        }
    }
}
