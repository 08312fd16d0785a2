package com.teltalin.gtdollar.ui.activity;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.badoo.mobile.util.WeakHandler;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.teltalin.gtdollar.GTBuildConfig;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.GTDollarSharedPreferences;
import com.teltalin.gtdollar.core.event.EventNewsFeedListUpdate;
import com.teltalin.gtdollar.core.event.EventRefreshBalance;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.NewsFeedChatSessionManager;
import com.teltalin.gtdollar.core.logic.NewsFeedManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.chat.GTSystemInfo;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.logic.PushManager;
import com.teltalin.gtdollar.ui.dialogfragment.WeChatAlertDialog;
import com.teltalin.gtdollar.ui.fragment.BusinessSearchFragment;
import com.teltalin.gtdollar.ui.fragment.CircleNewsFragment;
import com.teltalin.gtdollar.ui.fragment.MainFragment;
import com.teltalin.gtdollar.ui.fragment.NewsFeedFragment;
import com.teltalin.gtdollar.ui.fragment.TodayFragment;
import com.teltalin.gtdollar.ui.fragment.WalletFragment;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.widget.NoScrollViewPager;
import com.teltalin.gtdollar.util.FireBaseUtils;
import com.teltalin.util.controller.SwitchRunningTaskController;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.ProgressDialog;
import com.teltalin.util.ui.fragment.LocationHelperFragment;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;
import com.teltalin.util.util.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hosts six tabs in a pager that cannot be swiped. Index 1 is the home tab. It also answers
 * location requests made through requestLocation, using the updates from LocationHelperFragment.
 */
public class MainActivity extends BaseActivity implements MainFragment.OnMainFragmentListener, LocationHelperFragment.LocationChangeListener {

    // region Widget binding
    //
    //
    // MARK: Widget binding
    @BindView(R.id.view_pager)
    NoScrollViewPager  viewPager;
    @BindView(R.id.tab_layout)
    TabLayout          tabLayout;
    private WeakHandler handler;
    private static final String TAG = LogUtil.getTag(MainActivity.class);
    // endregion Widget binding

    // region Properties
    //
    //
    // MARK: Properties
    private TabAdapter tabAdapter;
    /** The toolbar last set as the action bar (the shown tab's). */
    private Toolbar pageToolbar;
    // endregion Properties


    // region Logic process
    //
    //
    // MARK: Logic process
    private boolean backToHomeTab() {

        final ViewPager viewPager = this.viewPager;
        // On the home tab (index 1), back sends the app to the background and returns true. On any
        // other tab it jumps to home and returns false, so callers fall through to default
        // handling only from home.
        if (viewPager.getCurrentItem() == 1) {

            MemoryCheckUtil.forceGcAndDump();

            // Switch to background
            SwitchRunningTaskController.getInstance().switchToBackground();
            return true;
        } else {
            viewPager.setCurrentItem(1);
            return false;
        }
    }
    // endregion Logic process

    // region Overrides of LocationChangeListener
    //
    //
    // MARK: Overrides of LocationChangeListener
    @Override
    public void onLocationChanged(@Nullable final Location location) {
        // location may be null. onDestroy calls this with null to finish every request still
        // waiting.
        ProgressDialog.dismissProgress(this);

        // Deliver the location to every pending request
        final ArrayList<SingleEmitter<Location>> set = new ArrayList<>();
        // Keys are copied first because the loop removes entries from the map. Removing while
        // iterating keySet directly would throw ConcurrentModificationException.
        set.addAll(pendingLocationCallbacks.keySet());
        for (final SingleEmitter<Location> emitter : set) {
            // Each pending emitter is taken out of the map and given the same location, so one
            // update answers all waiting requests.
            final Runnable timeoutRunnable = pendingLocationCallbacks.remove(emitter);
            handler.removeCallbacks(timeoutRunnable);
            emitter.onSuccess(location);
        }
    }
    // endregion Overrides of LocationChangeListener

    // region Overrides of OnMainFragmentListener
    //
    //
    // MARK: Overrides of OnMainFragmentListener
    @Override
    public void onWalletRequested() {
        // Index 5 is the wallet tab, the last entry in TabAdapter.fragments and the one placed
        // off-screen.
        viewPager.setCurrentItem(5);
    }
    // endregion Overrides of OnMainFragmentListener


    // region Overrides of BaseActivity
    //
    //
    // MARK: Overrides of BaseActivity
    @Override
    protected void setupContent(final Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        final Intent intent = getIntent();

        // Starting tab defaults to 0 (today). Any value passed in must lie within 0..5.
        final int curTab = intent.getIntExtra("EXTRA_INDEX", 0);
        LocationHelperFragment.newInstance(this, toString(), GTBuildConfig.isChinaEnv());

        PushManager.getInstance().registerPush();

        // The layout must be set before ButterKnife.bind, which looks up viewPager and tabLayout
        // in it.
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);

        // Swiping is off, so pages change only through tab taps or setCurrentItem.
        viewPager.setNoScroll(true);
        viewPager.setIsSupportSmoothScroll(false);

        tabAdapter = new TabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The listener is registered before setCurrentItem, so a non-zero starting tab reaches
        // onPageSelected (title, status bar, tab highlight).
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(curTab);
        // Width of one visible tab is the screen width divided by the tab count minus the offset,
        // e.g. 1080 px / (6 - 1) = 216 px.
        int screenWidth = (int) ((double) getResources().getDisplayMetrics().widthPixels / (double) (tabAdapter.getCount() - tabAdapter.getTabOffset()));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
        // A negative end margin of offset × tab width (e.g. -216 px) stretches the fixed-mode
        // strip past the end edge. This leaves the wallet tab outside the visible area; it is
        // reached through onWalletRequested.
        lp.setMarginEnd(0 - (tabAdapter.getTabOffset()*screenWidth));
        tabLayout.setLayoutParams(lp);

        // Custom views replace the default tab labels. getTabAt may return null, and those tabs
        // are skipped.
        for (int i = 0; i < tabAdapter.getCount(); i++) {
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            tab.setCustomView(tabAdapter.getTabView(i));
        }

        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // requestLocation relies on this handler, so location requests must come after
        // setupContent.
        handler = new WeakHandler();
    }
    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        // Both alerts are requested by the launching intent and default to off.
        if (getIntent().getBooleanExtra("EXTRA_SHOW_WECHAT_ALERT", false)) {
            WeChatAlertDialog.show(this);
        }
        if (getIntent().getBooleanExtra("EXTRA_SHOW_OTHER_DEVICE_LOGIN_ALERT", false)) {
            UIDialogHelper.showMultipleDeviceLoginDialog(this);
        }

        // The listeners are registered with this activity, so the Tasks API drops them when the
        // activity stops.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        Uri deepLink = null;
                        // null when the intent carried no dynamic link.
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                            // May be null when the link has no inviter_id. addFriendByInviter
                            // ignores null or empty ids.
                            String inviterId = deepLink.getQueryParameter("inviter_id");
                            GTUser myUser = GTAccountManager.getInstance().getCurrentUser();
                            // Opening your own invite link logs nothing and adds no contact.
                            if (!myUser.getUserId().equals(inviterId)) {
                                // invite
                                FireBaseUtils.logEvent(MainActivity.this, new FireBaseUtils.FireBaseItem.Builder()
                                        .setInviterId(inviterId)
                                        .setInviteeId(myUser.getUserId())
                                        .build("today_friend_invite_success"));
                                addFriendByInviter(inviterId);
                            }
                        }

                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.w(TAG, "getDynamicLink:onFailure", e);
                    }
                });
    }
    @Override
    protected boolean usesEventBus() {
        return true;
    }
    // endregion Overrides of BaseActivity

    // region Inner classes & interfaces
    //
    //
    // MARK: Inner classes & interfaces
    class TabAdapter extends FragmentPagerAdapter {
        List<CustomTabView> tabViews = new ArrayList<>();
        public List<BaseFragment> fragments = new ArrayList<>();

        /**
         * Must stay in the same order as fragments. The wallet title is a literal rather than a
         * resource.
         */
        String[] tabTitles = {getString(R.string.me_my_title_today_offer), getString(R.string.me_my_home_title), getString(R.string.me_my_explore_title), getString(R.string.nearby_circle_title), getString(R.string.me_my_chat_title), "Wallet"};

        TabAdapter(final FragmentManager fm) {
            super(fm);


            // region Finding fragments
            //
            // MARK: Finding fragments
            TodayFragment todayFragment = null;
            MainFragment mainFragment = null;
            BusinessSearchFragment searchFragment = null;
            CircleNewsFragment circleNewsFragment = null;
            NewsFeedFragment newsFeedFragment = null;
            WalletFragment walletFragment = null;


            // After state restore the FragmentManager already holds the pager's fragments. Reusing
            // them keeps this list pointing at the instances actually shown, rather than new,
            // unattached copies. getFragments can return null, so that is checked.
            final List<Fragment> fragmentList = fm.getFragments();
            if (fragmentList != null) {
                // If several instances of one type exist, the last one listed wins.
                for (Fragment fragment : fragmentList) {
                    if (fragment instanceof TodayFragment) {
                        todayFragment = (TodayFragment) fragment;


                    } else if (fragment instanceof MainFragment) {
                        mainFragment = (MainFragment) fragment;

                    } else if (fragment instanceof BusinessSearchFragment) {
                        searchFragment = (BusinessSearchFragment) fragment;

                    } else if (fragment instanceof CircleNewsFragment) {
                        circleNewsFragment = (CircleNewsFragment) fragment;

                    } else if (fragment instanceof NewsFeedFragment) {
                        newsFeedFragment = (NewsFeedFragment) fragment;

                    } else if (fragment instanceof WalletFragment) {
                        walletFragment = (WalletFragment) fragment;
                    }
                }
            }
            if (todayFragment == null) {

                todayFragment = new TodayFragment();
            }
            if (mainFragment == null) {

                mainFragment = new MainFragment();
            }
            if (searchFragment == null) {

                searchFragment = new BusinessSearchFragment();
            }
            if (circleNewsFragment == null) {

                circleNewsFragment = new CircleNewsFragment();
            }
            if (newsFeedFragment == null) {

                newsFeedFragment = new NewsFeedFragment();
            }
            if (walletFragment == null) {
                walletFragment = new WalletFragment();
            }
            //
            // endregion Finding fragments

            // Fill fragments
            fragments.add(todayFragment);
            fragments.add(mainFragment);
            fragments.add(searchFragment);
            fragments.add(circleNewsFragment);
            fragments.add(newsFeedFragment);
            fragments.add(walletFragment);

            tabViews.add(new CustomTabView(R.drawable.tabbar_today_selector, tabTitles[0]));
            tabViews.add(new CustomTabView(R.drawable.tabbar_home_selector, tabTitles[1]));
            tabViews.add(new CustomTabView(R.drawable.tabbar_search_selector, tabTitles[2]));
            tabViews.add(new CustomTabView(R.drawable.tabbar_circle_selector, tabTitles[3]));
            tabViews.add(new CustomTabView(R.drawable.tabbar_chat_selector, tabTitles[4]));
            // The wallet tab reuses the chat icon.
            tabViews.add(new CustomTabView(R.drawable.tabbar_chat_selector, tabTitles[5]));

            // Refresh the unread count badge on the chat tab
            refreshNotificationBadge();
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        /**
         * Number of tabs kept off-screen at the end (the wallet tab). setupContent uses it for tab
         * width and margin.
         */
        int getTabOffset() {
            return 1;
        }

        /**
         * Throws IndexOutOfBoundsException outside 0..5.
         */
        public BaseFragment getFragment(int position) {
            return fragments.get(position);
        }

        public void unbindTabViews() {
            for (CustomTabView customTabView : tabViews) {
                customTabView.release();
            }
        }

        /**
         * Refresh the unread count badge on the chat tab
         */
        void refreshNotificationBadge() {
            // Zero or negative counts hide the badge; positive counts are shown as-is.
            int count = NewsFeedManager.getInstance().getUnreadCount();
            if (count > 0) {
                tabViews.get(4).tvNotificationCount.setVisibility(View.VISIBLE);
                tabViews.get(4).tvNotificationCount.setText(String.valueOf(count));
            } else {
                tabViews.get(4).tvNotificationCount.setVisibility(View.GONE);
            }
        }

        /**
         * Update the selection tab
         * @param selectedIndex Selected tab index
         */
        void updateTabSelection(int selectedIndex) {
            for (int i = 0; i < tabViews.size(); i++) {
                final TabAdapter adapter = tabAdapter;
                adapter.tabViews.get(i).iconImageView.setSelected(selectedIndex == i);
                adapter.tabViews.get(i).nameTextView.setSelected(selectedIndex == i);
            }
        }

        View getTabView(final int position) {
            return tabViews.get(position).rooterView;
        }

        class CustomTabView {
            private Unbinder unbinder;
            @BindView(R.id.icon_image_view)
            ImageView       iconImageView;
            @BindView(R.id.name_text_view)
            TextView        nameTextView;
            @BindView(R.id.tv_notification_count)
            TextView        tvNotificationCount;
            @BindView(R.id.rooter_view)
            RelativeLayout  rooterView;

            CustomTabView(@DrawableRes final int iconResId, String name) {
                // Inflated without a parent because TabLayout attaches rooterView later through
                // setCustomView.
                final View rootView = LayoutInflater.from(MainActivity.this).inflate(R.layout.view_main_page_tab, null, false);
                unbinder = ButterKnife.bind(this, rootView);

                // The badge stays hidden until refreshNotificationBadge shows it.
                tvNotificationCount.setVisibility(View.GONE);
                iconImageView.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, iconResId));
                nameTextView.setText(name);
            }
            /**
             * Nulls the bound fields. A second call throws IllegalStateException.
             */
            public void release() {
                unbinder.unbind();
            }
        }
    }
    // endregion Inner classes & interfaces

    public class FadePageTransformer implements ViewPager.PageTransformer {


        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);
            } else if (position <= 0) { // [-1,0]
                view.setAlpha(1);
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);
            } else if (position <= 1) { // (0,1]
                // Fade the page out.
                view.setAlpha(1 - position);
                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);
                // Scale the page down (between MIN_SCALE and 1)
                float MIN_SCALE = 0.75f;
                // Example: position 0.5 gives alpha 0.5, scale 0.75 + 0.25 × 0.5 = 0.875, and
                // translation of minus half the page width.
                float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Keeps the title matched to the page under the scroll.
            updateTitleForPage(position);
        }

        @Override
        public void onPageSelected(int position) {
            updateTitleForPage(position);
            updateStatusBarColor(position);
            tabAdapter.updateTabSelection(position);
            // The bee animation runs only while the circle tab (index 3) is selected.
            final CircleNewsFragment circleNewsFragment = (CircleNewsFragment) tabAdapter.getFragment(3);
            if (circleNewsFragment != null) {
                if (position == 3) {
                    circleNewsFragment.startBeeAnimation();
                } else {
                    circleNewsFragment.stopBeeAnimation();
                }
            }

            // 只要切换tab，就不显示圈圈的动画
            GTDollarSharedPreferences.setCircleNewGuide(false);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        private void updateTitleForPage(final int position) {
            // The page's own toolbar, once its view exists, is the action bar that shows the
            // page's options menu.
            final Toolbar toolbar = tabAdapter.getFragment(position).getToolbar();
            if (toolbar != null && toolbar != pageToolbar) {
                pageToolbar = toolbar;
                setSupportActionBar(toolbar);
            }
            // Each fragment supplies its own title.
            setTitle(tabAdapter.getFragment(position).getTitle());
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayShowTitleEnabled(true);
            }
        }

        private void updateStatusBarColor(int position) {
            // setStatusBarColor exists from API 21. It only takes effect with
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and translucent status cleared. Home (1) uses
            // primary_dark and every other tab uses dark_gray.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, position == 1 ? R.color.primary_dark : R.color.dark_gray));
            }
        }
    };
    /**
     * Maps each subscriber's emitter to its timeout runnable until a result is delivered.
     */
    private HashMap<SingleEmitter<Location>, Runnable> pendingLocationCallbacks = new HashMap<>();


    // region Main process
    //
    //
    // MARK: Main process
    public Single<Location> requestLocation() {
        // Each subscription registers its emitter. It is answered by the next onLocationChanged or
        // by the timeout runnable, and results are observed on the main thread.
        return Single.create(new SingleOnSubscribe<Location>() {
            /**
             * Called for each SingleObserver that subscribes.
             *
             * @param emitter the safe emitter instance, never null
             */
            @Override
            public void subscribe(final SingleEmitter<Location> emitter) throws Exception {
                final Runnable timeoutRunnable = new Runnable() {
                    @Override
                    public void run() {
                        pendingLocationCallbacks.remove(emitter);
                        emitter.onSuccess(null);
                    }
                };
                pendingLocationCallbacks.put(emitter, timeoutRunnable);

                // 30000 ms is a 30-second timeout.
                handler.postDelayed(timeoutRunnable, 30000L);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }
    // endregion Main process

    @Override
    public void onBackPressed() {
        // Default back handling runs only from the home tab; elsewhere back just returns to home.
        if (backToHomeTab()) {
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands null to every request still pending, so subscribers get an answer before teardown.
        onLocationChanged(null);

        viewPager.removeOnPageChangeListener(pageChangeListener);

        // Null if setupContent never created the adapter.
        if (tabAdapter != null) {
            tabAdapter.unbindTabViews();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final EventNewsFeedListUpdate event) {
        // Events can arrive before setupContent has created the adapter.
        if (tabAdapter == null) {
            return;
        }
        tabAdapter.refreshNotificationBadge();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up on a non-home tab goes home and consumes the event. On home it backgrounds
                // the app and then defers to super.
                return !backToHomeTab() || super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void addFriendByInviter(String inviterId) {
        // A null or empty inviter id sends no request.
        if (!TextUtils.isEmpty(inviterId)) {
            final Single<ContactBusiness> addContactSingle = GTAccountManager.getInstance().addContact(inviterId, true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .compose(Utils.singleWithProgress(this));
            addContactSingle.subscribe(new SingleObserver<ContactBusiness>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }
                @Override
                public void onSuccess(@NonNull ContactBusiness contactBusiness) {
                    // Adding a contact can change the balance, so a refresh is requested.
                    EventBus.getDefault().post(new EventRefreshBalance());
                    String userName;
                    // Falls back to the user name when there is no display name.
                    if (TextUtils.isEmpty(contactBusiness.getDisplayName())) {
                        userName = contactBusiness.getUserFullname();
                    } else {
                        userName = contactBusiness.getDisplayName();
                    }
                    GTSystemInfo info = new GTSystemInfo(R.string.newsFeed_newsfeed_add_friend, userName, false);
                    NewsFeedChatSessionManager.getInstance().getContactSessionWithInfo(contactBusiness, info);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    Utils.showToast(MainActivity.this, e.getMessage());
                }
            });
        }
    }


}
