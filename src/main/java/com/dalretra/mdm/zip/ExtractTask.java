/*
 * Extracts the zip at args[0] into the directory at args[1] on a background thread. Each entry
 * path is checked to be inside the target directory. Directories are created and file entries are
 * copied out. Afterwards, on the UI thread, it stamps the owning Unzipper's end time and notifies
 * its observers with a Boolean success flag. The first exception stops extraction and yields
 * false, and any files already written stay on disk.
 */
package com.dalretra.mdm.zip;

import android.os.AsyncTask;

import com.dalretra.mdm.exception.MDMException;
import com.dalretra.mdm.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;

final class ExtractTask extends AsyncTask<String, Void, Boolean> {
    /**
     * Shared with Unzipper, which sets startTime before execute, while this task sets endTime.
     */
    final Unzipper owner;

    ExtractTask(Unzipper unzipper) {
        super();
        owner = unzipper;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Boolean doInBackground(final String... args) {
        // args must hold at least the source and target paths, in that order.
        return extractZip(args);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPostExecute(final Boolean completed) {
        owner.endTime = System.currentTimeMillis();
        // Whole seconds by integer division; for example, 2500 ms is logged as 2.
        LogUtil.d("Zip", "Unzip completed!  spend time : " + (owner.endTime - owner.startTime) / 1000 + " seconds.");
        // notifyObservers does nothing unless the changed flag is set first.
        owner.setChanged();
        owner.notifyObservers(completed);
    }

    /**
     * 解压文件。
     * @param args
     * @return
     */
    private static Boolean extractZip(final String... args) {
        final String sourcePath = args[0];
        final String targetPath = args[1];
        final File sourceFile = new File(sourcePath);
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceFile);
            final Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                final ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) {
                    createDirectory(resolveEntry(targetPath, entry.getName()));
                } else {
                    final File target = resolveEntry(targetPath, entry.getName());
                    // Entries may come in any order, or with no directory entry at all, so the
                    // parent is created on demand.
                    if (!target.getParentFile().exists()) {
                        createDirectory(target.getParentFile());
                    }
                    LogUtil.v("Zip", "Extracting: " + entry);
                    // Entry streams are opened per file and closed in the finally block just
                    // below, even when the copy fails.
                    final BufferedInputStream bis = new BufferedInputStream(zipFile
                            .getInputStream(entry));
                    final BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
                            target));
                    try {
                        IOUtils.copy(bis, bos);
                    } finally {
                        // The output is closed first, and that flushes its buffer to the file.
                        bos.close();
                        bis.close();
                    }
                }
            }
        } catch (Exception ex) {
            LogUtil.e("Zip", "Error while extracting file " + sourceFile, ex);
            // False is returned for any failure, including the MDMException thrown by resolveEntry
            // or createDirectory.
            return false;
        } finally {
            // Closing the archive also closes an entry stream left open when its output file
            // could not be created.
            IOUtils.closeQuietly(zipFile);
        }
        return true;
    }

    /**
     * 计算压缩条目在解压目录中的位置，条目必须位于解压目录之内。
     * @param targetPath 解压后的路径
     * @param entryName 条目名称
     * @return 条目对应的文件
     * @throws IOException IOException
     */
    private static File resolveEntry(final String targetPath, final String entryName) throws IOException {
        // The uncanonical file is the one returned. Canonical paths are used only for the check,
        // because they resolve ".." and links.
        final File target = new File(targetPath, entryName);
        final String base = new File(targetPath, "").getCanonicalPath();
        // Adding a separator stops a sibling such as /data/out2 from passing for base /data/out,
        // and a root base already ends with one.
        final String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        final String canonicalTarget = target.getCanonicalPath();
        // For example, entry "../x" under /data/out resolves to /data/x, which matches neither the
        // base nor the prefix, so it throws. An entry that resolves to the target itself, such as
        // "./", is allowed.
        if (!canonicalTarget.equals(base) && !canonicalTarget.startsWith(prefix)) {
            throw new MDMException("Entry is outside of the target dir: " + entryName);
        }
        return target;
    }

    /**
     * 创建目录。
     * @param directory
     */
    private static void createDirectory(final File directory) {
        // An existing directory is left as it is. If mkdirs fails, this throws, and extractZip
        // then returns false.
        if (!directory.exists()) {
            LogUtil.v("Zip", "Creating dir " + directory.getName());
            if (!directory.mkdirs()) {
                throw new MDMException("Can not create dir " + directory);
            }
        }
    }
}
