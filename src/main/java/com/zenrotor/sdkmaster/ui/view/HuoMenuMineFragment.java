/*
 * Fragment whose view is built entirely in code: a vertical LinearLayout holding a 50 dp high
 * title with centered 14 dp text, and below it a RecyclerView, each given an id from ID.next().
 * The RecyclerView is kept in recyMine; creation and start add nothing beyond the framework
 * defaults.
 */
package com.zenrotor.sdkmaster.ui.view;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;

public class HuoMenuMineFragment extends Fragment {

    private RecyclerView recyMine;

    /**
     * A public no-argument constructor lets the framework recreate the fragment after a
     * configuration change; newInstance attaches an empty argument Bundle.
     */
    public HuoMenuMineFragment() {
    }

    public static HuoMenuMineFragment newInstance() {
        Bundle fragmentArgs = new Bundle();
        HuoMenuMineFragment fragment = new HuoMenuMineFragment();
        fragment.setArguments(fragmentArgs);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    /**
     * Fragment.getContext() in android.app exists only from API 23, which this annotation
     * acknowledges.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setId(ID.next());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        TextView textView = new TextView(getContext());
        textView.setId(ID.next());

        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                MetricUtil.getDip(getContext(),50)));

        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setText("我的");
        linearLayout.addView(textView);


        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setId(ID.next());
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout.addView(recyclerView);

        // Looks the RecyclerView up by the id just assigned; this returns recyclerView itself as
        // long as ID.next() gave the layout and the title different ids.
        recyMine = linearLayout.findViewById(recyclerView.getId());

        return linearLayout;
    }

    @Override
    public void onStart() {

        super.onStart();
    }
}
