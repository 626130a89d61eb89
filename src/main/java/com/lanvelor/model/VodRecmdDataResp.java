/*
 * Holds recommendation data for three content types, each a VodRecmdTypeResp with recommend,
 * hottest and newest DramaInfo lists and a type_dm prefix. initData runs initMovies, initSeries
 * and initAnimes. Each one stores its prefix in the shared ApiErrorMessages.imagePrefixes under
 * key 1, 2 or 4 and prepends that prefix to the image of every drama in its three lists. Images
 * change in place, so initData should run once per parsed object, because a second run prepends
 * the prefix again.
 */
package com.lanvelor.model;

import com.lanvelor.jni.ApiErrorMessages;

import java.util.List;

public class VodRecmdDataResp {
   private VodRecmdTypeResp movies;
   private VodRecmdTypeResp series;
   private VodRecmdTypeResp animes;

    /**
     * Does nothing when animes is absent, leaving any earlier key-4 prefix in place. A null or
     * empty list is skipped while the other lists are still processed.
     */
    private void initAnimes() {
        if(animes==null) return;
        String dm = animes.getType_dm();
        ApiErrorMessages.imagePrefixes.put(4, dm);
        List<DramaInfo> recdList =  animes.getRecommend();
        if(recdList!=null && recdList.size()>0){
            for(DramaInfo di:recdList){
                // For example, type_dm "p/" and image "x.jpg" become "p/x.jpg".
                di.setImage(dm + di.getImage());
            }
        }
        List<DramaInfo> hotList =  animes.getHottest();
        if(hotList!=null && hotList.size()>0){
            for(DramaInfo di:hotList){
                di.setImage(dm + di.getImage());
            }
        }
        List<DramaInfo> newList =  animes.getNewest();
        if(newList!=null && newList.size()>0){
            for(DramaInfo di:newList){
                di.setImage(dm + di.getImage());
            }
        }
    }

    /**
     * Same steps as initAnimes, applied to movies under key 1.
     */
    private void initMovies() {
        if(movies==null) return;
        String dm = movies.getType_dm();
        ApiErrorMessages.imagePrefixes.put(1, dm);
        List<DramaInfo> recdList =  movies.getRecommend();
        if(recdList!=null && recdList.size()>0){
            for(DramaInfo di:recdList){
                di.setImage(dm + di.getImage());
            }
        }
        List<DramaInfo> hotList = movies.getHottest();
        if(hotList!=null && hotList.size()>0){
            for(DramaInfo di:hotList){
                di.setImage(dm + di.getImage());
            }
        }
        List<DramaInfo> newList =  movies.getNewest();
        if(newList!=null && newList.size()>0){
            for(DramaInfo di:newList){
                di.setImage(dm + di.getImage());
            }
        }
    }

    /**
     * Same steps again, applied to series under key 2.
     */
    private void initSeries() {
        if(series==null) return;
        String dm = series.getType_dm();
        ApiErrorMessages.imagePrefixes.put(2, dm);
        List<DramaInfo> recdList =  series.getRecommend();
        if(recdList!=null && recdList.size()>0){
            for(DramaInfo di:recdList){
                di.setImage(dm + di.getImage());
            }
        }
        List<DramaInfo> hotList =  series.getHottest();
        if(hotList!=null && hotList.size()>0){
            for(DramaInfo di:hotList){
                di.setImage(dm + di.getImage());
            }
        }
        List<DramaInfo> newList =  series.getNewest();
        if(newList!=null && newList.size()>0){
            for(DramaInfo di:newList){
                di.setImage(dm + di.getImage());
            }
        }
    }

    public VodRecmdTypeResp getAnimes() {
        return animes;
    }

    public VodRecmdTypeResp getMovies() {
        return movies;
    }

    public VodRecmdTypeResp getSeries() {
        return series;
    }
    /**
     * Each type writes a distinct key, so the three calls never overwrite one another in the
     * shared map.
     */
    public void initData(){
        initMovies();
        initSeries();
        initAnimes();
    }
    public void setAnimes(VodRecmdTypeResp animes) {
        this.animes = animes;
    }

    public void setMovies(VodRecmdTypeResp movies) {
        this.movies = movies;
    }

    public void setSeries(VodRecmdTypeResp series) {
        this.series = series;
    }
}
