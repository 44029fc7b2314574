/*
 * Plain JUnit tests of CacheManager on a temporary folder. getCacheSize must sum file sizes
 * through subfolders and format them with a unit suffix. deleteFolderFile must empty a folder,
 * removing the folder itself only when its flag is true.
 */
package com.fennovel.circle.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CacheManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates any parent folders, then writes exactly the given number of zero bytes, so sizes are
     * predictable.
     */
    private static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void sizeCountsNestedFilesAndPicksTheUnit() throws IOException {
        File dir = tmp.newFolder("JMSmallApp");
        assertEquals("0B", CacheManager.getCacheSize(dir));
        write(new File(dir, "a.bin"), 512);
        assertEquals("512B", CacheManager.getCacheSize(dir));
        write(new File(dir, "app1/b.bin"), 1024);
        // 512 + 1024 = 1536 bytes, which is 1.5 KB, shown with two decimals.
        assertEquals("1.50KB", CacheManager.getCacheSize(dir));
        write(new File(dir, "app2/c.bin"), 2 * 1024 * 1024);
        // 1536 + 2097152 = 2098688 bytes, about 2.0015 MB, which rounds to "2.00MB".
        assertEquals("2.00MB", CacheManager.getCacheSize(dir));
        // A folder that does not exist counts as empty.
        assertEquals("0B", CacheManager.getCacheSize(new File(dir, "missing")));
    }

    @Test
    public void clearingRemovesContentsAndTheFolderOnlyWhenAsked() throws IOException {
        File dir = tmp.newFolder("cache");
        write(new File(dir, "x/y.bin"), 10);
        // With false, the folder stays but its file and the nested "x" folder are removed.
        CacheManager.deleteFolderFile(dir.getPath(), false);
        assertTrue(dir.exists());
        assertEquals(0, dir.list().length);
        CacheManager.deleteFolderFile(dir.getPath(), true);
        assertFalse(dir.exists());
    }
}
