/*
 * Extracts zip archives with java.util.zip.ZipFile, then extracts nested archives in the
 * background. unzipWithListener writes every entry under destDir, measures progress against the
 * summed uncompressed size from getUnzipSize, and collects entries ending in .zip, .ppub or
 * .images. After the outer archive is closed and optionally deleted, a ZipPostProcessor thread
 * extracts each collected file into its own directory, converting .ppub files to .zip through
 * PpubConverter first. Post-processing calls unzip again, so deeper archives are handled by
 * further threads, and the outer call returns before they finish.
 */
package com.velvalix.frame.pepbook.unzip;

import com.velvalix.frame.pepbook.ppub.PpubConverter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * archive .zip .ppub之类的工具类
 *
 */
public class ZipUtils {

    /**
     * 对文件中的zip，ppub，images特殊处理
     * sdcard/yueji/1.ppub会被转化成sdcard/yueji/1.zip，然后解压
     * sdcard/yueji/1.zip会被解压
     *
     * @param destDir    解压目标目录
     * @param zipPath    要解压的路径
     * @param deleteZip  如果为true，deleteZip通过zipfile统计后立即删除
     * @throws IOException 读取zip文件失败
     */
    public static void unzip(String destDir, String zipPath, boolean deleteZip) throws IOException {
        // No listener, so progress sizing and callbacks are skipped.
        unzipWithListener(destDir, zipPath, deleteZip, null);
    }

    public static void unzipWithListener(String destDir, String zipPath, boolean deleteZip, ZipProgressListener listener) throws IOException {
        List<File> unzipFiles = new ArrayList<>();
        File zipFile = new File(zipPath);
        long totalCount = 0;
        if (listener != null) {
            // The archive is opened an extra time only to size progress; without a listener,
            // totalCount stays 0 and no progress is sent.
            totalCount = getUnzipSize(zipFile);
        }
        long currentCount = 0;
        File dir = new File(destDir);
        ZipFile zip = new ZipFile(zipFile);
        for (Enumeration<?> entries = zip.entries(); entries.hasMoreElements(); ) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            // Backslash separators are normalised so entries written with them still create
            // subdirectories.
            String zipEntryName = entry.getName().replace("\\", "/");
            // An entry such as ../x resolves outside dir. Comparing canonical paths with a
            // trailing separator also rejects sibling paths like destDirX and an entry that
            // resolves to dir itself.
            File file = new File(dir, zipEntryName);
            // 跳过指向解压目录之外的条目
            if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                continue;
            }
            if (entry.isDirectory()) {
                file.mkdirs();
            } else {
                // Parent folders are created for files whose directory entry is absent or comes
                // later in the archive.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                InputStream in = null;
                BufferedOutputStream out = null;
                try {
                    in = zip.getInputStream(entry);
                    out = new BufferedOutputStream(new FileOutputStream(file));
                    int len;
                    int pro = 0;
                    // With a 4 KiB buffer and a callback every 512 reads, progress fires about
                    // every 2 MiB when reads fill the buffer. For example, currentCount 3,000,000
                    // of totalCount 6,000,000 reports 50. pro restarts for each entry, so a
                    // smaller entry never triggers a callback on its own.
                    byte[] buffer = new byte[1024 * 4];
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                        pro++;
                        currentCount += len;
                        // 每读取512次回调一次进度
                        if (listener != null && pro % 512 == 0 && totalCount > 0) {
                            listener.onProgress((int) ((100 * currentCount) / totalCount));
                        }
                    }
                } catch (Exception e) {
                    // A failed entry is reported and the loop moves on to the next entry.
                    e.printStackTrace();
                    if (listener != null)
                        listener.onError(e.getMessage());
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The suffix test uses the raw entry name, and only file entries are collected for
                // the post-processing pass.
                if (entry.getName().endsWith(".zip") || entry.getName().endsWith(".ppub") || entry.getName().endsWith(".images")) {
                    unzipFiles.add(file);
                }
            }
        }
        // The outer archive is closed before the source is deleted and before any nested archive
        // is touched.
        zip.close();
        if (deleteZip) {
            zipFile.delete();
        }
        if (unzipFiles != null && unzipFiles.size() > 0) {
            // Nested extraction runs on a new thread, so callers such as UnzipTask send onFinish
            // before nested archives are unpacked.
            new Thread(new ZipPostProcessor(unzipFiles, deleteZip)).start();
        }
    }

    /**
     * Processes the collected files in order; each failure is logged and the remaining files are
     * still processed.
     */
    private static class ZipPostProcessor implements Runnable {
        List<File> files;
        private boolean deleteSource;

        public ZipPostProcessor(List<File> files, boolean deleteSource) {
            this.files = files;
            this.deleteSource = deleteSource;
        }

        @Override
        public void run() {
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                try {
                    if (file.getName().endsWith(".ppub")) {
                        // For example, sdcard/x/1.ppub becomes sdcard/x/1.zip next to it; if
                        // conversion fails, the .ppub is left in place and skipped.
                        File zipFile = new File(file.getParentFile().getAbsolutePath() + "/" + file.getName().replace(".ppub", ".zip"));
                        if (!PpubConverter.getInstance().convert(file, zipFile)) {
                            continue;
                        }
                        if (deleteSource) {
                            file.delete();
                        }
                        // The converted zip is extracted into the same folder and is deleted
                        // afterwards when deleteSource is set.
                        unzip(zipFile.getParentFile().getAbsolutePath(), zipFile.getAbsolutePath(), deleteSource);

                    } else if (file.getName().endsWith(".images")) {
                        // .images files are opened as zip archives and extracted beside
                        // themselves.
                        unzip(file.getParentFile().getAbsolutePath(), file.getAbsolutePath(), deleteSource);
                    } else {
                        unzip(file.getParentFile().getAbsolutePath(), file.getAbsolutePath(), deleteSource);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sums each entry's uncompressed size as recorded in the archive. It returns 0 when the file
     * cannot be read, and unzipWithListener then sends no progress.
     */
    public static long getUnzipSize(File zipFile) {
        long currentCount = 0;
        try {
            ZipFile zf = new ZipFile(zipFile);
            try {
                Enumeration ens = zf.entries();
                while (ens.hasMoreElements()) {
                    currentCount += ((ZipEntry) ens.nextElement()).getSize();
                }
            } finally {
                zf.close();
            }
        } catch (IOException e) {
            currentCount = 0;
        }
        return currentCount;
    }

}
