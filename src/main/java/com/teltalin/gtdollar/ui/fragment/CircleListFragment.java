/*
 * Hosts the circle list screen: a toolbar, a header with a cover image and two tabs, and a
 * container whose child page is swapped when the tab changes. onCreate reads the title, operation
 * type and business id from the arguments. onCreateView binds the layout, builds the HeaderView
 * and shows page 0; onViewInitialized then sizes the cover, adds the tabs and loads the cover
 * image. Tab 0 shows a CircleFragment with the search item visible, and tab 1 shows a
 * CirclePostFragment with search hidden. Search text is forwarded to every CircleFragment child,
 * and a picked cover photo is shown at once and uploaded as the user's profile background.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventCircleMineAllCountUpdate;
import com.teltalin.gtdollar.core.logic.CircleManager;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.net.response.FileUploadResponse;
import com.teltalin.gtdollar.core.observer.MediaUploadObserver;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.activity.CircleListActivity;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.fragment.base.HeaderRecyclerViewBaseFragment;
import com.teltalin.util.ui.fragment.base.TaskBaseFragment;
import com.teltalin.util.ui.uihelper.GTTaskHelper;
import com.teltalin.util.ui.uihelper.StringUtil;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class CircleListFragment extends TaskBaseFragment implements SearchView.OnQueryTextListener, CircleFragment.OnContentScrollListener, HeaderRecyclerViewBaseFragment.InlineHeaderViewProvider {

    private static final String canonicalName = CircleListFragment.class.getCanonicalName();
    private static final String logTag = LogUtil.getTag(CircleListActivity.class);

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    /**
     * Set in onCreateOptionsMenu; the tab listener toggles its visibility, so the menu must exist
     * before the user switches tabs.
     */
    private MenuItem searchMenuItem = null;
    @Nullable
    private SearchView searchView;
    private Unbinder unbinder = null;
    /**
     * Owns the separately inflated header and its own bindings; nulled in onDestroyView.
     */
    private HeaderView headerView;

    /**
     * Passed unchanged to each child page in showPage; null when the fragment was created without
     * arguments.
     */
    private String needAddBusinessId;
    private String activityTitle;
    /**
     * Loaded from a string array resource; setupTabs reads indexes 0 and 1, so the array needs at
     * least two entries.
     */
    private String[] tabTitles;
    private CircleFragment.TCurrentOperationType operationType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        headerView = new HeaderView();
        View view = inflater.inflate(R.layout.fragment_circle_list, container, false);

        // Binding fills toolbar and fragmentContainer through CircleListFragment_ViewBinding; the
        // returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(activityTitle);

        // Places the CircleFragment page in fragment_container before the tabs exist; the tab
        // listener is attached later in setupTabs.
        showPage(0);
        headerView = new HeaderView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both unbinders are released and dropped so this fragment, which can outlive its view, no
        // longer references views of the destroyed layout.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (headerView != null) {
            headerView.unbindButterKnife();
            headerView = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventCircleMineAllCountUpdate event) {
        // Runs on the main thread because it changes a view. Only the first tab carries the count:
        // for example, an all-count of 12 gives the all-circles label followed by "(12)".
        TabLayout.Tab tab = headerView.tabLayout.getTabAt(0);
        if (tab != null) {
            tab.setText(getString(R.string.me_my_circle_all_circles) + "(" + CircleManager.getInstance().getAllCount() + ")");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // With arguments present, a missing operation type key falls back to value 0 in fromValue.
        // Without arguments, the nearby title, the view-detail operation and no business id are
        // used.
        if (getArguments() != null) {
            activityTitle = getArguments().getString("INTENT_EXTRA_ACTIVITY_TITLE");
            operationType = CircleFragment.TCurrentOperationType.fromValue(getArguments().getInt("INTENT_EXT_CURRENT_OPERATION_TYPE", 0));
            needAddBusinessId = getArguments().getString("INTENT_EXT_NEED_ADD_BUSINESS_ID");
        } else {
            activityTitle = getString(R.string.nearby_circle_title);
            operationType = CircleFragment.TCurrentOperationType.EOperationViewDetail;
            needAddBusinessId = null;
        }
        // Loaded once per fragment instance and reused whenever the view is rebuilt.
        tabTitles = getResources().getStringArray(R.array.tab_circle_title);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps the menu from holding items from an earlier inflation, so
        // action_search appears once.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_circle_search, menu);
        searchMenuItem = menu.findItem(R.id.action_search);

        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        // The search view starts collapsed to its icon. Submitting is disabled because filtering
        // already happens on each text change in onQueryTextChange.
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(false);
        searchView.setQueryHint(getString(R.string.meta_text_search_keyword));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only action_add is handled here; every item, including that one, is still passed to the
        // superclass.
        if (id == R.id.action_add) {
            Navigator.openCircleCreate(getContext());
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Index 0 maps to CircleFragment and any other index to CirclePostFragment. Each call builds a
     * new page with fresh arguments and replaces the container's content, so a page's state is not
     * kept across tab switches. operationType must already have been set by onCreate.
     */
    private void showPage(int pageIndex) {
        Fragment fragment;
        if (pageIndex == 0) {
            fragment = new CircleFragment();
        } else {
            fragment = new CirclePostFragment();
        }

        Bundle bundle = new Bundle();
        bundle.putInt("INTENT_EXT_CURRENT_OPERATION_TYPE", operationType.getValue());
        bundle.putString("INTENT_EXT_NEED_ADD_BUSINESS_ID", needAddBusinessId);
        fragment.setArguments(bundle);

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Tagged with the page's class name so the current page can be found by type in the child
        // fragment manager.
        fragmentTransaction.replace(R.id.fragment_container, fragment, fragment.getClass().getName());
        fragmentTransaction.commit();
    }

    private void adjustCoverHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Gives the cover a 5:3 width-to-height ratio based on the screen width; a 1080-pixel-wide
        // display yields 1080 * 3 / 5 = 648 pixels.
        headerView.ivCircleImage.getLayoutParams().height = (int) (size.x * 3.0 / 5.0);
    }

    private void updateCoverImage() {
        GTUser gtUser = GTAccountManager.getInstance().getCurrentUser();
        Uri uri;

        // With a stored background, the edit icon is hidden, which also enables changePhoto on the
        // cover. Without one, the add-cover icon is shown over a default image.
        if (!TextUtils.isEmpty(gtUser.getProfilePhotoBackground())) {
            headerView.ivEditImage.setVisibility(View.GONE);
            uri = Uri.parse(StringUtil.stripThumbnailSuffix(gtUser.getProfilePhotoBackground()));
        } else {
            headerView.ivEditImage.setVisibility(View.VISIBLE);
            // A res-scheme URI takes the drawable resource id as its path, so the drawee views can
            // load local drawables the same way as remote images.
            Uri addCoverRes = new Uri.Builder()
                    .scheme("res")
                    .path(String.valueOf(R.drawable.btn_addavatar))
                    .build();
            headerView.ivEditImage.setImageURI(addCoverRes);
            uri = new Uri.Builder()
                    .scheme("res")
                    .path(String.valueOf(R.drawable.circle_default_image))
                    .build();
        }
        headerView.ivCircleImage.setImageURI(uri);
    }

    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {

            // The keyboard is hidden before switching pages because the search view may still have
            // focus.
            Utils.hideKeyboard(getActivity(), searchView);
            if (tab.getPosition() == 0) {
                searchMenuItem.setVisible(true);
                searchView.setVisibility(View.VISIBLE);
            } else {
                // Collapsing before hiding closes a search that is still expanded, so the hidden
                // item is not left open.
                searchMenuItem.collapseActionView();
                searchMenuItem.setVisible(false);
                searchView.setVisibility(View.GONE);
            }
            showPage(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    private void setupTabs() {
        // Builds exactly two tabs from tabTitles with a custom layout. The divider is shown on the
        // first tab and hidden on the second, and only the first tab is added as selected.
        for (int i = 0; i < 2; i++) {
            TabLayout.Tab tab = headerView.tabLayout.newTab();
            RelativeLayout tabLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.tab_layout_with_divider, headerView.tabLayout, false);
            TextView tabTextView = (TextView) tabLayout.findViewById(R.id.tab_title);
            View tabDivider = tabLayout.findViewById(R.id.tab_divider);

            tabTextView.setText(i == 0 ? tabTitles[0] : tabTitles[i]);

            if (i == 1) {
                tabDivider.setVisibility(View.GONE);
            } else {
                tabDivider.setVisibility(View.VISIBLE);
            }
            tab.setCustomView(tabLayout);

            headerView.tabLayout.addTab(tab, i == 0);
        }

        // Attached after both tabs are added, so the initial selection of tab 0 does not call
        // showPage a second time.
        headerView.tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onContentScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onContentScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Scrolling the list dismisses any keyboard opened by the search view.
        Utils.hideKeyboard(getActivity(), searchView);
    }

    /**
     * Shows the picked image as cover and uploads it as the user's profile background.
     */
    @Override
    protected void onPhotoTaskCompleted(boolean success,
                                        String imagePath,
                                        String thumbAdditionalPath,
                                        Long imageSize,
                                        Long duration,
                                        GTTaskHelper.TPhotoType photoType) {
        // Nothing changes on failure; on success the local file is shown immediately, before the
        // upload completes.
        super.onPhotoTaskCompleted(success, imagePath, thumbAdditionalPath, imageSize, duration, photoType);
        if (success) {

            Uri uri;

            // imagePath is wrapped as a file-scheme URI; String.valueOf turns a null path into the
            // text "null" instead of throwing.
            uri = new Uri.Builder()
                    .scheme("file")
                    .path(String.valueOf(imagePath))
                    .build();

            headerView.ivCircleImage.setImageURI(uri);
            // Hiding the edit icon makes the cover itself clickable for a later change, matching
            // the state updateCoverImage sets when a background exists.
            headerView.ivEditImage.setVisibility(View.GONE);
            final GTUser gtUser = GTAccountManager.getInstance().getCurrentUser();


            final MediaUploadObserver.TObjectType objectType;

            objectType = MediaUploadObserver.TObjectType.GT_TYPE_USER_PROFILE_BACKGROUND;

            // The result is observed on the main thread because both callbacks update the user
            // model or show a snackbar.
            MediaUploadObserver.uploadImage(
                    objectType,
                    gtUser.getUserId(),
                    imagePath)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .compose(Utils.singleWithProgress((BaseActivity) getActivity()))
                    .subscribe(new SingleObserver<FileUploadResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(FileUploadResponse response) {
                            // Only an OK response stores the returned URL as the cached user's
                            // background. An error response or a thrown error shows its message,
                            // and in either case the cover keeps the local image.
                            if (response.isOk()) {
                                gtUser.setProfilePhotoBackground(response.getFileUrl());
                            } else {
                                Utils.showSnackbarText(getActivity(), response.getErrorMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Utils.showSnackbarText(getActivity(), e.getMessage());
                        }
                    });
        }
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submission to the SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Filters every CircleFragment among the child fragments; while the post page is shown
        // there is none, so the text has no target. Returning true marks the change as handled.
        List<Fragment> list = getChildFragmentManager().getFragments();
        for (Fragment fragment : list) {
            if (fragment instanceof CircleFragment) {
                ((CircleFragment) fragment).filterCircles(s);
            }
        }
        return true;
    }

    @Override
    public View getHeaderView() {
        // Returns the root inflated by HeaderView, as required by the inline-header provider
        // contract.
        return headerView.getRootView();
    }

    @Override
    public boolean shouldDisallowInterceptFromHeader() {
        return false;
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    @SuppressLint("InflateParams")
    protected void onViewInitialized() {
        super.onViewInitialized();
        // All three steps read views of headerView, so the header must already be built; the cover
        // is sized before its image is set.
        adjustCoverHeight();
        setupTabs();
        updateCoverImage();
    }

    /**
     * Header content inflated apart from the fragment layout and bound to its own fields through
     * its own Unbinder; clicks on the cover and on the edit icon start the same photo task.
     */
    public class HeaderView {
        @BindView(R.id.iv_circle_image)
        SimpleDraweeView ivCircleImage;
        @BindView(R.id.iv_edit_image)
        SimpleDraweeView ivEditImage;
        @BindView(R.id.rl_circle_image)
        RelativeLayout rlCircleImage;
        @BindView(R.id.tabLayout)
        TabLayout tabLayout;
        @BindView(R.id.pager)
        ViewPager pager;

        private View rootView;
        private Unbinder unbinder;

        @SuppressLint("InflateParams")
        public HeaderView() {
            // Inflated without a parent, so the XML root's layout params are not applied until the
            // header is attached elsewhere; getContext needs the fragment to be attached when this
            // runs.
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.include_circle_list_header, null, false);
            unbinder = ButterKnife.bind(this, rootView);
        }

        public View getRootView() {
            return rootView;
        }

        /**
         * Releases this header's bindings; the fragment drops its headerView reference right after
         * calling this.
         */
        void unbindButterKnife() {
            if (unbinder != null) {
                unbinder.unbind();
            }
        }

        @Optional
        @OnClick(R.id.iv_circle_image)
        public void changePhoto() {
            // The cover responds only while the edit icon is hidden, that is, once a cover exists.
            // Before that, the edit icon is the only way to pick a photo.
            if (ivEditImage.getVisibility() == View.GONE) {
                takePhoto(GTTaskHelper.TPhotoType.POST_PROFILE);
            }
        }

        @Optional
        @OnClick(R.id.iv_edit_image)
        public void choosePhoto() {
            takePhoto(GTTaskHelper.TPhotoType.POST_PROFILE);
        }

    }

}
