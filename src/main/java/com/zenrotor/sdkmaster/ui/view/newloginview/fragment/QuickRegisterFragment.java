/*
 * Builds the register page in code, starts a server request that fills the account and password
 * fields, and passes the player's choices to a QuickRegisterGlobalListener. getInstance stores the
 * isLogin flag in the arguments, and onCreateView reads it back to label the button. onClick
 * checks the fields and calls one of the listener's three methods. The listener must be set with
 * setQuickRegisterGlobalListener first, because onClick ignores every click while it is null.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview.fragment;

import android.graphics.Color;
import android.os.Bundle;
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
import com.zenrotor.sdkmaster.model.User;
import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;

/**
 * Quick register page: an account and password the server generates (and registers) when the page
 * opens, to enter the game with, plus the agreement link and direct try-play. Actions go to
 * QuickRegisterGlobalListener.
 */
public class QuickRegisterFragment extends Fragment implements View.OnClickListener {

    /**
     * Read from the arguments in onCreateView; true labels the button as plain entry, false as
     * register and enter.
     */
    private boolean isLogin;
    private QuickRegisterGlobalListener quickRegisterGlobalListener;

    private EditText accountEdit;
    private EditText pwdEdit;
    private Button registerButton;
    private TextView agreementText;
    private TextView quickText;

    /**
     * The flag goes through the arguments rather than a field, so it survives when the system
     * recreates the fragment with its no-argument constructor.
     */
    public static QuickRegisterFragment getInstance(boolean isLogin) {
        QuickRegisterFragment fragment = new QuickRegisterFragment();
        Bundle args = new Bundle();
        args.putBoolean("isLogin", isLogin);
        fragment.setArguments(args);
        return fragment;
    }

    public void setQuickRegisterGlobalListener(QuickRegisterGlobalListener quickRegisterGlobalListener) {
        this.quickRegisterGlobalListener = quickRegisterGlobalListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Missing arguments, as when the fragment is built without getInstance, count as false.
        isLogin = getArguments() != null && getArguments().getBoolean("isLogin");
        // Ten dip in pixels, reused for the top padding and the button's vertical margins; at a
        // density of 2.0 it is 20 px.
        int dip10 = MetricUtil.getDip(getContext(), 10);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setId(ID.next());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(MetricUtil.getDip(getContext(), 20), dip10, MetricUtil.getDip(getContext(), 20), 0);

        accountEdit = new EditText(getContext());
        // With generated ids the EditTexts can also save their typed text when the view state is
        // saved.
        accountEdit.setId(ID.next());
        accountEdit.setHint("正在生成账号…");
        accountEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        layout.addView(accountEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(getContext(), 45)));

        pwdEdit = new EditText(getContext());
        pwdEdit.setId(ID.next());
        pwdEdit.setHint("正在生成密码…");
        pwdEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        layout.addView(pwdEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(getContext(), 45)));

        TextView tipText = new TextView(getContext());
        tipText.setId(ID.next());
        tipText.setText("请牢记您的账号和密码");
        tipText.setTextColor(Color.parseColor("#c3c3c3"));
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        layout.addView(tipText);

        registerButton = new Button(getContext());
        registerButton.setId(ID.next());
        registerButton.setText(isLogin ? "进入游戏" : "注册并进入游戏");
        registerButton.setTextColor(Color.WHITE);
        registerButton.setBackgroundColor(Color.parseColor("#83af28"));
        registerButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        registerButton.setOnClickListener(this);
        LinearLayout.LayoutParams registerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(getContext(), 45));
        registerParams.setMargins(0, dip10, 0, dip10);
        layout.addView(registerButton, registerParams);

        LinearLayout linkRow = new LinearLayout(getContext());
        linkRow.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(linkRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        agreementText = new TextView(getContext());
        agreementText.setId(ID.next());
        agreementText.setText("《用户协议》");
        agreementText.setTextColor(Color.parseColor("#83af28"));
        agreementText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        agreementText.setOnClickListener(this);
        // Both links take weight 1 with zero width, so they split the row equally, with the
        // agreement on the left and quick play aligned right.
        linkRow.addView(agreementText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        quickText = new TextView(getContext());
        quickText.setId(ID.next());
        quickText.setText("快速游戏");
        quickText.setGravity(Gravity.RIGHT);
        quickText.setTextColor(Color.parseColor("#83af28"));
        quickText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        quickText.setOnClickListener(this);
        linkRow.addView(quickText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        // The request runs each time onCreateView runs, and only success is handled; otherwise the
        // fields stay empty with their hints until the player types.
        InnerSdkManager.getInstance().fasterTryPlay(new BaseServerCallback<User>() {
            @Override
            public void onSuccess(User user, String msg) {
                // The generated values are set as editable text, so the player may change them
                // before pressing the button.
                accountEdit.setText(user.username);
                pwdEdit.setText(user.password);
            }
        });
        return layout;
    }

    /**
     * An empty account or password is refused with a toast before the listener is told.
     */
    @Override
    public void onClick(View v) {
        if (quickRegisterGlobalListener == null) {
            return;
        }
        if (v == registerButton) {
            // Values are trimmed, so a field holding only spaces counts as empty.
            String account = accountEdit.getText().toString().trim();
            String pwd = pwdEdit.getText().toString().trim();
            // The account is checked first, so with both fields empty only the account toast
            // shows.
            if (TextUtils.isEmpty(account)) {
                Toast.makeText(getContext(), "请输入账号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            }
            quickRegisterGlobalListener.onLoginQuickRegisterListener(account, pwd);
        } else if (v == agreementText) {
            quickRegisterGlobalListener.onLoginAgreementResgiterListener();
        } else if (v == quickText) {
            quickRegisterGlobalListener.onQuickLoginListener();
        }
    }

    /**
     * Implemented by the screen that hosts this page; each method matches one of the three
     * clickable views.
     */
    public interface QuickRegisterGlobalListener {
        void onLoginQuickRegisterListener(String account, String pwd); //用生成的账号注册

        void onLoginAgreementResgiterListener(); //查看用户协议

        void onQuickLoginListener(); //快速游戏
    }
}
