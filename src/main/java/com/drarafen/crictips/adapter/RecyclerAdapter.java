/*
 * Shows a list of RingToneModels as swipeable rows, each with play, download, more and share
 * buttons that forward to the MyClickListener set by setClickListener. Each model's isOpen flag
 * marks a row as playing, and every bind sets the play/pause icon from that flag, so flag changes
 * are followed by notify calls. Opening a row by swipe clears all flags, asks the listener to stop
 * playback, then flags and plays that row. ViewBinderHelper keeps at most one row swiped open, and
 * saveStates/restoreStates carry that swipe state through a Bundle. setClickListener must come
 * before resetOpenItems or any button press, since those paths call the listener directly.
 */
package com.drarafen.crictips.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.objects.RingToneModels;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;

    // data is passed into the constructor

    private List<RingToneModels> data = new ArrayList<RingToneModels>();
    /**
     * Holds the open/closed swipe state of each row, keyed by the id string given in bind.
     */
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();

    public RecyclerAdapter(Context context, List<RingToneModels> data) {
        this.context = context;
        // Keeps the caller's list itself, not a copy, so the caller's changes show only after a
        // notify call.
        this.data = data;
        this.inflater = LayoutInflater.from(context);
        // Opening one row closes any other open row.
        binderHelper.setOpenOnlyOne(true);
    }

    /**
     * Clears every playing flag, tells the listener to stop playback, then rebinds all rows so
     * each one shows the play icon.
     */
    public void resetOpenItems() {
        for (int i = 0 ; i < data.size() ; i++){
            data.get(i).isOpen = false;
        }
        this.clickListener.onStopMediaPlayerClick();
        this.notifyDataSetChanged();

    }

    private MyClickListener clickListener;

    public void setClickListener(MyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_list, parent, false);
        return new RingtoneViewHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RingtoneViewHolder viewHolder = (RingtoneViewHolder) holder;
        // On null data or an out-of-range position, the holder keeps the views from its previous
        // binding.
        if (data == null || position < 0 || position >= data.size()) {
            return;
        }
        // Keyed by position, for example row 3 gives "Swipe Reveal Layout3". The swipe state stays
        // with the position, not with the model, when rows move.
        final String id = "Swipe Reveal Layout" + position;
        binderHelper.bind(viewHolder.swipeLayout, id);
        viewHolder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    // stores and recycles views as they are scrolled off screen
    private class RingtoneViewHolder extends RecyclerView.ViewHolder{

        private SwipeRevealLayout swipeLayout;
        private View deleteLayout;
        private View textLayout;
        private TextView title;
        private LinearLayout playLayout;
        private ImageView playImage;
        private LinearLayout downloadLayout;
        private LinearLayout moreLayout;
        private LinearLayout shareLayout;

        public RingtoneViewHolder(View itemView) {
            super(itemView);

            this.swipeLayout = itemView.findViewById(R.id.swipe_layout);
            this.deleteLayout = itemView.findViewById(R.id.delete_layout);
            this.textLayout = itemView.findViewById(R.id.text_layout);
            this.title = itemView.findViewById(R.id.text);

            this.playLayout = itemView.findViewById(R.id.txtPlay);
            this.playImage = itemView.findViewById(R.id.imgPlay);

            this.downloadLayout = itemView.findViewById(R.id.txtDownload);
            this.moreLayout = itemView.findViewById(R.id.txtMore);
            this.shareLayout = itemView.findViewById(R.id.txtShare);


        }

        public void bind(RingToneModels ringToneModels) {
            // All listeners are set again on each bind, replacing those of the row this recycled
            // holder showed before. Each one reads getAdapterPosition when it fires.
            swipeLayout.setSwipeListener(new SwipeRevealLayout.SwipeListener() {
                @Override
                public void onOpened(SwipeRevealLayout view) {

                    // Clearing every flag first leaves only the swiped row marked as playing.
                    for (int i = 0 ; i < data.size() ; i++){
                        data.get(i).isOpen = false;
                    }
                    if (clickListener != null) {
                        clickListener.onStopMediaPlayerClick();
                    }

               data.get(getAdapterPosition()).isOpen = true;
                if (clickListener != null) {

                        // Shows pause at once. The full rebind below then sets every other row's
                        // icon from its cleared flag.
                        RingtoneViewHolder.this.playImage.setImageResource(R.drawable.btn_pause);
                }
                    clickListener.onItemPlayClick(getAdapterPosition(), data.get(getAdapterPosition()));
                    // Rebinds every row so each icon, including a row cleared above, is set
                    // again from isOpen.
                    notifyDataSetChanged();

                }

                @Override
                public void onClosed(SwipeRevealLayout view) {
                }

                @Override
                public void onSlide(SwipeRevealLayout view, float slideOffset) {

                }
            });

            playLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Toggles this row's flag and icon. For example, a playing row becomes
                    // unflagged and shows play. The listener gets the same call either way, with
                    // the model whose flag now holds the new state.
                    if (data.get(getAdapterPosition()).isOpen){
                        data.get(getAdapterPosition()).isOpen = false;
                        RingtoneViewHolder.this.playImage.setImageResource(R.drawable.btn_play);
                    } else {
                        data.get(getAdapterPosition()).isOpen = true;
                        RingtoneViewHolder.this.playImage.setImageResource(R.drawable.btn_pause);

                    }

                    clickListener.onItemPlayClick(getAdapterPosition(), data.get(getAdapterPosition()));
                    // Rebinds only this row. The flags of other rows are left as they were.
                    notifyItemChanged(getAdapterPosition());

                }
            });

            downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemDownloadClick(getAdapterPosition(), data.get(getAdapterPosition()));
                }
            });
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemMoreClick(getAdapterPosition(), data.get(getAdapterPosition()));

                }
            });
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemShareClick(getAdapterPosition(), data.get(getAdapterPosition()));


                }
            });
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the revealed layout closes the row with animation.
                    swipeLayout.close(true);
                }
            });
            textLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the title opens the row with animation, the same way a swipe does.
                    swipeLayout.open(true);

                }
            });

            // Setting the icon from the flag on every bind keeps a recycled holder from showing
            // the previous row's play state.
            if (data.get(getAdapterPosition()).isOpen){
                playImage.setImageResource(R.drawable.btn_pause);
            } else {
                playImage.setImageResource(R.drawable.btn_play);

            }

            title.setText(ringToneModels.title);
        }
    }

    /**
     * Each item callback receives the position at tap time and the model at that position.
     */
    public interface MyClickListener {
        void onItemPlayClick(int position, RingToneModels item);

        void onItemDownloadClick(int position, RingToneModels item);
        void onItemMoreClick(int position, RingToneModels item);

        void onItemShareClick(int position, RingToneModels item);

        void onStopMediaPlayerClick();
    }

    /**
     * restoreStates reads back what saveStates wrote, so rows that were swiped open come back open
     * when they are bound again.
     */
    public void saveStates(Bundle outState) {
        binderHelper.saveStates(outState);
    }

    public void restoreStates(Bundle inState) {
        binderHelper.restoreStates(inState);
    }
}
