/*
 * Shows the currently airing program title for live channels in TextViews, caching each channel's
 * guide and current program in static maps keyed by "alias--id". bindEpgTitle either shows a
 * cached title, computes the current program from a cached guide, or queues the view and key and
 * fetches the guide over HTTP; the fetch callbacks store the guide and start the same computation.
 * That computation runs on a new thread and reports back through a Handler, and a title is written
 * only if the view's tag still equals the key. pause cancels the fetches and resume restarts them
 * for pending keys.
 */
package app.util;

import android.os.Handler;
import android.widget.TextView;

import com.lanvelor.model.EpgInfo;
import com.lanvelor.model.EpgItem;
import com.lanvelor.model.LiveChannelInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.time.format.DateTimeFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EpgCache {

    /**
     * Upper bound for pendingKeys; when a new key pushes the list past 15, the oldest key and the
     * oldest view are dropped.
     */
    private static int maxSize = 15;
    /**
     * Guides by key. An entry also marks a key as fetched, including the guide with id -2000
     * stored after a failed request.
     */
    private static Map<String, EpgInfo> epgInfos = new HashMap<>();
    /**
     * The program airing now for each key, or a "No program" or "no_epg" item. It is written from
     * worker threads by computeCurrentProgram.
     */
    private static Map<String, EpgItem> currentPrograms = new HashMap<>();

    /**
     * Keys whose guide is still wanted; resume fetches each of them again.
     */
    private static List<String> pendingKeys = new ArrayList<>();
    /**
     * Views waiting for a guide, looked up by tag when a request starts.
     */
    private static List<TextView> views = new ArrayList<>();
    private static boolean paused = false;

    /**
     * Created with no looper argument, so posted callbacks run on the looper of the thread that
     * first initialized this class.
     */
    private static Handler handler = new Handler();

    /**
     * Runs on a new thread and fills currentPrograms for key. The callback is posted only when the
     * guide and its list are non-null, so a null guide leaves the key unset and the view
     * untouched.
     */
    private static void computeCurrentProgram(final String key, final EpgInfo epgInfo, final String date, final TitleCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String epgDate = date;
                long currentTime = System.currentTimeMillis();

                if (epgInfo != null && epgInfo.getEpgList() != null) {
                    boolean found = false;
                    for (int i = 0; i < epgInfo.getEpgList().size(); i++) {
                        EpgItem epg = epgInfo.getEpgList().get(i);
                        // 转换为系统时区的时间段
                        epg.setTime(DateUtils.formatTimeRange(epgDate,epg.getTime(),DateUtils.systemZoneId()));

                        // Only times that split into more than two parts on "-" are used, with
                        // part 0 as the start and part 2 as the end; other items are skipped.
                        String[] arr = epg.getTime().split("-");
                        if (arr.length > 2) {
                            String startTime = arr[0].trim();
                            String endTime = arr[2].trim();

                            // Cuts at the last colon, so "21:30:00" becomes "21:30" and the parse
                            // works in minutes.
                            startTime = startTime.substring(0, startTime.lastIndexOf(":"));
                            endTime = endTime.substring(0, endTime.lastIndexOf(":"));
                            long startTimeInMillis = DateUtils.parseMillis(epgDate + " " + startTime, "yyyyMMdd HH:mm");

                            // Strings of equal length compare like clock times, so start "23:30"
                            // with end "00:15" means the slot ends the next day. epgDate then
                            // moves forward one day, and that new date stays in use for every
                            // later item in the list.
                            if (startTime.compareTo(endTime) > 0) { // -> new date 2130-0002
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                                try {
                                    Date day = sdf.parse(epgDate);
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(day);
                                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                                    epgDate = sdf.format(calendar.getTime());
                                } catch (ParseException e) {
                                    throw new RuntimeException(e);
                                }
                            }

                            long endTimeInMillis = DateUtils.parseMillis(epgDate + " " + endTime, "yyyyMMdd HH:mm");
                            // Both ends are inclusive. The first matching item wins, and its end
                            // time lets bindEpgTitle notice later that it has ended.
                            if (currentTime >= startTimeInMillis && currentTime <= endTimeInMillis) {
                                epg.setEndTime(endTimeInMillis);
                                currentPrograms.put(key, epg);
                                found = true;
                                break;
                            }
                        }
                    }

                    if (!found) {
                        // Stored so a key with no airing item still counts as computed, and
                        // bindEpgTitle shows this title instead of recomputing it.
                        EpgItem placeholder = new EpgItem();
                        placeholder.setTitle("No program");
                        currentPrograms.put(key, placeholder);
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onUpdated();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Returns the first queued view whose tag equals key, or null.
     */
    private static TextView findViewByTag(String key) {
        for (int i = 0; i < views.size(); i++) {
            TextView view = views.get(i);
            if (view.getTag() != null && view.getTag().equals(key)) {
                return view;
            }
        }
        return null;
    }

    /**
     * Keys stay in pendingKeys, so resume can fetch the ones this cancels.
     */
    public static void pause() {

        DebugLog.getInstance().error("111111111pauseRequest全部取消请求了");

        paused = true;
        OkGo.getInstance().cancelTag("recyEpgUtil");
    }

    /**
     * A bind falls into one of three cases: no guide yet, a guide without a current program, or a
     * current program whose title is shown. A "no_epg" item or a null title shows as empty text.
     */
    public static void bindEpgTitle(final TextView textView,final LiveChannelInfo channel) {
        final String key = channel.getAlias() + "--" + channel.getId();
        // The tag names the channel the view shows now, so a late answer for another one skips it.
        textView.setTag(key);
        // A current program that has ended is dropped with its EPG, which is loaded again.
        if (currentPrograms.containsKey(key) && currentPrograms.get(key).getEndTime() > 0
                && currentPrograms.get(key).getEndTime() < System.currentTimeMillis()) {
            currentPrograms.remove(key);
            epgInfos.remove(key);
        }

        // The key is queued even while paused, so resume fetches it later. When not paused, the
        // guide for today's date is fetched at once.
        if (!epgInfos.containsKey(key)) {
            views.add(textView);

            pendingKeys.add(key);
            if (pendingKeys.size() > maxSize) {
                pendingKeys.remove(0);
                views.remove(0);
            }

            if (!paused) {
                String currentDate = DateUtils.formatDate(new Date(),"yyyyMMdd");
                loadEpg(key, currentDate);
            }
        } else if (!currentPrograms.containsKey(key)) {
            /*将当前系统时间转换为默认时区的日期*/
            DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyyMMdd HH:mm");
            // The current system time is converted to the default time zone, and its first eight
            // characters, the yyyyMMdd part, pick the guide date.
            String currentTime = DateUtils.convertTimeZone((DateUtils.formatDate(new Date(),"yyyyMMdd HH:mm")), format,
                    DateUtils.systemZoneId(), DateUtils.defaultTimeZone());

            String currentDate;
            if (currentTime.length()>8){
                currentDate = currentTime.substring(0,8);
            }else {
                currentDate = currentTime;
            }

            computeCurrentProgram(key, epgInfos.get(key), currentDate, new TitleCallback() {
                @Override
                public void onUpdated() {
                    // By now the view may be bound to another channel.
                    if (!key.equals(textView.getTag())) {
                        return;
                    }
                    if (currentPrograms.containsKey(key) && !"no_epg".equals(currentPrograms.get(key).getTitle())) {
                        if(currentPrograms.get(key).getTitle() == null){
                            textView.setText("");
                        }else{
                            textView.setText(currentPrograms.get(key).getTitle());
                        }
                    } else {
                        textView.setText("");
                    }
                }
            });
        } else if (currentPrograms.containsKey(key) && !"no_epg".equals(currentPrograms.get(key).getTitle())) {
            if(currentPrograms.get(key).getTitle() == null){
                textView.setText("");
            }else{
                textView.setText(currentPrograms.get(key).getTitle());
            }
        } else {
            textView.setText("");
        }
    }

    /**
     * Keys already fetched return at once, so resume also skips keys that loaded after they were
     * queued.
     */
    private static void loadEpg(final String key, final String currentDate) {
        if (epgInfos.containsKey(key)) return;

        String url = "";
        String dateString = currentDate;
        /*更新epg接口的时间*/
        if (dateString.length()== 8){
            dateString += " "+ DateUtils.currentHourMinute();
        }
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyyMMdd HH:mm");
        String currentEpgTime = DateUtils.convertTimeZone(dateString, format,
                DateUtils.systemZoneId(), DateUtils.defaultTimeZone());
        if (currentEpgTime.length()>8){
            currentEpgTime = currentEpgTime.substring(0,8);
        }

        // The URL uses the alias, which is the part of the key before "--".
        url = AppConfig.epgUrl + key.split("--")[0] + "/" + currentEpgTime + ".json";

        DebugLog.getInstance().info("epgUrl=" + url);

        // The view is captured at request time; once it is rebound to another key, its tag no
        // longer matches and this callback leaves its text alone.
        final TextView textView = findViewByTag(key);
        GetRequest<EpgInfo> request = OkGo.get(url);
        // This tag lets pause cancel every guide request at once.
        request.tag("recyEpgUtil");
        // A cached answer under this key is used instead of a request, and only without one is the
        // network asked. Answers stay cached for 604,800,000 ms, which is seven days.
        request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST);
        request.cacheKey("new_" + url);
        request.cacheTime(1000L * 60 * 60 * 24 * 7);//7天缓存时间
        final String fetchDate = currentEpgTime;
        request.execute(new JsonCallback<EpgInfo>() {


            /*获取数据失败时，缓存数据设置为默认值*/
            @Override
            public void onError(Response<EpgInfo> response) {
                super.onError(response);
                removeView(key);

                // While these stay stored, the -2000 guide and the "no_epg" program mark the key
                // as done, so bindEpgTitle neither fetches it again nor shows a title.
                EpgInfo epgInfo = new EpgInfo();
                epgInfo.setId(-2000);
                epgInfos.put(key, epgInfo);

                EpgItem epg = new EpgItem();
                epg.setTitle("no_epg");
                currentPrograms.put(key, epg);
            }

            @Override
            public void onSuccess(Response<EpgInfo> response) {

                removeView(key);
                // The body is stored as returned; a null body makes computeCurrentProgram skip the
                // key.
                epgInfos.put(key, response.body());
                pendingKeys.remove(key);
                // A current program that is already present is shown at once instead of being
                // recomputed.
                if (!currentPrograms.containsKey(key)) {
                    computeCurrentProgram(key, epgInfos.get(key), fetchDate, new TitleCallback() {
                        @Override
                        public void onUpdated() {
                            if (textView != null && key.equals(textView.getTag()) && currentPrograms.containsKey(key)) {
                                if(currentPrograms.get(key).getTitle() == null){
                                    textView.setText("");
                                }else{
                                    textView.setText(currentPrograms.get(key).getTitle());
                                }
                            }
                        }
                    });
                } else if (textView != null && key.equals(textView.getTag()) && currentPrograms.containsKey(key)) {
                    if(currentPrograms.get(key).getTitle() == null){
                        textView.setText("");
                    }else{
                        textView.setText(currentPrograms.get(key).getTitle());
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // A program still being computed on the worker thread may not be stored yet, so
                // the text is cleared here and set later by onUpdated.
                if (!currentPrograms.containsKey(key) || currentPrograms.get(key).getTitle() == null) {
                    if (textView != null && key.equals(textView.getTag())) textView.setText("");
                }
            }

            @Override
            public void onCacheSuccess(Response<EpgInfo> response) {

                // Answers from the cache take the same store-and-compute path as network answers.
                super.onCacheSuccess(response);
                removeView(key);
                epgInfos.put(key, response.body());
                if (!currentPrograms.containsKey(key)) {
                    computeCurrentProgram(key, epgInfos.get(key), fetchDate, new TitleCallback() {
                        @Override
                        public void onUpdated() {
                            if (textView != null && key.equals(textView.getTag()) && currentPrograms.containsKey(key)) {
                                if(currentPrograms.get(key).getTitle() == null){
                                    textView.setText("");
                                }else{
                                    textView.setText(currentPrograms.get(key).getTitle());
                                }
                            }
                        }
                    });
                } else if (textView != null && key.equals(textView.getTag()) && currentPrograms.containsKey(key)) {
                    if(currentPrograms.get(key).getTitle() == null){
                        textView.setText("");
                    }else{
                        textView.setText(currentPrograms.get(key).getTitle());
                    }
                }
            }


        });
    }

    /**
     * If no view has this tag, null is passed to remove, which changes nothing.
     */
    public static void removeView(String key) {
        pendingKeys.remove(key);
        views.remove(findViewByTag(key));
    }

    /**
     * Each pending key is fetched again for the current system date; loadEpg skips keys that were
     * already fetched.
     */
    public static void resume() {
        DebugLog.getInstance().error("111111111resumeRequest全部恢复请求了");
        paused = false;
        String currentDate = DateUtils.formatDate(new Date(),"yyyyMMdd");
        for (String k : pendingKeys) {
            loadEpg(k, currentDate);
        }
    }

    /**
     * Called on the handler's thread once computeCurrentProgram has stored a result for a key.
     */
    interface TitleCallback {
        void onUpdated();
    }
}
