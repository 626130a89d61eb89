/*
 * Lets the user report a playback problem for a live channel by picking one of six fixed reasons.
 * setProgramInfo stores the channel and path position and shows the dialog; tapping a reason
 * switches to the sending panel and calls sendFeedback. sendFeedback builds a JSON description of
 * the channel and device, encrypts it into one request parameter and posts it to the feedback URL.
 * A delayed handler message then reaches notifyResult, which shows the result panel on the host
 * activity's UI thread, and dismiss drops any pending message so a closed dialog is not updated.
 */
package com.lanvelor.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.util.ActivityUtils;
import app.util.AppConfig;
import app.util.CryptoUtil;
import app.util.DeviceInfo;
import app.util.HttpHelper;

import com.lanvelor.adapter.FeedbackAdapter;
import com.lanvelor.model.FeedbackInfo;
import com.lanvelor.model.LiveChannelInfo;
import com.digi.catsambe.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class FeedbackDialog2 extends BaseDialog {

    private ListView listView;
    private FeedbackAdapter adapter;
    /**
     * Built once in the constructor with ids 1 to 6 in order, so list position 0 sends id 1 and
     * position 5 sends id 6.
     */
    private List<FeedbackInfo> feedbackItems;

    private LinearLayout sendingLayout;
    private LinearLayout closeLayout;
    private ImageView statusIcon;
    private TextView statusText;
    private LinearLayout resultLayout;

    private LiveChannelInfo programInfo;
    /**
     * Stored by setProgramInfo and sent as a string field of the report.
     */
    private int pathPos;

    /**
     * Created with the no-argument constructor, so it runs on the Looper of the thread that builds
     * the dialog; only message 1 is acted on and any other value is ignored.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                notifyResult(true);
            }
        }
    };

    public FeedbackDialog2(Context context) {
        super(context, -1);

        setContentView(R.layout.dialog_feedback2);

        listView = findViewById(R.id.list);
        // Must run before the adapter is created, because feedbackItems is null until initItems
        // fills it.
        initItems();
        adapter = new FeedbackAdapter(context, feedbackItems);
        listView.setAdapter(adapter);
        adapter.setData(feedbackItems);

        //设置点击监听
        listView.setOnItemClickListener((parent, view, position, id) -> {
            onItemSelected(parent, view, position, id);
        });

        sendingLayout = findViewById(R.id.ll_send);
        closeLayout = findViewById(R.id.ll_buttons);
        resultLayout = findViewById(R.id.ll_reback);
        statusText = findViewById(R.id.tv_reback);
        statusIcon = findViewById(R.id.iv_rebackstatus);

        // The close button dismisses only while the dialog is showing.
        findViewById(R.id.bt_close).setOnClickListener(this::onCloseClick);
    }

    /**
     * Expects programInfo to have been set by setProgramInfo. If programInfo is null, or building
     * or encrypting the JSON throws, the exception is only printed and the request goes out
     * without the JSONObject parameter.
     */
    public void sendFeedback(int exceptionId) {


        AjaxParams params = new AjaxParams();
        JSONObject object = new JSONObject();
        try {
            // Ids and positions are sent as strings, e.g. exceptionId 3 becomes "3".
            object.put("exceptionId", "" + exceptionId);
            object.put("programId", programInfo.getSeq());
            object.put("programType", "1");
            object.put("programName", programInfo.getDname());
            object.put("appName", context.getResources().getString(R.string.app_name));
            object.put("appVersion", "20260522cs104");
            object.put("boxModel", Build.MODEL);
            object.put("mac", DeviceInfo.getEthernetMac());
            object.put("pathPos", String.valueOf(pathPos));

            // The whole JSON text is encrypted and sent under the single parameter name
            // JSONObject.
            params.put("JSONObject", CryptoUtil.getInstance().encrypt(
                    object.toString(), "<CRYPTO_KEY>"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // report success after a short delay, regardless of the request result
        handler.sendEmptyMessageDelayed(1, 1500);

        new HttpHelper().request(AppConfig.feedbackUrl, params, new HttpHelper.Callback() {
        });

    }

    /**
     * Ids are fixed at 1 to 6 and paired with feedback_item_1 to feedback_item_6, so their order
     * sets both the list order and the id sent.
     */
    private void initItems() {
        feedbackItems = new ArrayList<>();
        feedbackItems.add(new FeedbackInfo(1, context.getResources().getString(R.string.feedback_item_1)));
        feedbackItems.add(new FeedbackInfo(2, context.getResources().getString(R.string.feedback_item_2)));
        feedbackItems.add(new FeedbackInfo(3, context.getResources().getString(R.string.feedback_item_3)));
        feedbackItems.add(new FeedbackInfo(4, context.getResources().getString(R.string.feedback_item_4)));
        feedbackItems.add(new FeedbackInfo(5, context.getResources().getString(R.string.feedback_item_5)));
        feedbackItems.add(new FeedbackInfo(6, context.getResources().getString(R.string.feedback_item_6)));
    }

    /**
     * Hides the close buttons and the result panel while sending; showResult later hides the
     * sending panel and shows only the result.
     */
    private void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        sendingLayout.setVisibility(View.VISIBLE);
        closeLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        sendFeedback(feedbackItems.get(position).getId());
    }

    private void onCloseClick(View view) {
        if (isShowing()) {
            this.dismiss();
        }
    }

    /**
     * Leaves only the result panel visible, then picks the success or failure text and icon.
     */
    private void showResult(boolean succeed) {
        sendingLayout.setVisibility(View.GONE);
        closeLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);

        if (succeed) {
            statusText.setText(context.getResources().getString(R.string.str_feedback_succeed));
            statusIcon.setImageResource(R.drawable.icon_rebackstatus1);
        } else {
            statusText.setText(context.getResources().getString(R.string.str_feedback_fail));
            statusIcon.setImageResource(R.drawable.icon_rebackstatus0);
        }
    }

    /**
     * Resolves an Activity from the dialog context; if none is found or it is finishing, the
     * result is not shown at all.
     */
    private void notifyResult(boolean succeed) {
        Activity activity = ActivityUtils.getActivity(context);
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showResult(succeed);
                }
            });
        }
    }

    /**
     * A null token makes removeCallbacksAndMessages drop every pending message, so a delayed
     * result cannot fire after the dialog closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * A null channel leaves the dialog hidden and keeps the earlier programInfo and pathPos.
     */
    public void setProgramInfo(LiveChannelInfo liveChannelInfo, int pathPos) {
        if (liveChannelInfo != null) {
            programInfo = liveChannelInfo;
            this.pathPos = pathPos;
            show();
        }
    }
}
