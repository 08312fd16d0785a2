/*
 * Hosts a SettingsFragment and makes that fragment's toolbar the action bar once the fragment's
 * view exists. setupContent looks for a SettingsFragment the fragment manager already holds. If
 * there is none, it creates one with empty arguments, then places the fragment in
 * R.id.fragment_container.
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
import com.teltalin.gtdollar.ui.fragment.SettingsFragment;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.fragment.base.BaseFragment;

import java.util.List;

public class SettingsActivity extends BaseActivity {

    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    private SettingsFragment settingsFragment = null;

    @Override
    public void setupContent(final Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        // After recreation the manager already holds the previous fragment, and reusing it avoids
        // a second instance. getFragments is null-checked before the loop.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof SettingsFragment) {
                    settingsFragment = (SettingsFragment) fragment;
                    break;
                }
            }
        }

        if (settingsFragment == null) {
            settingsFragment = new SettingsFragment();
            Bundle args = new Bundle();
            settingsFragment.setArguments(args);
        }

        // Replace rather than add, so the container ends up holding only this fragment, tagged
        // with its class name, even when the instance was reused.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, settingsFragment, settingsFragment.getClass().getName());
        ft.commit();

        // Set after commit, which the fragment manager carries out later on the main thread, so
        // the listener is in place before the fragment creates its view. The toolbar exists only
        // from that point, which is why setSupportActionBar waits for this callback.
        settingsFragment.setViewCreatedListener(new BaseFragment.OnViewCreatedListener() {
            @Override
            public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
                setSupportActionBar(settingsFragment.getToolbar());
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    getSupportActionBar().setDisplayShowTitleEnabled(true);
                }
            }
        });
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
    }
}
