/*
 * Binds LiveScheduleData items into cards that show the program name, a time range and a date
 * range, with a pulsing indicator when an item's live flag is "1". Tapping a card opens
 * LiveRegisterActivity when no live admin ID is stored, and LiveLoginActivity otherwise. Each bind
 * reads the admin ID from preferences into a single adapter-wide field, and the click listeners
 * read that field when the card is tapped.
 */
package com.lanratec.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanratec.common.SharedPrefManager;
import com.lanratec.views.CustomTextView;
import com.budania_learning_app.R;

import java.util.List;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class LiveScheduleAdapter extends RecyclerView.Adapter<LiveScheduleAdapter.ViewHolder> {
    /**
     * The adapter keeps the list it was given, so changes to it appear only after a notify call.
     */
    List<LiveScheduleData> list;
    Context context;
    /**
     * Shared by every row and overwritten on each bind; a click uses whatever value was read last,
     * not the value from that row's bind.
     */
    private String str_sharedPrefAdminID;

    public LiveScheduleAdapter(Context context, List<LiveScheduleData> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.live_schedule_adapter_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        LiveScheduleData liveScheduleData = list.get(position);
        holder.programName.setText(liveScheduleData.getProgramName());
        // Reads the key that LiveRegisterActivity writes after a successful registration.
        str_sharedPrefAdminID = SharedPrefManager.getPreferences(context, "key_sharedPref_adminID_live");
        // For example, a start of "10:00" and an end of "11:00" display as "10:00 - 11:00".
        holder.timeTv.setText(liveScheduleData.getStartTime() + " - " + liveScheduleData.getEndTime());
        holder.dateTv.setText("From " + liveScheduleData.getStartDate() + " To " + liveScheduleData.getEndDate());

        // getLive must not return null here; only "1", in any case, starts the indicator.
        if (liveScheduleData.getLive().equalsIgnoreCase("1")) {
            holder.pulsatorLayout.setVisibility(View.VISIBLE);
            holder.pulsatorLayout.start();
        } else {
            // Holders are recycled, so this branch hides a pulsator that was started for an
            // earlier live item shown in the same holder.
            holder.pulsatorLayout.setVisibility(View.GONE);
        }

        holder.live_Course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null, "0" or empty admin ID is treated as not yet registered.
                if (str_sharedPrefAdminID == null || str_sharedPrefAdminID.equals("0") || TextUtils.isEmpty(str_sharedPrefAdminID)) {
                    Intent intent = new Intent(context,LiveRegisterActivity.class);
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context,LiveLoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CustomTextView programName, timeTv, dateTv;
        CardView live_Course;
        PulsatorLayout pulsatorLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            programName = itemView.findViewById(R.id.programNameId);
            timeTv = itemView.findViewById(R.id.timeTvId);
            dateTv = itemView.findViewById(R.id.dateTv);
            live_Course = itemView.findViewById(R.id.live_Course);
            pulsatorLayout = itemView.findViewById(R.id.liveStatusId);
        }
    }
}
