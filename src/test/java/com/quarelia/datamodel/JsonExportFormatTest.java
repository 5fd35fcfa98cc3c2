package com.quarelia.datamodel;

import static com.quarelia.datamodel.BlockRuns.row;
import static com.quarelia.datamodel.BlockRuns.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.quarelia.FieldMeta;
import com.quarelia.FileLocationOptions2;
import com.quarelia.ResourceCopier;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.res.Resource;

import java.io.File;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Json file format of the file writer: found through its options and the registry of export formats, it writes
 * the records of every page it is given to the file that the location resolves (with the file-name timestamp where one is asked for).
 */
class JsonExportFormatTest {

	private static final List<FieldMeta> FIELDS = Arrays.asList(new FieldMeta("name", DataType2.STRING, null),
			new FieldMeta("age", DataType2.LONG, null), new FieldMeta("weight", DataType2.DOUBLE, null));

	@TempDir
	Path dir;

	/** The copier of the local file, as the file writer opens it (FileExportWriter). */
	private static ResourceCopier open(final File file, final boolean addTimestamp, final String format, final boolean insertSpace)
			throws Exception {
		final FileLocationOptions2 location = FileLocationOptions2.create(new Resource(file));
		return location.getTarget().forItem(null).openResolved(location, addTimestamp, format, insertSpace);
	}

	@Test
	void writesTheRecordsOfEveryPageAsObjectsAndTheyReadBack() throws Exception {
		final JsonWriterOptions options = new JsonWriterOptions();
		final ExportFormat<JsonWriterOptions> format = options.getDescriptor();
		assertTrue(ProviderRegistry.getProviders().contains(format));

		final File file = dir.resolve("pets.json").toFile();
		final AbstractOptionsTask<JsonWriterOptions> writer = format.createWriter(options, open(file, false, null, false), null);
		writer.execute(table(FIELDS, row("cat", 2L, 4.5), row("dog", 5L, 20.0)));
		writer.execute(table(FIELDS, row("hen", 1L, 1.5)));
		writer.perform();

		assertEquals(Arrays.asList(Map.of("name", "cat", "age", 2, "weight", 4.5), Map.of("name", "dog", "age", 5, "weight", 20.0),
				Map.of("name", "hen", "age", 1, "weight", 1.5)), new ObjectMapper().readValue(file, List.class));
	}

	@Test
	void addsTheTimestampToTheFileNameBeforeItsExtension() throws Exception {
		final String year = new SimpleDateFormat("yyyy").format(new Date());
		assertEquals("pets" + year + ".json", open(dir.resolve("pets.json").toFile(), true, "yyyy", false).getName());
		assertEquals("pets " + year + ".json", open(dir.resolve("pets.json").toFile(), true, "yyyy", true).getName());
		assertEquals("pets.json", open(dir.resolve("pets.json").toFile(), false, "yyyy", true).getName());
	}
}
