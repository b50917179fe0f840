/*
 * Login prompt view that, once given a uid, inflates a layout with a spinning loading image, a
 * user-name line and a change-account link, and starts a login as soon as it is made visible.
 * setVisibility first tries the TapTap session and reports its token through onCloseFastLogin.
 * Failing that, it reads the last locally stored account and either asks for auto login by uid or
 * hands over the stored account fields. setUid must come before the view is made visible with a
 * login listener set, because the name TextView is only assigned in setupUI. Tapping the
 * change-account link goes to the logout listener.
 */
package com.zenrotor.sdkmaster.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.game.sdk.account.db.AccountDao;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.RUtils;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;

public class HuoFastLoginView extends FrameLayout implements View.OnClickListener {
    private TextView huoTvFastUserName;
    private TextView huoTvFastChangeAccount;
    private ImageView huoIvFastLoading;
    private Handler handler = new Handler();

    private OnHFLoginListener onHFLoginListener;
    private OnHFLoutListener onHFLoutListener;
    private String uid;

    public void setOnHFLoginListener(OnHFLoginListener onHFLoginListener) {
        this.onHFLoginListener = onHFLoginListener;
    }

    public void setOnHFLoutListener(OnHFLoutListener onHFLoutListener) {
        this.onHFLoutListener = onHFLoutListener;
    }

    public HuoFastLoginView(@NonNull Context context) {
        this(context, null);
    }

    public HuoFastLoginView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuoFastLoginView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Builds an endless spin around the view's center: 0 to 355 degrees every 888 ms at linear
     * speed, with repeat count -1 meaning no end and each cycle restarting from 0.
     */
    private Animation rotaAnimation() {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 355, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();

        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setDuration(888);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setStartOffset(0);
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);

        return rotateAnimation;
    }

    /**
     * Inflates the layout into this view and finds children by name through RUtils; a lookup may
     * yield null, so the click listener and the animation are attached only to views that were
     * found.
     */
    private void setupUI() {
        LayoutInflater.from(getContext()).inflate(RUtils.layout(getContext(), "huo_sdk_include_fast_login"), this);

        huoIvFastLoading = findViewById(RUtils.id(getContext(), "huo_sdk_iv_fastLoading"));
        huoTvFastUserName = findViewById(RUtils.id(getContext(), "huo_sdk_tv_fastUserName"));
        huoTvFastChangeAccount = findViewById(RUtils.id(getContext(), "huo_sdk_tv_fastChangeAccount"));

        if (huoTvFastChangeAccount != null)
            huoTvFastChangeAccount.setOnClickListener(this);

        if (huoIvFastLoading != null) {
            Animation animation = rotaAnimation();

            huoIvFastLoading.setAnimation(animation);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == huoTvFastChangeAccount) {
            // 切换账号
            if (onHFLoutListener != null)
                onHFLoutListener.onHFLogout();
        }
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getChildCount() > 0) {
            int margin = MetricUtil.getDip(getContext(), 20);
            // The cast holds because the child was inflated into this FrameLayout; after a
            // configuration change both side margins are reset to 20 dp.
            FrameLayout.LayoutParams layoutParams = (LayoutParams) getChildAt(0).getLayoutParams();

            layoutParams.leftMargin = layoutParams.rightMargin = margin;
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops anything still queued on handler so nothing runs against a detached view.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    public void setUid(String uid) {
        this.uid = uid;
        setupUI();
    }

    @Override
    public void setVisibility(int visibility) {
        // The base visibility changes first; the login attempt follows only for VISIBLE and only
        // when a login listener is set.
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            if (onHFLoginListener != null) {
                AccessToken currentAccessToken = TapLoginHelper.getCurrentAccessToken();
                boolean isLogin = currentAccessToken != null;
                Profile currentProfile = TapLoginHelper.getCurrentProfile();

                // Both a current access token and a profile are needed; with a token but no
                // profile the code falls through to the local account.
                if (isLogin && currentProfile != null) {
                    String name = currentProfile.getName();
                    huoTvFastUserName.setText("欢迎您，" + name);
                    onHFLoginListener.onCloseFastLogin(currentAccessToken);
                    return;
                }

                // Index 0 is shown and passed as the account, while 1 and 2 fill the psw and token
                // parameters of onHFLogin; a null result leaves the view unchanged with no
                // callback.
                String[] localUserInfo = AccountDao.getInstance(getContext()).last();
                if (localUserInfo != null) {
                    huoTvFastUserName.setText("欢迎您，" + localUserInfo[0]);
                    if (!TextUtils.isEmpty(uid)) {
                        onHFLoginListener.onAutoLogin(uid);
                    } else {
                        onHFLoginListener.onHFLogin(localUserInfo[0], localUserInfo[1], localUserInfo[2]);
                    }
                }
            }
        }
    }

    public interface OnHFLoutListener {
        void onHFLogout();
    }

    public interface OnHFLoginListener {
        void onHFLogin(String account, String psw, String token);

        void onAutoLogin(String uid);

        void onCloseFastLogin(com.taptap.sdk.AccessToken accessToken);
    }
}
