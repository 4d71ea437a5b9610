/*
 * Shows a single live-class entry built entirely from intent extras, with no network call.
 * onCreate copies the extras into one LiveScheduleData, wraps it in a one-item list for
 * OnGoingLiveScheduleAdapter, and wires the toolbar back icon to finish().
 */
package com.lanratec.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.budania_learning_app.R;

import java.util.ArrayList;
import java.util.List;

public class LiveClassActivity extends AppCompatActivity {
    Toolbar toolbar;
ImageView backicon;
RecyclerView liveSheduleRecyclerView;
TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_class);
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        backicon=findViewById(R.id.imageView);
        textView = findViewById(R.id.toolbarText);
        textView.setText(getIntent().getStringExtra("programName"));
        liveSheduleRecyclerView=findViewById(R.id.liveSheduleRecyclerView);
        // The list always holds exactly one item; it exists only because the adapter takes a list.
        List<LiveScheduleData>liveScheduleData=new ArrayList<>();
        // Extras are passed in this fixed constructor order; any extra the caller did not set
        // arrives as null.
        LiveScheduleData data=new LiveScheduleData(getIntent().getStringExtra("programName")
                ,getIntent().getStringExtra("live"),
                getIntent().getStringExtra("startTime"),
                getIntent().getStringExtra("endTime"),
                getIntent().getStringExtra("startDate"),
                getIntent().getStringExtra("endDate"),
                getIntent().getStringExtra("embed_link"),
                getIntent().getStringExtra("studio_embed_link"),
                getIntent().getStringExtra("studio_id")
        );
        liveScheduleData.add(data);
        // A vertical linear layout shows the single card.
        OnGoingLiveScheduleAdapter adapter =new OnGoingLiveScheduleAdapter(LiveClassActivity.this,liveScheduleData);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(LiveClassActivity.this, RecyclerView.VERTICAL,false);
        liveSheduleRecyclerView.setLayoutManager(linearLayoutManager);
        liveSheduleRecyclerView.setAdapter(adapter);
        backicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        
    }
}
