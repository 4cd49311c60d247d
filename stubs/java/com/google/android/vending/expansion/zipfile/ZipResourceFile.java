// Stand-in for the Google Play APK Expansion zip library's ZipResourceFile (com.google.android.vending.expansion.zipfile):
// reads a (stored or deflated) zip expansion file and its entries' names, sizes and CRCs with java.util.zip.
package com.google.android.vending.expansion.zipfile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {

    private final ZipFile mZipFile;
    private final LinkedHashMap<String, ZipEntryRO> mEntries = new LinkedHashMap<>();

    public ZipResourceFile(String zipFileName) throws IOException {
        File file = new File(zipFileName);
        mZipFile = new ZipFile(file);
        Enumeration<? extends ZipEntry> entries = mZipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            if (!entry.isDirectory()) {
                mEntries.put(entry.getName(), new ZipEntryRO(file, entry));
            }
        }
    }

    public ZipEntryRO[] getAllEntries() {
        return new ArrayList<>(mEntries.values()).toArray(new ZipEntryRO[0]);
    }

    /** The uncompressed bytes of the entry, or null when there is no such entry. */
    public InputStream getInputStream(String assetPath) throws IOException {
        ZipEntryRO entry = mEntries.get(assetPath);
        return entry == null ? null : mZipFile.getInputStream(mZipFile.getEntry(assetPath));
    }

    public static final class ZipEntryRO {
        public final File mFile;
        public final String mFileName;
        public final long mCRC32;
        public final long mCompressedLength;
        public final long mUncompressedLength;

        ZipEntryRO(File file, ZipEntry entry) {
            mFile = file;
            mFileName = entry.getName();
            mCRC32 = entry.getCrc();
            mCompressedLength = entry.getCompressedSize();
            mUncompressedLength = entry.getSize();
        }

        public String getZipFileName() {
            return mFile.getPath();
        }
    }
}
