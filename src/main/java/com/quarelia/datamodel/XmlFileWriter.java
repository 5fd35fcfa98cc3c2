/*
 * Writes records to one UTF-8 XML document through a StAX writer that is opened by the first call
 * of either execute or perform. Each execute call adds the rows of one table inside the single
 * records root. Perform is called once at the end to close the root, end the document and close
 * the stream.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.ResourceCopier;
import com.quarelia.util.FormatSettings;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Writes the records of the tables it is given to one XML file: a records element holding one record
 * element per record, and in it one field element per value, named by its name attribute.
 */
public class XmlFileWriter extends AbstractOptionsTask<XmlWriterOptions> {

	private final ResourceCopier output;
	private OutputStream stream;
	private XMLStreamWriter writer;

	protected XmlFileWriter(XmlWriterOptions options, ResourceCopier output, FormatSettings context) {
		super(options, context);
		this.output = output;
	}

	/**
	 * Opens only once: later calls find the writer already set and keep writing into the same
	 * document.
	 */
	private void open() throws IOException, XMLStreamException {
		if (writer == null) {
			stream = output.openOutput();
			writer = XMLOutputFactory.newInstance().createXMLStreamWriter(stream, "UTF-8");
			writer.writeStartDocument("UTF-8", "1.0");
			writer.writeStartElement("records");
		}
	}

	@Override
	public void execute(DataTable table) throws Exception {
		open();
		final List<FieldMeta> columns = table.getColumns();
		for (int row = 0; row < table.getRowCount(); row++) {
			writer.writeStartElement("record");
			for (int col = 0; col < columns.size(); col++) {
				final Object value = table.getCell(row, col);
				writer.writeStartElement("field");
				writer.writeAttribute("name", columns.get(col).name);
				// A null cell gives an empty field element that still carries its name attribute.
				if (value != null) {
					writer.writeCharacters(value.toString());
				}
				writer.writeEndElement();
			}
			writer.writeEndElement();
		}
	}

	@Override
	public void perform() throws IOException {
		try {
			// Opening here means a run with no tables still writes a document with an empty
			// records element.
			open();
			writer.writeEndElement();
			writer.writeEndDocument();
			writer.close();
		} catch (XMLStreamException e) {
			throw new IOException(e.getMessage(), e);
		} finally {
			// The stream is closed here because closing the StAX writer does not close the stream
			// under it.
			if (stream != null) {
				stream.close();
			}
		}
	}
}
