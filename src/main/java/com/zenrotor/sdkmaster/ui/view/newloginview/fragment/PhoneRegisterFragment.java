package com.zenrotor.sdkmaster.ui.view.newloginview.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.Sms;
import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;

/**
 * Phone page of the login panel: phone number and SMS code, a get-code button that has the code
 * sent, the login (or register) button, the agreement link and quick play. Actions go to
 * OnMasterGlobalListener.
 */
public class PhoneRegisterFragment extends Fragment implements View.OnClickListener {

    private boolean isLogin;
    private OnMasterGlobalListener onMasterGlobalListener;

    private EditText phoneEdit;
    private EditText codeEdit;
    private Button getCodeButton;
    private Button submitButton;
    private TextView agreementText;
    private TextView quickText;

    public static PhoneRegisterFragment getInstance(boolean isLogin) {
        PhoneRegisterFragment fragment = new PhoneRegisterFragment();
        Bundle args = new Bundle();
        args.putBoolean("isLogin", isLogin);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnMasterGlobalListener(OnMasterGlobalListener onMasterGlobalListener) {
        this.onMasterGlobalListener = onMasterGlobalListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isLogin = getArguments() != null && getArguments().getBoolean("isLogin");
        int dip10 = MetricUtil.getDip(getContext(), 10);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setId(ID.next());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(MetricUtil.getDip(getContext(), 20), dip10, MetricUtil.getDip(getContext(), 20), 0);

        phoneEdit = new EditText(getContext());
        phoneEdit.setId(ID.next());
        phoneEdit.setHint("请输入手机号");
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        layout.addView(phoneEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(getContext(), 45)));

        LinearLayout codeRow = new LinearLayout(getContext());
        codeRow.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(codeRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(getContext(), 45)));

        codeEdit = new EditText(getContext());
        codeEdit.setId(ID.next());
        codeEdit.setHint("请输入验证码");
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        codeRow.addView(codeEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        getCodeButton = new Button(getContext());
        getCodeButton.setId(ID.next());
        getCodeButton.setText("获取验证码");
        getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        getCodeButton.setOnClickListener(this);
        codeRow.addView(getCodeButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        submitButton = new Button(getContext());
        submitButton.setId(ID.next());
        submitButton.setText(isLogin ? "登录" : "注册");
        submitButton.setTextColor(Color.WHITE);
        submitButton.setBackgroundColor(Color.parseColor("#83af28"));
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        submitButton.setOnClickListener(this);
        LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(getContext(), 45));
        submitParams.setMargins(0, dip10, 0, dip10);
        layout.addView(submitButton, submitParams);

        LinearLayout linkRow = new LinearLayout(getContext());
        linkRow.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(linkRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        agreementText = new TextView(getContext());
        agreementText.setId(ID.next());
        agreementText.setText("《用户协议》");
        agreementText.setTextColor(Color.parseColor("#83af28"));
        agreementText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        agreementText.setOnClickListener(this);
        linkRow.addView(agreementText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        quickText = new TextView(getContext());
        quickText.setId(ID.next());
        quickText.setText("快速游戏");
        quickText.setGravity(Gravity.RIGHT);
        quickText.setTextColor(Color.parseColor("#83af28"));
        quickText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        quickText.setOnClickListener(this);
        linkRow.addView(quickText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        return layout;
    }

    /**
     * An empty phone number or code is refused with a toast before any listener is told.
     */
    @Override
    public void onClick(View v) {
        if (onMasterGlobalListener == null) {
            return;
        }
        String phone = phoneEdit.getText().toString().trim();
        if (v == getCodeButton) {
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(getContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            Sms sms = new Sms();
            sms.mobile = phone;
            InnerSdkManager.getInstance().send(sms, new BaseServerCallback() {
                @Override
                public void onSuccess(Object obj, String msg) {
                    getCodeButton.setText("已发送");
                }
            });
            onMasterGlobalListener.onGetCodeListener();
        } else if (v == submitButton) {
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(getContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            onMasterGlobalListener.onMasterRegisterNmberlListener(phone, code);
        } else if (v == agreementText) {
            onMasterGlobalListener.onCheckProtocolListener();
        } else if (v == quickText) {
            onMasterGlobalListener.onMasterQuickLoginListener();
        }
    }

    public interface OnMasterGlobalListener {
        void onMasterRegisterNmberlListener(String phoneNumber, String pwd); //手机号+验证码登录或注册

        void onGetVoiceCodeListener(); //获取语音验证码

        void onGetCodeListener(); //获取短信验证码

        void onCheckProtocolListener(); //查看用户协议

        void onMasterQuickLoginListener(); //快速游戏
    }
}
