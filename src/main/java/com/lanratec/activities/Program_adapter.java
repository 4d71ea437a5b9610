/*
 * Binds a list of program records to rows of a vertical list, where each row shows the program
 * name, a "start to end" date range and a "start to end" time range. A pulsing indicator marks
 * rows whose live value is 1. Tapping such a row opens ShowImagefcmLive with the embed link given
 * to the constructor plus that row's id. The list is held by reference, so the item count and each
 * bound row come from whatever the caller's list holds at bind time.
 */
package com.lanratec.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanratec.beans.ProgramDataBean;
import com.budania_learning_app.R;

import java.util.List;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class Program_adapter extends RecyclerView.Adapter<Program_adapter.ViewHolder> {
    Context context;
    List<ProgramDataBean> datasets;
    String studio_embed_link;

    /**
     * Takes the hosting Program_list as the context used both to inflate rows and to start the
     * live screen; the single embed link is shared by every row.
     */
    public Program_adapter(Program_list context, List<ProgramDataBean> datasets,String studio_embed_link) {
        this.context = context;
        this.datasets = datasets;
        this.studio_embed_link=studio_embed_link;

    }

    @Override
    public Program_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.programs, parent, false);
        return new ViewHolder(itemView);
    }

    @SuppressLint({"ResourceAsColor", "ResourceType"})
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Dates and times are joined as text, e.g. 10:00 and 11:00 give "10:00 to 11:00"; a null
        // value is printed as "null" by string concatenation.
        holder.programe_name.setText(datasets.get(position).getProgramName());
        holder.Start_Date.setText(datasets.get(position).getStartDate() + " to " + datasets.get(position).getEndDate());
        holder.Start_Time.setText(datasets.get(position).getStartTime() + " to " + datasets.get(position).getEndTime());
        // Live flag and id are turned into strings so they can be compared with "1" or "0" and
        // sent as an intent extra; they are final so the click listener can capture them.
        final String live_session = String.valueOf(datasets.get(position).getLive());
        final String id = String.valueOf(datasets.get(position).getId());

        // Only the exact values 1 and 0 change the indicator; any other value leaves it as this
        // recycled row was last set.
        if (live_session.equals("1")) {
            holder.pulsator.setVisibility(View.VISIBLE);
            holder.pulsator.start();
        }
        if (live_session.equals("0")) {
            holder.pulsator.setVisibility(View.GONE);
        }
        holder.expandeble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps on rows that are not live do nothing.
                if (live_session.equals("1")) {
                    Intent intent=new Intent(context,ShowImagefcmLive.class);
                    intent.putExtra("studio_embed_link",studio_embed_link);
                    intent.putExtra("studio_id",id);
                    context.startActivity(intent);

                }

            }


        });
    }

    @Override
    public int getItemCount() {
        return datasets.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView programe_name, Start_Date, End_Date, Start_Time, End_Time;
        PulsatorLayout pulsator;
        LinearLayout expandeble;

        public ViewHolder(View itemView) {
            super(itemView);

            pulsator = itemView.findViewById(R.id.pulsator);
            expandeble = itemView.findViewById(R.id.expandeble);
            programe_name = itemView.findViewById(R.id.programe_name);
            Start_Date = itemView.findViewById(R.id.Start_Date);
            End_Date = itemView.findViewById(R.id.End_Date);
            Start_Time = itemView.findViewById(R.id.Start_Time);
            End_Time = itemView.findViewById(R.id.End_Time);

        }
    }

}
