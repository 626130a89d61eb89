/*
 * Copies drama fields between the list model, saved favorites and watch-history records, and opens
 * the detail screen for a drama. Each converter builds a new object and copies field by field,
 * renaming where the models differ: videotype becomes mtype, year becomes rdate and cate becomes
 * cateid.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import com.lanvelor.activity.VodDetailActivity;
import com.lanvelor.model.DramaFavorite;
import com.lanvelor.model.DramaHistory;
import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.VideoInfo;

public class DramaConverter {

    /**
     * Favorites always begin at season 1, episode number 1 and seek position 0, whatever the drama
     * holds; duration, year, description and category are not copied into the favorite.
     */
    public static DramaFavorite toFavorite(DramaInfo dramaInfo) {
        DramaFavorite dramaFavorite = new DramaFavorite();
        dramaFavorite.setDramaid(dramaInfo.getDid());
        dramaFavorite.setDramaname(dramaInfo.getDname());
        dramaFavorite.setImage(dramaInfo.getImage());
        dramaFavorite.setRtval(dramaInfo.getRtval());
        dramaFavorite.setNum(1);
        dramaFavorite.setSeason(1);
        dramaFavorite.setSeek(0);
        dramaFavorite.setVideotype(dramaInfo.getMtype());
        dramaFavorite.setDolby(dramaInfo.getDolby());
        dramaFavorite.setMsub(dramaInfo.getMsub());
        dramaFavorite.setMtrack(dramaInfo.getMtrack());
        dramaFavorite.setResolution(dramaInfo.getResolution());
        return dramaFavorite;
    }

    /**
     * Reverse of toFavorite, but it also reads duration, year, description and category, which
     * toFavorite never fills, so a drama sent through both comes back with those left at the
     * favorite's defaults.
     */
    public static DramaInfo toDramaInfo(DramaFavorite dramaFavorite) {
        DramaInfo dramaInfo = new DramaInfo();
        dramaInfo.setDid(dramaFavorite.getDramaid());
        dramaInfo.setDname(dramaFavorite.getDramaname());
        dramaInfo.setImage(dramaFavorite.getImage());
        dramaInfo.setMtype(dramaFavorite.getVideotype());
        dramaInfo.setRtval(dramaFavorite.getRtval());
        dramaInfo.setDuration(dramaFavorite.getDuration());
        dramaInfo.setRdate(dramaFavorite.getYear());
        dramaInfo.setDesc(dramaFavorite.getDesc());
        dramaInfo.setCateid(dramaFavorite.getCate());
        dramaInfo.setDolby(dramaFavorite.getDolby());
        dramaInfo.setMsub(dramaFavorite.getMsub());
        dramaInfo.setMtrack(dramaFavorite.getMtrack());
        dramaInfo.setResolution(dramaFavorite.getResolution());
        return dramaInfo;
    }

    /**
     * Builds the drama purely from the history record's fields, with the same renames as
     * toDramaInfo.
     */
    public static DramaInfo historyToDramaInfo(DramaHistory dramaHistory, VideoInfo videoInfo) {
        DramaInfo dramaInfo = new DramaInfo();
        dramaInfo.setDid(dramaHistory.getDramaid());
        dramaInfo.setDname(dramaHistory.getDramaname());
        dramaInfo.setImage(dramaHistory.getImage());
        dramaInfo.setRtval(dramaHistory.getRtval());
        dramaInfo.setDuration(dramaHistory.getDuration());
        dramaInfo.setRdate(dramaHistory.getYear());
        dramaInfo.setDesc(dramaHistory.getDesc());
        dramaInfo.setCateid(dramaHistory.getCate());
        dramaInfo.setMtype(dramaHistory.getVideotype());
        dramaInfo.setDolby(dramaHistory.getDolby());
        dramaInfo.setMtrack(dramaHistory.getMtrack());
        dramaInfo.setMsub(dramaHistory.getMsub());
        dramaInfo.setResolution(dramaHistory.getResolution());
        return dramaInfo;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context such as the application start the screen.
     * The drama travels as the dramaInfo extra, so DramaInfo has to be Parcelable or Serializable,
     * and its type is repeated as videoType.
     */
    public static void openDetail(Context context, DramaInfo dramaInfo, String title, int position) {
        Intent intent = new Intent();
        intent.setClass(context, VodDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("dramaInfo", dramaInfo);
        intent.putExtra("title", title);
        intent.putExtra("videoType", dramaInfo.getMtype());
        context.startActivity(intent);
    }
}
