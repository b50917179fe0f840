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

import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;

/**
 * Account page of the login panel: account and password with a login button and register,
 * forgot-password, agreement and quick-play links. With isLogin the big button logs in and the
 * link registers; without it the two swap. Actions go to AccountRegisterGlobalListener.
 */
public class AccountRegisterFragment extends Fragment implements View.OnClickListener {

    private boolean isLogin;
    private AccountRegisterGlobalListener accountRegisterListener;

    private EditText accountEdit;
    private EditText pwdEdit;
    private Button loginButton;
    private TextView registerText;
    private TextView forgetText;
    private TextView agreementText;
    private TextView quickText;

    public static AccountRegisterFragment getInstance(boolean isLogin) {
        AccountRegisterFragment fragment = new AccountRegisterFragment();
        Bundle args = new Bundle();
        args.putBoolean("isLogin", isLogin);
        fragment.setArguments(args);
        return fragment;
    }

    public void setAccountRegisterListener(AccountRegisterGlobalListener accountRegisterListener) {
        this.accountRegisterListener = accountRegisterListener;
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

        accountEdit = new EditText(getContext());
        accountEdit.setId(ID.next());
        accountEdit.setHint("请输入账号");
        accountEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        layout.addView(accountEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(getContext(), 45)));

        pwdEdit = new EditText(getContext());
        pwdEdit.setId(ID.next());
        pwdEdit.setHint("请输入密码");
        pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pwdEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        layout.addView(pwdEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(getContext(), 45)));

        loginButton = new Button(getContext());
        loginButton.setId(ID.next());
        loginButton.setText(isLogin ? "登录" : "注册");
        loginButton.setTextColor(Color.WHITE);
        loginButton.setBackgroundColor(Color.parseColor("#83af28"));
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        loginButton.setOnClickListener(this);
        LinearLayout.LayoutParams loginParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(getContext(), 45));
        loginParams.setMargins(0, dip10, 0, dip10);
        layout.addView(loginButton, loginParams);

        LinearLayout linkRow = new LinearLayout(getContext());
        linkRow.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(linkRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        registerText = link(linkRow, isLogin ? "注册账号" : "已有账号登录", Gravity.LEFT);
        forgetText = link(linkRow, "忘记密码", Gravity.CENTER);
        agreementText = link(linkRow, "用户协议", Gravity.CENTER);
        quickText = link(linkRow, "快速游戏", Gravity.RIGHT);
        return layout;
    }

    private TextView link(LinearLayout row, String text, int gravity) {
        TextView textView = new TextView(getContext());
        textView.setId(ID.next());
        textView.setText(text);
        textView.setGravity(gravity);
        textView.setTextColor(Color.parseColor("#83af28"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textView.setOnClickListener(this);
        row.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return textView;
    }

    /**
     * Login and register refuse an empty account or password with a toast before any listener
     * is told.
     */
    @Override
    public void onClick(View v) {
        if (accountRegisterListener == null) {
            return;
        }
        if (v == loginButton || v == registerText) {
            String account = accountEdit.getText().toString().trim();
            String pwd = pwdEdit.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                Toast.makeText(getContext(), "请输入账号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            }
            if ((v == loginButton) == isLogin) {
                accountRegisterListener.onLoginAccountListener(account, pwd);
            } else {
                accountRegisterListener.onRegAccountListener(account, pwd);
            }
        } else if (v == forgetText) {
            accountRegisterListener.onAccountForgetPAWListener();
        } else if (v == agreementText) {
            accountRegisterListener.onAccountAgreementListener();
        } else if (v == quickText) {
            accountRegisterListener.onAccountQuickListener();
        }
    }

    public interface AccountRegisterGlobalListener {
        void onRegAccountListener(String account, String pwd); //注册账号

        void onLoginAccountListener(String account, String pwd); //账号登录

        void onLoginAccountListener(String account, String pwd, String thridType); //第三方账号登录

        void onAccountForgetPAWListener(); //忘记密码

        void onAccountAgreementListener(); //查看用户协议

        void onAccountQuickListener(); //快速游戏
    }
}
