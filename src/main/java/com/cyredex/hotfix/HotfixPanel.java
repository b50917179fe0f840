/*
 * Runs the game's update checks on background threads and reports their results to the Cocos2d-x
 * script layer. CheckForceUpdate and CheckHotfix both go through the shared static download
 * object, which must be assigned before either is called. A forced update opens the download's own
 * dialog. Otherwise CheckHotfix either starts Update or sends script a finished, zero-size
 * progress object. A network failure, whether found by a check or reported through
 * onHotfixProgress, shows a single non-cancelable dialog whose Reconnect button runs CheckHotfix
 * again.
 */
package com.cyredex.hotfix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class HotfixPanel {

    /**
     * Read by the worker threads started below; a null value makes both check methods throw on
     * their first use of it.
     */
    public static HotfixDownload download;
    /**
     * Non-null while the network-error dialog is up; only the Reconnect button sets it back to
     * null.
     */
    private static AlertDialog netDlg;

    /**
     * StartCheck runs on the caller's thread before the worker starts. Unlike CheckHotfix, this
     * path stops after the force-update decision and never looks for a hotfix.
     */
    public static void CheckForceUpdate(){
        HotfixPanel.download.StartCheck();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    CheckRes res = download.CheckForceUpdate();
                    if(res.netError){
                        TipNoNet();
                        return;
                    }
                    if(res.flag){
                        HotfixPanel.download.OpenForceUpdateDlg();
                    }
                }catch (Exception e){
                    Log.e("check force update", e.getMessage());
                }
            }
        }).start();
    }

    /**
     * The null check runs again on the UI thread, where netDlg is set, so two calls close together
     * still show one dialog.
     */
    private static void TipNoNet(){
        if(netDlg!=null){
            return;
        }

        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(netDlg!=null){
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(AppActivity.app);
                builder.setMessage("Abnormal network connection, please try again later.")
                        .setPositiveButton("Reconnect", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cleared before the check runs again, so a failure during that
                                // rerun can show a fresh dialog instead of being blocked by the
                                // old reference.
                                netDlg = null;
                                // Reconnect always reruns the hotfix check, even when the dialog
                                // came from CheckForceUpdate, so StartCheck is not called again.
                                HotfixPanel.CheckHotfix();
                            }
                        }).setCancelable(false);
                // Because the dialog is not cancelable, back and outside taps do not dismiss it,
                // and netDlg stays set until Reconnect is pressed.
                netDlg = builder.show();
            }
        });
    }


    /**
     * Returns 1 at once, before the worker has done anything. The real outcome reaches script
     * later through SyncUpdateProgress or a dialog.
     */
    public static int CheckHotfix(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    CheckRes res = download.CheckForceUpdate();
                    if(res.netError){
                        TipNoNet();
                        return;
                    }
                    if(res.flag){
                        HotfixPanel.download.OpenForceUpdateDlg();
                        // After the force-update dialog opens, script gets all-zero counts with
                        // finish false, so it does not treat the update as done.
                        AppActivity.app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    JSONObject obj = new JSONObject();
                                    obj.put("totoalSize", 0);
                                    obj.put("finishSize", 0);
                                    obj.put("totalFile", 0);
                                    obj.put("finishFile", 0);
                                    obj.put("finish", false);
                                    obj.put("error", false);
                                    // The call is queued on the GL thread rather than made on this
                                    // worker thread, because the script engine runs on the GL
                                    // thread.
                                    Cocos2dxJavascriptJavaBridge.evalString("SystemBridge.SyncUpdateProgress(" + obj.toString() + ")");
                                }catch (Exception e){
                                    Log.e("hotfix", e.getMessage());
                                }
                            }
                        });
                    }else{
                        if(download.CheckHotfix()){
                            download.Update();
                            // A null netVersion after Update is treated as a network failure and
                            // brings up the reconnect dialog.
                            if(download.netVersion==null)
                                TipNoNet();
                        }else{
                            // No hotfix is needed, so script gets zero counts with finish true and
                            // can continue.
                            AppActivity.app.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        JSONObject obj = new JSONObject();
                                        obj.put("totoalSize", 0);
                                        obj.put("finishSize", 0);
                                        obj.put("totalFile", 0);
                                        obj.put("finishFile", 0);
                                        obj.put("finish", true);
                                        obj.put("error", false);
                                        Cocos2dxJavascriptJavaBridge.evalString("SystemBridge.SyncUpdateProgress(" + obj.toString() + ")");
                                    }catch (Exception e){
                                        Log.e("hotfix", e.getMessage());
                                    }
                                }
                            });
                        }
                    }
                }catch (Exception e){
                    Log.e("check hotfix", e.getMessage());
                }
            }
        }).start();
        return 1;
    }

    /**
     * The arguments are final so the GL-thread runnable can capture them.
     */
    public static void onHotfixProgress(final long finishSize, final long totalSize, final int finishFile, final int totalFile
            , final boolean finish, final boolean error){
        // Errors show the network dialog and send nothing to script, so the error value written
        // into the JSON below is always false.
        if(error){
            TipNoNet();
            return;
        }

        AppActivity.app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try{
                    JSONObject obj = new JSONObject();
                    obj.put("totoalSize", totalSize);
                    obj.put("finishSize", finishSize);
                    obj.put("totalFile", totalFile);
                    obj.put("finishFile", finishFile);
                    obj.put("finish",finish);
                    obj.put("error",error);
                    Cocos2dxJavascriptJavaBridge.evalString("SystemBridge.SyncUpdateProgress(" + obj.toString() + ")");
                }catch (Exception e){
                    Log.e("hotfix", e.getMessage());
                }
            }
        });
    }
}
