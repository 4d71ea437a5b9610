/*
 * Shows each LiveScheduleData item as a card with the program name and a "start - end" time line.
 * Tapping a card starts LiveClassActivity and passes the item's studio, live, date and time fields
 * as intent extras.
 */
package com.lanratec.activities;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanratec.views.CustomTextView;
import com.budania_learning_app.R;

import java.util.List;

public class OnGoingLiveScheduleAdapter extends  RecyclerView.Adapter<OnGoingLiveScheduleAdapter.ViewHolder>  {
    Context context;
    List<LiveScheduleData> list;

    public OnGoingLiveScheduleAdapter(Context context,List<LiveScheduleData> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Inflates with the adapter's own context rather than the parent's.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.ongoing_live_schedule_adpter, parent, false);
        return new OnGoingLiveScheduleAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        final LiveScheduleData liveScheduleData = list.get(position);

        viewHolder.programName.setText(liveScheduleData.getProgramName());

        // Joins the two times with a spaced dash, e.g. "10:00" and "11:00" become "10:00 - 11:00".
        viewHolder.timeTv.setText(liveScheduleData.getStartTime()+" - "+ liveScheduleData.getEndTime());


        // The listener captures this row's item, so each card opens the entry it currently shows.
        viewHolder.live_Course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                Intent intent = new Intent(context, LiveClassActivity.class);
                intent.putExtra("studio_embed_link",liveScheduleData.getStudioEmbededLink());
                intent.putExtra("studio_id",liveScheduleData.getStudioId());
                intent.putExtra("live",liveScheduleData.getLive());

                // The "embed_link" extra carries the item's live id value, while the studio link
                // goes under "studio_embed_link".
                intent.putExtra("embed_link",liveScheduleData.getLiveId());
                intent.putExtra("programName",liveScheduleData.getProgramName());
                intent.putExtra("startDate",liveScheduleData.getStartDate());
                intent.putExtra("endDate",liveScheduleData.getEndDate());
                intent.putExtra("startTime",liveScheduleData.getStartTime());
                intent.putExtra("endTime",liveScheduleData.getEndTime());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        CustomTextView programName,timeTv;
        CardView live_Course;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            programName = itemView.findViewById(R.id.programNameId);
            timeTv = itemView.findViewById(R.id.timeTvId);
          live_Course = itemView.findViewById(R.id.live_Course);





        }
    }

}
