/*
 * Shows one user guide page: an image resource id, title and content text read from the arguments
 * in onCreate are applied to ButterKnife-bound views in onCreateView, and the bindings are
 * released in onDestroyView.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.fragment.base.BaseFragment;

public class UserGuideFragment extends BaseFragment {

    @BindView(R.id.image_view)
    ImageView imageView;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_content)
    TextView tvContent;

    private int resourceId;

    private String title;

    private String content;

    private Unbinder unbinder;
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read once here, so a recreated view reuses the same values without reading
        // them again.
        resourceId = getArguments().getInt("EXTRA_KEY_RESOURCE_ID");
        title = getArguments().getString("EXTRA_KEY_TITLE");
        content = getArguments().getString("EXTRA_KEY_CONTENT");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_guide, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The bound views are filled right after binding, before the view is returned.
        imageView.setImageResource(resourceId);
        tvTitle.setText(title);
        tvContent.setText(content);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset make a repeated onDestroyView without a fresh bind do nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
    }
}
