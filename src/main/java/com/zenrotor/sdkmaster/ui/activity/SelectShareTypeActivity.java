package com.zenrotor.sdkmaster.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zenrotor.sdkmaster.ui.view.newloginview.SelectShareView;
import com.zenrotor.sdkmaster.utils.MetricUtil;

/**
 * 分享页面：显示 msgText，点 QQ 或微信把它分享出去
 */
public class SelectShareTypeActivity extends FragmentActivity {
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private String msgText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msgText = getIntent().getStringExtra("msgText");
        RelativeLayout rootView = new RelativeLayout(this);
        rootView.setBackgroundColor(Color.parseColor("#66000000"));
        setContentView(rootView);

        SelectShareView shareView = new SelectShareView(this);
        shareView.msgText.setText(msgText);
        shareView.setOnShareQQListener(this::shareQQ);
        shareView.setOnShareWeChatListener(this::shareWechat);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MetricUtil.getDip(this, 340), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootView.addView(shareView, params);
    }

    private void shareQQ() {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, getApplicationInfo().loadLabel(getPackageManager()).toString());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, msgText);
        Tencent.createInstance(QQ_APP_ID, getApplicationContext()).shareToQQ(this, params, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                finish();
            }

            @Override
            public void onError(UiError error) {
                Toast.makeText(SelectShareTypeActivity.this, "分享失败：" + error.errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(SelectShareTypeActivity.this, "已取消分享", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void shareWechat() {
        WXTextObject textObject = new WXTextObject();
        textObject.text = msgText;
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = textObject;
        message.description = msgText;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "text" + System.currentTimeMillis();
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        if (WXAPIFactory.createWXAPI(this, WX_APP_ID).sendReq(req)) {
            finish();
        } else {
            Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
        }
    }
}
