/*
 * Checks ClosableResource, which gives an export a file to write and copies that file to the
 * target when it is closed. The staging file bears the target's name and lies outside the working
 * folder. With false it starts as a copy of the existing target. A staging file that was never
 * written creates no target.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.quarelia.util.res.Resource;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The staging file of an export that writes through a file (the Excel export, AbstractOAuthRunner): copied to the target on close. */
class ClosableResourceTest {

	@TempDir
	Path dir;

	/**
	 * Builds a location from the file and opens the resolved copier of its target, which
	 * ClosableResource then stages for.
	 */
	private static ResourceCopier open(final File file) throws Exception {
		final FileLocationOptions2 location = FileLocationOptions2.create(new Resource(file));
		return location.getTarget().forItem(null).openResolved(location, false, null, false);
	}

	@Test
	void stagesANewFileOfTheTargetsNameOutsideTheWorkingFolderAndCopiesItOnClose() throws Exception {
		final File target = dir.resolve("pets.xlsx").toFile();
		// With true the staging file starts out absent, even though it bears the target's name.
		final ClosableResource staging = new ClosableResource(open(target), true);
		final Resource resource = staging.getResource();
		assertEquals("pets.xlsx", resource.getName());
		assertFalse(resource.exists());
		assertNotEquals(new File("").getAbsoluteFile(), resource.getFile().getAbsoluteFile().getParentFile());
		try (OutputStream out = resource.openOutput()) {
			out.write("book".getBytes(StandardCharsets.UTF_8));
		}
		// The staged bytes reach the target when the staging file is closed.
		staging.close();
		assertArrayEquals("book".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(target.toPath()));
	}

	@Test
	void startsFromTheExistingTargetWhereTheExportAddsToIt() throws Exception {
		final File target = dir.resolve("pets.xlsx").toFile();
		Files.write(target.toPath(), "old".getBytes(StandardCharsets.UTF_8));
		// With false the staging file starts as a copy of the existing target, so an export can
		// add to it.
		final ClosableResource staging = new ClosableResource(open(target), false);
		assertArrayEquals("old".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(staging.getResource().getFile().toPath()));
	}

	@Test
	void leavesTheTargetAloneWhereTheExportWroteNothing() throws Exception {
		final File target = dir.resolve("pets.xlsx").toFile();
		// Closing a staging file that was never written leaves no target file behind.
		new ClosableResource(open(target), true).close();
		assertFalse(target.exists());
	}
}
