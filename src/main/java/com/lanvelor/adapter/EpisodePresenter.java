/*
 * Leanback presenter for the episode tiles of one drama, labelling each tile with a two-digit
 * episode number and marking the episode recorded in watch history. The history is read once in
 * the constructor by the drama's id, so later history changes appear only in a new presenter.
 * Clicks on a tile go to the listener given to setListener. The marked episode asks for focus
 * after layout, once per presenter.
 */
package com.lanvelor.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import app.core.data.HistoryManager;

import com.lanvelor.R;
import com.lanvelor.model.DramaHistory;
import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.VideoInfo;

public class EpisodePresenter extends Presenter {

    public interface ItemClickListener {
        void onItemClick(Object item);
    }

    /**
     * Null until setListener is called; clicks are dropped while it is null.
     */
    private ItemClickListener listener;
    /**
     * True until the marked episode has taken focus, so focus is requested only while it has not
     * yet run.
     */
    private boolean pendingFocus = true;
    private DramaHistory history;


    /**
     * info must not be null; the history may be null when the drama has none.
     */
    public EpisodePresenter(DramaInfo info) {
        this.history = HistoryManager.getInstance().getHistory(info.getDid());
    }

    private void dispatchClick(Object item, View v) {
        if (listener != null) {
            listener.onItemClick(item);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        if (item instanceof VideoInfo) {
            VideoInfo video = (VideoInfo) item;
            TextView episodeName = viewHolder.view.findViewById(R.id.episode_text);
            TextView playedMark = viewHolder.view.findViewById(R.id.isplay);
            // Numbers below 10 get a leading zero: episode 7 shows as "07", episode 12 as "12".
            if (video.getEpisode() < 10) {
                episodeName.setText("0" + video.getEpisode());
            } else {
                episodeName.setText(String.valueOf(video.getEpisode()));
            }
            viewHolder.view.findViewById(R.id.episode).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                }
            });
            // The bound VideoInfo is passed to the listener as it is.
            viewHolder.view.findViewById(R.id.episode).setOnClickListener(v -> dispatchClick(item, v));

            // Only the episode of history's season and number is marked; with no history nothing is.
            if (history != null && history.getSeason() == video.getSeason() && history.getNum() == video.getEpisode()) {
                playedMark.setVisibility(View.VISIBLE);
                if (pendingFocus) {
                    // Posted so focus is asked for after the view is attached and laid out; the
                    // flag is cleared only when the request actually runs.
                    viewHolder.view.post(new Runnable() {
                        @Override
                        public void run() {
                            viewHolder.view.findViewById(R.id.episode).requestFocus();
                            pendingFocus = false;
                        }
                    });
                }
            } else {
                playedMark.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_episode, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

}
