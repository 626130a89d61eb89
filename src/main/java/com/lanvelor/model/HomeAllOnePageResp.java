/*
 * Holds a parsed home-page response: an integer return code and a list of drama groups. Each group
 * carries category lists whose drama entries hold relative image paths. After the fields are
 * filled, HomeAllOnePageData.initData walks every group and calls AllDramaList.initData. For the
 * movies, series and animes groups, that call records the group's type_dm in the shared
 * ApiErrorMessages.imagePrefixes, and for every group it rewrites each drama image into a prefixed
 * one. Images are rewritten in place, so initData must run once per parsed response, because a
 * second run prepends the prefix again.
 */
package com.lanvelor.model;

import android.util.Log;

import com.lanvelor.jni.ApiErrorMessages;

import java.util.List;

public class HomeAllOnePageResp {
    private HomeAllOnePageData data;
    private int ret_code;

    public HomeAllOnePageData getData() {
        return data;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setData(HomeAllOnePageData data) {
        this.data = data;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }
    public static class HomeAllOnePageData{
        private List<AllDramaList> all_drama_list;

        public List<AllDramaList> getAll_drama_list() {
            return all_drama_list;
        }

        public void setAll_drama_list(List<AllDramaList> all_drama_list) {
            this.all_drama_list = all_drama_list;
        }
        /**
         * Delegates to each group in list order and expects all_drama_list to have been set first.
         */
        public void initData(){
            for (AllDramaList allDramaList : all_drama_list) {
                allDramaList.initData();
            }
        }
    }
    public static class AllDramaList{
        private List<VodCateInfo> type_cate_list;
        private List<VodCateInfo> cate_drama_list;
        private String type_dm;
        private int type_dmnum;
        private String type_name;

        public List<VodCateInfo> getCate_drama_list() {
            return cate_drama_list;
        }

        public List<VodCateInfo> getType_cate_list() {
            // Falls back to cate_drama_list when type_cate_list is absent, so initData and callers
            // see whichever list the response carried. A non-null but empty type_cate_list is
            // returned as is and hides cate_drama_list.
            return type_cate_list == null ? cate_drama_list : type_cate_list;
        }

        public String getType_dm() {
            return type_dm;
        }

        public int getType_dmnum() {
            return type_dmnum;
        }

        public String getType_name() {
            return type_name;
        }

        public void setCate_drama_list(List<VodCateInfo> cate_drama_list) {
            this.cate_drama_list = cate_drama_list;
        }

        public void setType_cate_list(List<VodCateInfo> type_cate_list) {
            this.type_cate_list = type_cate_list;
        }

        public void setType_dm(String type_dm) {
            this.type_dm = type_dm;
        }

        public void setType_dmnum(int type_dmnum) {
            this.type_dmnum = type_dmnum;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        /**
         * The type_name comparisons call equals on the field itself, so type_name must be set
         * before this runs.
         */
        public void initData() {
            // Only movies, series and animes register a prefix, under keys 1, 2 and 4. Any other
            // name, including recommend, leaves imagePrefixes unchanged.
            if(type_name.equals("movies")){
                Log.e("11111111","initData movies: "+ type_dm);
                ApiErrorMessages.imagePrefixes.put(1, type_dm);
            }else if(type_name.equals("series")){
                Log.e("11111111","initData series: "+ type_dm);
                ApiErrorMessages.imagePrefixes.put(2, type_dm);
            }else if(type_name.equals("animes")){
                Log.e("11111111","initData animes: "+ type_dm);
                ApiErrorMessages.imagePrefixes.put(4, type_dm);
            }
            List<VodCateInfo> cateList = getType_cate_list();
            // When neither list has entries there is nothing to rewrite, so the prefix
            // registration above is the only effect.
            if(cateList==null || cateList.size()==0) return;
            for (VodCateInfo vodCateInfo : cateList) {
                List<DramaInfo> dramaInfoList = vodCateInfo.getDrama_list();
                // A category without dramas is skipped, and the rest are still processed.
                if(dramaInfoList==null || dramaInfoList.size()==0) continue;
                for(DramaInfo di:dramaInfoList){
                    // Recommend groups take the image prefix of each drama's own category; for
                    // example, a category image of "a/" and a drama image of "b.jpg" give
                    // "a/b.jpg". Every other group prepends its single type_dm.
                    if(type_name.equals("recommend")){
                        di.setImage(vodCateInfo.getImage() + di.getImage());
                    }else {
                        di.setImage(type_dm + di.getImage());
                    }
                }
            }
        }
    }
}
