/*
 * Updates the game's asset files on the device. It compares the version reported by a remote
 * service with the local manifest, downloads the changed assets into a staging folder, then moves
 * them into a patch folder. Shared state lives in instance fields: localVersion for the active
 * manifest, downloadVersion for the staging manifest, versionInfo for the service reply,
 * netVersion, and progress. CheckForceUpdate must run first, because it loads localVersion and
 * versionInfo, which CheckHotfix and Update read. Downloads run through OkHttp's async queue,
 * onAssetOK counts finished assets on the UI thread, and the final move runs on a background
 * thread.
 */
package com.cyredex.hotfix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.io.FileSystem;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import org.json.JSONObject;

public class HotfixDownload {

    /**
     * Creates "<files>/patch/" and "<files>/download/" under the app's private files directory.
     * Each path keeps a trailing slash so later code can append relative asset names directly.
     * mkdir only creates the last level, which is enough because the files directory already
     * exists; its result is ignored, so a folder that already exists is fine.
     */
    public HotfixDownload(Activity ctx)
    {
        this.context = ctx;
        client = new OkHttpClient();

        // getAbsolutePath normally returns no trailing slash, hence the check that follows.
        patchPath = ctx.getFilesDir().getAbsolutePath();
        if(!patchPath.endsWith("/"))
            patchPath += "/";
        dlPath = patchPath + "download/";
        patchPath += "patch/";

        File dir = new File(patchPath);
        dir.mkdir();
        dir = new File(dlPath);
        dir.mkdir();

        downing = false;
        Log.i("hotfix", "patch path:" + patchPath);
    }

    /**
     * Loads the local manifest once, then asks the service whether the installed build is too old.
     * netError is true when the request or JSON parse fails. flag becomes true only when
     * appVersion parses to an integer above the app's version code: "12" against code 10 gives
     * true, while "10" gives false.
     */
    public CheckRes CheckForceUpdate()
    {
        getAssetConfig();
        Log.i("hotfix, serviceUrl = ", serviceUrl);

        //Get local version
        if(localVersion == null){
            // The bundled manifest is the baseline, and a patch manifest replaces it only if it is
            // not older. For example, bundled 1.2.0 against patch 1.1.9 compares to -1, so the
            // patch folder is cleared and the bundled manifest stays. setLocalVersion ignores
            // null, so a missing patch manifest also leaves the bundled one in place.
            setLocalVersion(getAssetManifest());
            ProjectManifest tempVersion = getPatchManifest();
            if(tempVersion != null){
                int cmp = compareVersion(tempVersion.version, localVersion.version);
                if(cmp < 0)
                {
                    clearPatchFolder();
                    tempVersion = null;
                }
            }
            if(tempVersion != null){
                setLocalVersion(tempVersion);
            }

            // The staging manifest lets CheckDownloadVersion decide later whether files already in
            // the staging folder belong to the same remote version and can be reused.
            downloadVersion = getDownloadManifest();
        }

        // 检查强制更新版本
        versionInfo = getVersionInfo(serviceUrl);

        CheckRes res = new CheckRes();
        // versionInfo stays in a field, and CheckHotfix, CheckDownloadVersion and Update all read
        // it later.
        if (versionInfo == null)
        {
            res.flag = false;
            res.netError = true;
            return res;
        }
        res.netError = false;

        // optString returns "" for a missing key, so a reply without appVersion returns here
        // without flag being set.
        String appBuild = versionInfo.optString("appVersion");
        if(appBuild.isEmpty() || appBuild == null){
            return res;
        }else{
            Log.i("appBuild", appBuild);
        }

        if(appBuild != null && !appBuild.isEmpty()){
            // parseInt throws NumberFormatException on text such as "1.0", and nothing in this
            // method catches it.
            int iappBuild = Integer.parseInt(appBuild);
            int curAppBuild = AppActivity.appGetVersionCode();
            if(iappBuild > curAppBuild){
                res.flag = true;
            }else{
                res.flag = false;
            }
        }

        return res;
    }

    /**
     * Returns false while a download runs, and true when a finished download is still waiting to
     * be moved, before any version check. Otherwise it is true only when the service version is
     * strictly newer than localVersion, e.g. "1.2.10" against "1.2.9". localVersion must already
     * be loaded by CheckForceUpdate.
     */
    public boolean CheckHotfix()
    {
        if (downing)
            return false;
        else if(progress != null && progress.finish)
            return true;

        if (versionInfo == null)
            return false;

        if (!versionInfo.has("version"))
            return false;

        int cmp = compareVersion(versionInfo.optString("version"), localVersion.version);
        if(cmp > 0)
            return true;
        return false;
    }

    /**
     * True when the staging manifest has the same version as the service reports, so its files may
     * be resumed. On a mismatch it empties the staging folder and nulls downloadVersion, so files
     * from two versions are never mixed. A reply without "version" returns false without clearing
     * anything.
     */
    public boolean CheckDownloadVersion() {
        if(versionInfo!=null && versionInfo.has("version")) {
            String rVersion = versionInfo.optString("version");
            if (downloadVersion != null && compareVersion(rVersion, downloadVersion.version) == 0)
                return true;

            clearDownloadFolder();
            return false;
        }
        return false;
    }

    /**
     * Finishes a move left undone by an earlier run. The marker is written only after every asset
     * was counted. After the move, localVersion is reloaded from the patch folder; the manifest
     * arrives there because writeDownloadManifest stored it in the staging folder. The marker file
     * moves with the rest, so the next call finds no marker in the staging folder.
     */
    public void StartCheck()
    {
        //check if there has files to move to patch
        Boolean downloadOk = readDownloadOk();
        if(downloadOk){
            Log.i("hotfix", "find hotfix download ok! move files to patch");
            if(moveFilesToPatch(null)){
                clearDownloadFolder();
                setLocalVersion(getPatchManifest()); // move new files to patch, apply to localVersion
                cleanAllNoNeedFile(new File(patchPath)); // clean old files in patch
                Log.i("hotfix", "StartCheck move files ok");
            }
        }
    }

    /**
     * Called repeatedly. There are three cases. A finished download reports full progress and
     * starts the move. A running download reports zeros with the fifth argument true. Otherwise a
     * new download starts: the remote manifest at url + "/project.manifest" is diffed against
     * localVersion, and each accepted asset is fetched or reused.
     */
    public void Update() {
        if (progress != null && progress.finish) {
            HotfixPanel.onHotfixProgress(progress.totalSize, progress.totalSize, progress.finishFile, progress.totalFile, false, progress.error);
            copyFilesToPatch();
            return;
        }
        if (downing) {
            HotfixPanel.onHotfixProgress(0, 0, 0, 0, true, false);
            return;
        }
        // Set before the blocking network work, so a second call during the fetch takes the early
        // return above.
        downing = true;

        // 获取版本信息
        String baseUrl = versionInfo.optString("url");
        String version = versionInfo.optString("version");
        String appBuild = versionInfo.optString("appVersion");
        Log.i("hotfix, baseUrl", baseUrl);
        Log.i("hotfix, appBuild", appBuild);

        // getNetManifest blocks on the network, and Android rejects network calls on the main
        // thread by default.
        netVersion = getNetManifest(baseUrl +"/project.manifest");
        List<ProjectManifest.Asset> assets = localVersion.diff(netVersion);
        if (assets != null) {
            List<ProjectManifest.Asset> accepted = new ArrayList<ProjectManifest.Asset>();
            for (ProjectManifest.Asset asset : assets) {
                // Names such as "../x" resolve outside dlPath and are dropped before any file path
                // is built from them.
                if (isInsideFolder(dlPath, asset.name)) {
                    accepted.add(asset);
                } else {
                    Log.e("hotfix", "skip asset outside download folder:" + asset.name);
                }
            }
            assets = accepted;
        }
        // Nothing to fetch. downing is reset so that a later call can check again.
        if (assets == null || assets.size() == 0) {
            HotfixPanel.onHotfixProgress(0, 0, 0, 0, true, false);
            downing = false;
            return;
        }
        // This must come before writeDownloadManifest. On a version mismatch it clears the staging
        // folder, and the new manifest is written only after that. In the reverse order the fresh
        // manifest would be deleted.
        boolean checkDLVersion = CheckDownloadVersion();
        if (!checkDLVersion)
            writeDownloadManifest();

        // 开始下载
        progress = new Progress();
        // Totals are fixed before any asset is counted, because onAssetOK ends the download when
        // finishFile equals totalFile. Example: assets of 100, 200 and 50 bytes give totalFile 3
        // and totalSize 350.
        for (ProjectManifest.Asset asset : assets) {
            progress.totalSize += asset.size;
            progress.totalFile += 1;
        }
        HotfixPanel.onHotfixProgress(0, progress.totalSize, 0, progress.totalFile, false, false);
        for (ProjectManifest.Asset asset : assets) {
            // The relative name is also the path under baseUrl: base ".../v2" with "res/a.png"
            // becomes ".../v2/res/a.png".
            asset.url = baseUrl + "/" + asset.name;
            // Reuse only happens when the staging folder belongs to this version. A file whose
            // length equals the manifest size counts as done without a request. Any other length
            // marks a partial file, which is deleted and fetched again. Length is the only check.
            if (checkDLVersion)
            {
                String fp = dlPath +asset.name;
                File dlAsset = new File(fp);
                if (dlAsset.exists())
                {
                    if (dlAsset.length() == asset.size)
                    {
                        onAssetOK(asset);
                        continue;
                    }
                    Log.i("hotfix", "download file fail:" + asset.name);
                    dlAsset.delete();
                }
            }
            downloadAsset(asset);
        }
    }

    /**
     * Builds the dialog inside runOnUiThread, since dialogs must be created on the UI thread. Its
     * one button calls applyUpdate and then kills the process.
     */
    public void OpenForceUpdateDlg(){
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setTitle("版本更新！");
                dialog.setMessage("当前游戏版本过低，已停止服务，请前往相应渠道或应用商店更新为游戏最新版本，再重新进入本游戏，感谢您的支持和配合！");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppActivity.applyUpdate();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links, so the check applies to the real
     * location. The separator added to the base stops a sibling such as "download2/x" from passing
     * on a shared prefix. An empty name resolves to the base itself, which lacks that separator,
     * so it fails. Null names and resolution errors also count as outside.
     */
    private static boolean isInsideFolder(String base, String name) {
        if (name == null)
            return false;
        try {
            String basePath = new File(base).getCanonicalPath() + File.separator;
            String target = new File(base, name).getCanonicalPath();
            return target.startsWith(basePath);
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * Splits on dots into integers, so "1.10.2" becomes {1, 10, 2}. Null or empty input gives
     * null, and a non-numeric part throws NumberFormatException.
     */
    private int[] convertVersion(String sVersion){
        if(sVersion==null || sVersion.equals(""))
            return null;

        String [] a1 = sVersion.split("\\.");
        int[] v = new int[a1.length];
        for(int i=0; i<a1.length; i++){
            v[i] = Integer.parseInt(a1[i]);
        }
        return v;
    }

    // v1 > v2 : 1, v1 < v2 : -1, v1 == v2 : 0
    private int compareVersion(String sVersion1, String sVersion2){
        // Compares part by part as numbers, so "1.10" is newer than "1.9". If the shared parts
        // match, the longer string wins: "1.2.0" against "1.2" gives 1. A null or empty input
        // yields a null array, and reading its length throws NullPointerException.
        int [] v1 = convertVersion(sVersion1);
        int [] v2 = convertVersion(sVersion2);
        int len = Math.min(v1.length, v2.length);
        for(int i=0; i<len; i++){
            if(v1[i] > v2[i])
                return 1;
            else if(v1[i] < v2[i])
                return -1;
        }
        if(v1.length == v2.length)
            return 0;
        // cmp is nonzero here, so cmp / |cmp| reduces the length difference to 1 or -1.
        int cmp = v1.length - v2.length;
        return cmp / Math.abs(cmp);
    }


    /**
     * Reads the project.manifest bundled with the APK assets.
     */
    private ProjectManifest getAssetManifest() {
        String json = readAssetsAsString(context, "project.manifest", "UTF-8");
        return new ProjectManifest(json);
    }

    /**
     * Returns null for a missing or unreadable file, which callers treat as no patch. It differs
     * from getDownloadManifest only in the folder it reads.
     */
    private ProjectManifest getPatchManifest() {
        String path = patchPath + "project.manifest";
        try {
            Log.i("hotfix", "read file " + path);
            BufferedSource bs = Okio.buffer(FileSystem.SYSTEM.source(new File(path)));
            String json = bs.readUtf8();
            bs.close();
            return new ProjectManifest(json);
        } catch (Exception ex) {
            Log.e("hotfix", "Can not read file: " + ex.toString());
            return null;
        }
    }

    private ProjectManifest getDownloadManifest() {
        String path = dlPath + "project.manifest";
        try {
            Log.i("hotfix", "read file " + path);
            BufferedSource bs = Okio.buffer(FileSystem.SYSTEM.source(new File(path)));
            String json = bs.readUtf8();
            bs.close();
            return new ProjectManifest(json);
        } catch (Exception ex) {
            Log.e("hotfix", "Can not read file: " + ex.toString());
            return null;
        }
    }

    /**
     * Stores the server's raw manifest text in the staging folder. A later run can then recognize
     * a partial download through getDownloadManifest, and moveFilesToPatch carries the manifest
     * into the patch folder. downloadVersion changes only if the write succeeds.
     */
    private void writeDownloadManifest() {
        try {
            String path = dlPath + "project.manifest";
            Log.i("hotfix", "write " + path);
            BufferedSink bs = Okio.buffer(Okio.sink(new File(path)));
            bs.writeUtf8(netVersion.rawData);
            bs.close();
            downloadVersion = netVersion;
        } catch (IOException ex) {
            Log.e("hotfix", "File write failed: " + ex.toString());
        }
    }

    /**
     * Synchronous GET. The body is parsed only on a 2xx status, and any other status or exception
     * returns null.
     */
    public ProjectManifest getNetManifest(String url) {
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                return new ProjectManifest(response.body().string());
            }
            response.close();
        } catch (Exception ex) {
            Log.e("hotfix", "getNetManifest e");
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Sets the endpoint that CheckForceUpdate queries.
     */
    public void getAssetConfig() {
        serviceUrl = "https://hotfix.example/version";
    }

    /**
     * POSTs a JSON body naming the platform type and parses the reply as JSON whatever the status
     * code. Any failure, including a body that is not JSON, returns null, which CheckForceUpdate
     * reports as netError.
     */
    private JSONObject getVersionInfo(String url) {
        try {
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            JSONObject params = new JSONObject();
            params.put("platType", "taptap");
            RequestBody requestBody = RequestBody.create(mediaType, params.toString());
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();
            Response response = client.newCall(request).execute();
            String retJson =  response.body().string();
            Log.i("hotfix, getVersionInfo", retJson);
            return new JSONObject(retJson);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Counter updates are posted to the UI thread, so concurrent download callbacks do not race on
     * them. When the counts match, downing is cleared and the marker is written before the move
     * starts. A move cut short is then picked up by StartCheck.
     */
    public void onAssetOK(final ProjectManifest.Asset asset) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.finishFile += 1;
                progress.finishSize += asset.size;
                Log.i("hotfix", "download progress totalFile=" + progress.totalFile + ", finishFile=" + progress.finishFile + ", " + progress.finishSize + "," + progress.totalSize + "," + asset.name);

                if (progress.finishFile == progress.totalFile) {
                    progress.finish = true;
                    downing = false;
                    writeDownloadOk();
                }
                // flagNew stays true until setLocalVersion accepts a manifest. Until then nothing
                // is reported and no move starts here; the marker and Update's finished branch
                // still allow the move later.
                if (!flagNew)
                {
                    HotfixPanel.onHotfixProgress(progress.finishSize, progress.totalSize, progress.finishFile, progress.totalFile, false, progress.error);

                    if (progress.finish) {
                        copyFilesToPatch();
                    }
                }
            }
        });
    }

    /**
     * On success, the move updates localVersion, empties the staging folder, marks unused patch
     * files, reports the end and nulls progress, so CheckHotfix and Update stop seeing a finished
     * download. If the move fails, progress stays finished and the next Update call tries again.
     */
    private void copyFilesToPatch() {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                if(moveFilesToPatch(null)){
                    // This must precede cleanAllNoNeedFile, which keeps only files listed in
                    // localVersion.
                    setLocalVersion(downloadVersion);
                    clearDownloadFolder();
                    Log.i("hotfix", "copyFilesToPatch ok");
                    HotfixDownload.this.cleanAllNoNeedFile(new File(HotfixDownload.this.patchPath)); // clean old files in patch
                    HotfixPanel.onHotfixProgress(progress.totalSize, progress.totalSize, progress.finishFile, progress.totalFile, true, progress.error);
                    progress = null;
                }
            }
        });
        th.start();
    }

    /**
     * Blocks the calling thread for two seconds before queuing the asset again. An interrupt
     * during the sleep is ignored.
     */
    public void retryAsset(final ProjectManifest.Asset asset) {
        try {
            Thread.sleep(2000);
        } catch (Exception e) {
        }
        Log.i("hotfix", "retry ---> " + asset.name);
        downloadAsset(asset);
    }

    /**
     * enqueue returns at once; OkHttp runs the request on its dispatcher and reports to
     * DlCallBack. If building the request throws, for example on a malformed URL, downing is
     * cleared and the last argument signals the error.
     */
    public void downloadAsset(ProjectManifest.Asset asset) {
        try {
            Request request = new Request.Builder().url(asset.url).build();
            client.newCall(request).enqueue(new DlCallBack(this, asset));
        } catch (Exception e) {
            e.printStackTrace();
            downing = false;
            HotfixPanel.onHotfixProgress(0, 0, 0, 0, false, true);
        }
    }

    /**
     * Empties the patch folder but keeps the folder itself.
     */
    public void clearPatchFolder() {
        Log.i("hotfix", "clearPatchFolder");
        deleteSubFolders(patchPath);
    }

    public void clearDownloadFolder() {
        Log.i("hotfix", "clearDownloadFolder");
        deleteSubFolders(dlPath);
        // Nulled so that CheckDownloadVersion cannot match files that no longer exist.
        downloadVersion = null;
    }

    /**
     * Depth first, because File.delete fails on a non-empty directory, so children go before their
     * parent. The folder at path is kept. listFiles returns null for a missing or unreadable
     * folder, which ends the call.
     */
    private void deleteSubFolders(String path){
        File folder = new File(path);
        File[] allChildren = folder.listFiles();
        if(allChildren == null)
            return;
        for(File f : allChildren){
            if(f.isDirectory()){
                deleteSubFolders(f.toString());
            }
            f.delete();
        }
    }

    /**
     * Returns null if the asset is missing or unreadable, and "" if the encoding is unsupported. A
     * null or blank encoding falls back to the platform default charset.
     */
    public static String readAssetsAsString(Context context,String assetsFileName,String encoding){
        try {
            InputStream open = context.getAssets().open(assetsFileName);
            byte[] bytesFromInputStream = readBytesFromInputStream(open);
            if (bytesFromInputStream==null){
                return null;
            }
            if (isSpace(encoding)){
                return new String(bytesFromInputStream);
            }else {
                return new String(bytesFromInputStream,encoding);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isSpace(String s) {
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the stream in BUFFER_SIZE chunks and closes it in every case. A read error returns
     * null.
     */
    private static byte[] readBytesFromInputStream(InputStream inputStream){
        if (inputStream==null) return null;
        ByteArrayOutputStream bos=null;
        byte[] datas=null;
        try {
            bos= new ByteArrayOutputStream();
            int len=0;
            byte [] buffer=new byte[BUFFER_SIZE];
            while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                bos.write(buffer, 0, len);
            }
            datas=bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(null!=bos){
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return datas;
    }

    /**
     * Recursively renames each staged file to the same relative path under patchPath, e.g.
     * "<files>/download/res/a.png" becomes "<files>/patch/res/a.png". An existing target is
     * deleted first, because renameTo can fail onto an existing file. Directories are created one
     * level at a time before descending. The first failed rename returns false, and the emptied
     * source folders are left for clearDownloadFolder.
     */
    private boolean moveFilesToPatch(File p){
        if(p == null)
            p = new File(dlPath);
        File[] all = p.listFiles();
        try{
            for(int i=0; i<all.length; i++){
                // Children of dlPath have absolute paths that start with dlPath, so this strips
                // the staging prefix and leaves the relative name.
                String newPath = patchPath + all[i].getAbsolutePath().substring(dlPath.length());
                if(all[i].isFile()){
                    File oldFile = new File(newPath);
                    if(oldFile.exists()){
                        Log.e("hotfix", "move find exist file:" + newPath);
                        oldFile.delete();
                    }
                    if(!all[i].renameTo(oldFile)){
                        Log.e("hotfix", "moveFilesToPatch fail:" + newPath);
                        return false;
                    }
                }else if(all[i].isDirectory()){
                    File dir = new File(newPath);
                    dir.mkdir();
                    if(!moveFilesToPatch(all[i]))
                        return false;
                }
            }
        }catch (Exception ex){
            Log.e("hotfix", "moveFilesToPatch fail:" + ex.getMessage());
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Walks the patch folder and compares each file's path relative to patchPath against the keys
     * of localVersion.assetMap. Files ending in "manifest" are kept. Every other unlisted file is
     * only scheduled by deleteOnExit, so it is removed when the process exits, not now.
     */
    private void cleanAllNoNeedFile(File p){
        if(p.isDirectory()){
            File[] all = p.listFiles();
            for(int i=0; i<all.length; i++){
                if(all[i].isFile()){
                    String relativePath = all[i].getAbsolutePath().substring(patchPath.length());
                    if(!relativePath.endsWith("manifest")){
                        if(!localVersion.assetMap.containsKey(relativePath)){
                            Log.e("delete hotfix cache", relativePath);
                            all[i].deleteOnExit();
                        }
                    }
                }else if(all[i].isDirectory()){
                    cleanAllNoNeedFile(all[i]);
                }
            }
        }
    }

    /**
     * The marker is the text "1" in the staging folder, and readDownloadOk accepts nothing else. A
     * missing or unreadable file reads as false.
     */
    private void writeDownloadOk(){
        String fp = dlPath + "downloadOk.dat";
        try{
            BufferedSink bs = Okio.buffer(Okio.sink(new File(fp)));
            bs.writeUtf8("1");
            Log.i("hotfix", "writeDownloadOk: ok");
            bs.close();
        }catch(Exception ex){
            Log.e("hotfix", "writeDownloadOk: fail:" + ex.getMessage());
        }
    }
    private boolean readDownloadOk(){
        String fp = dlPath + "downloadOk.dat";
        try{
            BufferedSource bs = Okio.buffer(FileSystem.SYSTEM.source(new File(fp)));
            String content = bs.readUtf8();
            bs.close();
            Log.i("hotfix", "readDownloadOk:" + content);
            return content.equals("1");
        }catch(Exception ex){
            Log.e("hotfix", "readDownloadOk: fail:" + ex.getMessage());
        }
        return false;
    }

    /**
     * Recursively copies a directory tree. When destFile is not a directory, the source name is
     * appended to its path string with no separator added. copyFile reads and writes each file as
     * UTF-8 text.
     */
    private static void copyFolder(File srcFile, File destFile) {
        if (destFile.isDirectory()) {
            if (!destFile.exists()) {
                destFile.mkdirs();
            }

            File[] listFiles = srcFile.listFiles();

            for (File file : listFiles) {
                if (file.isDirectory()) {
                    copyFolder(new File(srcFile.getAbsolutePath(), file.getName()),
                            new File(destFile.getAbsolutePath(), file.getName()));
                } else {
                    copyFile(new File(srcFile.getAbsolutePath(), file.getName()),
                            new File(destFile.getAbsolutePath(), file.getName()));
                }
            }
        } else {
            copyFile(srcFile, new File(destFile.getAbsolutePath() + srcFile.getName()));
        }
    }

    private static boolean copyFile(File srcFile, File destFile) {
        try {
            BufferedSource bs0 = Okio.buffer(FileSystem.SYSTEM.source(srcFile));
            String json = bs0.readUtf8();

            BufferedSink bs = Okio.buffer(Okio.sink(destFile));
            bs.writeUtf8(json);
            bs.close();
            bs0.close();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    // ============================================================
    // 这些尽量不在外部使用，一定要使用的时候，注意和downloadVersion的区别
    // ============================================================
    public ProjectManifest localVersion;
    public ProjectManifest downloadVersion;
    /**
     * Ignores null so a failed read keeps the previous manifest. It also clears flagNew, which
     * lets onAssetOK report progress.
     */
    private void setLocalVersion(ProjectManifest v)
    {
        if (v!=null)
        {
            localVersion = v;
            flagNew = false;
            Log.i("hotfix", "use flagNew:" + flagNew);
        }
    }

    /**
     * Remote manifest from the latest Update; writeDownloadManifest saves its raw text.
     */
    public ProjectManifest netVersion;
    public JSONObject versionInfo;

    public Activity context;
    public OkHttpClient client;
    public String patchPath;
    public String dlPath;
    private String serviceUrl;
    /**
     * True from the start of Update until every asset is counted, nothing needs fetching, or a
     * request fails to queue.
     */
    public boolean downing;
    /**
     * Null until a download starts, and set back to null after a successful move.
     */
    public Progress progress;
    /**
     * True until a manifest is accepted by setLocalVersion.
     */
    public boolean flagNew = true;

    /**
     * 8192-byte chunk size for readBytesFromInputStream.
     */
    private static final int BUFFER_SIZE = 1024 * 8;
    private static String forceURI = null;
}
