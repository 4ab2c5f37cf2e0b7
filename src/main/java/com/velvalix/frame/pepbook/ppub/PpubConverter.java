/*
 * Eager singleton that turns a ppub file into a zip by copying its bytes unchanged.
 */
package com.velvalix.frame.pepbook.ppub;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ppub 转 zip。ppub 是以另一扩展名存放的 zip 包，转换即把内容写成 .zip 文件。
 */
public class PpubConverter {

    private static final PpubConverter instance = new PpubConverter();

    public static PpubConverter getInstance() {
        return instance;
    }

    /**
     * @return 写出 zip 成功时为 true
     */
    public boolean convert(File ppub, File zip) {
        // Try-with-resources closes both streams on every path, including when the copy throws.
        try (InputStream in = new FileInputStream(ppub); OutputStream out = new FileOutputStream(zip)) {
            byte[] buffer = new byte[1024 * 4];
            int len;
            // read returns -1 at end of file, which ends the loop; each chunk is written with its
            // real length.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
