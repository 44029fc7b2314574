/*
 * Extracts every entry of a zip archive into a target directory and returns the written paths. It
 * creates parent folders as needed and refuses any entry whose resolved path falls outside that
 * directory.
 */
package com.fennovel.webengine.util.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FZipUtils {

    /**
     * Unpacks the zip into dir (made when missing) and returns what it wrote, folders and files,
     * in the zip's order. An entry that would land outside dir fails the whole unzip.
     */
    public static List<File> unzipFile(String zipPath, String dir) throws IOException {
        List<File> files = new ArrayList<>();
        File root = new File(dir);
        root.mkdirs();
        // The trailing separator makes the prefix test exact: with root /a/out, the path /a/outer
        // starts with /a/out but not with /a/out/.
        String rootPath = root.getCanonicalPath() + File.separator;
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dir, entry.getName());
                // Canonical paths resolve .. segments, so an entry named ../x is caught here;
                // entries written before it stay on disk when this throws.
                if (!out.getCanonicalPath().startsWith(rootPath)) {
                    throw new IOException("zip entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // An archive need not carry directory entries, so each file creates its own
                    // parent folders.
                    out.getParentFile().mkdirs();
                    try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                        byte[] buf = new byte[8192];
                        int n;
                        // Copies in 8 KB chunks until read returns -1 at the end of the entry; an
                        // existing file at the same path is overwritten.
                        while ((n = in.read(buf)) > 0) {
                            os.write(buf, 0, n);
                        }
                    }
                }
                files.add(out);
            }
        }
        return files;
    }
}
