/*
 * Makes sure a local SDK dex file matches an expected MD5, taking it from a cached update package
 * or downloading that package when needed. ensureNewSDKExist first tries ensureLocalSDKExtract,
 * which accepts an existing dex with the right hash or copies update.apk over it when that file
 * has the hash; only if both fail does it download update.apk and try once more. Hashes from
 * getFileMD5 are lowercase hex compared as text with TextUtils.equals, so the expected MD5 must
 * also be lowercase.
 */
package com.zenrotor.dl.dl;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.zenrotor.dl.dl.utils.CloseUtils;
import com.zenrotor.dl.dl.utils.PathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * 插件更新的类
 */
public class PluginUpdater {

    /* 任务 */
    private HttpURLConnection downloadTask;

    /**
     * The JVM creates the instance when this holder is first touched by getInstance, giving lazy,
     * thread-safe creation.
     */
    private static class SingletonHolder {
        private static PluginUpdater instance = new PluginUpdater();
    }

    /**
     * 获取单例
     *
     * @return PluginUpdater
     */
    public static PluginUpdater getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * 取消操作
     */
    public void cancel() {
        // Does nothing while downloadTask is null.
        if (downloadTask != null) {
            downloadTask.disconnect();
        }
    }


    public boolean ensureNewSDKExist(final int versionCode, final String dexMd5, final String apkDownUrl, final String localDexPath) {
        // update.apk stays under PathUtil.getSdkDataPath between calls, so a package downloaded
        // earlier with the right hash is reused without a new download.
        final String apkPath = PathUtil.getSdkDataPath() + File.separator + "update.apk";
        if (ensureLocalSDKExtract(versionCode, dexMd5, localDexPath, apkPath)) {
            return true;
        }
        // A failed download throws instead of returning false; a download whose hash differs ends
        // with false from the second check.
        if (!downloadFile(apkDownUrl, apkPath)) {
            throw new RuntimeException("下载更新文件失败");
        }
        return ensureLocalSDKExtract(versionCode,dexMd5,localDexPath,apkPath);
    }

    /**
     * 检查本地sdk是否存在且MD5一致，否则从更新文件中复制
     */
    private boolean ensureLocalSDKExtract(final int versionCode, final String dexMd5, final String dexPath, final String apkPath) {
        File dexFile = new File(dexPath);

        //如果已经存在dex,校验下MD5
        if (dexFile.exists()) {
            // A dex with a different hash is not deleted here; it is overwritten below only when
            // update.apk carries the expected hash.
            String md5 = getFileMD5(dexFile);
            if (TextUtils.equals(dexMd5, md5)) {
                return true;
            }

        }
        //从update.apk中复制出dex
        File updateApkFile = new File(apkPath);
        if (updateApkFile.exists()) {
            String md5 = getFileMD5(updateApkFile);
            if (TextUtils.equals(dexMd5, md5)) {
                // ensureNewFile creates missing parent directories, which FileOutputStream would
                // not, and copyFile then overwrites the old contents; either one failing throws.
                if (!(ensureNewFile(dexFile) && copyFile(updateApkFile, dexFile))) {
                    throw new RuntimeException("写入文件失败");
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 确保一个新文件存在
     */
    private final boolean ensureNewFile(File file) {
        if (file == null)
            return false;
        // An existing file is kept with its content; callers overwrite it afterwards when they
        // need fresh data.
        if (file.exists())
            return true;
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        try {
            file.createNewFile();
            return true;
        } catch (IOException e) {
            LogUtils.e("创建新文件出错，路径为 ", file.getAbsolutePath());
            return false;
        }
    }

    /**
     * 复制文件
     */
    private final boolean copyFile(File src, File dest) {
        InputStream is = null;
        FileOutputStream os = null;
        boolean result = true;
        try {
            is = new FileInputStream(src);
            os = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int count;
            // Copies in 1 KB chunks until read reports end of stream; any exception marks the copy
            // failed, and the streams are still closed in finally.
            while ((count = is.read(buffer)) > 0) {
                os.write(buffer, 0, count);
            }
        } catch (Exception e) {
            result = false;
        } finally {
            CloseUtils.closeIO(is, os);
        }
        return result;
    }

    /**
     * 通过 url 下载文件到 apkPath 中去
     *
     * @return true 下载成功 / false 下载失败
     */
    private boolean downloadFile(String downUrl, String apkPath) {
        boolean isOk = true;
        FileOutputStream fos = null;
        InputStream is = null;
        File apkFile = new File(apkPath);
        // Creates the file and its parent directories first so that FileOutputStream below can
        // open it.
        if (!ensureNewFile(apkFile)) {
            LogUtils.e("下载失败，新文件创建失败：" + apkFile.getAbsolutePath());
            return false;
        }

        try {
            URL url = new URL(downUrl);
            // A plain GET with a 10-second connect timeout; only HTTP 200 counts as success, and
            // any other status or exception gives false.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setConnectTimeout(10 * 1000);
            conn.connect();
            int length;
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                // Opening the stream truncates any earlier update.apk, so an old or partial file
                // is replaced.
                fos = new FileOutputStream(apkFile);
                byte[] buf = new byte[1024];
                while ((length = is.read(buf)) > 0) {
                    fos.write(buf, 0, length);
                }
            } else {
                LogUtils.e("下载失败，状态码是：" + conn.getResponseCode());
                isOk = false;
            }
            conn.disconnect();
        } catch (Exception e) {
            LogUtils.e("下载失败，原因是：" + e.toString());
            isOk = false;
        } finally {
            CloseUtils.closeIO(is, fos);
        }

        return isOk;
    }

    final public static String getFileMD5(File file) {
        // Returns null for a missing path or a directory, and also for any read or digest error
        // below.
        if (!file.isFile()) {
            return null;
        }
        FileInputStream fis = null;
        byte[] buffer = new byte[8192];
        int len;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            while ((len = fis.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return getMD5(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private static final String getMD5(byte[] data) {
        char[] hexCode = "0123456789abcdef".toCharArray();
        int length = data.length;
        char[] md5Code = new char[length * 2];
        int k = 0;
        // A byte is sign-extended to int before the shift, so the mask is needed: 0xAB (-85)
        // shifts to 0x0FFFFFFA, masks to 0xA, then the low nibble 0xB gives "ab"; a 16-byte digest
        // yields 32 characters.
        for (byte b : data) {
            // 取字节中高 4 位的数字转换
            md5Code[k++] = hexCode[b >>> 4 & 0xf];
            // 取字节中低 4 位的数字转换
            md5Code[k++] = hexCode[b & 0xf];
        }
        return new String(md5Code);
    }
}
