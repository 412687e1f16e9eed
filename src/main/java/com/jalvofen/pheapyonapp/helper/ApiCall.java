/*
 * Sends POST requests with JSON bodies to the app's backend through the app's Volley request
 * queue, and turns the paged JSON replies into Video, PlayList and VerticalModel entries appended
 * to lists the caller passes in. Each load method writes a "next" cursor into the caller's params
 * map, builds the body from that map, queues the request, and in the callback stores the reply's
 * data.next in nextPage and sets itShouldLoadMore. The load methods named "first", and
 * attachWithPlayLists, send an empty cursor, while each method named "more" sends the stored
 * nextPage, so a matching first load must have succeeded before a later load has a cursor to send.
 * nextPage and itShouldLoadMore belong to the instance and are shared by every method,
 * sendRegistrationToServer included. attachWithPlayLists chains into loadFirstWithPlayLists once
 * its playlist row has been added.
 */
package com.jalvofen.pheapyonapp.helper;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalvofen.pheapyonapp.R;
import com.jalvofen.pheapyonapp.adapter.PlayListAdapter;
import com.jalvofen.pheapyonapp.adapter.RecyclerAdapter;
import com.jalvofen.pheapyonapp.adapter.VerticalRecyclerViewAdapter;
import com.jalvofen.pheapyonapp.pojo.PlayList;
import com.jalvofen.pheapyonapp.pojo.VerticalModel;
import com.jalvofen.pheapyonapp.pojo.Video;
import com.jalvofen.pheapyonapp.service.AppConstant;
import com.jalvofen.pheapyonapp.service.AppSingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds a single cursor and a single paging flag for all its methods. If one ApiCall
 * serves two lists, a reply for one list overwrites the cursor the other list would send next. For
 * example, loading playlists and then videos on the same instance leaves nextPage holding the
 * video cursor.
 */
public class ApiCall {

    /**
     * Log tag used by every JSONException handler below. A reply that parses but lacks an expected
     * key ends only in a log entry under this tag.
     */
    private static final String TAG = "ApiCall";
    /**
     * Compared with String.equals, so the match is exact and case-sensitive: a status of "OK" or
     * "ok " takes the error-status branch and stops paging.
     */
    private static final String OK_STATUS = "ok";
    private Video video;
    /**
     * Paging cursor. It is written only from data.next of a reply whose status is "ok", and it is
     * read only by the methods named "more". It stays null until the first such reply arrives.
     */
    private String nextPage;
    /**
     * Paging gate. It is set true after a non-empty page and after any Volley error. It is set
     * false after an empty page, after a non-ok status, and as soon as loadMoreVideo,
     * loadMorePlayLists or sendRegistrationToServer queues its request.
     */
    private boolean itShouldLoadMore;

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public String getNextPage() {
        return nextPage;
    }

    /**
     * Called by every load callback before the items array is read, so an empty final page still
     * replaces the cursor with whatever that reply holds.
     */
    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    /**
     * Read by code outside this class. Within this class the flag is only written.
     */
    public boolean isItShouldLoadMore() {
        return itShouldLoadMore;
    }

    /**
     * Every callback in this class writes the flag through this setter. The "more" methods and
     * sendRegistrationToServer write the field directly when they queue a request, which has the
     * same effect.
     */
    public void setItShouldLoadMore(boolean itShouldLoadMore) {
        this.itShouldLoadMore = itShouldLoadMore;
    }

    /**
     * Requests the first page of videos and appends one Video per item to arrayListVideo. The
     * adapter is refreshed after each append. The list is not cleared here, so a refresh that
     * should replace the list must be cleared by the caller before this call.
     */
    public void loadFirstVideo(final Context context, String endPoint, Map params,
                               final List<Video> arrayListVideo, final RecyclerAdapter adapter, final SwipeRefreshLayout mSwipeRefreshLayout) {

        // params is the caller's map itself, so the "next" key written below stays in the caller's
        // map after this call.
        // A first load sends "next" as an empty string and never uses the stored cursor.
        params.put("next", "");

        // The request body is the map's entries as one JSON object: the caller's keys plus "next"
        // with an empty value.
        JSONObject jsonObjectParams = new JSONObject(params);
        // The spinner starts before the request is queued. It is stopped on an empty page, after a
        // non-empty page has been fully added, on a non-ok status or on a Volley error.
        mSwipeRefreshLayout.setRefreshing(true);
        // The URL is built by plain concatenation, so endPoint must carry its own leading slash,
        // as "/video/latest" and "/nt/subscribe" do in this class.
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, AppConstant.BASE_URL + endPoint, jsonObjectParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // getString throws JSONException when "status" is missing. That lands
                            // in the catch, which only logs, so the spinner started above keeps
                            // running and the flag keeps its previous value.
                            String status = response.getString("status");
                            if (status.equals(OK_STATUS)) {
                                JSONObject data = response.getJSONObject("data");

                                // The cursor is stored before the item count is checked, so even
                                // an empty page updates it.
                                setNextPage(data.getString("next"));

                                JSONArray itemsArray = data.getJSONArray("items");

                                // An empty first page means there is nothing to page through.
                                // Paging is turned off and the spinner is stopped, and the list is
                                // left as it was.
                                if (itemsArray.length() == 0) {
                                    setItShouldLoadMore(false);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                } else {
                                    // Items are appended in reply order. Any missing key makes the
                                    // getter throw, which ends the loop at that item: the items
                                    // already added stay in the list, the spinner stays on and the
                                    // flag keeps its old value.
                                    for (int i = 0; i < itemsArray.length(); i += 1) {
                                        JSONObject items = itemsArray.getJSONObject(i);

                                        int id = items.getInt("id");
                                        String title = items.getString("title");
                                        String description = items.getString("description");
                                        String image = items.getString("image");
                                        String type = items.getString("type");
                                        String views = items.getString("views");
                                        String created_at = items.getString("created_at");
                                        String url = items.getString("url");
                                        int user_id = items.getInt("user_id");
                                        // The tenth constructor argument is always null for items
                                        // built here.
                                        Video video = new Video(id, title, description, image, type, views, created_at, url, user_id, null);
                                        arrayListVideo.add(video);
                                        // The refresh is issued once per appended item, so a page
                                        // of 10 items triggers 10 full adapter refreshes.
                                        adapter.notifyDataSetChanged();

                                    }
                                    // The spinner stops and paging is turned on only after every
                                    // item has parsed. A page of 3 good items ends with 3 new
                                    // entries and the flag set true.
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    setItShouldLoadMore(true);
                                }

                            } else {
                                // error status
                                setItShouldLoadMore(false);
                                // The error-status branch leaves the list as it was.
                                mSwipeRefreshLayout.setRefreshing(false);
                            }

                        } catch (JSONException e) {
                            // catch error json exception
                            Log.e(TAG, "unexpected JSON exception", e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // err is set only for the five Volley error types checked below. For any other
                // VolleyError subclass it stays null when it is passed to the Toast.
                String err = null;
                // An error keeps paging on, unlike an empty page or a non-ok status, so a later
                // load may retry the same request.
                setItShouldLoadMore(true);
                mSwipeRefreshLayout.setRefreshing(false);

                // Volley's NoConnectionError extends NetworkError, so an offline device takes this
                // branch.
                if (volleyError instanceof NetworkError) {
                    err = context.getResources().getString(R.string.message_1);
                } else if (volleyError instanceof ServerError) {
                    err = context.getResources().getString(R.string.message_2);
                } else if (volleyError instanceof AuthFailureError) {
                    // Authentication failures show the same message_1 text as network failures.
                    err = context.getResources().getString(R.string.message_1);
                } else if (volleyError instanceof ParseError) {
                    err = context.getResources().getString(R.string.message_3);
                } else if (volleyError instanceof TimeoutError) {
                    err = context.getResources().getString(R.string.message_4);
                }

                // show error Message
                Toast.makeText(context, err, Toast.LENGTH_LONG).show();
            }
        }) {

            // Every request in this class sends the headers that AppConstant.getHeader() returns.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return AppConstant.getHeader();
            }

            // Overrides the content type of Volley's JsonRequest, which otherwise names a charset.
            // This request declares plain "application/json".
            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        // Access the RequestQueue through singleton class.
        AppSingleton.getInstance(context).addToRequestQueue(objectRequest);

    }

    /**
     * Requests the page after the stored cursor and appends its videos to the same list. No
     * spinner is shown. The flag is cleared before the request is queued, so it reads false while
     * this request is in flight.
     */
    public void loadMoreVideo(final Context context, String endPoint, final Map params,
                              final List<Video> arrayListVideo, final RecyclerAdapter adapter) {

        // Sends the cursor from the last "ok" reply. For example, if that reply's data.next was
        // "p2", this body carries "next": "p2". Before any reply the value is null. The value
        // stays in the caller's map after this call.
        params.put("next", getNextPage());

        JSONObject jsonObjectParams = new JSONObject(params);
        // Written before the request is queued. Only this request's callbacks set the flag again:
        // true after a non-empty page or an error, false after an empty page or a non-ok status.
        itShouldLoadMore = false;
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, AppConstant.BASE_URL + endPoint, jsonObjectParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status = response.getString("status");
                            if (status.equals(OK_STATUS)) {
                                JSONObject data = response.getJSONObject("data");

                                setNextPage(data.getString("next"));

                                JSONArray itemsArray = data.getJSONArray("items");

                                // An empty page ends paging. The new cursor was already stored
                                // above.
                                if (itemsArray.length() == 0) {
                                    setItShouldLoadMore(false);
                                } else {
                                    // The flag is set true before the items are parsed. A
                                    // JSONException partway through the page therefore leaves
                                    // paging on, with the items before the failing one already
                                    // appended.
                                    setItShouldLoadMore(true);
                                    for (int i = 0; i < itemsArray.length(); i += 1) {
                                        JSONObject items = itemsArray.getJSONObject(i);

                                        int id = items.getInt("id");
                                        String title = items.getString("title");
                                        String description = items.getString("description");
                                        String image = items.getString("image");
                                        String type = items.getString("type");
                                        String views = items.getString("views");
                                        String created_at = items.getString("created_at");
                                        String url = items.getString("url");
                                        int user_id = items.getInt("user_id");
                                        Video video = new Video(id, title, description, image, type, views, created_at, url, user_id, null);
                                        // Items are appended after the ones already in the list,
                                        // in reply order.
                                        arrayListVideo.add(video);
                                        // One full adapter refresh is issued for each appended
                                        // video.
                                        adapter.notifyDataSetChanged();

                                    }
                                }

                            } else {
                                // error status
                                setItShouldLoadMore(false);
                            }
                        } catch (JSONException e) {
                            // catch error json exception
                            Log.e(TAG, "unexpected JSON exception", e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                String err = null;
                // After a failed page request paging is turned back on, and nextPage still holds
                // the cursor that was sent, so the next load-more call asks for the same page
                // again.
                setItShouldLoadMore(true);

                if (volleyError instanceof NetworkError) {
                    err = context.getResources().getString(R.string.message_1);
                } else if (volleyError instanceof ServerError) {
                    err = context.getResources().getString(R.string.message_2);
                } else if (volleyError instanceof AuthFailureError) {
                    err = context.getResources().getString(R.string.message_1);
                } else if (volleyError instanceof ParseError) {
                    err = context.getResources().getString(R.string.message_3);
                } else if (volleyError instanceof TimeoutError) {
                    err = context.getResources().getString(R.string.message_4);
                }

                // show error Message
                Toast.makeText(context, err, Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return AppConstant.getHeader();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        // Access the RequestQueue through singleton class.
        AppSingleton.getInstance(context).addToRequestQueue(objectRequest);

    }

    /**
     * Sends the token given by the caller, this device's identifier and a fixed device type to the
     * subscribe endpoint. The call writes the instance's shared paging flag: false when the
     * request is queued, true on a Volley error.
     */
    public void sendRegistrationToServer(final Context context, String token) {
        Map params = new HashMap();

        // Settings.Secure.ANDROID_ID is read on each call. It is sent as device_id beside the
        // caller's token.
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        params.put("token", token);
        params.put("device_id", android_id);
        params.put("device_type", "android");


        JSONObject jsonObjectParams = new JSONObject(params);
        // This is the same flag the load methods use for paging. Calling this method while a list
        // is paging blocks load-more checks that read the flag until some callback sets it again.
        // A successful reply to this request never sets it back.
        itShouldLoadMore = false;
        // The endpoint here is fixed and does not come from a parameter. The body holds exactly
        // the three keys put above.
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, AppConstant.BASE_URL + "/nt/subscribe", jsonObjectParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // A missing status key, or a missing data object inside an "ok" reply,
                            // throws JSONException, which is logged.
                            String status = response.getString("status");
                            if (status.equals(OK_STATUS)) {
                                // The data object is fetched but not read further. A successful
                                // reply changes no state in this class.
                                JSONObject data = response.getJSONObject("data");
                            }
                        } catch (JSONException e) {
                            // catch error json exception
                            Log.e(TAG, "unexpected JSON exception", e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                String err = null;
                // A failed registration shows a Toast and turns paging on for the whole instance.
                setItShouldLoadMore(true);

                if (volleyError instanceof NetworkError) {
                    err = context.getResources().getString(R.string.message_1);
                } else if (volleyError instanceof ServerError) {
                    err = context.getResources().getString(R.string.message_2);
                } else if (volleyError instanceof AuthFailureError) {
                    err = context.getResources().getString(R.string.message_1);
                } else if (volleyError instanceof ParseError) {
                    err = context.getResources().getString(R.string.message_3);
                } else if (volleyError instanceof TimeoutError) {
                    err = context.getResources().getString(R.string.message_4);
                }

                // show error Message
                Toast.makeText(context, err, Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return AppConstant.getHeader();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        // Access the RequestQueue through singleton class.
        AppSingleton.getInstance(context).addToRequestQueue(objectRequest);

    }

    /**
     * Builds the combined screen in two steps. First it loads playlists and packs every playlist
     * into one VerticalModel row. Only if that row is added does it call loadFirstWithPlayLists
     * for "/video/latest", which appends one row per video after it. The playlist row therefore
     * sits before all the video rows this call chain adds.
     */
    public void attachWithPlayLists(final Context context, String endPoint, final Map params,
                                    final ArrayList<VerticalModel> arrayListVideo, final VerticalRecyclerViewAdapter adapter, final SwipeRefreshLayout mSwipeRefreshLayout) {

        // The same map is passed on to the chained latest-video request, which writes an empty
        // "next" again. So both requests send the caller's keys with an empty cursor.
        params.put("next", "");

        JSONObject jsonObjectParams = new JSONObject(params);
        mSwipeRefreshLayout.setRefreshing(true);
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, AppConstant.BASE_URL + endPoint, jsonObjectParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            String status = response.getString("status");
                            if (status.equals(OK_STATUS)) {
                                JSONObject data = response.getJSONObject("data");

                                // The cursor from the playlist reply is soon overwritten by the
                                // chained latest-video reply. After a full chain, nextPage is the
                                // latest-video cursor, and that is the cursor loadMoreLatestVideo
                                // sends.
                                setNextPage(data.getString("next"));

                                JSONArray itemsArray = data.getJSONArray("items");

                                // With no playlists the chain stops here. No row is added and the
                                // latest videos are not requested.
                                if (itemsArray.length() == 0) {
                                    setItShouldLoadMore(false);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                } else {
                                    // collect all playlists into a single row
                                    ArrayList<Video> arrayList = new ArrayList<Video>();

                                    // One row holds all playlists of this page. With 4 playlists,
                                    // arrayListVideo grows by 1 row whose inner list holds 4
                                    // entries.
                                    VerticalModel itemSingle = new VerticalModel();
                                    // The row title is the app's new_playlist string resource. The
                                    // video rows added later have empty titles.
                                    itemSingle.setTitle(context.getResources().getString(R.string.new_playlist));

                                    for (int i = 0; i < itemsArray.length(); i += 1) {


                                        JSONObject items = itemsArray.getJSONObject(i);

                                        int id = items.getInt("id");
                                        String title = items.getString("title");
                                        String image = items.getString("image");
                                        Boolean end = items.getBoolean("end");
                                        int videoCount = items.getInt("video_count");
                                        // Each playlist must carry first_video.video. If it is
                                        // missing, getJSONObject throws, the row is never added
                                        // and the latest videos are not requested.
                                        JSONObject firstVideo = items.getJSONObject("first_video");
                                        JSONObject video = firstVideo.getJSONObject("video");

                                        int v_id = video.getInt("id");
                                        String v_title = video.getString("title");
                                        String v_description = video.getString("description");
                                        String v_image = video.getString("image");
                                        String v_type = video.getString("type");
                                        String v_views = video.getString("views");
                                        String v_created_at = video.getString("created_at");
                                        String v_url = video.getString("url");
                                        int v_user_id = video.getInt("user_id");
                                        Video vdo = new Video(v_id, v_title, v_description, v_image, v_type, v_views, v_created_at, v_url, v_user_id, null);

                                        // The playlist is stored as a Video: its id, title and
                                        // image come from the playlist, the description is "", the
                                        // other string fields are null and the user id is 0.
                                        Video playlists = new Video(id, title, "", image, null, null, null, null, 0, null);

                                        // The playlist's first video hangs on the playlist entry.
                                        // setEnd and setCount keep the "end" flag and the
                                        // "video_count" value from the reply.
                                        playlists.setVideo(vdo);
                                        playlists.setEnd(end);
                                        playlists.setCount(videoCount);

                                        arrayList.add(playlists);

                                    }

                                    // The row is added once after the whole page parses, so there
                                    // is a single adapter refresh here instead of one per
                                    // playlist.
                                    itemSingle.setArrayList(arrayList);
                                    arrayListVideo.add(itemSingle);
                                    adapter.notifyDataSetChanged();

                                    // The spinner stops and is then turned on again at once by
                                    // loadFirstWithPlayLists below. It finally stops when the
                                    // latest-video reply or error arrives.
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    setItShouldLoadMore(true);

                                    // then load the latest videos
                                    loadFirstWithPlayLists(context, "/video/latest", params, arrayListVideo, adapter, mSwipeRefreshLayout);

                                }

                            } else {
                                // error status
                                setItShouldLoadMore(false);
                                // A non-ok status stops the spinner. No row is added, and the
                                // chained request is not made.
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        } catch (JSONException e) {
                            // catch error json exception
                            Log.e(TAG, "unexpected JSON exception", e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                String err = null;
                // On a Volley error the playlist row is not added and the chained video request is
                // not made.
                setItShouldLoadMore(true);
                mSwipeRefreshLayout.setRefreshing(false);

                if (volleyError instanceof NetworkError) {
                    err = context.getResources().getString(R.string.message_1);
                } else if (volleyError instanceof ServerError) {
                    err = context.getResources().getString(R.string.message_2);
                } else if (volleyError instanceof AuthFailureError) {
                    err = context.getResources().getString(R.string.message_1);
                } else if (volleyError instanceof ParseError) {
                    err = context.getResources().getString(R.string.message_3);
                } else if (volleyError instanceof TimeoutError) {
                    err = context.getResources().getString(R.string.message_4);
                }

                // show error Message
                Toast.makeText(context, err, Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return AppConstant.getHeader();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        // Access the RequestQueue through singleton class.
        AppSingleton.getInstance(context).addToRequestQueue(objectRequest);

    }

    /**
     * Requests the first page of playlists and appends one PlayList per item, each holding its
     * first video. The adapter is refreshed after each append. As in loadFirstVideo, the caller's
     * map keeps "next" set to "" after the call.
     */
    public void loadFirstPlayLists(final Context context, String endPoint, Map params,
                                   final List<PlayList> arrayListVideo, final PlayListAdapter adapter, final SwipeRefreshLayout mSwipeRefreshLayout) {

        params.put("next", "");

        JSONObject jsonObjectParams = new JSONObject(params);
        mSwipeRefreshLayout.setRefreshing(true);
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, AppConstant.BASE_URL + endPoint, jsonObjectParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            String status = response.getString("status");
                            if (status.equals(OK_STATUS)) {
                                JSONObject data = response.getJSONObject("data");

                                setNextPage(data.getString("next"));

                                final JSONArray itemsArray = data.getJSONArray("items");

                                // An empty first page turns paging off and stops the spinner
                                // without touching the list.
                                if (itemsArray.length() == 0) {
                                    setItShouldLoadMore(false);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                } else {

                                    for (int i = 0; i < itemsArray.length(); i += 1) {

                                        JSONObject items = itemsArray.getJSONObject(i);

                                        int id = items.getInt("id");
                                        String title = items.getString("title");
                                        String image = items.getString("image");
                                        Boolean end = items.getBoolean("end");
                                        int videoCount = items.getInt("video_count");
                                        // The PlayList is built before its first video is parsed.
                                        // If first_video or one of its keys is missing, the
                                        // exception skips the add, so that playlist and every
                                        // later one on the page are left out.
                                        PlayList playLists = new PlayList(id, title, image, end, videoCount);

                                        JSONObject firstVideo = items.getJSONObject("first_video");
                                        JSONObject video = firstVideo.getJSONObject("video");

                                        int v_id = video.getInt("id");
                                        String v_title = video.getString("title");
                                        String v_description = video.getString("description");
                                        String v_image = video.getString("image");
                                        String v_type = video.getString("type");
                                        String v_views = video.getString("views");
                                        String v_created_at = video.getString("created_at");
                                        String v_url = video.getString("url");
                                        int v_user_id = video.getInt("user_id");
                                        Video videoItem = new Video(v_id, v_title, v_description, v_image, v_type, v_views, v_created_at, v_url, v_user_id, null);

                                        // The nested video is parsed with the same keys as a plain
                                        // video item, and the tenth constructor argument is again
                                        // null.
                                        playLists.setVideo(videoItem);

                                        arrayListVideo.add(playLists);
                                        // One full adapter refresh is issued for each appended
                                        // playlist.
                                        adapter.notifyDataSetChanged();

                                    }
                                    // The spinner stops and paging is turned on only after every
                                    // playlist on the page has parsed.
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    setItShouldLoadMore(true);
                                }

                            } else {
                                // error status
                                setItShouldLoadMore(false);
                                // A non-ok status stops the spinner and turns paging off. The list
                                // is left as it was.
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        } catch (JSONException e) {
                            // catch error json exception
                            Log.e(TAG, "unexpected JSON exception", e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                String err = null;
                setItShouldLoadMore(true);
                // On a Volley error the spinner stops and paging is turned on again, so a later
                // load can retry.
                mSwipeRefreshLayout.setRefreshing(false);

                if (volleyError instanceof NetworkError) {
                    err = context.getResources().getString(R.string.message_1);
                } else if (volleyError instanceof ServerError) {
                    err = context.getResources().getString(R.string.message_2);
                } else if (volleyError instanceof AuthFailureError) {
                    err = context.getResources().getString(R.string.message_1);
                } else if (volleyError instanceof ParseError) {
                    err = context.getResources().getString(R.string.message_3);
                } else if (volleyError instanceof TimeoutError) {
                    err = context.getResources().getString(R.string.message_4);
                }

                // show error Message
                Toast.makeText(context, err, Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return AppConstant.getHeader();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        // Access the RequestQueue through singleton class.
        AppSingleton.getInstance(context).addToRequestQueue(objectRequest);

    }

    /**
     * Loads the next page of playlists using the stored cursor. As in loadMoreVideo, no spinner is
     * shown and the flag is cleared until a reply or error arrives.
     */
    public void loadMorePlayLists(final Context context, String endPoint, final Map params,
                                  final List<PlayList> arrayListVideo, final PlayListAdapter adapter) {

        // The cursor comes from the last "ok" reply on this instance, whichever method produced
        // that reply.
        params.put("next", getNextPage());

        JSONObject jsonObjectParams = new JSONObject(params);
        // The flag reads false from here until one of this request's callbacks sets it.
        itShouldLoadMore = false;
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, AppConstant.BASE_URL + endPoint, jsonObjectParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status = response.getString("status");
                            if (status.equals(OK_STATUS)) {
                                JSONObject data = response.getJSONObject("data");

                                setNextPage(data.getString("next"));

                                JSONArray itemsArray = data.getJSONArray("items");

                                if (itemsArray.length() == 0) {
                                    setItShouldLoadMore(false);
                                } else {
                                    // The flag is set true before parsing. If an item fails to
                                    // parse, paging stays on, and the playlists before that item
                                    // are already in the list.
                                    setItShouldLoadMore(true);
                                    for (int i = 0; i < itemsArray.length(); i += 1) {
                                        JSONObject items = itemsArray.getJSONObject(i);

                                        int id = items.getInt("id");
                                        String title = items.getString("title");
                                        String image = items.getString("image");
                                        Boolean end = items.getBoolean("end");
                                        int videoCount = items.getInt("video_count");
                                        // Built the same way as in loadFirstPlayLists: the
                                        // playlist fields first, then the nested first video.
                                        PlayList playLists = new PlayList(id, title, image, end, videoCount);

                                        JSONObject firstVideo = items.getJSONObject("first_video");
                                        JSONObject video = firstVideo.getJSONObject("video");

                                        int v_id = video.getInt("id");
                                        String v_title = video.getString("title");
                                        String v_description = video.getString("description");
                                        String v_image = video.getString("image");
                                        String v_type = video.getString("type");
                                        String v_views = video.getString("views");
                                        String v_created_at = video.getString("created_at");
                                        String v_url = video.getString("url");
                                        int v_user_id = video.getInt("user_id");
                                        Video videoItem = new Video(v_id, v_title, v_description, v_image, v_type, v_views, v_created_at, v_url, v_user_id, null);

                                        playLists.setVideo(videoItem);

                                        arrayListVideo.add(playLists);
                                        // One full adapter refresh is issued for each appended
                                        // playlist.
                                        adapter.notifyDataSetChanged();



                                    }
                                }

                            } else {
                                // error status
                                setItShouldLoadMore(false);
                            }
                        } catch (JSONException e) {
                            // catch error json exception
                            Log.e(TAG, "unexpected JSON exception", e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                String err = null;
                // A failed request turns paging back on and leaves nextPage unchanged, so the next
                // call requests the same page.
                setItShouldLoadMore(true);

                if (volleyError instanceof NetworkError) {
                    err = context.getResources().getString(R.string.message_1);
                } else if (volleyError instanceof ServerError) {
                    err = context.getResources().getString(R.string.message_2);
                } else if (volleyError instanceof AuthFailureError) {
                    err = context.getResources().getString(R.string.message_1);
                } else if (volleyError instanceof ParseError) {
                    err = context.getResources().getString(R.string.message_3);
                } else if (volleyError instanceof TimeoutError) {
                    err = context.getResources().getString(R.string.message_4);
                }

                // show error Message
                Toast.makeText(context, err, Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return AppConstant.getHeader();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        // Access the RequestQueue through singleton class.
        AppSingleton.getInstance(context).addToRequestQueue(objectRequest);

    }

    /**
     * Loads the first page of latest videos and wraps each one in its own VerticalModel row.
     * attachWithPlayLists calls it after adding the playlist row, and callers may also call it
     * directly.
     */
    public void loadFirstWithPlayLists(final Context context, String endPoint, Map params,
                                       final ArrayList<VerticalModel> arrayListVideo, final VerticalRecyclerViewAdapter adapter, final SwipeRefreshLayout mSwipeRefreshLayout) {

        // Writes an empty cursor into the map, replacing any value the map held, including the one
        // attachWithPlayLists set for its own request.
        params.put("next", "");

        JSONObject jsonObjectParams = new JSONObject(params);
        // When reached through attachWithPlayLists, this turns back on the spinner that the
        // playlist callback has just stopped.
        mSwipeRefreshLayout.setRefreshing(true);
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, AppConstant.BASE_URL + endPoint, jsonObjectParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            String status = response.getString("status");
                            if (status.equals(OK_STATUS)) {
                                JSONObject data = response.getJSONObject("data");

                                // This cursor replaces the one stored by the playlist reply, so
                                // loadMoreLatestVideo continues from the latest-video page.
                                setNextPage(data.getString("next"));

                                final JSONArray itemsArray = data.getJSONArray("items");

                                // An empty page turns paging off. When reached through
                                // attachWithPlayLists, the playlist row added before stays in the
                                // list.
                                if (itemsArray.length() == 0) {
                                    setItShouldLoadMore(false);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                } else {

                                    for (int i = 0; i < itemsArray.length(); i += 1) {

                                        // one row per video
                                        VerticalModel item = new VerticalModel();
                                        // Video rows have an empty title. The playlist row gets
                                        // its title from a string resource.
                                        item.setTitle("");
                                        ArrayList<Video> playList = new ArrayList<Video>();

                                        JSONObject items = itemsArray.getJSONObject(i);

                                        int id = items.getInt("id");
                                        String title = items.getString("title");
                                        String description = items.getString("description");
                                        String image = items.getString("image");
                                        String type = items.getString("type");
                                        String views = items.getString("views");
                                        String created_at = items.getString("created_at");
                                        String url = items.getString("url");
                                        int user_id = items.getInt("user_id");
                                        Video video = new Video(id, title, description, image, type, views, created_at, url, user_id, null);

                                        // Each row's inner list holds exactly one video. A page of
                                        // 5 videos adds 5 rows.
                                        playList.add(video);

                                        item.setArrayList(playList);
                                        arrayListVideo.add(item);
                                        // One full adapter refresh is issued for each row added.
                                        adapter.notifyDataSetChanged();

                                    }
                                    // The spinner stops and paging is turned on only after every
                                    // video on the page has parsed.
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    setItShouldLoadMore(true);
                                }

                            } else {
                                // error status
                                setItShouldLoadMore(false);
                                // A non-ok status stops the spinner and turns paging off. Rows
                                // added by an earlier call stay in the list.
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        } catch (JSONException e) {
                            // catch error json exception
                            Log.e(TAG, "unexpected JSON exception", e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                String err = null;
                setItShouldLoadMore(true);
                // On a Volley error the spinner stops and paging is turned on, so the caller may
                // retry the first page.
                mSwipeRefreshLayout.setRefreshing(false);

                if (volleyError instanceof NetworkError) {
                    err = context.getResources().getString(R.string.message_1);
                } else if (volleyError instanceof ServerError) {
                    err = context.getResources().getString(R.string.message_2);
                } else if (volleyError instanceof AuthFailureError) {
                    err = context.getResources().getString(R.string.message_1);
                } else if (volleyError instanceof ParseError) {
                    err = context.getResources().getString(R.string.message_3);
                } else if (volleyError instanceof TimeoutError) {
                    err = context.getResources().getString(R.string.message_4);
                }

                // show error Message
                Toast.makeText(context, err, Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return AppConstant.getHeader();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        // Access the RequestQueue through singleton class.
        AppSingleton.getInstance(context).addToRequestQueue(objectRequest);

    }

    /**
     * Loads the next page of latest videos as one-video rows after the existing rows. Unlike
     * loadMoreVideo and loadMorePlayLists, it shows the spinner and does not clear the flag before
     * the request is queued. The flag keeps its previous value until a reply arrives.
     */
    public void loadMoreLatestVideo(final Context context, String endPoint, final Map params,
                                    final ArrayList<VerticalModel> arrayListVideo, final VerticalRecyclerViewAdapter adapter, final SwipeRefreshLayout mSwipeRefreshLayout) {

        // Sends the cursor that loadFirstWithPlayLists or an earlier call of this method stored,
        // provided no other method has replaced it since.
        params.put("next", getNextPage());

        JSONObject jsonObjectParams = new JSONObject(params);
        // The spinner is turned on for the load-more request too. Each outcome below stops it,
        // except a JSONException, which only logs.
        mSwipeRefreshLayout.setRefreshing(true);
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, AppConstant.BASE_URL + endPoint, jsonObjectParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status = response.getString("status");
                            if (status.equals(OK_STATUS)) {
                                JSONObject data = response.getJSONObject("data");

                                setNextPage(data.getString("next"));

                                JSONArray itemsArray = data.getJSONArray("items");

                                // An empty page ends paging and stops the spinner. The new cursor
                                // was already stored above.
                                if (itemsArray.length() == 0) {
                                    setItShouldLoadMore(false);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                } else {
                                    // Each video becomes its own row with an empty title, as in
                                    // loadFirstWithPlayLists.
                                    for (int i = 0; i < itemsArray.length(); i += 1) {
                                        VerticalModel verticalModel = new VerticalModel();
                                        verticalModel.setTitle("");
                                        ArrayList<Video> playList = new ArrayList<Video>();

                                        JSONObject items = itemsArray.getJSONObject(i);

                                        int id = items.getInt("id");
                                        String title = items.getString("title");
                                        String description = items.getString("description");
                                        String image = items.getString("image");
                                        String type = items.getString("type");
                                        String views = items.getString("views");
                                        String created_at = items.getString("created_at");
                                        String url = items.getString("url");
                                        int user_id = items.getInt("user_id");
                                        Video video = new Video(id, title, description, image, type, views, created_at, url, user_id, null);

                                        playList.add(video);

                                        verticalModel.setArrayList(playList);
                                        arrayListVideo.add(verticalModel);
                                        // One full adapter refresh is issued for each row
                                        // appended.
                                        adapter.notifyDataSetChanged();

                                    }
                                    // The flag is set true only after the loop. If an item fails
                                    // to parse, the flag keeps the value it had when this method
                                    // was called, and the spinner stays on.
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    setItShouldLoadMore(true);
                                }

                            } else {
                                // error status
                                setItShouldLoadMore(false);
                                // A non-ok status turns paging off and stops the spinner.
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        } catch (JSONException e) {
                            // catch error json exception
                            Log.e(TAG, "unexpected JSON exception", e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                String err = null;
                // A failed request turns paging on and leaves nextPage unchanged, so a retry asks
                // for the same page.
                setItShouldLoadMore(true);
                mSwipeRefreshLayout.setRefreshing(false);

                if (volleyError instanceof NetworkError) {
                    err = context.getResources().getString(R.string.message_1);
                } else if (volleyError instanceof ServerError) {
                    err = context.getResources().getString(R.string.message_2);
                } else if (volleyError instanceof AuthFailureError) {
                    err = context.getResources().getString(R.string.message_1);
                } else if (volleyError instanceof ParseError) {
                    err = context.getResources().getString(R.string.message_3);
                } else if (volleyError instanceof TimeoutError) {
                    err = context.getResources().getString(R.string.message_4);
                }

                // show error Message
                Toast.makeText(context, err, Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return AppConstant.getHeader();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        // Access the RequestQueue through singleton class.
        AppSingleton.getInstance(context).addToRequestQueue(objectRequest);

    }

}
