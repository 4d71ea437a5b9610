/*
 * Shows a list of VimeoDataModal entries as cards with each video's name and description, and
 * opens VimeoActivity when a card is tapped. Each launch carries the tapped video's ID and URL
 * plus the category ID given to the constructor.
 */
package com.lanratec.adapter_class;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanratec.activities.VimeoActivity;
import com.lanratec.beans.VimeoDataModal;
import com.budania_learning_app.R;

import java.util.List;

public class VimeoVideoAdapter extends RecyclerView.Adapter<VimeoVideoAdapter.ViewHolder> {

    /**
     * Keeps the card and its two text views, looked up once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView description, videoTitleId;
        CardView cardView;
        public ViewHolder(View itemView) {
            super(itemView);
            description = itemView.findViewById(R.id.descriptionId);
            videoTitleId = itemView.findViewById(R.id.videoTitleId);
            cardView = itemView.findViewById(R.id.cardView);

        }
    }

    Context context;
    List<VimeoDataModal> list;
    /**
     * Category ID from the constructor, forwarded unchanged in every card's intent.
     */
    String catId;
    String from_vimeo_player;
    public VimeoVideoAdapter(Context context, List<VimeoDataModal> list, String catId) {
        this.context = context;
        this.list = list;
        this.catId = catId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){

        // Inflates with the adapter's context rather than the parent's; attachToRoot is false
        // because RecyclerView adds the row itself.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.list_of_video_layout, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // final so the click listener below can read this entry when the card is tapped.
        final VimeoDataModal vimeoDataModal = list.get(position);

        holder.description.setText(vimeoDataModal.getDescription());
        holder.videoTitleId.setText(vimeoDataModal.getVideoName());


        // Replaced on every bind, so a recycled card always opens the video it currently shows.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VimeoActivity.class);
                // The same video URL is sent under both "uri" and "video_url", so it is available
                // under either key.
                intent.putExtra("uri",vimeoDataModal.getVideoURL());
                intent.putExtra("video_id",vimeoDataModal.getVideoId());
                intent.putExtra("video_url",vimeoDataModal.getVideoURL());
                intent.putExtra("cat_id",catId);
                // The activity starts from the adapter's context, so it needs a context that can
                // launch activities.
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count follows the passed list directly; an empty list shows no cards.
        return list.size();
    }
}
