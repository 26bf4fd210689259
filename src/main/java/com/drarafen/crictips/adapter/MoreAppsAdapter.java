/*
 * Shows a list of MoreAppData entries as icon tiles in a RecyclerView, loading each icon from its
 * URL through the ImageLoader given to the constructor. setItems copies entries into the adapter's
 * own list and redraws every tile. Binding tags each tile's layout with its entry and starts the
 * icon load. A tap reports the tile's current adapter position and the tapped view to the listener
 * from setOnItemClickListener, so that listener must be set before any tile can be tapped.
 */
package com.drarafen.crictips.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.objects.MoreAppData;
import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.R;
import com.drarafen.musicapp.callertune.jiocallertune.jiomusic.ringtonemaker.image.ImageLoader;

import java.util.ArrayList;

public class MoreAppsAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Owned by the adapter: setItems replaces its contents rather than the reference, so later
     * changes to the caller's list are not seen until setItems is called again.
     */
    private ArrayList<MoreAppData> items = new ArrayList<>();

    private OnItemClickListener listener;
    private ImageLoader imageLoader;
    public MoreAppsAdapter(ImageLoader imageLoader){
        this.imageLoader =imageLoader;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_apps,parent,false);
        return new MoreAppViewHolder(view);
    }

    /**
     * Clear then addAll, so the given entries fully replace the old ones. A null argument makes
     * addAll throw before notifyDataSetChanged runs.
     */
    public void setItems(ArrayList<MoreAppData> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int pos) {
        final MoreAppViewHolder viewHolder = (MoreAppViewHolder) holder;
        // The tag lets the listener recover the entry from the view it receives, since that view
        // is this layout.
        viewHolder.layout.setTag(items.get(pos));
        imageLoader.loadImage(items.get(pos).app_icon_url, viewHolder.image);


    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class MoreAppViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private ImageView image;
        MoreAppViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.lay_more_apps);
            image = view.findViewById(R.id.img_more_apps);
            // clickListener is a field initializer, which runs after super(view) and before this
            // body, so it is already set here.
            layout.setOnClickListener(clickListener);

        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Read at tap time, so it follows later shifts in the list. It is
                // RecyclerView.NO_POSITION (-1) while the holder has no adapter position.
                int position = getAdapterPosition();
                    listener.onItemClick(position, v);
            }
        };
    }

    public interface OnItemClickListener {
        void onItemClick(final int pos, final View v);
    }
}
