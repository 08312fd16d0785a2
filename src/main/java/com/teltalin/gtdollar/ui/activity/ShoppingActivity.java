/*
 * Builds the shopping landing screen: a banner pager, a horizontal row of sub-type shortcuts, and
 * two grids filled from a popularity-sorted search and a distance-sorted search, plus a search
 * action with history suggestions. Layout and loading happen in onServicesReady, which binds
 * views, sets up the sub-type row, banner pager and grids, and then starts the banner request and
 * the chained grid searches. The search widget only exists after onCreateOptionsMenu, which
 * creates the history helper and suggestion adapter that onQueryTextChange and onHistoryLoaded
 * rely on. Taps on sub-types, section headers, grid items, matching banners and submitted queries
 * hand a SearchCMD or model to Navigator. The location read from the intent in setupContent feeds
 * every search and the banner request built here.
 */
package com.teltalin.gtdollar.ui.activity;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.BusinessSearchManager;
import com.teltalin.gtdollar.core.logic.GTCategoryTypeManager;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessBanner;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.model.search.SearchCMD;
import com.teltalin.gtdollar.core.model.search.SearchHistory;
import com.teltalin.gtdollar.core.model.search.SearchResult;
import com.teltalin.gtdollar.core.model.search.result_node.SearchResultNodeService;
import com.teltalin.gtdollar.core.model.search.result_node.base.SearchResultNodeBase;
import com.teltalin.gtdollar.core.model.search.search_node.ServiceSearchCMDNodeByShopping;
import com.teltalin.gtdollar.core.model.search.search_node.TSortType;
import com.teltalin.gtdollar.core.net.response.BusinessBannerListResponse;
import com.teltalin.gtdollar.core.net.response.BusinessGetResponse;
import com.teltalin.gtdollar.model.SubType;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.BusinessBannerPagerAdapter;
import com.teltalin.gtdollar.ui.adapter.SearchViewSuggestAdapter;
import com.teltalin.gtdollar.ui.adapter.ShoppingItemGridAdapter;
import com.teltalin.gtdollar.ui.adapter.SubTypeAdapter;
import com.teltalin.gtdollar.ui.uihelper.SearchHistoryHelper;
import com.teltalin.gtdollar.ui.uihelper.SubTypeHelper;
import com.teltalin.gtdollar.ui.view.ExpandableHeightGridView;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.model.GTLocation;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.DensityUtil;
import com.teltalin.util.util.Utils;
import com.rd.PageIndicatorView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for search text, grid item taps and loaded search history, so these
 * callbacks are wired by passing this to the search view, both grid adapters and the history
 * helper.
 */
public class ShoppingActivity extends BaseActivity implements SearchView.OnQueryTextListener,
                                                              ShoppingItemGridAdapter.OnShoppingItemGridAdapterListener,
                                                              SearchHistoryHelper.OnSearchHistoryHelperListener {

    @BindView( R.id.view_pager )
    AutoScrollViewPager viewPager;

    @BindView( R.id.page_indicator_view )
    PageIndicatorView pageIndicatorView;

    @BindView( R.id.rl_banner )
    RelativeLayout rlBanner;

    @BindView( R.id.sub_type_recycler_view )
    GTRecycleView subTypeRecyclerView;

    @BindView( R.id.iv_chevron_right )
    ImageView ivChevronRight;

    @BindView( R.id.iv_chevron_right1 )
    ImageView ivChevronRight1;

    @BindView( R.id.rl_best_seller )
    RelativeLayout rlBestSeller;

    @BindView( R.id.rl_nearby_deal )
    RelativeLayout rlNearbyDeal;

    @BindView( R.id.grid_view )
    ExpandableHeightGridView gridView;

    @BindView( R.id.grid_view_near_deal )
    ExpandableHeightGridView gridViewNearDeal;

    @BindView( R.id.scroll_view )
    ScrollView scrollView;

    /**
     * Stays null until onCreateOptionsMenu assigns it, so the suggestion and query code must not
     * run before the menu exists.
     */
    private SearchView searchView = null;

    /**
     * Keeps the latest history list in place; onHistoryLoaded refills it and the suggestion filter
     * reads from it, so both see the same entries.
     */
    private final List<SearchHistory> searchHistories = new ArrayList<>();
    private SearchViewSuggestAdapter suggestAdapter   = null;
    private SearchHistoryHelper searchHistoryHelper   = null;

    private MenuItem searchMenuItem = null;
    /**
     * Read from the intent in setupContent; it stays null if the extra is absent and is then
     * passed on as null to every request.
     */
    private GTLocation location     = null;
    /**
     * Holds the popularity-sorted result between the first and second chained searches, because
     * the final subscriber only receives the second result.
     */
    private SearchResult searchResult = null;

    /**
     * Best-seller grid adapter, which shows rank; gridAdapterNearDeal below feeds the nearby grid
     * from the distance-sorted search.
     */
    private ShoppingItemGridAdapter gridAdapter;
    private ShoppingItemGridAdapter gridAdapterNearDeal;

    //pragma mark - private methods
    private void loadBannersByCategory( final TGTCategoryType categoryType ) {
        // Requests banners for this category near this.location and ties the request to the
        // activity lifecycle; the callbacks run on the main thread because they touch the adapter
        // and show snackbars.
        BusinessSearchManager.getInstance().getBannerList( this.location, categoryType )
                .compose( bindToLifecycle() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new Consumer<BusinessBannerListResponse>() {
                    @Override
                    public void accept( BusinessBannerListResponse response ) throws Exception {
                        //pass banners to adapter
                        if ( response.isSuccess() ) {
                            // bannerPagerAdapter must already exist here; onServicesReady calls
                            // setupBannerPager before loadBannersByCategory for that reason.
                            bannerPagerAdapter.setBanners( response.getBanners() );
                        }
                        else {
                            // A failed response and a thrown error are handled alike: only a
                            // snackbar is shown and the current banners stay as they are.
                            Utils.showSnackbarText( ShoppingActivity.this, response.getErrorMessage() );
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept( Throwable throwable ) throws Exception {
                        Utils.showSnackbarText( ShoppingActivity.this, throwable.getMessage() );
                    }
                } )
        ;
    }

    /**
     * Sizes the banner area from the screen width and attaches a fresh adapter to each grid; runs
     * once from onServicesReady after the views are bound.
     */
    private void setupGridViews() {
        final Display  display = getWindowManager().getDefaultDisplay();
        final Point    size    = new Point();

        display.getSize( size );

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlBanner.getLayoutParams();
        // The cast assumes the banner's parent is a LinearLayout; when the view has no params yet
        // a full-width, wrap-content set is created so the height can still be applied.
        if ( params == null ) {
            params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
        }
        // Keeps the banner at a 600:343 width-to-height ratio; for a 1080 px wide screen, 1080 *
        // 343 / 600 = 617.4, which the int cast truncates to 617.
        params.height = (int) ( ( double ) size.x * 343.0 / 600.0 );
        rlBanner.setLayoutParams( params );

        gridView.setExpanded( true );
        gridViewNearDeal.setExpanded( true );

        gridAdapter =  new ShoppingItemGridAdapter( this, this );
        // The grid adapters take their location from GTLocationController, not from the intent
        // location that the searches use.
        gridAdapter.setLocation( GTLocationController.getInstance().getLocation() );
        // Only the best-seller grid shows rank; the nearby grid keeps the adapter's default.
        gridAdapter.setShowRank( true );
        gridView.setAdapter( gridAdapter );

        gridAdapterNearDeal =  new ShoppingItemGridAdapter( this, this );
        gridAdapterNearDeal.setLocation( GTLocationController.getInstance().getLocation() );
        gridViewNearDeal.setAdapter( gridAdapterNearDeal );

    }

    private BusinessBannerPagerAdapter.OnBusinessBannerPagerAdapterListener bannerListener = new BusinessBannerPagerAdapter.OnBusinessBannerPagerAdapterListener() {
        @Override
        public void onBannerClick( final BusinessBanner banner ) {
            String actionUrl = banner.getActionUrl();
            if ( !TextUtils.isEmpty( actionUrl ) && actionUrl.startsWith( "action://business" ) ) {
                String businessId = actionUrl.substring( actionUrl.indexOf( "=" ) + 1 );
                BusinessManager.getInstance().fetchBusiness( businessId, 20, 1 )
                        .compose( bindToLifecycle() )
                        .compose( Utils.singleWithProgress( ShoppingActivity.this ) )
                        .observeOn( AndroidSchedulers.mainThread() )
                        .subscribe( new Consumer<BusinessGetResponse>() {
                            @Override
                            public void accept( BusinessGetResponse businessGetResponse ) throws Exception {
                                // On success the fetched business opens in the detail screen with
                                // the refresh flag set; otherwise the server's error message is
                                // shown.
                                if ( businessGetResponse.isSuccess() ) {
                                    final Business business = businessGetResponse.getBusiness();
                                    Navigator.openBusinessDetailWithRefresh( ShoppingActivity.this, business, true );
                                }
                                else {
                                    Utils.showSnackbarText( ShoppingActivity.this, businessGetResponse.getErrorMessage() );
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept( Throwable throwable ) throws Exception {
                                Utils.showSnackbarText( ShoppingActivity.this, throwable.getMessage() );
                            }
                        } )
                ;
            }

        }
    };

    /**
     * Null until setupBannerPager runs; the banner response handler writes into it.
     */
    private BusinessBannerPagerAdapter bannerPagerAdapter = null;
    private void setupBannerPager() {
        this.bannerPagerAdapter = new BusinessBannerPagerAdapter( this, bannerListener );
        this.viewPager.setAdapter( this.bannerPagerAdapter );
        // The same 10000 value is passed as the start delay and as the repeat interval; border
        // animation is turned off.
        this.viewPager.startAutoScroll( 10000 );
        this.viewPager.setInterval( 10000L );
        this.viewPager.setBorderAnimation( false );
        this.pageIndicatorView.setViewPager( this.viewPager );
    }

    /**
     * Must run after searchView is assigned, which onCreateOptionsMenu does first; the adapter
     * starts with an empty cursor using the SearchHistory columns and refills it through the
     * filter below.
     */
    private void setupSearchSuggestions() {
        this.searchHistoryHelper = new SearchHistoryHelper( TGTCategoryType.EShopping,  this );
        final MatrixCursor cursor = new MatrixCursor( SearchHistory.COLUMN_NAMES );
        this.suggestAdapter = new SearchViewSuggestAdapter( this, cursor);
        this.suggestAdapter.setFilterQueryProvider( new FilterQueryProvider() {
            @Override
            public Cursor runQuery( CharSequence charSequence ) {
                // Each filter pass builds a new cursor from searchHistories rather than querying
                // storage.
                MatrixCursor cursor = new MatrixCursor( SearchHistory.COLUMN_NAMES );
                for ( SearchHistory searchHistory : ShoppingActivity.this.searchHistories ) {
                    // Matching is a case-sensitive substring test on the stored query, so an empty
                    // input matches every entry.
                    if ( searchHistory.getQuery().contains( charSequence ) ) {
                        cursor.addRow( searchHistory.toRowValues() );
                    }
                }
                return cursor;
            }
        } );
        this.searchView.setSuggestionsAdapter( this.suggestAdapter );
        this.searchView.setOnSuggestionListener( new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect( int i ) {
                // Returning false leaves keyboard selection of a suggestion to SearchView's
                // default handling.
                return false;
            }

            @Override
            public boolean onSuggestionClick( int i ) {
                // CursorAdapter.getItem returns the cursor moved to row i, which fromCursor reads
                // back into a SearchHistory.
                final SearchHistory searchHistory = SearchHistory.fromCursor ( ( MatrixCursor ) ShoppingActivity.this.suggestAdapter.getItem( i ) );
                // Passing true submits the query, so onQueryTextSubmit runs and a picked
                // suggestion opens the same search as typing it.
                ShoppingActivity.this.searchView.setQuery( searchHistory.getQuery(), true);
                return true;
            }
        } );
    }

    /**
     * Runs two searches in sequence, first by popularity and then by distance, each with page size
     * 4, and fills the best-seller and nearby grids from the two results in one main-thread
     * callback.
     */
    private void loadShoppingResults( ) {
        ServiceSearchCMDNodeByShopping requestNode = new ServiceSearchCMDNodeByShopping.Builder()
                .setLocation( this.location )
                .setLocationEnable( true )
                .setKeyword( null )
                .setSubType1( null )
                .setSubType2( null )
                .setSortType( TSortType.EByPopularity )
                .setPageSize( 4 )
                .build();

        SearchCMD searchCMD = new SearchCMD( requestNode );
        BusinessSearchManager.getInstance().search(searchCMD)
                .flatMap( new Function<SearchResult, SingleSource<? extends SearchResult>>() {
                    @Override
                    public SingleSource<? extends SearchResult> apply( SearchResult searchResult ) throws Exception {

                        // Stored because flatMap replaces this result with the second search, so
                        // the subscriber could not otherwise reach it.
                        ShoppingActivity.this.searchResult = searchResult;

                        ServiceSearchCMDNodeByShopping requestNode = new ServiceSearchCMDNodeByShopping.Builder()
                                .setLocation( ShoppingActivity.this.location )
                                .setLocationEnable( true )
                                .setKeyword( null )
                                .setSubType1( null )
                                .setSubType2( null )
                                .setSortType( TSortType.EByDistance )
                                .setPageSize( 4 )
                                .build();

                        SearchCMD searchCMD = new SearchCMD( requestNode );
                        return BusinessSearchManager.getInstance().search( searchCMD );
                    }
                } )
                .compose( bindUntilEvent ( ActivityEvent.DESTROY ) )
                .compose( Utils.singleWithProgress( ShoppingActivity.this ) )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new Consumer<Object>() {
                    @Override
                    public void accept( Object object ) throws Exception {
                        // The subscriber is typed for Object, so the result is checked before the
                        // cast; anything other than a SearchResult is ignored.
                        if ( object instanceof SearchResult ) {
                            SearchResult result = ( SearchResult ) object;

                            // The best-seller grid is refreshed only when the first result was
                            // stored; the nearby grid below is always refreshed.
                            if ( ShoppingActivity.this.searchResult != null ) {
                                List<BusinessService> services = new ArrayList<>();
                                for ( SearchResultNodeBase node : ShoppingActivity.this.searchResult.getNodes() ) {
                                    // Only business-service nodes are kept; nodes of any other
                                    // data type are skipped, and the cast is safe because of this
                                    // check.
                                    if ( node.getDataType() == SearchResultNodeBase.TDataType.EBusinessService ) {
                                        SearchResultNodeService searchResultNodeService = ( SearchResultNodeService ) node;
                                        services.add( searchResultNodeService.getData() );
                                    }
                                }
                                ShoppingActivity.this.gridAdapter.setItems( services );
                                ShoppingActivity.this.gridAdapter.notifyDataSetChanged();
                            }

                            List<BusinessService> services = new ArrayList<>();
                            for ( SearchResultNodeBase node : result.getNodes() ) {
                                if ( node.getDataType() == SearchResultNodeBase.TDataType.EBusinessService ) {
                                    SearchResultNodeService searchResultNodeService = ( SearchResultNodeService ) node;
                                    services.add( searchResultNodeService.getData() );
                                }
                            }
                            ShoppingActivity.this.gridAdapterNearDeal.setItems( services );
                            ShoppingActivity.this.gridAdapterNearDeal.notifyDataSetChanged();

                            // Returns the scroll view to the top once both grids have their new
                            // items.
                            ShoppingActivity.this.scrollView.smoothScrollTo( 0, 0 );
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept( Throwable throwable ) throws Exception {
                        Utils.showSnackbarText( ShoppingActivity.this, throwable.getMessage() );
                    }
                } )
        ;
    }

    //pragma mark - OnShoppingItemGridAdapterListener
    @Override
    public void onItemClick( BusinessService service ) {
        // Both grid adapters report to this method, so a tap in either grid opens that service's
        // detail screen.
        Navigator.openServiceDetail( this, service );
    }

    //pragma mark - OnSearchHistoryHelperListener
    @Override
    public void onHistoryLoaded( String query, List<SearchHistory> searchHistories ) {

        // The stored list is replaced, not appended to, so the filter only ever matches the latest
        // history.
        this.searchHistories.clear();
        this.searchHistories.addAll( searchHistories );
        final MatrixCursor cursor = new MatrixCursor( SearchHistory.COLUMN_NAMES );
        for ( SearchHistory searchHistory : this.searchHistories ) {
            cursor.addRow( searchHistory.toRowValues() );
        }
        // changeCursor closes the previous cursor and shows every loaded entry unfiltered.
        this.suggestAdapter.changeCursor( cursor );
        this.suggestAdapter.notifyDataSetChanged();
    }

    //pragma mark - OnQueryTextListener
    @Override
    public boolean onQueryTextSubmit( String query ) {
        // Reads the search view's current text, trimmed, instead of the query argument; no page
        // size is set, so the builder's default applies.
        final String curQuery = searchView.getQuery().toString().trim();

        ServiceSearchCMDNodeByShopping serviceSearchCMDNode = new ServiceSearchCMDNodeByShopping.Builder()
                .setLocation( this.location )
                .setLocationEnable( true )
                .setKeyword( curQuery )
                .setSubType1( null )
                .setSubType2( null )
                .setSortType( TSortType.EByDistance )
                .build();

        SearchCMD searchCMD = new SearchCMD( serviceSearchCMDNode );


        Navigator.openServiceSearch( this, searchCMD );

        // The view collapses after handing the search to the next screen, and returning true tells
        // SearchView the submit was handled.
        this.searchMenuItem.collapseActionView();
        return true;
    }

    @Override
    public boolean onQueryTextChange( String query ) {
        // Each text change asks the helper for matching history, which comes back through
        // onHistoryLoaded; returning false leaves suggestion display to SearchView.
        this.searchHistoryHelper.search( query );
        return false;
    }

    @Override
    protected void setupContent( Bundle savedInstanceState ) {
        super.setupContent( savedInstanceState );

        this.location = getIntent().getParcelableExtra( "INTENT_EXTRA_GT_LOCATION" );
        // The action bar may be absent, so its title and up navigation are set only when it
        // exists.
        if ( getSupportActionBar() != null ) {
            getSupportActionBar().setTitle( getString( R.string.meta_business_type_shopping ) );
            getSupportActionBar().setDisplayHomeAsUpEnabled( true );
            getSupportActionBar().setDisplayShowHomeEnabled( true );
            getSupportActionBar().setDisplayShowTitleEnabled( true );
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        // The layout is set here rather than in setupContent, and ButterKnife.bind must follow it
        // so that the bound views exist.
        setContentView( R.layout.activity_shopping );
        ButterKnife.bind( this );

        // horizontal list of sub types
        this.subTypeRecyclerView.setLayoutManager( new LinearLayoutManager( this, LinearLayoutManager.HORIZONTAL, false ) );
        // Gaps of 10 dp converted to pixels go between sub-type items; see SpaceItemDecoration.
        this.subTypeRecyclerView.addItemDecoration( new SpaceItemDecoration( DensityUtil.dpToPx( this, 10.0F ) ) );
        SubTypeAdapter adapter = new SubTypeAdapter( this, new SubTypeAdapter.OnSubTypeAdapterListener() {
            @Override
            public void onSubTypeSelected( SubType data ) {
                // Picking a sub-type opens a distance-sorted search filtered by that type's code
                // as the first sub-type.
                ServiceSearchCMDNodeByShopping requestNode = new ServiceSearchCMDNodeByShopping.Builder()
                        .setLocation( ShoppingActivity.this.location )
                        .setLocationEnable( true )
                        .setKeyword( null )
                        .setSubType1(data.getTypeCode() )
                        .setSubType2( null )
                        .setSortType( TSortType.EByDistance )
                        .build();

                SearchCMD searchCMD = new SearchCMD( requestNode );
                Navigator.openServiceSearch( ShoppingActivity.this, searchCMD );
            }
        });
        adapter.setItems( SubTypeHelper.getShoppingTypes( this, false ) );
        subTypeRecyclerView.setAdapter( adapter );

        // The banner adapter and grid adapters are created before the loads that write into them
        // start.
        setupBannerPager();

        setupGridViews();

        loadBannersByCategory( GTCategoryTypeManager.getInstance().findByType( TGTCategoryType.EShopping ).getType() );

        loadShoppingResults();
    }

    @OnClick( {R.id.rl_best_seller, R.id.rl_nearby_deal} )
    public void onClickRecommend( View view ) {

        // The shared parts of both header searches are set first; only the sort type differs by
        // header.
        ServiceSearchCMDNodeByShopping.Builder builder = new ServiceSearchCMDNodeByShopping.Builder()
                .setLocation( this.location )
                .setLocationEnable( true )
                .setKeyword( null )
                .setSubType1( null )
                .setSubType2( null );

        switch ( view.getId() ) {
            case R.id.rl_best_seller:
                builder.setSortType( TSortType.EByPopularity );
                break;

            case R.id.rl_nearby_deal:
                builder.setSortType( TSortType.EByDistance );
                break;

            // Any other view leaves the sort type at whatever the builder defaults to.
            default:
                break;
        }

        SearchCMD searchCMD = new SearchCMD( builder.build() );
        Navigator.openServiceRecommend( this, searchCMD );
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        // Clearing first keeps the items from doubling if the menu is built again; each build also
        // recreates the history helper and suggestion adapter.
        menu.clear();
        getMenuInflater().inflate( R.menu.menu_shopping, menu );
        this.searchMenuItem = menu.findItem( R.id.action_search );
        this.searchView = (SearchView) this.searchMenuItem.getActionView();
        this.searchView.setIconifiedByDefault( true );
        this.searchView.setOnQueryTextListener( this );
        this.searchView.setSubmitButtonEnabled( false );
        this.searchView.setQueryHint(getString( R.string.meta_text_search_keyword ));
        // Depends on searchView having been assigned just above.
        setupSearchSuggestions();
        return super.onCreateOptionsMenu( menu );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is null if the menu was never created; nulling it after release keeps a
        // second release from happening.
        if ( this.searchHistoryHelper != null ) {
            this.searchHistoryHelper.release();
            this.searchHistoryHelper = null;
        }
    }

    /**
     * used for sub types recycler
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Gap in pixels, applied to the left side of each item after the first.
         */
        private final int spacing;

        SpaceItemDecoration( int spacing ) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets( final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state ) {
            int position = parent.getChildAdapterPosition( view );

            // The first item stays flush and every later item gets a left gap, so spacing appears
            // only between items.
            if ( position != 0 ) {
                outRect.left = spacing;
            }
        }
    }
}
