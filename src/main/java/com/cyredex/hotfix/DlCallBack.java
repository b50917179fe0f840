/*
 * Handles the OkHttp response for one manifest asset. It checks the body length against the
 * asset's size, writes the bytes under the HotfixDownload's dlPath, marks the asset ok and reports
 * it through onAssetOK. A request failure, size mismatch, bad path or write error instead sends
 * the asset to retryAsset. The asset object is shared with the manager, and its ok flag makes
 * later responses for a finished asset do nothing.
 */
package com.cyredex.hotfix;

import android.util.Log;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

public class DlCallBack implements Callback {
    private ProjectManifest.Asset asset;
    private HotfixDownload hotfix;

    public DlCallBack(HotfixDownload hotfix, ProjectManifest.Asset asset) {
        this.asset = asset;
        this.hotfix = hotfix;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("hotfix", " dl onFailure--> " + e.toString());
        hotfix.retryAsset(asset);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        File file = null;
        Sink fileSink = null;
        BufferedSink sink = null;
        try {
            // 如果文件是 下载好的 立刻退出 不执行任何操作。
            if(asset.ok) {
                // Closing here releases the unread body, because this early return skips the body
                // read below.
                response.close();
                return;
            }

            file = getCacheFile();

            byte[] bytes = response.body().bytes();
            // The whole body is held in memory and is only accepted when its length equals the
            // manifest size.
            if (bytes.length != asset.size) {
                throw new Exception("download asset file not really ok!");
            }

            Log.i("hotfix", "dl ---> " + file.getAbsolutePath());
            fileSink = Okio.sink(file);
            sink = Okio.buffer(fileSink);
            sink.write(bytes);
            // The sink is closed before marking ok so a failed flush lands in the catch; the
            // finally block closes both sinks again.
            sink.close();

            // 更新 asset项 下载并校验成功。
            asset.ok = true;

            // 通知下载管理器 该项已完成。
            hotfix.onAssetOK(asset);

        } catch (Exception e) {
            e.printStackTrace();
            // Clears ok so a later response for this asset is processed again.
            asset.ok = false;
            // 加入到重试列表中
            hotfix.retryAsset(asset);
        } finally {
            if (sink != null) {
                sink.close();
            }
            if (fileSink != null) {
                fileSink.close();
            }
        }
    }

    public File getCacheFile() {
        // 获取文件名
        int k = asset.name.lastIndexOf("/");
        String fileName = asset.name.substring(k + 1);
        // For name "a/b/c.js", k is 3, so fileName is "c.js" and filePath is dlPath plus "a/b/".
        String filePath = hotfix.dlPath + asset.name.substring(0, k + 1);

        File target = new File(filePath, fileName);
        if (!isInsideDlPath(target)) {
            throw new IllegalArgumentException("asset path outside download dir: " + asset.name);
        }

        // 逐级创建下载目录
        String[] items = asset.name.split("/");
        String tmp = hotfix.dlPath;
        if (items.length > 1) {
            // Only the directory parts are created; the last item is the file name.
            for (int i = 0; i < items.length - 1; i++) {
                tmp += items[i] + File.separator;
                File file = new File(tmp);
                if (!isInsideDlPath(file)) {
                    throw new IllegalArgumentException("asset path outside download dir: " + asset.name);
                }
                file.mkdir();
            }
        }

        return target;
    }

    private boolean isInsideDlPath(File target) {
        try {
            String base = new File(hotfix.dlPath).getCanonicalPath();
            String path = target.getCanonicalPath();
            // Matching base plus a separator means a sibling such as "dl2" does not pass for base
            // "dl".
            return path.equals(base) || path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside, so the asset goes to retry.
            return false;
        }
    }
}
