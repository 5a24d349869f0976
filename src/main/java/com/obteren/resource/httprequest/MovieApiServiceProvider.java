/*
 * Wraps individual backend GET endpoints so screens can ask for notices, banners, the home movie
 * list, discovery pages, category lists and upgrade checks with plain string arguments. Each
 * method puts its arguments into a HashMap of query parameters and calls HttpAPI.getInstance().get
 * with a fixed path, a result class and an anonymous typed callback. That callback re-posts every
 * failure, success or exception onto the given Activity's UI thread before calling the caller's
 * callback, so callers can update views directly. The provider keeps no state beyond its own
 * singleton reference.
 */
package com.obteren.resource.httprequest;

import android.app.Activity;

import com.obteren.resource.bean.CategoryVideoList;
import com.obteren.resource.bean.ExploreResult;
import com.obteren.resource.bean.HomeBanner;
import com.obteren.resource.bean.HomeIndexNoticeResult;
import com.obteren.resource.bean.HomeMovieAlbum;
import com.obteren.resource.bean.UpgradeData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MovieApiServiceProvider {

    private static MovieApiServiceProvider movieApiServiceProvider;

    private MovieApiServiceProvider() {
    }

    /**
     * The instance carries no fields, so sharing it between threads shares no request state; the
     * method-level synchronized already serializes first creation.
     */
    public static synchronized MovieApiServiceProvider getInstance() {
        if (movieApiServiceProvider == null) {
            synchronized (MovieApiServiceProvider.class) {
                if (movieApiServiceProvider == null) {
                    movieApiServiceProvider = new MovieApiServiceProvider();
                }
            }
        }
        return movieApiServiceProvider;
    }

    /**
     * Passes null in place of a parameter map, so this request carries no query values from this
     * side; the reply is typed as HomeIndexNoticeResult.
     */
    public void homeNotice(final Activity activity, final HttpRequestCallBack httpRequestCallback) {
        HttpAPI.getInstance().get("/obteren/app/notice/list", null, HomeIndexNoticeResult.class, new HttpRequestCallBack<HomeIndexNoticeResult>() {
            @Override
            public void onFailure(final int code, final String msg) {
                // Each outcome is forwarded only from inside runOnUiThread, so with a null
                // activity the request still goes out but the caller never hears of its failure,
                // success or exception.
                if (activity != null) {
                    // runOnUiThread runs the Runnable at once when already on the main thread and
                    // otherwise queues it there; code and msg are final so the anonymous Runnable
                    // can capture them.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The caller's callback is checked here rather than before the
                            // request, so a null callback does not stop the call; its outcome is
                            // simply discarded.
                            if (httpRequestCallback != null) {
                                httpRequestCallback.onFailure(code, msg);
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final HomeIndexNoticeResult result, final String msg) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (httpRequestCallback != null) {
                                // The outer callback is a raw HttpRequestCallBack, so result is
                                // handed over without a compile-time check against the type the
                                // caller expects.
                                httpRequestCallback.onSuccess(result,msg);
                            }
                        }
                    });
                }
            }

            @Override
            public void onException(final Exception e) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (httpRequestCallback != null) {
                                // Exceptions are delivered on the UI thread as well, keeping every
                                // outcome on one thread for the caller.
                                httpRequestCallback.onException(e);
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Identifies the app by appid, while homeMovie and exploreMovie send appkey instead; the three
     * values go out under the keys ver, platform and appid.
     */
    public void homeBanner(final Activity activity, String ver, String platform, String appid,final HttpRequestCallBack httpRequestCallback) {
        // HashMap accepts null values, so a null ver, platform or appid is stored under its key
        // instead of being dropped; what HttpAPI does with such an entry decides the request.
        Map<String, String> params = new HashMap<>();
        params.put("ver",ver);
        params.put("platform",platform);
        params.put("appid",appid);
        // HomeBanner.class is passed while the callback is typed for a List<HomeBanner>, so the
        // caller's onSuccess receives the whole list rather than one banner.
        HttpAPI.getInstance().get("/obteren/app/banner/list", params, HomeBanner.class, new HttpRequestCallBack<List<HomeBanner>>() {
            @Override
            public void onFailure(final int code, final String msg) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (httpRequestCallback != null) {
                                // The failure code and message pass through unchanged; nothing
                                // here retries or translates codes.
                                httpRequestCallback.onFailure(code, msg);
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final List<HomeBanner> result, final String msg) {
                // Only a null activity is skipped; whether the Activity is finishing or destroyed
                // is not checked before posting.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (httpRequestCallback != null) {
                                httpRequestCallback.onSuccess(result,msg);
                            }
                        }
                    });
                }
            }

            @Override
            public void onException(final Exception e) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (httpRequestCallback != null) {
                                httpRequestCallback.onException(e);
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Same parameter shape as homeBanner with appkey in place of appid; the reply arrives as a
     * List<HomeMovieAlbum>.
     */
    public void homeMovie(final Activity activity, String ver, String platform, String appkey,final HttpRequestCallBack httpRequestCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("ver",ver);
        params.put("platform",platform);
        params.put("appkey",appkey);
        // This path starts with /obteren/gae/video, the prefix shared by the discovery and
        // category list calls, while notice, banner and check use /obteren/app.
        HttpAPI.getInstance().get("/obteren/gae/video/home", params, HomeMovieAlbum.class, new HttpRequestCallBack<List<HomeMovieAlbum>>() {
            @Override
            public void onFailure(final int code, final String msg) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (httpRequestCallback != null) {
                                httpRequestCallback.onFailure(code, msg);
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final List<HomeMovieAlbum> result, final String msg) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (httpRequestCallback != null) {
                                httpRequestCallback.onSuccess(result,msg);
                            }
                        }
                    });
                }
            }

            @Override
            public void onException(final Exception e) {
                // With a non-null activity the exception object itself is handed on, so the caller
                // can inspect its type and message.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (httpRequestCallback != null) {
                                httpRequestCallback.onException(e);
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Page and size stay strings and go into the map exactly as given, e.g. page "2" and size "20"
     * become the entries page=2 and size=20 with no parsing or range check here.
     */
    public void exploreMovie(final Activity activity, String ver, String platform, String appkey,String page,String size,final HttpRequestCallBack httpRequestCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("ver",ver);
        params.put("platform",platform);
        params.put("appkey",appkey);
        params.put("page",page);
        params.put("size",size);
        // Unlike the list-returning home methods, discovery results come back as one ExploreResult
        // rather than a list.
        HttpAPI.getInstance().get("/obteren/gae/video/discovery", params, ExploreResult.class, new HttpRequestCallBack<ExploreResult>() {
            @Override
            public void onFailure(final int code, final String msg) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (httpRequestCallback != null) {
                                httpRequestCallback.onFailure(code, msg);
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final ExploreResult result, final String msg) {
                // result is final so the posted Runnable still holds it after onSuccess has
                // returned.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (httpRequestCallback != null) {
                                httpRequestCallback.onSuccess(result,msg);
                            }
                        }
                    });
                }
            }

            @Override
            public void onException(final Exception e) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (httpRequestCallback != null) {
                                httpRequestCallback.onException(e);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The three getVideoListByCategory overloads share one endpoint and differ only in the filters
     * they send. Because every parameter is a String, Java picks the overload by argument count:
     * four strings here for subtype, six for subtype, area and year, three for no filter.
     */
    public void getVideoListByCategory(final Activity activity, String type,String subtype,String page, String size,final HttpRequestCallBack httpRequestCallback) {
        // Only four keys go in; area and year are left out of the map altogether rather than set
        // to null, unlike the six-string overload.
        Map<String, String> params = new HashMap<>();
        params.put("type",type);
        params.put("subtype",subtype);
        params.put("page",page);
        params.put("size",size);
        // All three overloads share this path and the CategoryVideoList result, so a caller
        // handles the reply the same way whichever filters were sent.
        HttpAPI.getInstance().get("/obteren/gae/video/list", params, CategoryVideoList.class, new HttpRequestCallBack<CategoryVideoList>() {
            @Override
            public void onFailure(final int code, final String msg) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A caller paging through a category gets a failure for this one page
                            // only; pages it loaded earlier are not touched by this class.
                            if (httpRequestCallback != null) {
                                httpRequestCallback.onFailure(code, msg);
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final CategoryVideoList result, final String msg) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (httpRequestCallback != null) {
                                httpRequestCallback.onSuccess(result,msg);
                            }
                        }
                    });
                }
            }

            @Override
            public void onException(final Exception e) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (httpRequestCallback != null) {
                                httpRequestCallback.onException(e);
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Filters by subtype, area and year. A key whose value is null is still put in the map.
     */
    public void getVideoListByCategory(final Activity activity, String type,String subtype,String area,String year, String page, String size,final HttpRequestCallBack httpRequestCallback) {
        // For example, type "a", subtype "b", area null, year "c", page "1" and size "20" give six
        // entries, with area mapped to null.
        Map<String, String> params = new HashMap<>();
        params.put("type",type);
        params.put("subtype",subtype);
        params.put("area",area);
        params.put("year",year);
        params.put("page",page);
        params.put("size",size);
        HttpAPI.getInstance().get("/obteren/gae/video/list", params, CategoryVideoList.class, new HttpRequestCallBack<CategoryVideoList>() {
            @Override
            public void onFailure(final int code, final String msg) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (httpRequestCallback != null) {
                                httpRequestCallback.onFailure(code, msg);
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final CategoryVideoList result, final String msg) {
                // Each call sets up its own anonymous callback, so nothing here orders the replies
                // of overlapping requests for different pages.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (httpRequestCallback != null) {
                                httpRequestCallback.onSuccess(result,msg);
                            }
                        }
                    });
                }
            }

            @Override
            public void onException(final Exception e) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (httpRequestCallback != null) {
                                httpRequestCallback.onException(e);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The plain overload: a call with ("a", "1", "20") builds the three-entry map type=a, page=1,
     * size=20, with no subtype, area or year key present.
     */
    public void getVideoListByCategory(final Activity activity, String type, String page, String size,final HttpRequestCallBack httpRequestCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("type",type);
        params.put("page",page);
        params.put("size",size);
        HttpAPI.getInstance().get("/obteren/gae/video/list", params, CategoryVideoList.class, new HttpRequestCallBack<CategoryVideoList>() {
            @Override
            public void onFailure(final int code, final String msg) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (httpRequestCallback != null) {
                                httpRequestCallback.onFailure(code, msg);
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final CategoryVideoList result, final String msg) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (httpRequestCallback != null) {
                                httpRequestCallback.onSuccess(result,msg);
                            }
                        }
                    });
                }
            }

            @Override
            public void onException(final Exception e) {
                // The caller's callback is captured per call, so two screens can use the same
                // singleton without seeing each other's replies.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (httpRequestCallback != null) {
                                httpRequestCallback.onException(e);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The only method here that sends a store value; with store, ver and platform in the map it
     * asks the check path for an UpgradeData.
     */
    public void appcheck(final Activity activity, String store, String ver, String platform,final HttpRequestCallBack httpRequestCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("store",store);
        params.put("ver",ver);
        params.put("platform",platform);
        // ver and platform are the same keys the banner and home calls send, so the same values
        // can be reused for the check.
        HttpAPI.getInstance().get("/obteren/app/check", params, UpgradeData.class, new HttpRequestCallBack<UpgradeData>() {
            @Override
            public void onFailure(final int code, final String msg) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (httpRequestCallback != null) {
                                httpRequestCallback.onFailure(code, msg);
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final UpgradeData result, final String msg) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (httpRequestCallback != null) {
                                // The UpgradeData reaches the caller on the UI thread, so an
                                // upgrade prompt can be shown from onSuccess without switching
                                // threads.
                                httpRequestCallback.onSuccess(result,msg);
                            }
                        }
                    });
                }
            }

            @Override
            public void onException(final Exception e) {
                // As everywhere in this class, a null activity means the exception is neither
                // logged nor rethrown here.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (httpRequestCallback != null) {
                                httpRequestCallback.onException(e);
                            }
                        }
                    });
                }
            }
        });
    }
}
