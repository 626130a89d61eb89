/*
 * Java side of a native library whose methods take JSON request strings and return JSON reply
 * strings. Each wrapper builds a request, calls its native function and checks ret_code. On 231 it
 * logs in again through reloginAndPost and, if that login returns ret_code 0, repeats the same
 * call exactly once. Most wrappers then parse the final reply with Gson into a model and run its
 * data's initData, so image paths are prefixed before callers see them. getLiveTvList and
 * getVodPbInfo return the raw JSON instead.
 */
package com.lanvelor.jni;

import android.util.Log;

import com.lanvelor.model.CateDramaResp;
import com.lanvelor.model.DramaRatingResp;
import com.lanvelor.model.DramaResp;
import com.lanvelor.model.HomeAllOnePageResp;
import com.lanvelor.model.UserResp;
import com.lanvelor.model.VodDramaRecmdResp;
import com.lanvelor.model.VodDramaViewResp;
import com.lanvelor.model.VodFilterResp;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoApi {

    static {
        // Runs once, when the class is initialized; if the library cannot be found, loading the
        // class throws UnsatisfiedLinkError and none of these methods can be used.
        System.loadLibrary("atkjni");
    }

    public native int init(String orgId, String appId, boolean isTest);

    public native int logout();

    /**
     * Returns the raw login reply as JSON; reloginAndPost parses it into UserResp.
     */
    public native String login();

    public native String keepalive();

    public native String get_live_tv_list(String request);

    public native String get_vod_hp_recmd_list();

    public native String get_vod_pb_info(String request);

    public native String get_vod_cate_list(String request);

    //获取该大类下的所有分类记录
    public native String get_vod_dms_list(String request);

    public native String get_vod_drama_filter_list(String request);

    // 根据分类显示影片列表
    public native String get_vod_drama_list(String request);

    public native String get_vod_drama_filter(String request);

    public native String get_vod_drama_info(String request);

    public native String get_vod_drama_recmd_list(String request);

    public native String get_vod_video_info(String request);

    public native String get_vod_hp_recmd_dt_list();

    public native String set_vod_drama_rating(String request);

    public native String set_vod_drama_view(String request);

    /**
     * 心跳返回的结果
     */
    public UserResp keepAliveSession() {
        // Parses the heartbeat reply straight into UserResp instead of first reading ret_code
        // through JSONObject; if the native call returns null, Gson yields null and so does this
        // method.
        String json = keepalive();
        Gson gson = new Gson();
        UserResp resp = gson.fromJson(json, UserResp.class);
        // 231: 重新登录成功后再请求一次
        if (resp != null && 231 == resp.getRet_code()) {
            UserResp user = reloginAndPost();
            // The retry happens only when the new login reports 0; otherwise the first 231 reply
            // is returned, so the caller still sees 231.
            if (user != null && user.getRet_code() == 0) {
                json = keepalive();
                resp = gson.fromJson(json, UserResp.class);
            }
        }
        return resp;
    }

    public String getLiveTvList(int mtype) {
        // The request body is {"mtype": n}; the catch only satisfies the checked exception, and
        // the request is still sent if it fires.
        JSONObject json = new JSONObject();
        try {
            json.put("mtype", mtype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String resp = get_live_tv_list(json.toString());
        try {
            // A reply that is not JSON or has no ret_code throws JSONException here; it is printed
            // and the first reply is returned unchanged, with no relogin.
            JSONObject obj = new JSONObject(resp);
            int ret_code = obj.getInt("ret_code");
            if (231 == ret_code) {
                UserResp user = reloginAndPost();
                if (user != null && user.getRet_code() == 0) {
                    // Reuses the same request object, so the retry sends exactly the text the
                    // first call sent.
                    resp = get_live_tv_list(json.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resp;
    }

    /**
     * Calls the native login; a 104 reply gets one more attempt, and the second reply is used
     * whatever its code. If the final reply carries data, that data is posted on the default
     * EventBus for registered subscribers. The parsed UserResp is returned so each caller can
     * check for ret_code 0 before it repeats its own request.
     */
    public UserResp reloginAndPost() {
        String json = login();
        UserResp user = new Gson().fromJson(json, UserResp.class);
        if (user != null && user.getRet_code() == 104) {
            json = login();
            user = new Gson().fromJson(json, UserResp.class);
        }
        if (user != null && user.getData() != null) {
            // Posted whenever data is present, whatever the ret_code, so subscribers can receive
            // it even from a login that did not return 0.
            EventBus.getDefault().post(user.getData());
        }
        return user;
    }

    /**
     * Takes a ready request object instead of separate fields and returns the raw JSON; both
     * attempts send its string form.
     */
    public String getVodPbInfo(JSONObject json) {
        String resp = get_vod_pb_info(json.toString());
        try {
            JSONObject obj = new JSONObject(resp);
            int ret_code = obj.getInt("ret_code");
            if (231 == ret_code) {
                UserResp user = reloginAndPost();
                if (user != null && user.getRet_code() == 0) {
                    resp = get_vod_pb_info(json.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resp;
    }

    /**
     * 根据id获取某个电影(电视剧)的分类信息的list
     */
    public CateDramaResp getVodCateDramaList(int mtype) {
        // Sends {"mtype": n} to get_vod_dms_list, not get_vod_cate_list, and parses the reply into
        // CateDramaResp.
        String resp;
        JSONObject json = new JSONObject();
        try {
            json.put("mtype", mtype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resp = get_vod_dms_list(json.toString());
        // Logs the whole raw reply at error level on every call, before the 231 check, so only the
        // first reply is logged.
        Log.e("1111111", "getVodCateDramaList: " + resp);
        try {
            JSONObject obj = new JSONObject(resp);
            int ret_code = obj.getInt("ret_code");
            if (231 == ret_code) {
                UserResp user = reloginAndPost();
                if (user != null && user.getRet_code() == 0) {
                    resp = get_vod_dms_list(json.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is parsed even when it is the 231 reply that was not retried. initData adds
        // type_dm to each drama image and drops categories that have no dramas, as CateDramaInfo
        // shows.
        CateDramaResp cateDramaDetailsResp = new Gson().fromJson(resp, CateDramaResp.class);
        if (cateDramaDetailsResp != null && cateDramaDetailsResp.getData() != null) {
            cateDramaDetailsResp.getData().initData();
        }
        return cateDramaDetailsResp;
    }

    /**
     * 获取所有的分类信息
     */
    public VodFilterResp getVodDramaFilter(int mtype) {
        // Follows the same relogin pattern, but the parsed reply gets no initData step, so its
        // data stays as the server sent it.
        String resp;
        JSONObject json = new JSONObject();
        try {
            json.put("mtype", mtype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resp = get_vod_drama_filter(json.toString());
        try {
            JSONObject obj = new JSONObject(resp);
            int ret_code = obj.getInt("ret_code");
            if (231 == ret_code) {
                UserResp user = reloginAndPost();
                if (user != null && user.getRet_code() == 0) {
                    resp = get_vod_drama_filter(json.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Gson().fromJson(resp, VodFilterResp.class);
    }

    /**
     * 根据搜索条件获取电影的分类信息
     */

    public DramaResp getVodDramaFilterList(int mtype, int cateId, int regionId,
                                           int rDateId, int pageIdx, int pageSize) {
        // mtype plus five filter and paging fields go out as cateid, regionid, rdateid, pageidx
        // and pagesize; pageIdx and pageSize are sent as given, with no range check.
        String resp;
        JSONObject json = new JSONObject();
        try {
            json.put("mtype", mtype);
            json.put("cateid", cateId);
            json.put("regionid", regionId);
            json.put("rdateid", rDateId);
            json.put("pageidx", pageIdx);
            json.put("pagesize", pageSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        resp = get_vod_drama_filter_list(json.toString());
        try {
            JSONObject obj = new JSONObject(resp);
            int ret_code = obj.getInt("ret_code");
            if (231 == ret_code) {
                UserResp user = reloginAndPost();
                if (user != null && user.getRet_code() == 0) {
                    resp = get_vod_drama_filter_list(json.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DramaResp dramaResp = new Gson().fromJson(resp, DramaResp.class);
        // initData runs only when both the reply and its data are non-null.
        if (dramaResp != null && dramaResp.getData() != null) {
            dramaResp.getData().initData();
        }

        return dramaResp;
    }

    /**
     * 获取电影,电视剧，或其他的列表信息
     *
     * @param mtype    type
     * @param cateId   分类ID
     * @param pageSize 每页
     * @param skey     关键字
     */
    public DramaResp getVodDramaList(int mtype, int cateId, int pageSize, int pageIdx, String skey) {
        // The signature takes pageSize before pageIdx, unlike getVodDramaFilterList, so swapped
        // arguments would send the page index as the size. skey goes out as skeyword;
        // JSONObject.put with a null value removes the key, so a null skey sends no keyword at
        // all.
        String resp;
        JSONObject json = new JSONObject();
        try {
            json.put("mtype", mtype);
            json.put("cateid", cateId);
            json.put("pageidx", pageIdx);
            json.put("pagesize", pageSize);
            json.put("skeyword", skey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resp = get_vod_drama_list(json.toString());
        try {
            JSONObject obj = new JSONObject(resp);
            int ret_code = obj.getInt("ret_code");
            if (231 == ret_code) {
                UserResp user = reloginAndPost();
                if (user != null && user.getRet_code() == 0) {
                    resp = get_vod_drama_list(json.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DramaResp dramaResp = new Gson().fromJson(resp, DramaResp.class);

        if (dramaResp != null && dramaResp.getData() != null) {
            dramaResp.getData().initData();
        }
        return dramaResp;
    }


    /**
     * @param mtype   点播大类
     * @param dramaid 影片ID
     *
     * 回车影片ID相关的影片数据列表
     */
    public VodDramaRecmdResp getVodDramaRecmdList(int mtype, int dramaid) {
        // Sends the category and the drama ID in the same JSON shape that setVodDramaView uses.
        String resp;
        JSONObject json = new JSONObject();
        try {
            json.put("mtype", mtype);
            json.put("dramaid", dramaid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resp = get_vod_drama_recmd_list(json.toString());
        try {
            JSONObject obj = new JSONObject(resp);
            int ret_code = obj.getInt("ret_code");
            if (231 == ret_code) {
                UserResp user = reloginAndPost();
                if (user != null && user.getRet_code() == 0) {
                    resp = get_vod_drama_recmd_list(json.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VodDramaRecmdResp vodDramaRecmdResp = new Gson().fromJson(resp, VodDramaRecmdResp.class);
        if (vodDramaRecmdResp != null && vodDramaRecmdResp.getData() != null) {
            vodDramaRecmdResp.getData().initData();
        }
        return vodDramaRecmdResp;
    }

    /**
     * 获取首次加载的列表数据
     */

    public HomeAllOnePageResp getVodHpRecmdDtList() {
        String resp;
        // Takes no request body, so the retry after relogin is an identical call.
        resp = get_vod_hp_recmd_dt_list();
        try {
            JSONObject obj = new JSONObject(resp);
            int ret_code = obj.getInt("ret_code");
            if (231 == ret_code) {
                UserResp user = reloginAndPost();
                if (user != null && user.getRet_code() == 0) {
                    resp = get_vod_hp_recmd_dt_list();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HomeAllOnePageResp homeAllOnePageResp =
                new Gson().fromJson(resp, HomeAllOnePageResp.class);
        // There are no braces, so only the single initData call depends on this check.
        if (homeAllOnePageResp != null && homeAllOnePageResp.getData() != null)
            homeAllOnePageResp.getData().initData();
        return homeAllOnePageResp;
    }

    /**
     * @param mtype   点播大类
     * @param dramaid 影片ID
     * @param stars   影片评分
     */
    public DramaRatingResp setVodDramaRating(int mtype, int dramaid, int stars) {
        // A write call: the rating is sent a second time only after a 231 reply, so a rating the
        // server accepted on the first call is not sent again.
        String resp;
        JSONObject json = new JSONObject();
        try {
            json.put("mtype", mtype);
            json.put("dramaid", dramaid);
            json.put("stars", stars);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resp = set_vod_drama_rating(json.toString());
        try {
            JSONObject obj = new JSONObject(resp);
            int ret_code = obj.getInt("ret_code");
            if (231 == ret_code) {
                UserResp user = reloginAndPost();
                if (user != null && user.getRet_code() == 0) {
                    resp = set_vod_drama_rating(json.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returned without an initData step.
        return new Gson().fromJson(resp, DramaRatingResp.class);
    }

    /**
     * 影片点击后的处理
     */
    public VodDramaViewResp setVodDramaView(int mtype, int dramaid) {
        String resp;
        JSONObject json = new JSONObject();
        try {
            json.put("mtype", mtype);
            json.put("dramaid", dramaid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same relogin and retry-once pattern as the rating call; the request carries only mtype
        // and dramaid.
        resp = set_vod_drama_view(json.toString());
        try {
            JSONObject obj = new JSONObject(resp);
            int ret_code = obj.getInt("ret_code");
            if (231 == ret_code) {
                UserResp user = reloginAndPost();
                if (user != null && user.getRet_code() == 0) {
                    resp = set_vod_drama_view(json.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Gson().fromJson(resp, VodDramaViewResp.class);
    }

}
