/*
 * Packs files and folders into a zip archive and unpacks archives into a folder, copying data
 * through a 2048-byte buffer. zipFiles hands each input to the recursive addFileToZip, which names
 * entries by their path under the top-level input folder. unzipFile resolves each entry's
 * canonical path and requires it to lie under the target folder through canonicalizeWithinDir. It
 * then creates parent folders with createParentDirs and writes the entry. zipFiles catches every
 * exception and returns false, while unzipFile returns false only for I/O errors and lets the
 * out-of-folder IllegalStateException escape.
 */
package com.belrozo.videobox.util;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import us.zoom.androidlib.util.ZMLog;

public final class ZipUtil {

    /**
     * Read/write chunk size for both packing and unpacking.
     */
    private static final int BUFFER_SIZE = 2048;

    private static final String TAG = "ZMZipUtil";

    /**
     * getCanonicalPath resolves "." and ".." parts and symbolic links, and the resolved paths are
     * then compared by prefix. E.g. parent "/data/out" and child "/data/out/../x" resolve to
     * "/data/out" and "/data/x", so this throws. The exception is unchecked, so callers catching
     * IOException do not stop it.
     */
    private static String canonicalizeWithinDir(String childPath, String parentDir)
            throws IOException {
        String resolvedPath = new File(childPath).getCanonicalPath();
        if (resolvedPath.startsWith(new File(parentDir).getCanonicalPath())) {
            return resolvedPath;
        }

        throw new IllegalStateException(
                "File is outside extraction target directory.");
    }

    /**
     * A null array or empty zipPath returns false before any file is created, and null or missing
     * inputs are skipped. A folder input puts its files under its own name, e.g. folder "logs"
     * holding "a.txt" gives entry "logs/a.txt". A plain file sits at the archive root.
     */
    public static boolean zipFiles(File[] files, String zipPath) {
        if (files == null
                || TextUtils.isEmpty(zipPath)) {
            return false;
        }

        boolean sccuess = false;
        ZipOutputStream out = null;

        try {
            out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipPath)));

            for (File file : files) {
                if(file == null || !file.exists()) {
                    continue;
                }
                if (file.isDirectory()) {
                    addFileToZip(out, file, file.getName() + File.separator);
                } else {
                    addFileToZip(out, file, "");
                }
            }

            out.flush();
            // Set only after every input was written; a failure while closing in the finally block
            // turns it back to false.
            sccuess = true;
        } catch (Exception e) {
            ZMLog.e(TAG, "zip file failed err: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    // Finishes the last open entry before close writes the archive's closing
                    // directory.
                    out.closeEntry();
                    out.close();
                    out = null;
                } catch (IOException e) {
                    sccuess = false;
                    ZMLog.e(TAG, "zip file close failed err: " + e.getMessage());
                }
            }
        }

        return sccuess;
    }

    /**
     * Folders add no entries of their own, only the files inside them, so empty folders are not
     * stored. A folder whose listFiles returns null is skipped silently. Any exception goes up to
     * zipFiles.
     */
    private static void addFileToZip(ZipOutputStream opStream, File file, String parent)
            throws Exception {
        int count;
        byte data[] = new byte[BUFFER_SIZE];

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return;
            }

            for (File child : files) {
                if (child == null) {
                    continue;
                }
                // Files keep the current prefix and subfolders extend it. E.g. parent "logs/" and
                // child folder "sub" give "logs/sub/", so its file b.txt becomes entry
                // "logs/sub/b.txt".
                String path = parent
                ;
                if (child.isDirectory()) {
                    path = parent + child.getName() + File.separator;
                }
                addFileToZip(opStream, child, path);
            }
        } else {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(
                    file));
            try {
                opStream.putNextEntry(new ZipEntry(parent + file.getName()));
                while ((count = bufferedInputStream.read(data)) != -1) {
                    opStream.write(data, 0, count);
                }
            } finally {
                // The input is closed even when writing the entry fails.
                bufferedInputStream.close();
            }
        }
    }

    //Check this code before you change it when you're considering Zip Slip vulnerability cases
    private static boolean unzipFile(String unzipFolder, String zipFilePath) {
        BufferedOutputStream bout = null;
        ZipInputStream zin = null;
        // Starts true, so an archive with no entries counts as success.
        boolean sccuess = true;
        File file = new File(unzipFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The trailing "/" lets unzipFolder plus an entry name form a child path.
        if (!unzipFolder.endsWith("/")) {
            unzipFolder += "/";
        }
        try {
            zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(
                    zipFilePath)));
            ZipEntry ze;
            byte[] buf = new byte[BUFFER_SIZE];
            while ((ze = zin.getNextEntry()) != null) {
                String zipName = ze.getName();
                // Ensure the zip entry not use "../" to extract outside current directory.
                // e.g, the path name is "../../AndroidManifest.xml"
                // Must call File.getCanonicalPath()
                // It will return like this: canonicalPath: /Desktop/AndroidManifest.xml
                // After comparing /Desktop/AndroidManifest.xml path name and /Desktop path name
                // We can check if the entry path name is under the /Desktop path.
                // canonicalizeWithinDir method will throw IllegalStateException if path not under.
                final String relativizedPath; // canonicalPath
                // Strips the canonical root from the checked path. E.g. canonical root "/data/out"
                // and entry "docs/a.txt" give "/data/out/docs/a.txt", then "/docs/a.txt", then
                // "docs/a.txt" once the leading "/" is removed. An entry like "../x" resolves
                // outside the root and throws here.
                String canonicalRoot = new File(unzipFolder).getCanonicalPath();
                relativizedPath = canonicalizeWithinDir(unzipFolder + zipName, unzipFolder)
                        .substring(canonicalRoot.length()).replaceFirst("^/", "");
                ZMLog.d(TAG, "ze.getName() = " + relativizedPath);
                // Parent folders are made before writing, so a file entry can be written even when
                // the archive has no separate entry for its folder.
                createParentDirs(relativizedPath, unzipFolder);

                if (ze.isDirectory()) {
                    File fileTmp = new File(unzipFolder + relativizedPath);
                    fileTmp.mkdirs();
                    continue;
                } else {
                    ZMLog.d(TAG, "unzip file = " + unzipFolder + relativizedPath);
                    // Each file gets its own stream, closed and set to null after copying, so the
                    // finally block only closes a stream left open by an exception.
                    bout = new BufferedOutputStream(new FileOutputStream(unzipFolder + relativizedPath));

                    int readLen = 0;
                    // read returns -1 at the end of the current entry, not of the archive;
                    // getNextEntry moves on to the next one.
                    while ((readLen = zin.read(buf)) != -1) {
                        bout.write(buf, 0, readLen);
                    }
                    bout.flush();
                    bout.close();
                    bout = null;
                }
            }
        } catch (IOException e) {
            sccuess = false;
            ZMLog.e(TAG, "unzip file error: " + e.getMessage());
        } finally {
            try {
                if (zin != null) {
                    zin.closeEntry();
                    zin.close();
                    zin = null;
                }

                if (bout != null) {
                    bout.close();
                    bout = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sccuess;
    }

    /**
     * Creates each folder on the path except the last name, which is the file: "a/b/c.txt" under
     * root "/out/" makes "/out/a/" and "/out/a/b/". The root must end in "/", as unzipFile
     * ensures.
     */
    private static void createParentDirs(String relativizedPath, String extractionRoot) {
        String dirsArray[] = relativizedPath.split("/");
        if (dirsArray.length <= 1) { // a single name has no parent directories
            return;
        }
        String directoryTmp = extractionRoot;
        for (int i = 0; i < dirsArray.length - 1; i++) {
            directoryTmp += dirsArray[i] + "/";
            File fileTmp = new File(directoryTmp);
            if (!fileTmp.exists()) {
                fileTmp.mkdirs();
            }
        }
    }

    /**
     * Creates the folder when missing and returns its path with a trailing "/": "cache" becomes
     * "cache/", and "cache/" stays as is. A failed mkdirs is not reported.
     */
    private static String ensureDirectory(String folder) {
        File file = new File(folder);
        if (!file.exists()) {
            file.mkdirs();
        }

        String osPath;
        if (folder.endsWith("/")) {
            osPath = folder;
        } else {
            osPath = folder + "/";
        }

        return osPath;
    }
}
