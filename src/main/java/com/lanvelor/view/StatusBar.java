/*
 * Renders a status strip with a clock, MAC address text, network and storage icons, and three rows
 * that open the history, favorite and search screens. The constructor builds the views, reads the
 * network state, registers two broadcast receivers, starts a one-second timer and sets the storage
 * icon, so the strip keeps itself up to date from then on. A Timer thread drives the clock by
 * sending messages to a Handler, which formats the time on the thread that created it.
 * Connectivity and media broadcasts refresh the matching icons. The owner must call
 * unregisterReceivers to release the receivers and stop the timer.
 */
package com.lanvelor.view;

import com.lanvelor.R;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.MacAddressUtil;
import app.util.StorageChecker;

import com.lanvelor.activity.NewFavoriteActivity;
import com.lanvelor.activity.NewHistoryActivity;
import com.lanvelor.activity.NewSearchActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class StatusBar extends RelativeLayout {

    private ImageView ivWifi;
    private ImageView ivDisconnect;
    private ImageView ivStorage;
    private Context context;
    private TextView textMAC;
    private TextView textTime;
    private int networkType; // 0 = no connection; 1 = WiFi; 2 = Ethernet
    private LinearLayout historyRow;
    private LinearLayout favoriteRow;
    private LinearLayout searchRow;
    private Timer timer;

    private View rootView;

    /**
     * 监听周期性处理Handler
     */
    private Handler mHandler = new Handler() {
        // The Handler is bound to the looper of the thread that creates the view, so text updates
        // run there and not on the timer thread. Each message, whatever its what value, sets
        // textTime to the current 24-hour time, such as 14:05.
        @Override
        public void handleMessage(Message msg) {
            Date date = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());

            String curTime = formatter.format(date);
            textTime.setText(curTime);
            super.handleMessage(msg);
        }
    };

    /**
     * 监听插拔事件
     */
    private BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        // Any of the four media actions registered in registerReceivers rechecks storage; the
        // intent's contents are not read.
        @Override
        public void onReceive(Context context, Intent intent) {
            updateServiceIcon();
        }
    };

    /**
     * 监听网络连接
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Only the connectivity action refreshes the network icons; other actions are ignored.
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                refreshNetworkState();
            }

        }
    };

    public StatusBar(Context context) {
        // Delegates with null attributes, so both constructors share one setup.
        this(context, null);
    }

    /**
     * Order matters: initViews must find the icons before refreshNetworkState and
     * updateServiceIcon set their visibility. Receivers and the timer also start here, so every
     * instance must later be released with unregisterReceivers.
     */
    public StatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.include_status_bar, this);
        this.context = context;
        initViews();

        refreshNetworkState();

        registerReceivers();
        
        startClock();

        updateServiceIcon();

    }

    private void startClock() {
        timer = new Timer();
        // The first tick comes after one second and then every second after that, so textTime
        // shows its layout text until then. Each TimerTask runs on the Timer's own thread and only
        // sends message 1 to mHandler.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        }, 1000, 1000);
    }

    /**
     * 判断网络类型
     */
    private int getNetworkType(Context context) {
        // Maps the active network's type name, ignoring case, to the codes in networkType. "WIFI"
        // gives 1, and "ETH" or "ETHERNET" gives 2. No active network, or any other name such as
        // "MOBILE", gives 0.
        int netType = 0;
        //通过ConnectivityManager类的实例化来得到当前网络的
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null) {
            String typeName = networkInfo.getTypeName();
            if (typeName.equalsIgnoreCase("WIFI")) {
                netType = 1;
            } else if (typeName.equalsIgnoreCase("ETH") || typeName.equalsIgnoreCase("ETHERNET")){
                netType = 2;
            }
        }
        return netType;
    }

    private void refreshNetworkState() {
        // The code is stored before the icons are updated, because updateNetworkIconVisibility
        // reads the field.
        networkType = getNetworkType(context);

        updateNetworkIconVisibility();
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        ivWifi = rootView.findViewById(R.id.imgWifi);
        ivDisconnect = rootView.findViewById(R.id.imgDisconnect);
        ivStorage = rootView.findViewById(R.id.imgStorage);
        textMAC = rootView.findViewById(R.id.textMAC);
        textTime = rootView.findViewById(R.id.textTime);

        historyRow = rootView.findViewById(R.id.row_history);
        favoriteRow = rootView.findViewById(R.id.row_favorite);
        searchRow = rootView.findViewById(R.id.row_serch);

        // Mirrors the row's focus onto the selected state of its first two children, so each row
        // must have at least two children.
        historyRow.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                historyRow.getChildAt(0).setSelected(hasFocus);
                historyRow.getChildAt(1).setSelected(hasFocus);
            }
        });

        favoriteRow.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                favoriteRow.getChildAt(0).setSelected(hasFocus);
                favoriteRow.getChildAt(1).setSelected(hasFocus);
            }
        });

        searchRow.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                searchRow.getChildAt(0).setSelected(hasFocus);
                searchRow.getChildAt(1).setSelected(hasFocus);
            }
        });

        historyRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context. The
                // screen opens with an empty title extra, and the favorite and search rows below
                // launch their screens the same way.
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", "");

                intent.setClass(getContext(), NewHistoryActivity.class);
                getContext().startActivity(intent);
            }
        });

        favoriteRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", "");

                intent.setClass(getContext(), NewFavoriteActivity.class);
                getContext().startActivity(intent);
            }
        });

        searchRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", "");

                intent.setClass(getContext(), NewSearchActivity.class);
                getContext().startActivity(intent);
            }
        });

        String macAddress =  MacAddressUtil.getMacAddress();
        // A null or empty address shows the unknown string after the "MAC:" prefix.
        if (TextUtils.isEmpty(macAddress)) {
            textMAC.setText("MAC:" + context.getString(R.string.unknown));

        } else {
            textMAC.setText("MAC:" + macAddress);
        }
    }

    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_CHECKING);
        intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // With a data scheme set, this filter matches only intents carrying file-scheme data, as
        // these media broadcasts do. Connectivity uses a separate filter without a scheme, because
        // that broadcast carries no data.
        intentFilter.addDataScheme("file");
        context.registerReceiver(mediaReceiver, intentFilter);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
    }

    private void updateNetworkIconVisibility() {
        // Each of codes 0, 1 and 2 sets both icons, and code 0 hides both. Any other value leaves
        // the icons as they are.
        switch (networkType) {
            case 0:
                ivWifi.setVisibility(View.GONE);
                ivDisconnect.setVisibility(View.GONE);
                break;
            case 1:
                ivWifi.setVisibility(View.GONE);
                ivDisconnect.setVisibility(View.VISIBLE);
                break;
            case 2:
                ivWifi.setVisibility(View.VISIBLE);
                ivDisconnect.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void updateServiceIcon() {
        // The storage icon is visible when StorageChecker.isMultiStorageMounted returns true and
        // gone otherwise.
        int existStoreState = StorageChecker.isMultiStorageMounted(context) ? View.VISIBLE : View.GONE;
        ivStorage.setVisibility(existStoreState);
    }

    public void unregisterReceivers() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this must run only once per instance. Cancelling the timer stops further
        // clock ticks.
        context.unregisterReceiver(mediaReceiver);
        context.unregisterReceiver(receiver);
        timer.cancel();
    }
}
