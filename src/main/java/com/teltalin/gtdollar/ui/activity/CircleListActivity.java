/*
 * Hosts a CircleListFragment in fragment_container and passes it the intent's title, operation
 * type and business id as arguments. A list fragment the fragment manager already holds is reused,
 * and arguments are built only for a new one. The container is then replaced with that fragment.
 * Once the fragment's view exists, its toolbar becomes the activity's action bar.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.fragment.CircleFragment;
import com.teltalin.gtdollar.ui.fragment.CircleListFragment;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.util.LogUtil;

import java.util.List;

public class CircleListActivity extends BaseActivity {

    private static final String TAG = LogUtil.getTag(CircleListActivity.class);

    //<editor-fold desc="Views">
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    //</editor-fold>

    private CircleListFragment listFragment = null;

    @Override
    public void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        setContentView(R.layout.activity_circle_list);
        ButterKnife.bind(this);

        String title = getIntent().getStringExtra("INTENT_EXTRA_ACTIVITY_TITLE");
        // A missing extra falls back to 0 before fromValue maps it to an operation type.
        CircleFragment.TCurrentOperationType currentOperationType = CircleFragment.TCurrentOperationType.fromValue(getIntent().getIntExtra("INTENT_EXT_CURRENT_OPERATION_TYPE", 0));
        String needAddBusinessId = getIntent().getStringExtra("INTENT_EXT_NEED_ADD_BUSINESS_ID");

        // The returned list may be null, which is why it is checked before the loop.
        List<Fragment> listFragmentX = getSupportFragmentManager().getFragments();

        // Retrieve the list fragment
        loop: {
            if(listFragmentX != null) {
                for (Fragment fragment : listFragmentX) {
                    if (fragment instanceof CircleListFragment) {
                        listFragment = (CircleListFragment) fragment;
                        break loop;
                    }
                }
            }
        }

        // Only a new fragment gets arguments, and a reused one keeps the arguments it already had.
        if(listFragment == null) {
            listFragment = new CircleListFragment();

            Bundle bundle = new Bundle();
            bundle.putString("INTENT_EXTRA_ACTIVITY_TITLE", title);
            bundle.putInt("INTENT_EXT_CURRENT_OPERATION_TYPE", currentOperationType.getValue());
            bundle.putString("INTENT_EXT_NEED_ADD_BUSINESS_ID", needAddBusinessId);
            listFragment.setArguments(bundle);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment's class name serves as its tag.
        transaction.replace(R.id.fragment_container, listFragment, listFragment.getClass().getName());
        transaction.commit();

        // commit runs later, so the fragment's view is created after this listener is registered.
        listFragment.setViewCreatedListener(new BaseFragment.OnViewCreatedListener() {
            @Override
            public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
                // The toolbar belongs to the fragment's layout, so the action bar can only be set
                // once that view exists.
                setSupportActionBar(listFragment.getToolbar());

                if(getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    getSupportActionBar().setDisplayShowTitleEnabled(true);
                }
            }
        });
    }

    @Override
    protected void onServicesReady() {
        // Nothing is added here, since all setup happens in setupContent.
        super.onServicesReady();
    }
}
