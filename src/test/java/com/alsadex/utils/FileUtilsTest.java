/*
 * Checks that FileUtils.moveFile keeps the source file when the copy fails. The destination's
 * parent is created as a plain file, so nothing can be written there, and the three-byte source
 * must still exist afterwards.
 */
package com.alsadex.utils;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aFileThatCannotBeCopiedIsNotDeleted() throws Exception {
        File source = folder.newFile("event.db-update");
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write(new byte[]{1, 2, 3});
        }
        // the destination's folder is a plain file, so nothing can be written there
        File notAFolder = folder.newFile("databases");
        // The target path runs through a plain file, so creating the destination fails before any
        // delete of the source can happen.
        FileUtils.moveFile(source.getPath(), new File(notAFolder, "event.db").getPath());
        assertTrue(source.exists());
    }
}
