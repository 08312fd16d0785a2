/*
 * Runs paged searches for businesses and services against the backend API and turns each reply
 * into search result nodes, all exposed as RxJava Singles. The public search entry reads the
 * current node of a SearchCMD, fetchSearchNodes switches on that node's type to one private
 * builder, and each builder fills a string parameter map, hands it to the core manager's search
 * parameter provider, calls the API through APITranslate.withLoginRetry and maps the reply into
 * SearchResultNodeBusiness or SearchResultNodeService items. Searches that need a country first
 * resolve one from the node's location by reverse geocoding, falling back to the telephony
 * country. After each page, search advances the SearchCMD and, when the node reports no more
 * pages, chains into the next node so one emission can span two nodes. A separate method loads the
 * banner list for a category using the same country lookup.
 */
package com.teltalin.gtdollar.core.logic;

import android.text.TextUtils;

import com.teltalin.gtdollar.core.GTDollarCoreManager;
import com.teltalin.gtdollar.core.db.stable.DBCountry;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.model.search.SearchCMD;
import com.teltalin.gtdollar.core.model.search.SearchResult;
import com.teltalin.gtdollar.core.model.search.result_node.SearchResultNodeBusiness;
import com.teltalin.gtdollar.core.model.search.result_node.SearchResultNodeService;
import com.teltalin.gtdollar.core.model.search.result_node.base.SearchResultNodeBase;
import com.teltalin.gtdollar.core.model.search.search_node.BusinessSearchCMDNode;
import com.teltalin.gtdollar.core.model.search.search_node.BusinessSearchCMDNodeByGTAHotelAdvance;
import com.teltalin.gtdollar.core.model.search.search_node.BusinessSearchCMDNodeByLatest;
import com.teltalin.gtdollar.core.model.search.search_node.BusinessSearchCMDNodeByRedPacket;
import com.teltalin.gtdollar.core.model.search.search_node.BusinessSearchCMDNodeBySpecialType;
import com.teltalin.gtdollar.core.model.search.search_node.ServiceSearchCMDNode;
import com.teltalin.gtdollar.core.model.search.search_node.ServiceSearchCMDNodeByPickUpAdvance;
import com.teltalin.gtdollar.core.model.search.search_node.ServiceSearchCMDNodeByShopping;
import com.teltalin.gtdollar.core.model.search.search_node.TSortType;
import com.teltalin.gtdollar.core.model.search.search_node.base.SearchCMDNodeBase;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.BusinessBannerListResponse;
import com.teltalin.gtdollar.core.net.response.BusinessHotelSearchHotelResponse;
import com.teltalin.gtdollar.core.net.response.BusinessPickUpAdvanceSearchResponse;
import com.teltalin.gtdollar.core.net.response.BusinessSearchResponse;
import com.teltalin.gtdollar.core.net.response.BusinessSearchServiceResponse;
import com.teltalin.gtdollar.core.observer.GetTelephonyCountryObserver;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.model.GTAddress;
import com.teltalin.util.model.GTLocation;
import com.teltalin.util.observable.GetLocationAddressObserver;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;
import com.teltalin.util.util.TimeFormatterUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no per-search fields: everything a search needs travels in the SearchCMD and its nodes,
 * and the only static state is the log tag and the lazily built instance, so one shared instance
 * serves every caller.
 */
public class BusinessSearchManager {
    /**
     * Tag for the debug lines that print each full parameter map just before its request is sent,
     * which is the quickest way to see what a search actually asked the server for.
     */
    private final static String logTag = LogUtil.getTag(BusinessSearchManager.class);

    /**
     * Created on the first getInstance call and kept for the life of the process; nothing in this
     * class resets it.
     */
    private static BusinessSearchManager instance;

    /**
     * Private so getInstance is the only way to obtain the manager; the instance is registered
     * with MemoryCheckUtil as soon as it is built.
     */
    private BusinessSearchManager() {
        MemoryCheckUtil.track(this);
    }

    /**
     * Synchronized so two threads making the first call at once cannot each construct an instance;
     * later calls just return the stored one.
     */
    public static synchronized BusinessSearchManager getInstance() {
        if (instance == null) {
            instance = new BusinessSearchManager();
        }

        return instance;
    }

    /**
     * Builds the general business search request for one node, using a country already resolved by
     * the caller. Like every builder here, it is wrapped in Single.create, so the parameter map is
     * built and the request is sent only when someone subscribes, and again on each new
     * subscription. The Single succeeds with the mapped list or fails with either the transport
     * error or a Throwable carrying the server message.
     */
    private Single<List<SearchResultNodeBase>> searchBusinessByCountry(final DBCountry country, final BusinessSearchCMDNode node) {
        return Single
                .create(new SingleOnSubscribe<List<SearchResultNodeBase>>() {
                    @Override
                    public void subscribe(final SingleEmitter<List<SearchResultNodeBase>> emitter) throws Exception {
                        // When the location is null, latStr and lngStr stay null and, on the
                        // keyword-less path below, "lat" and "lng" go into the HashMap with null
                        // values. When this is reached through searchBusinessNode the location is
                        // never null, because findCountryByLocation fails on a null location
                        // before this method is called.
                        GTLocation location = node.getLocation();
                        String latStr = null;
                        String lngStr = null;
                        if (location != null) {
                            latStr = String.valueOf(node.getLocation().getLatitude());
                            lngStr = String.valueOf(node.getLocation().getLongitude());
                        }

                        String typeStr = null;
                        // ELatest and ERedPacket are left out of the "type" parameter, so a node
                        // carrying either is searched with no category filter. For any other
                        // category the value sent is the numeric type id looked up through
                        // GTCategoryTypeManager, not the enum itself.
                        if (node.getCategoryType() != null && node.getCategoryType() != TGTCategoryType.ELatest && node.getCategoryType() != TGTCategoryType.ERedPacket) {
                            typeStr = String.valueOf(GTCategoryTypeManager.getInstance().findByType(node.getCategoryType()).getTypeId());
                        }

                        Map<String, String> searchParameter = new HashMap<>();
                        // Location is always sent for a keyword-less search, but for a keyword
                        // search only when the node enables location. Example: keyword "cafe" with
                        // location disabled sends keywords=cafe and no lat/lng; an empty keyword
                        // sends lat/lng whatever isLocationEnable returns.
                        if (TextUtils.isEmpty(node.getKeyword())) {
                            searchParameter.put("lat", latStr);
                            searchParameter.put("lng", lngStr);
                        } else {
                            if (node.isLocationEnable()) {
                                searchParameter.put("lat", latStr);
                                searchParameter.put("lng", lngStr);
                            }

                            searchParameter.put("keywords", node.getKeyword());
                        }
                        if (typeStr != null) {
                            searchParameter.put("type", typeStr);
                        }
                        // Paging comes straight from the node; SearchCMD.advance in search is what
                        // moves these values between calls.
                        searchParameter.put("pageSize", String.valueOf(node.getPageSize()));
                        searchParameter.put("pageNum", String.valueOf(node.getPageNum()));
                        // countryCode is added only when a country was resolved, so a null country
                        // simply drops the filter instead of failing the search.
                        if (country != null) {
                            searchParameter.put("countryCode", country.getCode());
                        }
                        // The provider is called after every local key is in the map, so it
                        // receives the node together with the complete set of parameters built
                        // here.
                        GTDollarCoreManager.getInstance().getSearchParameterProvider().appendParameters(node, searchParameter);
                        LogUtil.debug(logTag, "doBusinessSearch: searchParameter = " + searchParameter);
                        // withLoginRetry wraps the API Single before subscription; only its final
                        // success or error reaches the two consumers below.
                        APITranslate.withLoginRetry(ApiManager.getApiService().businessSearch(searchParameter))
                                .subscribe(new Consumer<BusinessSearchResponse>() {
                                    @Override
                                    public void accept(BusinessSearchResponse businessSearchResponse) throws Exception {
                                        // A reply that arrives but reports failure is turned into
                                        // an error carrying the server's message, so subscribers
                                        // see the same error path as for a network failure.
                                        if (businessSearchResponse.isSuccess()) {
                                            List<SearchResultNodeBase> searchResultNodeBases = new ArrayList<>();

                                            // A successful reply with a null business list still
                                            // succeeds, with an empty list; each business becomes
                                            // one result node tied back to the node that asked for
                                            // it.
                                            if (businessSearchResponse.getBusinessList() != null) {
                                                for (Business business : businessSearchResponse.getBusinessList()) {
                                                    SearchResultNodeBusiness searchResultNodeBusiness = new SearchResultNodeBusiness(node, business);
                                                    searchResultNodeBases.add(searchResultNodeBusiness);
                                                }
                                            }

                                            emitter.onSuccess(searchResultNodeBases);
                                        } else {
                                            emitter.onError(new Throwable(businessSearchResponse.getMessage()));
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        emitter.onError(throwable);
                                    }
                                });
                    }
                });
    }

    /**
     * Builds the shopping service search request, where the sort type decides which filters apply:
     * sorting by distance sends location and no country, while any other sort sends country and
     * sort order but no location.
     */
    private Single<List<SearchResultNodeBase>> searchShoppingServiceByCountry(final DBCountry country, final ServiceSearchCMDNodeByShopping node) {
        return Single
                .create(new SingleOnSubscribe<List<SearchResultNodeBase>>() {
                    @Override
                    public void subscribe(final SingleEmitter<List<SearchResultNodeBase>> emitter) throws Exception {
                        GTLocation location = node.getLocation();
                        String latStr = null;
                        String lngStr = null;
                        if (location != null) {
                            latStr = String.valueOf(node.getLocation().getLatitude());
                            lngStr = String.valueOf(node.getLocation().getLongitude());
                        }

                        String typeStr = null;
                        if (node.getCategoryType() != null && node.getCategoryType() != TGTCategoryType.ELatest && node.getCategoryType() != TGTCategoryType.ERedPacket) {
                            typeStr = String.valueOf(GTCategoryTypeManager.getInstance().findByType(node.getCategoryType()).getTypeId());
                        }

                        Map<String, String> searchParameter = new HashMap<>();
                        // Example trace: sort EByDistance with an empty keyword gives lat, lng,
                        // pageSize and pageNum (plus type and subtypes when set); any other sort
                        // with keyword "shoes" and a resolved country gives countryCode, keywords,
                        // sortingType and paging, with no lat/lng.
                        if (country != null && node.getSortType() != TSortType.EByDistance) {
                            searchParameter.put("countryCode", country.getCode());
                        }
                        if (node.getSortType() == TSortType.EByDistance) {
                            // Same keyword rule as the general search: no keyword means location
                            // is always sent, a keyword means location only when the node enables
                            // it.
                            if (TextUtils.isEmpty(node.getKeyword())) {
                                searchParameter.put("lat", latStr);
                                searchParameter.put("lng", lngStr);
                            } else {
                                if (node.isLocationEnable()) {
                                    searchParameter.put("lat", latStr);
                                    searchParameter.put("lng", lngStr);
                                }

                                searchParameter.put("keywords", node.getKeyword());
                            }
                        } else {
                            // Outside distance sorting an empty keyword is left out entirely
                            // instead of being sent as an empty value.
                            if (!TextUtils.isEmpty(node.getKeyword())) {
                                searchParameter.put("keywords", node.getKeyword());
                            }
                        }
                        if (typeStr != null) {
                            searchParameter.put("type", typeStr);
                        }
                        // Each sub-type is sent only when set, and independently of the other, so
                        // a node can narrow by subType2 without subType1.
                        if (node.getSubType1() != null) {
                            searchParameter.put("subType1", String.valueOf(node.getSubType1()));
                        }
                        if (node.getSubType2() != null) {
                            searchParameter.put("subType2", String.valueOf(node.getSubType2()));
                        }
                        searchParameter.put("pageSize", String.valueOf(node.getPageSize()));
                        searchParameter.put("pageNum", String.valueOf(node.getPageNum()));
                        // The sort order goes out as the enum's numeric value; distance sorting
                        // sends no sortingType key at all.
                        if (node.getSortType() != TSortType.EByDistance) {
                            searchParameter.put("sortingType", String.valueOf(node.getSortType().getValue()));
                        }
                        GTDollarCoreManager.getInstance().getSearchParameterProvider().appendParameters(node, searchParameter);
                        LogUtil.debug(logTag, "doServiceSearchByShopping: searchParameter = " + searchParameter);
                        APITranslate.withLoginRetry(ApiManager.getApiService().searchService(searchParameter))
                                .subscribe(new Consumer<BusinessSearchServiceResponse>() {
                                    @Override
                                    public void accept(BusinessSearchServiceResponse businessSearchServiceResponse) throws Exception {
                                        if (businessSearchServiceResponse.isSuccess()) {
                                            List<SearchResultNodeBase> searchResultNodeBases = new ArrayList<>();

                                            if (businessSearchServiceResponse.getServiceList() != null) {
                                                for (BusinessService businessService : businessSearchServiceResponse.getServiceList()) {
                                                    // A service the server returns without a category
                                                    // inherits the node's category, so every result node
                                                    // carries a type whenever the search itself had one.
                                                    // Services that already have a category keep it.
                                                    if (businessService.getCategoryType() == null && node.getCategoryType() != null) {
                                                        businessService.setType(node.getCategoryType());
                                                    }

                                                    SearchResultNodeService searchResultNodeService = new SearchResultNodeService(node, businessService);
                                                    searchResultNodeBases.add(searchResultNodeService);
                                                }
                                            }

                                            emitter.onSuccess(searchResultNodeBases);
                                        } else {
                                            emitter.onError(new Throwable(businessSearchServiceResponse.getMessage()));
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        emitter.onError(throwable);
                                    }
                                });
                    }
                });
    }

    /**
     * Two-step chain for general business search: resolve the country from the node's location,
     * then run searchBusinessByCountry with it. The inner search starts only after the country
     * arrives, and an error in either step fails this Single.
     */
    private Single<List<SearchResultNodeBase>> searchBusinessNode(final BusinessSearchCMDNode node) {
        return Single
                .create(new SingleOnSubscribe<List<SearchResultNodeBase>>() {
                    @Override
                    public void subscribe(final SingleEmitter<List<SearchResultNodeBase>> emitter) throws Exception {
                        // Because findCountryByLocation fails on a null location, a business node
                        // without a location never reaches the network search.
                        findCountryByLocation(node.getLocation())
                                .subscribe(new Consumer<DBCountry>() {
                                    @Override
                                    public void accept(final DBCountry country) throws Exception {
                                        searchBusinessByCountry(country, node)
                                                .subscribe(new Consumer<List<SearchResultNodeBase>>() {
                                                    @Override
                                                    public void accept(List<SearchResultNodeBase> searchResultNodeBases) throws Exception {
                                                        emitter.onSuccess(searchResultNodeBases);
                                                    }
                                                }, new Consumer<Throwable>() {
                                                    @Override
                                                    public void accept(Throwable throwable) throws Exception {
                                                        emitter.onError(throwable);
                                                    }
                                                });
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        emitter.onError(throwable);
                                    }
                                });
                    }
                });
    }

    /**
     * Builds the hotel availability search: city, stay dates, room type, star rating and optional
     * cot and child-age fields. Results are business nodes whose services are completed with the
     * requested stay dates before being wrapped.
     */
    private Single<List<SearchResultNodeBase>> searchHotelAdvanced(final BusinessSearchCMDNodeByGTAHotelAdvance node) {
        return Single
                .create(new SingleOnSubscribe<List<SearchResultNodeBase>>() {
                    @Override
                    public void subscribe(final SingleEmitter<List<SearchResultNodeBase>> emitter) throws Exception {
                        // Both optional fields default to an empty string when absent, and the
                        // isEmpty checks below then leave their keys out of the map instead of
                        // sending empty values.
                        String childAgeStr = node.getChildAgeStr() == null ? "" : String.valueOf(node.getChildAgeStr());
                        String noCotStr = node.getNoCot() == null ? "" : String.valueOf(node.getNoCot());
                        Map<String, String> searchParameter = new HashMap<>();
                        searchParameter.put("cityCode", node.getCityCode());
                        // Dates are sent as day-only strings in yyyy-MM-dd form, so any
                        // time-of-day part on the node's check-in and check-out values does not
                        // reach the server.
                        searchParameter.put("checkInDate", TimeFormatterUtil.formatDateTime(node.getCheckInDate(), "yyyy-MM-dd"));
                        searchParameter.put("checkOutDate", TimeFormatterUtil.formatDateTime(node.getCheckOutDate(), "yyyy-MM-dd"));
                        searchParameter.put("roomType", node.getRoomType());
                        if (!TextUtils.isEmpty(noCotStr)) {
                            searchParameter.put("noCot", noCotStr);
                        }
                        if (!TextUtils.isEmpty(childAgeStr)) {
                            searchParameter.put("childAgeStr", childAgeStr);
                        }
                        // Unlike cot and child age, star and roomType are always put, even when
                        // the node returns null for them.
                        searchParameter.put("star", node.getStar());
                        GTDollarCoreManager.getInstance().getSearchParameterProvider().appendParameters(node, searchParameter);
                        LogUtil.debug(logTag, "doBusinessSearchByGTAHotelAdvance: searchParameter = " + searchParameter);
                        APITranslate.withLoginRetry(ApiManager.getApiService().gtaHotelAdvancedSearch(searchParameter))
                                .subscribe(new Consumer<BusinessHotelSearchHotelResponse>() {
                                    @Override
                                    public void accept(final BusinessHotelSearchHotelResponse businessHotelSearchHotelResponse) throws Exception {
                                        if (businessHotelSearchHotelResponse.isSuccess()) {
                                            List<SearchResultNodeBase> searchResultNodeBases = new ArrayList<>();

                                            if (businessHotelSearchHotelResponse.getBusinessList() != null) {
                                                for (Business business : businessHotelSearchHotelResponse.getBusinessList()) {
                                                    // Businesses with a null service list are still
                                                    // added as results; only their services, when
                                                    // present, get the dates filled in.
                                                    if (business.getServices() != null) {
                                                        // Fill in missing stay dates from the search request
                                                        for (BusinessService service : business.getServices()) {
                                                            // A missing or zero date counts as unset. Example: a
                                                            // service returned with checkInDate 0 takes the
                                                            // node's check-in value, while one with its own
                                                            // non-zero date keeps it.
                                                            if (service.getCheckInDate() == null || service.getCheckInDate() == 0) {
                                                                service.setCheckInDate(node.getCheckInDate());
                                                            }
                                                            if (service.getCheckOutDate() == null || service.getCheckOutDate() == 0) {
                                                                service.setCheckOutDate(node.getCheckOutDate());
                                                            }
                                                        }
                                                    }
                                                    SearchResultNodeBusiness searchResultNodeBusiness = new SearchResultNodeBusiness(node, business);
                                                    searchResultNodeBases.add(searchResultNodeBusiness);
                                                }
                                            }

                                            emitter.onSuccess(searchResultNodeBases);
                                        } else {
                                            emitter.onError(new Throwable(businessHotelSearchHotelResponse.getMessage()));
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        emitter.onError(throwable);
                                    }
                                });
                    }
                });
    }

    /**
     * Fetches the latest businesses: only paging and whatever the search parameter provider adds
     * are sent, with no location, country, keyword or category, and no country lookup.
     */
    private Single<List<SearchResultNodeBase>> searchLatestBusiness(final BusinessSearchCMDNodeByLatest node) {
        return Single
                .create(new SingleOnSubscribe<List<SearchResultNodeBase>>() {
                    @Override
                    public void subscribe(final SingleEmitter<List<SearchResultNodeBase>> emitter) throws Exception {
                        Map<String, String> searchParameter = new HashMap<>();
                        searchParameter.put("pageSize", String.valueOf(node.getPageSize()));
                        searchParameter.put("pageNum", String.valueOf(node.getPageNum()));
                        GTDollarCoreManager.getInstance().getSearchParameterProvider().appendParameters(node, searchParameter);
                        LogUtil.debug(logTag, "doBusinessSearchByLatest: searchParameter = " + searchParameter);
                        APITranslate.withLoginRetry(ApiManager.getApiService().businessLatest(searchParameter))
                                .subscribe(new Consumer<BusinessSearchResponse>() {
                                    @Override
                                    public void accept(BusinessSearchResponse businessSearchResponse) throws Exception {
                                        if (businessSearchResponse.isSuccess()) {
                                            List<SearchResultNodeBase> searchResultNodeBases = new ArrayList<>();

                                            if (businessSearchResponse.getBusinessList() != null) {
                                                for (Business business : businessSearchResponse.getBusinessList()) {
                                                    SearchResultNodeBusiness searchResultNodeBusiness = new SearchResultNodeBusiness(node, business);
                                                    searchResultNodeBases.add(searchResultNodeBusiness);
                                                }
                                            }

                                            emitter.onSuccess(searchResultNodeBases);
                                        } else {
                                            emitter.onError(new Throwable(businessSearchResponse.getMessage()));
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        emitter.onError(throwable);
                                    }
                                });
                    }
                });
    }

    /**
     * Red-packet business search: paging plus coordinates, with no country lookup. Both coordinate
     * keys are always put; when the node has no location their values are null.
     */
    private Single<List<SearchResultNodeBase>> searchRedPacketBusiness(final BusinessSearchCMDNodeByRedPacket node) {
        return Single
                .create(new SingleOnSubscribe<List<SearchResultNodeBase>>() {
                    @Override
                    public void subscribe(final SingleEmitter<List<SearchResultNodeBase>> emitter) throws Exception {
                        GTLocation location = node.getLocation();
                        String latStr = null;
                        String lngStr = null;
                        if (location != null) {
                            latStr = String.valueOf(node.getLocation().getLatitude());
                            lngStr = String.valueOf(node.getLocation().getLongitude());
                        }

                        Map<String, String> searchParameter = new HashMap<>();
                        searchParameter.put("pageSize", String.valueOf(node.getPageSize()));
                        searchParameter.put("pageNum", String.valueOf(node.getPageNum()));
                        searchParameter.put("lat", latStr);
                        searchParameter.put("lng", lngStr);
                        GTDollarCoreManager.getInstance().getSearchParameterProvider().appendParameters(node, searchParameter);
                        LogUtil.debug(logTag, "doBusinessSearchByRedPacket: searchParameter = " + searchParameter);
                        APITranslate.withLoginRetry(ApiManager.getApiService().businessRedPacket(searchParameter))
                                .subscribe(new Consumer<BusinessSearchResponse>() {
                                    @Override
                                    public void accept(BusinessSearchResponse businessSearchResponse) throws Exception {
                                        if (businessSearchResponse.isSuccess()) {
                                            List<SearchResultNodeBase> searchResultNodeBases = new ArrayList<>();

                                            if (businessSearchResponse.getBusinessList() != null) {
                                                for (Business business : businessSearchResponse.getBusinessList()) {
                                                    SearchResultNodeBusiness searchResultNodeBusiness = new SearchResultNodeBusiness(node, business);
                                                    searchResultNodeBases.add(searchResultNodeBusiness);
                                                }
                                            }

                                            emitter.onSuccess(searchResultNodeBases);
                                        } else {
                                            emitter.onError(new Throwable(businessSearchResponse.getMessage()));
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        emitter.onError(throwable);
                                    }
                                });
                    }
                });
    }

    /**
     * Special-type business search. Requires a non-null location on the node, since getLocation()
     * is dereferenced directly when the coordinates are added.
     */
    private Single<List<SearchResultNodeBase>> searchSpecialTypeBusiness(final BusinessSearchCMDNodeBySpecialType node) {
        return Single
                .create(new SingleOnSubscribe<List<SearchResultNodeBase>>() {
                    @Override
                    public void subscribe(final SingleEmitter<List<SearchResultNodeBase>> emitter) throws Exception {
                        Map<String, String> searchParameter = new HashMap<>();
                        // The special type is sent as String.valueOf of the node's value, next to
                        // paging and coordinates; no category or country parameters are added.
                        searchParameter.put("specialType", String.valueOf(node.getSpecialType()));
                        searchParameter.put("pageSize", String.valueOf(node.getPageSize()));
                        searchParameter.put("pageNum", String.valueOf(node.getPageNum()));
                        searchParameter.put("lng", String.valueOf(node.getLocation().getLongitude()));
                        searchParameter.put("lat", String.valueOf(node.getLocation().getLatitude()));
                        GTDollarCoreManager.getInstance().getSearchParameterProvider().appendParameters(node, searchParameter);
                        LogUtil.debug(logTag, "doBusinessSearchBySpecialType: searchParameter = " + searchParameter);
                        APITranslate.withLoginRetry(ApiManager.getApiService().businessSearchSpecialType(searchParameter))
                                .subscribe(new Consumer<BusinessSearchResponse>() {
                                    @Override
                                    public void accept(BusinessSearchResponse businessSearchResponse) throws Exception {
                                        if (businessSearchResponse.isSuccess()) {
                                            List<SearchResultNodeBase> searchResultNodeBases = new ArrayList<>();

                                            if (businessSearchResponse.getBusinessList() != null) {
                                                for (Business business : businessSearchResponse.getBusinessList()) {
                                                    SearchResultNodeBusiness searchResultNodeBusiness = new SearchResultNodeBusiness(node, business);
                                                    searchResultNodeBases.add(searchResultNodeBusiness);
                                                }
                                            }

                                            emitter.onSuccess(searchResultNodeBases);
                                        } else {
                                            emitter.onError(new Throwable(businessSearchResponse.getMessage()));
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        emitter.onError(throwable);
                                    }
                                });
                    }
                });
    }

    /**
     * General service search. It follows the same keyword, location, type and paging rules as the
     * business search but uses the service endpoint and does no country lookup, so no countryCode
     * is sent from here.
     */
    private Single<List<SearchResultNodeBase>> searchServiceNode(final ServiceSearchCMDNode node) {
        return Single
                .create(new SingleOnSubscribe<List<SearchResultNodeBase>>() {
                    @Override
                    public void subscribe(final SingleEmitter<List<SearchResultNodeBase>> emitter) throws Exception {
                        GTLocation location = node.getLocation();
                        String latStr = null;
                        String lngStr = null;
                        if (location != null) {
                            latStr = String.valueOf(node.getLocation().getLatitude());
                            lngStr = String.valueOf(node.getLocation().getLongitude());
                        }

                        String typeStr = null;
                        if (node.getCategoryType() != null && node.getCategoryType() != TGTCategoryType.ELatest && node.getCategoryType() != TGTCategoryType.ERedPacket) {
                            typeStr = String.valueOf(GTCategoryTypeManager.getInstance().findByType(node.getCategoryType()).getTypeId());
                        }

                        Map<String, String> searchParameter = new HashMap<>();
                        // Example: an empty keyword sends lat/lng (null values if the node has no
                        // location); keyword "spa" sends keywords=spa and adds lat/lng only when
                        // isLocationEnable returns true.
                        if (TextUtils.isEmpty(node.getKeyword())) {
                            searchParameter.put("lat", latStr);
                            searchParameter.put("lng", lngStr);
                        } else {
                            if (node.isLocationEnable()) {
                                searchParameter.put("lat", latStr);
                                searchParameter.put("lng", lngStr);
                            }

                            searchParameter.put("keywords", node.getKeyword());
                        }
                        if (typeStr != null) {
                            searchParameter.put("type", typeStr);
                        }
                        searchParameter.put("pageSize", String.valueOf(node.getPageSize()));
                        searchParameter.put("pageNum", String.valueOf(node.getPageNum()));
                        GTDollarCoreManager.getInstance().getSearchParameterProvider().appendParameters(node, searchParameter);
                        LogUtil.debug(logTag, "doServiceSearch: searchParameter = " + searchParameter);
                        APITranslate.withLoginRetry(ApiManager.getApiService().searchService(searchParameter))
                                .subscribe(new Consumer<BusinessSearchServiceResponse>() {
                                    @Override
                                    public void accept(BusinessSearchServiceResponse businessSearchServiceResponse) throws Exception {
                                        if (businessSearchServiceResponse.isSuccess()) {
                                            List<SearchResultNodeBase> searchResultNodeBases = new ArrayList<>();

                                            if (businessSearchServiceResponse.getServiceList() != null) {
                                                for (BusinessService businessService : businessSearchServiceResponse.getServiceList()) {
                                                    // As in the shopping search, a service with no
                                                    // category takes the node's category so downstream
                                                    // code can rely on a type whenever the search had
                                                    // one.
                                                    if (businessService.getCategoryType() == null && node.getCategoryType() != null) {
                                                        businessService.setType(node.getCategoryType());
                                                    }

                                                    SearchResultNodeService searchResultNodeService = new SearchResultNodeService(node, businessService);
                                                    searchResultNodeBases.add(searchResultNodeService);
                                                }
                                            }

                                            emitter.onSuccess(searchResultNodeBases);
                                        } else {
                                            emitter.onError(new Throwable(businessSearchServiceResponse.getMessage()));
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        emitter.onError(throwable);
                                    }
                                });
                    }
                });
    }

    /**
     * Builds the transfer (pick-up) search from a city, a transfer date and time, pick-up and
     * drop-off point types, passenger count and preferred language. Results are service nodes,
     * with no category patching.
     */
    private Single<List<SearchResultNodeBase>> searchPickUpService(final ServiceSearchCMDNodeByPickUpAdvance node) {
        return Single
                .create(new SingleOnSubscribe<List<SearchResultNodeBase>>() {
                    @Override
                    public void subscribe(final SingleEmitter<List<SearchResultNodeBase>> emitter) throws Exception {
                        Map<String, String> searchParameter = new HashMap<>();
                        searchParameter.put("cityCode", node.getCityCode());
                        // One transfer date feeds two parameters: the day as yyyy-MM-dd and the
                        // time as HH.mm. Example: a transfer at 2:05 in the afternoon gives
                        // pickUpTime "14.05".
                        searchParameter.put("transferDate", TimeFormatterUtil.formatDateTime(node.getTransferDate(), "yyyy-MM-dd"));
                        searchParameter.put("pickUpTime", TimeFormatterUtil.formatDateTime(node.getTransferDate(), "HH.mm"));
                        // Both points and their point types must be present, since their codes are
                        // read without null checks; the type codes are always sent.
                        searchParameter.put("pickupCode", node.getPickUpPoint().getPointType().getCode());
                        searchParameter.put("dropOffCode", node.getDropOffPoint().getPointType().getCode());
                        searchParameter.put("noOfPassengers", String.valueOf(node.getPassengerCount()));
                        searchParameter.put("preferredLang", node.getPreferredLang());
                        // The specific point codes are optional: each is added only when
                        // non-empty, so a search can target just the point type.
                        if (!TextUtils.isEmpty(node.getPickUpPoint().getCode())) {
                            searchParameter.put("pickUpPointCode", node.getPickUpPoint().getCode());
                        }
                        if (!TextUtils.isEmpty(node.getDropOffPoint().getCode())) {
                            searchParameter.put("dropOffPointCode", node.getDropOffPoint().getCode());
                        }
                        GTDollarCoreManager.getInstance().getSearchParameterProvider().appendParameters(node, searchParameter);
                        LogUtil.debug(logTag, "doServiceSearchByPickUp: searchParameter = " + searchParameter);
                        APITranslate.withLoginRetry(ApiManager.getApiService().gtaTransferAdvancedSearch(searchParameter))
                                .subscribe(new Consumer<BusinessPickUpAdvanceSearchResponse>() {
                                    @Override
                                    public void accept(BusinessPickUpAdvanceSearchResponse businessPickupAdvanceSearchResponse) throws Exception {
                                        if (businessPickupAdvanceSearchResponse.isSuccess()) {
                                            List<SearchResultNodeBase> searchResultNodeBases = new ArrayList<>();

                                            // A successful reply with a null service list yields
                                            // an empty result list rather than an error.
                                            if (businessPickupAdvanceSearchResponse.getServiceList() != null) {
                                                for (BusinessService businessService : businessPickupAdvanceSearchResponse.getServiceList()) {
                                                    SearchResultNodeService searchResultNodeService = new SearchResultNodeService(node, businessService);
                                                    searchResultNodeBases.add(searchResultNodeService);
                                                }
                                            }

                                            emitter.onSuccess(searchResultNodeBases);
                                        } else {
                                            emitter.onError(new Throwable(businessPickupAdvanceSearchResponse.getMessage()));
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        emitter.onError(throwable);
                                    }
                                });
                    }
                });
    }

    /**
     * Two-step chain for shopping service search: resolve the country from the node's location,
     * then run searchShoppingServiceByCountry. The country is resolved even for distance sorting,
     * where it is then not sent, and a null location fails the search before any request.
     */
    private Single<List<SearchResultNodeBase>> searchShoppingServiceNode(final ServiceSearchCMDNodeByShopping node) {
        return Single
                .create(new SingleOnSubscribe<List<SearchResultNodeBase>>() {
                    @Override
                    public void subscribe(final SingleEmitter<List<SearchResultNodeBase>> emitter) throws Exception {
                        findCountryByLocation(node.getLocation())
                                .subscribe(new Consumer<DBCountry>() {
                                    @Override
                                    public void accept(final DBCountry country) throws Exception {
                                        searchShoppingServiceByCountry(country, node)
                                                .subscribe(new Consumer<List<SearchResultNodeBase>>() {
                                                    @Override
                                                    public void accept(List<SearchResultNodeBase> searchResultNodeBases) throws Exception {
                                                        emitter.onSuccess(searchResultNodeBases);
                                                    }
                                                }, new Consumer<Throwable>() {
                                                    @Override
                                                    public void accept(Throwable throwable) throws Exception {
                                                        emitter.onError(throwable);
                                                    }
                                                });
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        emitter.onError(throwable);
                                    }
                                });
                    }
                });
    }

    /**
     * Resolves a DBCountry for a location in a fixed order: reverse-geocode the coordinates, match
     * the address's country name against GTCountryManager, and if either step gives nothing, use
     * the telephony country. A null location fails immediately with "Location not found".
     */
    private Single<DBCountry> findCountryByLocation(final GTLocation location) {
        return Single
                .create(new SingleOnSubscribe<DBCountry>() {
                    @Override
                    public void subscribe(final SingleEmitter<DBCountry> emitter) throws Exception {
                        if (location != null) {
                            // The geocoding Single reports its result through one of two
                            // consumers, and both paths end in the telephony fallback when no
                            // country comes out of the address.
                            GetLocationAddressObserver.getAddress(location.getLatitude(), location.getLongitude())
                                    .subscribe(new Consumer<GTAddress>() {
                                        @Override
                                        public void accept(GTAddress gtAddress) throws Exception {
                                            DBCountry country = null;

                                            if (gtAddress != null) {
                                                // Matching is by country name as the geocoder
                                                // returns it, so a name that GTCountryManager does
                                                // not recognise also ends in the telephony fallback.
                                                DBCountry dbCountry = GTCountryManager.getInstance().findCountryByName(gtAddress.getCountryName());

                                                if (dbCountry != null) {
                                                    country = dbCountry;
                                                }
                                            }

                                            // Only a successful name match skips the telephony
                                            // lookup; a null address and an unmatched name take
                                            // the same fallback path.
                                            if (country != null) {
                                                emitter.onSuccess(country);
                                            } else {
                                                // Fall back to the country of the SIM / network
                                                GetTelephonyCountryObserver.getTelephonyCountry()
                                                        .subscribe(new Consumer<DBCountry>() {
                                                            @Override
                                                            public void accept(DBCountry dbCountry) throws Exception {
                                                                emitter.onSuccess(dbCountry);
                                                            }
                                                        }, new Consumer<Throwable>() {
                                                            @Override
                                                            public void accept(Throwable throwable) throws Exception {
                                                                emitter.onError(throwable);
                                                            }
                                                        });
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            // no address found arrives here (a Single cannot emit the observer's null): same SIM / network fallback
                                            GetTelephonyCountryObserver.getTelephonyCountry().subscribe(emitter::onSuccess, emitter::onError);
                                        }
                                    });
                        } else {
                            // Every caller of this method (business search, shopping search and
                            // the banner list) fails with this error when given no location.
                            emitter.onError(new Throwable("Location not found"));
                        }
                    }
                });
    }

    /**
     * Runs exactly the node SearchCMD currently points at and emits its results; it does not
     * advance the command. Calling it twice without advance in between repeats the same node and
     * page.
     */
    private Single<List<SearchResultNodeBase>> fetchSearchNodes(final SearchCMD searchCmd) {
        return Single
                .create(new SingleOnSubscribe<List<SearchResultNodeBase>>() {
                    @Override
                    public void subscribe(final SingleEmitter<List<SearchResultNodeBase>> emitter) throws Exception {
                        SearchCMDNodeBase nextExecuteNode = searchCmd.getCurrentNode();

                        // A command with no current node fails with "No Next Execute CMD Node!",
                        // which is also what search hits when it tries to chain past the last
                        // node.
                        if (nextExecuteNode != null) {
                            Single<List<SearchResultNodeBase>> single = null;

                            // Each node type is paired with one concrete node class and cast to
                            // it. A node whose type and class disagree throws ClassCastException
                            // inside subscribe, which Single.create delivers as an error.
                            switch (nextExecuteNode.getNodeType()) {
                                case EBusinessSearch:
                                    BusinessSearchCMDNode businessSearchCMDNode = (BusinessSearchCMDNode) nextExecuteNode;
                                    single = searchBusinessNode(businessSearchCMDNode);
                                    break;
                                case EServiceSearch:
                                    ServiceSearchCMDNode serviceSearchCMDNode = (ServiceSearchCMDNode) nextExecuteNode;
                                    single = searchServiceNode(serviceSearchCMDNode);
                                    break;
                                case EBusinessSearchByRedPacket:
                                    BusinessSearchCMDNodeByRedPacket businessSearchCMDNodeByRedPacket = (BusinessSearchCMDNodeByRedPacket) nextExecuteNode;
                                    single = searchRedPacketBusiness(businessSearchCMDNodeByRedPacket);
                                    break;
                                case EBusinessSearchByGTAHotelAdvance:
                                    BusinessSearchCMDNodeByGTAHotelAdvance businessSearchCMDNodeByGTAHotelAdvance = (BusinessSearchCMDNodeByGTAHotelAdvance) nextExecuteNode;
                                    single = searchHotelAdvanced(businessSearchCMDNodeByGTAHotelAdvance);
                                    break;
                                case EBusinessSearchByLatest:
                                    BusinessSearchCMDNodeByLatest businessSearchCMDNodeByLatest = (BusinessSearchCMDNodeByLatest) nextExecuteNode;
                                    single = searchLatestBusiness(businessSearchCMDNodeByLatest);
                                    break;
                                case EBusinessSearchBySpecialType:
                                    BusinessSearchCMDNodeBySpecialType businessSearchCMDNodeBySpecialType = (BusinessSearchCMDNodeBySpecialType) nextExecuteNode;
                                    single = searchSpecialTypeBusiness(businessSearchCMDNodeBySpecialType);
                                    break;
                                case EServiceSearchByShopping:
                                    ServiceSearchCMDNodeByShopping serviceSearchCMDNodeByShopping = (ServiceSearchCMDNodeByShopping) nextExecuteNode;
                                    single = searchShoppingServiceNode(serviceSearchCMDNodeByShopping);
                                    break;
                                case EServiceSearchByPickUp:
                                    ServiceSearchCMDNodeByPickUpAdvance serviceSearchCMDNodeByPickUpAdvance = (ServiceSearchCMDNodeByPickUpAdvance) nextExecuteNode;
                                    single = searchPickUpService(serviceSearchCMDNodeByPickUpAdvance);
                                    break;
                            }

                            // The chosen builder's Single is subscribed here and its success or
                            // error is passed through unchanged, so every node type reaches
                            // callers as the same list type.
                            single
                                    .subscribe(new Consumer<List<SearchResultNodeBase>>() {
                                        @Override
                                        public void accept(List<SearchResultNodeBase> searchResultNodeBases) throws Exception {
                                            emitter.onSuccess(searchResultNodeBases);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            emitter.onError(throwable);
                                        }
                                    });
                        } else {
                            emitter.onError(new Exception("No Next Execute CMD Node!"));
                        }
                    }
                });
    }

    /**
     * Public entry point: runs the command's current page, advances the command, and when the node
     * has run out of pages immediately runs the next node and appends its results. Work is
     * subscribed on the io scheduler and results are delivered on the Android main thread; this is
     * the only method here that sets schedulers.
     */
    public Single<SearchResult> search(final SearchCMD searchCmd) {
        return Single
                .create(new SingleOnSubscribe<SearchResult>() {
                    @Override
                    public void subscribe(final SingleEmitter<SearchResult> emitter) throws Exception {
                        // Read before any advance, so the flag reflects whether this call started
                        // at the first node; the same flag is used even when results from a second
                        // node are appended.
                        final boolean clearOldData = searchCmd.isFirstNode();
                        fetchSearchNodes(searchCmd)
                                .subscribe(new Consumer<List<SearchResultNodeBase>>() {
                                    @Override
                                    public void accept(final List<SearchResultNodeBase> searchResultNodeBases) throws Exception {
                                        LogUtil.debug(logTag, "getData success 1: isClearOldData = " + clearOldData + "; searchResultNodeBases.size() = " + searchResultNodeBases.size());
                                        // The node is taken before advance is called, so the
                                        // hasMore check below refers to the node that produced
                                        // these results even if advance moves the command's
                                        // current node on.
                                        SearchCMDNodeBase currentExecuteNode = searchCmd.getCurrentNode();
                                        // advance receives the count of results just fetched, and
                                        // runs before isHasMore is read, so whatever advance
                                        // records from that count is already in place for the
                                        // check.
                                        searchCmd.advance(searchResultNodeBases.size());

                                        // While the node still has pages, one page is emitted on
                                        // its own and the next call to search fetches the
                                        // following page of the same node.
                                        if (currentExecuteNode.isHasMore()) {
                                            emitter.onSuccess(new SearchResult(searchResultNodeBases, clearOldData));
                                        } else {
                                            // Current node is exhausted, append the results of the next node
                                            fetchSearchNodes(searchCmd)
                                                    .subscribe(new Consumer<List<SearchResultNodeBase>>() {
                                                        @Override
                                                        public void accept(List<SearchResultNodeBase> searchResultNodeBases1) throws Exception {
                                                            LogUtil.debug(logTag, "getData success 1: isClearOldData = " + clearOldData + "; searchResultNodeBases1.size() = " + searchResultNodeBases1.size());
                                                            // The second node's results advance the command as
                                                            // well, so the next search call continues from where
                                                            // this chained fetch stopped.
                                                            searchCmd.advance(searchResultNodeBases1.size());

                                                            // The second list is appended to the first, so one
                                                            // SearchResult covers both nodes. Example: 3 final
                                                            // results from the exhausted node plus 10 from the
                                                            // next node emit 13 items under the original
                                                            // clearOldData flag.
                                                            searchResultNodeBases.addAll(searchResultNodeBases1);
                                                            emitter.onSuccess(new SearchResult(searchResultNodeBases, clearOldData));
                                                        }
                                                    }, new Consumer<Throwable>() {
                                                        @Override
                                                        public void accept(Throwable throwable) throws Exception {
                                                            // An error from the chained fetch, including the
                                                            // no-next-node error after the last node, fails the
                                                            // whole call and the first node's results are not
                                                            // emitted.
                                                            emitter.onError(throwable);
                                                        }
                                                    });
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        emitter.onError(throwable);
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads the banner list for a category. The given location is used only to resolve a country;
     * the coordinates sent come from the controller's current location, and no schedulers are
     * applied, so the subscriber decides threading.
     */
    public Single<BusinessBannerListResponse> getBannerList(final GTLocation location, final TGTCategoryType categoryType) {
        return Single
                .create(new SingleOnSubscribe<BusinessBannerListResponse>() {
                    @Override
                    public void subscribe(final SingleEmitter<BusinessBannerListResponse> emitter) throws Exception {
                        findCountryByLocation(location)
                                .subscribe(new Consumer<DBCountry>() {
                                    @Override
                                    public void accept(final DBCountry country) throws Exception {
                                        Map<String, String> searchParameter = new HashMap<>();
                                        // The category is sent as the enum's own code, not the
                                        // GTCategoryTypeManager type id that the search builders
                                        // use for their "type" parameter.
                                        searchParameter.put("type", String.valueOf(categoryType.getCode()));
                                        if (country != null) {
                                            searchParameter.put("countryCode", country.getCode());
                                        }

                                        // Coordinates are taken from GTLocationController at
                                        // request time, and both keys are left out when it has no
                                        // location, independently of the location passed in.
                                        GTLocation currentLocation = GTLocationController.getInstance().getGTLocation();
                                        if (currentLocation != null) {
                                            searchParameter.put("lat", String.valueOf(currentLocation.getLatitude()));
                                            searchParameter.put("lng", String.valueOf(currentLocation.getLongitude()));
                                        }

                                        LogUtil.debug(logTag, "businessBannerList: searchParameter = " + searchParameter);
                                        // The response object is passed through as-is with no
                                        // isSuccess check here, so subscribers must check it; only
                                        // transport or login-retry errors arrive as errors.
                                        APITranslate.withLoginRetry(ApiManager.getApiService().businessBannerList(searchParameter))
                                                .subscribe(new Consumer<BusinessBannerListResponse>() {
                                                    @Override
                                                    public void accept(BusinessBannerListResponse businessBannerListResponse) throws Exception {
                                                        emitter.onSuccess(businessBannerListResponse);
                                                    }
                                                }, new Consumer<Throwable>() {
                                                    @Override
                                                    public void accept(Throwable throwable) throws Exception {
                                                        emitter.onError(throwable);
                                                    }
                                                });
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        emitter.onError(throwable);
                                    }
                                });
                    }
                });
    }

    /**
     * Availability check that involves no request: it succeeds with true each time it is
     * subscribed and never fails.
     */
    public Single<Boolean> checkAvailable() {
        return Single
                .create(new SingleOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                        emitter.onSuccess(true);
                    }
                });
    }
}
