/*
 * Static file helpers for the reader's local data. Book files live under directories built from
 * AppConfig.userName (pub_cloud/10, pub_cloud/23, pub_cloud/52 and books), the cached book list
 * lives under AppConfig.userId, and static HTML pages live under the app's internal files
 * directory. Paths are recomputed from those static AppConfig fields on every call, so the fields
 * must be set before any helper runs. A downloaded book archive flows from getBookZipFile through
 * checkUnzip into unzip, which writes entries under hashed names, the same hashing
 * getBookJsonDownloadFile applies to book.json. The remaining helpers convert between streams,
 * strings and files, parse JSON with Gson, and size, sort, rename or delete files.
 */
package com.velvalix.frame.diandu.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.velvalix.frame.log.Logger;
import com.velvalix.frame.diandu.config.AppConfig;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PRFileUtil {
    private static final String TAG = PRFileUtil.class.getSimpleName();

    /**
     * Folder names: static_html sits in the app files directory, and the getters below create
     * app_page and local_app_page inside it.
     */
    static final String STATIC_HTML_DIR = "static_html";
    public static final String APP_PAGE = "app_page";
    static final String APP_CACHE = "app_cache";
    static final String LOCAL_APP_PAGE = "local_app_page";

    /**
     * Encodes str with the named charset and writes it through inputStreamToFile, replacing any
     * earlier content of file; a null str throws NullPointerException.
     */
    public static void StringToFile(String str, File file, String charset) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(str.getBytes(charset));
        inputStreamToFile(bais, file);
        bais.close();
    }

    /**
     * The archive is books/<bookId>/all, and it is extracted into that same folder with hashed
     * file names. Extraction errors are only printed, and the archive is deleted afterwards either
     * way, so a later call finds nothing to unzip.
     */
    public static void checkUnzip(String bookId){
        File downloadFile = getBookZipFile(bookId);
        if(downloadFile == null || !downloadFile.exists()){
            return;
        }
        try {
            Logger.warn(TAG, "unzip book download file: " + bookId);
            unzip(downloadFile, downloadFile.getParentFile(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        downloadFile.delete();
    }

    /**
     * deleteDir returns false for an entry that does not exist, and && stops at the first false.
     * True therefore means the pub_cloud/10, 23 and 52 entries for bookId all existed and were
     * removed; after a failure, the entries not yet reached are left untouched.
     */
    public static boolean deleteBoook(String bookId){

        File file = new File(AppConfig.userName+"/pub_cloud/10/"+bookId);
        File file1 = new File(AppConfig.userName+"/pub_cloud/23/"+bookId);
        File file2 = new File(AppConfig.userName+"/pub_cloud/52/"+bookId);
        if(deleteDir(file) && deleteDir(file1) && deleteDir(file2)){
            return true;
        }
        return false;
    }

    /**
     * Deletes depth-first, removing children before their parent because File.delete only removes
     * empty directories. The first failure aborts and returns false, leaving the rest in place. A
     * plain file is simply deleted, and a null listing goes straight to deleting dir itself.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if(children != null) {
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }

    /**
     * Unlike deleteDir, this ignores each failed deletion, keeps going and reports nothing; null,
     * missing or non-directory arguments are ignored.
     */
    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }

    /**
     * Percent-encodes a string for a URL path. A space becomes %20, characters 1 through '~' (126)
     * stay as they are, including '/', '?' and '%', and every other character is written as its
     * UTF-8 bytes in uppercase hex. For example, "a b" gives "a%20b", and "é" (U+00E9, bytes C3
     * A9) gives "%C3%A9".
     */
    public static String encodeString(String str){
        if(TextUtils.isEmpty(str)){
            return "" ;
        }
        StringBuilder retVal = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if(c ==' '){
                retVal.append("%20") ;
            }else if ((c > 0)&&(c <= '~')) {
                retVal.append(c);
            } else {
                byte[] bytes = new byte[0];
                try {
                    // codePointAt joins a surrogate pair into one code point, and advancing i by
                    // charCount minus one skips the low surrogate so it is not encoded twice; an
                    // emoji thus yields its four UTF-8 bytes.
                    int cp = str.codePointAt(i);
                    bytes = new String(Character.toChars(cp)).getBytes("UTF-8");
                    i += Character.charCount(cp) - 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (int j = 0; j < bytes.length; j++) {
                    // Java bytes are signed, so 0xC3 reads as -61; adding 256 restores 195, which
                    // prints as C3.
                    int k = bytes[j];
                    if (k < 0 )
                        k += 256;
                    retVal.append("%" +   Integer.toHexString(k).toUpperCase());
                }
            }
        }
        return retVal.toString();
    }


    public static String fileToString(File file, String charset) throws IOException {
        InputStream inputStream = new FileInputStream(file);
        try {
            return inputStreamToString(inputStream, charset);
        } finally {
            inputStream.close();
        }
    }

    /**
     * Uses decimal units of 1000, not 1024, with two decimals under DecimalFormat's default
     * rounding. For example, 999 gives "999B", 1536 becomes 1.536 and so "1.54K", and 2500000
     * gives "2.50M". Negative lengths fall into the byte branch.
     */
    public static String formatLengthString(long length){

        if(length < 1000 * 1f){
            return length+"B";
        }else if(length < 1000 * 1000 * 1f){
            DecimalFormat df = new DecimalFormat(".00");
            String rs = df.format(length/1000f);//加0，返回结果为2位小数
            return  rs+"K";
        }else if(length < 1000 * 1000 * 1000 * 1f){
            DecimalFormat df = new DecimalFormat(".00");
            return df.format(length/(1000f*1000f))+"M";
        }else{
            DecimalFormat df = new DecimalFormat(".00");
            return df.format(length/(1000f*1000f*1000f))+"G";
        }
    }

    /**
     * Returns the .txt info path for guid, or "" when the file is absent, so callers test for an
     * empty string instead of checking existence.
     */
    public static String getBookInfoPath(String guid){
        String path = AppConfig.userName + "/pub_cloud/52/"+guid+"/"+guid+".txt";
        File cloudFile = new File(path);
        if(!cloudFile.exists()){
            return "";
        }
        return path;
    }

    /**
     * The name is hashed the same way unzip hashes entry names, so a book.json at the archive root
     * lands here; the book directory is created as a side effect.
     */
    public static File getBookJsonDownloadFile(String bookId) {
        File bookStorageDir = getBookStorageDir(bookId);
        return new File(bookStorageDir, Md5Util.md5Hex("book.json"));
    }

    /**
     * Reads the file that saveBookListJson writes, since getFileCacheDir is built from the same
     * AppConfig.userId. A missing or unreadable file yields "".
     */
    public static String getBookListJson(){
        String bookList ="";
        try {
            File bookFile = new File(AppConfig.userId,Md5Util.md5Hex("bookList"));
            InputStream inputStream = new FileInputStream(bookFile);
            try {
                return inputStreamToString(inputStream,"utf-8");
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bookList;
    }

    /**
     * Reads the info file into one buffer sized to its length and decodes it as UTF-8. When the
     * file is missing, getBookInfoPath returns "", opening new File("") throws, and the catch
     * leaves "" as the result.
     */
    public static String getBookModyTime(String guid){
        String modTime ="";
        try {
            File mfile = new File(getBookInfoPath(guid));
            byte[] data = new byte[(int) mfile.length()];
            FileInputStream fstram = new FileInputStream(mfile);
            fstram.read(data);
            fstram.close();
            modTime = new String(data, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return modTime;
    }

    /**
     * Creates userName/books on first use; a failed mkdirs is not reported, so the returned
     * directory may not exist.
     */
    public static File getBookStorageDir() {
        File parentFile = new File(AppConfig.userName, "books");
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        return parentFile;
    }

    /**
     * Every per-book getter goes through here, so asking for any book file also creates that
     * book's folder.
     */
    public static File getBookStorageDir(String bookId) {
        File parentFile = getBookStorageDir();
        File dir = new File(parentFile, bookId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * This is the archive name that checkUnzip looks for.
     */
    public static File getBookZipFile(String bookId) {
        File parentFile = getBookStorageDir(bookId);
        return new File(parentFile, "all");
    }

    /**
     * Uses the same single-buffer UTF-8 read as getBookModyTime, here for the catalog .json; a
     * missing catalog gives "".
     */
    public static String getCatalogById(String guid){
        String content="";
        try {
            File mfile = new File(getCatalogPath(guid));

            byte[] data = new byte[(int) mfile.length()];
            FileInputStream fstram = new FileInputStream(mfile);
            fstram.read(data);
            fstram.close();
            content = new String(data, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    public static String getCatalogPath(String guid){
        String path = AppConfig.userName + "/pub_cloud/52/"+guid+"/"+guid+".json";
        File cloudFile = new File(path);
        if(!cloudFile.exists()){
            return "";
        }
        return path;
    }

    /**
     * Sums file lengths recursively; null, non-directory and unlistable arguments contribute 0,
     * and directory entries themselves add nothing.
     */
    public static long getDirSize(File dir) {
        long size = 0;
        if (dir != null && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null)
                for (File file : files) {
                    if (file.isFile()) // 如果下面还有文件
                        size += file.length();
                    else if (file.isDirectory()) // 如果下面还有文件夹的话，继续获取该文件夹大小
                        size += getDirSize(file);
                }
        }
        return size;
    }

    /**
     * The cache folder is named by AppConfig.userId; a failure to create it is only logged, and
     * the File is still returned.
     */
    public static File getFileCacheDir() {
        File fileCacheDir = new File(AppConfig.userId);
        if (!fileCacheDir.exists()) {
            if (!fileCacheDir.mkdirs()) {
                Log.e(TAG, "can't create dir: " + fileCacheDir.getAbsolutePath());
            }
        }

        return fileCacheDir;
    }

    /**
     * Like the other static-html getters, this creates its folder on demand and only logs a failed
     * mkdirs.
     */
    public static File getLocalAppPageDir(Context context) {
        File staticHtmlDir = getStaticHtmlDir(context);
        File localAppPageDir = new File(staticHtmlDir, LOCAL_APP_PAGE);
        if (!localAppPageDir.exists()) {
            if (!localAppPageDir.mkdirs()) {
                Log.e(TAG, "can't create dir: " + localAppPageDir.getAbsolutePath());
            }
        }
        return localAppPageDir;
    }

    public static String getPage(File localAppDir, String sourceUrl) {
        if(TextUtils.isEmpty(sourceUrl)){
            return null;
        }
        // 如果传进来的url
        String targetUrl = "";
        // targetUrl stays "" for input that does not start with https, so the second comparison
        // can then only match an empty URL value.
        if(sourceUrl.startsWith("https")){
            targetUrl = sourceUrl.replaceFirst("https","http");
        }
        try {
            File[] dirs = localAppDir.listFiles();
            for (File appDir : dirs) {
                if (appDir.isDirectory()) {
                    File verIniFile = new File(appDir, "ver.ini");
                    if (!verIniFile.exists()) {
                        continue;
                    }
                    String iniPath = verIniFile.getAbsolutePath();
                    IniFile ini = new IniFile(iniPath);
                    ArrayList<String> urls = ini.readValues("SYSTEM", "URL");
                    String url = urls.get(0);

                    if (sourceUrl.equals(url)) {
                        return appDir.getName();
                    }
                    if(targetUrl.equals(url)){
                        return appDir.getName();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the absolute PDF path without checking that it exists; getPdfUrl gives the same path
     * relative to the root returned by getResDirPath.
     */
    public static String getPdfPath(String bookId) {
        return AppConfig.userName + "/pub_cloud/52/" + bookId + "/" + bookId + ".pdf";
    }

    public static String getPdfUrl(String bookId){
        return "/pub_cloud/52/"+bookId+"/"+bookId+".pdf";
    }
    /**
     * 获取相对路径
     *
     * @param guid
     * @return
     */
    public static String getRelativeThumbnailPath(String guid) {
        // Prefixing getResDirPath gives the same path as getThumbnailPath, without its existence
        // check.
        return "/pub_cloud/10/" + guid;
    }

    /**
     * 获取资源相对路径
     *
     * @return
     */
    public static String getResDirPath() {
        return AppConfig.userName;
    }

    public static File getStaticAppPageDir(Context context) {
        File staticHtmlDir = getStaticHtmlDir(context);
        File staticAppPageDir = new File(staticHtmlDir, APP_PAGE);
        if (!staticAppPageDir.exists()) {
            if (!staticAppPageDir.mkdirs()) {
                Log.e(TAG, "can't create dir: " + staticAppPageDir.getAbsolutePath());
            }
        }

        return staticAppPageDir;
    }

    public static File getStaticHtmlDir(Context context) {
        File staticHtmlDir = new File(context.getFilesDir(), STATIC_HTML_DIR);
        if (!staticHtmlDir.exists()) {
            if (!staticHtmlDir.mkdirs()) {
                Log.e(TAG, "can't create dir: " + staticHtmlDir.getAbsolutePath());
            }
        }

        return staticHtmlDir;
    }

    /**
     * Returns "" when the thumbnail is missing, matching getBookInfoPath and getCatalogPath.
     */
    public static String getThumbnailPath(String guid){
        String path = AppConfig.userName + "/pub_cloud/10/"+guid;
        File cloudFile = new File(path);
        if(!cloudFile.exists()){
            return "";
        }
        return path;
    }

    /**
     * Creates the file if needed and overwrites it from the start; inputStream is read to its end
     * but left open for the caller to close.
     */
    public static void inputStreamToFile(InputStream inputStream, File file) throws IOException {
        if(!file.exists()){
            file.createNewFile();
        }
        FileOutputStream fos = new FileOutputStream(file);
        inputStreamToOutputStream(inputStream, fos);
        fos.close();
    }

    /**
     * Copies in 4 KB chunks until read returns -1 (or 0). Neither stream is closed or flushed
     * here, so a caller that wraps the output in a buffer must close it.
     */
    public static void inputStreamToOutputStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024 * 4];
        int readLen = 0;
        while ((readLen = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, readLen);
        }
    }

    /**
     * Collects every byte before decoding, so a multi-byte character split across two 4 KB reads
     * still decodes correctly; the input stream is not closed here.
     */
    public static String inputStreamToString(InputStream inputStream, String charset) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 4];
        int readLen = 0;
        try {
            while (true) {
                readLen = inputStream.read(buffer, 0, buffer.length);
                if (readLen == -1) {
                    break;
                } else {
                    baos.write(buffer, 0, readLen);
                }
            }

            String outStr = new String(baos.toByteArray(), charset);

            return outStr;
        } finally {
            baos.close();
        }
    }

    /**
     * Uses the same path as getPdfPath and is true only when that file exists.
     */
    public static  boolean isPdfExist(String guid){
        String path = AppConfig.userName + "/pub_cloud/52/"+guid+"/"+guid+".pdf";
        File cloudFile = new File(path);
        if(!cloudFile.exists()){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Returns null on any failure, whether a missing file, a bad encoding or JSON that does not
     * fit clazz; an empty file also gives null from Gson.
     */
    public static <T> T parseJsonFile(File jsonFile, Class<T> clazz) {
        T ins = null;
        try {
            InputStreamReader reader = new InputStreamReader(new FileInputStream(jsonFile), "utf-8");
            try {
                Gson gson = new Gson();
                ins = gson.fromJson(reader, clazz);
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ins;
    }

    /**
     * Null or empty input and parse errors all give null, and errors are swallowed without a log.
     */
    public static <T> T parseJsonString(String jsonStr, Class<T> clazz) {
        T ins = null;
        if(!TextUtils.isEmpty(jsonStr)){
            try {
                Gson gson = new Gson();
                ins = gson.fromJson(jsonStr, clazz);
            } catch (Exception e) {
            }
        }
        return ins;
    }

    /**
     * Checks run in order: the source must exist, and the target must be non-null and different
     * from it. Any existing target is then deleted before renameTo.
     */
    public static boolean renameFile(File oldName, File newName) {
        if (oldName == null || !oldName.exists()) {
            Log.e(TAG, "rename fail, file not exists: " + oldName);
            return false;
        }

        if (newName == null) {
            Log.e(TAG, "rename fail, new file is null");
            return false;
        }

        if (oldName.equals(newName)) {
            Log.e(TAG, "rename fail, same file needn't rename: " + oldName);
            return false;
        }

        if (newName.exists()) {
            if (!newName.delete()) {
                Log.e(TAG, "rename fail, new file exists and can't delete: " + newName);
                return false;
            }
        }

        return oldName.renameTo(newName);
    }

    /**
     * Writes to the same hashed file name that getBookListJson reads, creating the cache folder
     * first; write errors are only printed.
     */
    public static void saveBookListJson(String json){
        try {
            File bookFile = new File(getFileCacheDir(),Md5Util.md5Hex("bookList"));
            StringToFile(json,bookFile,"utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Orders files by the last run of digits in their name, padded to five characters so the
     * TreeMap's string order equals numeric order.
     */
    public static List<File> sortFilesList(File[] mFiles) {
        List<File> files = new ArrayList<File>();
        Map<String, String> map = new TreeMap<String, String>();
        for (File file : mFiles) {
            // Splitting on non-digits turns "page12.jpg" into ["", "12"], giving key "12", padded
            // to "00012"; "page3.jpg" gives "00003" and sorts first. A name without digits gets
            // key "" and pads to "00000". Keys must be at most five digits or substring throws,
            // and files sharing a key keep only the last one put.
            String[] strs = file.getName().split("[\\D]+");
            String key = strs.length > 0 ? strs[strs.length - 1] : "";
            // 左侧补0到5位，使TreeMap按数字顺序排序
            map.put("00000".substring(0, 5 - key.length()) + key, file.getAbsolutePath());
        }
        // Iterating the TreeMap's keys yields ascending padded numbers, whose paths are rebuilt
        // into File objects.
        for (String str : map.keySet()) {
            String fileName = map.get(str);
            File file = new File(fileName);
            files.add(file);
        }
        return files;
    }

    /**
     * Extracts every entry of zipFile under targetDir. An entry whose canonical path falls outside
     * targetDir, such as "../x", is skipped. With hashNames, only the file's own name is replaced
     * by its md5Hex value, and directory names are kept. A failure while copying one entry is
     * printed and extraction moves on; the ZipFile is closed in all cases.
     */
    public static void unzip(File zipFile, File targetDir, boolean hashNames) throws IOException {
        ZipFile zip = new ZipFile(zipFile);
        try {
        Enumeration<? extends ZipEntry> enums = zip.entries();
        // The trailing separator keeps a sibling such as "/data/book10" from passing the prefix
        // test for "/data/book1".
        String targetDirPath = targetDir.getCanonicalPath() + File.separator;
        while (enums.hasMoreElements()) {
            ZipEntry entry = enums.nextElement();
            File targetFile = new File(targetDir, entry.getName());
            // 跳过解压到目标目录之外的条目
            if (!targetFile.getCanonicalPath().startsWith(targetDirPath)) {
                continue;
            }
            if (entry.isDirectory()) {
                targetFile.mkdirs();
            } else {
                // Parents are created here too, because an archive may list files without separate
                // directory entries.
                if (!targetFile.getParentFile().exists()) {
                    targetFile.getParentFile().mkdirs();
                }
                File outFile = targetFile;
                // The hashed file stays in the same folder, so "img/a.png" becomes img/ plus
                // md5Hex("a.png").
                if (hashNames) {
                    outFile = new File(targetFile.getParentFile(), Md5Util.md5Hex(targetFile.getName()));
                }

                InputStream in = null;
                BufferedOutputStream out = null;
                try {
                    in = zip.getInputStream(entry);
                    out = new BufferedOutputStream(new FileOutputStream(outFile));
                    inputStreamToOutputStream(in, out);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                            e.printStackTrace();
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

            }
        }
        } finally {
            zip.close();
        }
    }
}
