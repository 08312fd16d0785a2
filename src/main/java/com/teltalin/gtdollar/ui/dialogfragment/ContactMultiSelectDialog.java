/*
 * Shows a full-screen tabbed picker of business contacts, plus system contacts when the select
 * type is ESelectAll, and returns the selected emails and businesses. The preselected emails and
 * businesses travel through the arguments into every page fragment. Selection changes reported by
 * one child picker are relayed through the child fragment manager to the other picker type. The
 * Done button merges both pickers' selections without duplicate emails, hands the result to the
 * listener and dismisses.
 */
package com.teltalin.gtdollar.ui.dialogfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.core.model.contact.ContactSystem;
import com.teltalin.gtdollar.ui.fragment.ContactBusinessMultiSelectFragment;
import com.teltalin.gtdollar.ui.fragment.ContactSystemMultiSelectFragment;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class ContactMultiSelectDialog extends BaseDialogFragment implements View.OnClickListener,
        ContactBusinessMultiSelectFragment.OnSelectBusinessContactListener, ContactSystemMultiSelectFragment.OnSelectSystemContactListener {

    private ArrayList<String> emails;
    private ArrayList<ContactBusiness> businesses;
    private OnContactMultiSelectListener listener;
    /**
     * Filled from a string array resource in onCreateView, before the TabLayout reads the page
     * titles.
     */
    private String tabTitles[];

    /**
     * Stored in the arguments as its int value; fromValue maps 0 to ESelectContactBusiness and any
     * other int, including unknown ones such as 5, to ESelectAll.
     */
    public enum TSelectType {
        ESelectContactBusiness(0),
        ESelectAll(1);

        private final int value;

        private TSelectType(final int value) {
            this.value = value;
        }

        public static TSelectType fromValue(int value) {
            for (TSelectType v : values()) {
                if (v.value == value) {
                    return v;
                }
            }
            return ESelectAll;
        }

        public int getValue() {
            return value;
        }
    }

    private TSelectType selectType;

    /**
     * The lists and type go into the arguments, but the listener is only set on this instance.
     */
    private static ContactMultiSelectDialog newInstance(ArrayList<String> emails, ArrayList<ContactBusiness> businesses, TSelectType selectType, OnContactMultiSelectListener listener) {
        ContactMultiSelectDialog dialog = new ContactMultiSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("INTENT_EXTRA_SELECT_EMAIL", emails);
        bundle.putParcelableArrayList("INTENT_EXT_SELECT_CONTACT_BUSINESS", businesses);
        bundle.putInt("INTENT_EXT_SELECT_TYPE", selectType.getValue());
        dialog.setArguments(bundle);
        dialog.setListener(listener);
        return dialog;
    }

    /**
     * Replaces each tab's view with a layout holding a title and a divider; it must run after
     * setupWithViewPager so the tabs and their texts exist. With two tabs the divider shows on tab
     * 0 and is hidden on tab 1; a single tab shows none.
     */
    private void setupTabs(TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.tab_layout_with_divider, tabLayout, false);
            View divider = relativeLayout.findViewById(R.id.tab_divider);
            if (i == tabLayout.getTabCount() - 1) {
                // last tab has no divider to its right
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            TextView tabTile = (TextView) relativeLayout.findViewById(R.id.tab_title);
            // A null tab is skipped and its inflated layout is simply discarded.
            if (tab != null) {
                tabTile.setText(tab.getText());
                tab.setCustomView(relativeLayout);
            }
        }
    }

    private void setListener(OnContactMultiSelectListener listener) {
        this.listener = listener;
    }

    public static void show(BaseActivity activity, ArrayList<String> emails, ArrayList<ContactBusiness> businesses, TSelectType selectType, OnContactMultiSelectListener listener) {
        if (activity.paused) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        ContactMultiSelectDialog dialogFragment = newInstance(emails, businesses, selectType, listener);
        dialogFragment.show(fm, "Contacts");
    }

    public interface OnContactMultiSelectListener {
        void onSelected(List<String> emails, List<ContactBusiness> businesses);
    }

    /**
     * A business contact selected in one picker is passed to every system-contact picker currently
     * among the child fragments.
     */
    @Override
    public void onContactSelected(ContactBusiness business) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // getFragments() is null-checked, and with no matching child the event is dropped.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof ContactSystemMultiSelectFragment) {
                    ((ContactSystemMultiSelectFragment) fragment).onContactSelected(business);
                }
            }
        }
    }

    @Override
    public void onContactSelected(ContactSystem contactSystem) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof ContactBusinessMultiSelectFragment) {
                    ((ContactBusinessMultiSelectFragment) fragment).selectSystemContacts(contactSystem);
                }
            }
        }
    }

    @Override
    public void onContactDeselected(ContactBusiness business) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof ContactSystemMultiSelectFragment) {
                    ((ContactSystemMultiSelectFragment) fragment).onContactDeselected(business);
                }
            }
        }
    }

    @Override
    public void onContactDeselected(ContactSystem system) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof ContactBusinessMultiSelectFragment) {
                    ((ContactBusinessMultiSelectFragment) fragment).deselectSystemContacts(system);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_done:
                // Worked example: system picks a@x, b@x and b@x again, business picks with b@x and
                // c@x; emails becomes [a@x, b@x] and businesses keeps only the c@x entry.
                List<String> emails = new ArrayList<>();
                List<ContactBusiness> businesses = new ArrayList<>();
                List<Fragment> fragments = getChildFragmentManager().getFragments();
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof ContactSystemMultiSelectFragment) {
                            List<ContactSystem> selectedList = ((ContactSystemMultiSelectFragment) fragment).getSelectedContacts();
                            for (ContactSystem eachone : selectedList) {
                                // Only each system contact's first email is collected, and
                                // contains() keeps a repeated address from being added twice.
                                if (!emails.contains(eachone.getFirstEmail())) {
                                    emails.add(eachone.getFirstEmail());
                                }
                            }
                        }
                    }
                    // This loop runs after the email loop so that every system email is collected
                    // before businesses are filtered against it; only businesses whose email is
                    // not already in that list are kept.
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof ContactBusinessMultiSelectFragment) {
                            List<ContactBusiness> selectedList = ((ContactBusinessMultiSelectFragment) fragment).getSelectedBusinesses();
                            for (ContactBusiness eachone : selectedList) {
                                if (!emails.contains(eachone.getEmail())) {
                                    businesses.add(eachone);
                                }
                            }
                        }
                    }

                }
                if (listener != null) {
                    listener.onSelected(emails, businesses);
                }
                // Runs whether or not a listener is set, and even when no child fragments were
                // found, in which case both lists are empty.
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists are taken as passed and handed unchanged to each page in getItem.
        emails = getArguments().getStringArrayList("INTENT_EXTRA_SELECT_EMAIL");
        businesses = getArguments().getParcelableArrayList("INTENT_EXT_SELECT_CONTACT_BUSINESS");
        int value = getArguments().getInt("INTENT_EXT_SELECT_TYPE");
        selectType = TSelectType.fromValue(value);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        return dialog;
    }

    /**
     * Pages live in the child fragment manager, and getItem is only asked for a page that does not
     * exist yet.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            Bundle args = null;

            // In ESelectAll mode position 1 is the system-contact picker and position 0 the
            // business picker; any other mode shows only the business picker.
            if (selectType == TSelectType.ESelectAll) {
                if (position == 1) {
                    fragment = new ContactSystemMultiSelectFragment();
                    args = new Bundle();
                } else {
                    fragment = new ContactBusinessMultiSelectFragment();
                    args = new Bundle();
                }
            } else {
                fragment = new ContactBusinessMultiSelectFragment();
                args = new Bundle();
            }

            args.putStringArrayList("INTENT_EXTRA_SELECT_EMAIL", emails);
            args.putParcelableArrayList("INTENT_EXT_SELECT_CONTACT_BUSINESS", businesses);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // One page for ESelectContactBusiness, two for ESelectAll.
            int count = 1;
            if (selectType == TSelectType.ESelectAll) {
                count = 2;
            }
            return count;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside the title array get a null title instead of an out-of-bounds
            // error.
            if (position < tabTitles.length && position >= 0) {
                return tabTitles[position];
            }
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_generic_business_contact, container);
        final ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        TextView tvDone = (TextView) rootView.findViewById(R.id.tv_done);
        tvDone.setOnClickListener(this);
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Must come before setupWithViewPager, which asks getPageTitle for each tab's text.
        tabTitles = getResources().getStringArray(R.array.tab_contact_title);
        tabLayout.setupWithViewPager(viewPager);
        // Runs after setupWithViewPager so the tabs exist to be customized.
        setupTabs(tabLayout);
        return rootView;
    }
}
