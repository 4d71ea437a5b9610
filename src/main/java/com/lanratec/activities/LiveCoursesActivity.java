/*
 * Lists the studios of one live folder in a two-column grid, each card holding a nested list of
 * its programs. onCreate reads the admin and user IDs from shared preferences and the folder ID
 * from the intent. initView then calls fetchStudioAndProgram only when the admin ID and the folder
 * ID are both non-empty. The POST response is turned into StudioDataBean objects by
 * ConversionHelper and handed to StudioAndProgramAdapter. That adapter builds a SubCategoryAdapter
 * for each card's programs, and a card tap opens Program_list with that studio's URL and ID. One
 * RequestQueue lives from onCreate to onDestroy.
 */
package com.lanratec.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanratec.beans.ProgramDataBean;
import com.lanratec.beans.StudioDataBean;
import com.lanratec.common.ConversionHelper;
import com.lanratec.common.SharedPrefManager;
import com.lanratec.common.UtilFunctions;
import com.lanratec.utils.DialogUtil;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.budania_learning_app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveCoursesActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private StudioAndProgramAdapter studioAndProgramAdapter;
    private Context context;
    /**
     * Replaced wholesale by the parsed response; the adapter keeps a reference to the list it was
     * built with.
     */
    private List<StudioDataBean> studioDataBeanList = new ArrayList<>();
    private ImageView img_noDataHere;
    /**
     * These three default to empty strings so initView can test them with equalsIgnoreCase("")
     * when no value was found.
     */
    private String str_sharedPrefAdminID = "";
    private String str_sharedPrefUserID = "";
    private String str_liveFolderIdIntent = "";
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_courses);
        context = LiveCoursesActivity.this;
        // FLAG_SECURE keeps the grid out of screenshots and off non-secure displays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        Toolbar toolbar = findViewById(R.id.tool_bar);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText("Live Courses");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The standard back arrow is tinted white for the toolbar; pressing it arrives as
        // android.R.id.home in onOptionsItemSelected.
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // Must exist before initView runs, because fetchStudioAndProgram queues its request on it.
        queue = Volley.newRequestQueue(context);

        str_sharedPrefAdminID = SharedPrefManager.getPreferences(context,
                "key_sharedPref_adminID_live");
        str_sharedPrefUserID = SharedPrefManager.getPreferences(context,
                "key_sharedPref_userID_live");

        // Without this extra the folder ID stays empty and initView skips the fetch.
        if (getIntent().hasExtra("liveFolderId_key")) {
            str_liveFolderIdIntent = getIntent().getStringExtra("liveFolderId_key");
        }
        initView();
    }

    /**
     * here is all view initialization.....
     */
    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        img_noDataHere = findViewById(R.id.img_noDataHere);
        // Both the admin ID and the folder ID must be non-empty; for example, an empty folder ID
        // shows the "Admin Id: Null" toast and no request is sent.
        if (!str_sharedPrefAdminID.equalsIgnoreCase("") &&
                !str_liveFolderIdIntent.equalsIgnoreCase(""))
            fetchStudioAndProgram(str_sharedPrefAdminID, str_liveFolderIdIntent, str_sharedPrefUserID);
        else UtilFunctions.showToast("Admin Id: Null", context);
    }



    /**
     * Fetches the studios and their programs of the given live folder.
     */
    private void fetchStudioAndProgram(final String str_sharedPrefAdminID, final String str_liveFolderIdIntent, final String str_sharedPrefUserID) {
        // Without a connection nothing is queued and a dialog is shown instead, leaving the grid
        // empty.
        if (DialogUtil.checkInternetConnection(context)) {
            // The dialog is local and captured by both callbacks, and it is non-cancelable, so
            // only a response or an error closes it.
            final ProgressDialog progress = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progress.setMessage("Loading !! Please wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();

            // Form fields come from getParams; the callbacks run on the main thread.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://lms-portal.example/proappapi/get_studio_and_programs",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Dismissed before parsing, so the spinner also closes on malformed
                            // data.
                            progress.dismiss();
                            try {
                                // Any exception here keeps the grid and the placeholder image as
                                // they are, and says that no data came.
                                studioDataBeanList = ConversionHelper.getStudioList(response);
                                // For example, 5 parsed studios fill a 2-column grid as 3 rows; an
                                // empty list shows only the placeholder image.
                                if (studioDataBeanList.size() > 0) {
                                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                                    recyclerView.setLayoutManager(gridLayoutManager);
                                    // A new adapter is built for each successful response instead
                                    // of updating an old one.
                                    studioAndProgramAdapter = new StudioAndProgramAdapter(context, studioDataBeanList);
                                    recyclerView.setAdapter(studioAndProgramAdapter);
                                    studioAndProgramAdapter.notifyDataSetChanged();
                                    img_noDataHere.setVisibility(View.GONE);
                                } else img_noDataHere.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                                UtilFunctions.showToast("No data are available", context);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.dismiss();
                    // The raw VolleyError text is shown to the user.
                    UtilFunctions.showToast(error.toString(), context);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("admin_id", str_sharedPrefAdminID);
                    map.put("studio_folder_id", str_liveFolderIdIntent);
                    map.put("user_id", str_sharedPrefUserID);
                    return map;
                }
            };
            queue.add(stringRequest);
        } else DialogUtil.showNoConnectionDialog(context);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home, the toolbar arrow, behaves like the system back press.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The overall Studio Adapter Class Implementation is done Here...
     */
    private class StudioAndProgramAdapter extends RecyclerView.Adapter<StudioAndProgramAdapter.MyViewHolder> {
        /**
         * Positions are read from this list, which is the same list object passed in by the
         * activity.
         */
        private List<StudioDataBean> studioDataBeanList;
        private Context context;
        private ArrayList<StudioDataBean> studioArrayList;
        private int selected_position = -1;

        /**
         * studioArrayList is a separate copy made at construction and is not touched by binding.
         */
        private StudioAndProgramAdapter(Context context, List<StudioDataBean> studioDataBeanList) {
            this.context = context;
            this.studioDataBeanList = studioDataBeanList;

            studioArrayList = new ArrayList<>();
            if (studioDataBeanList != null) {
                studioArrayList.addAll(studioDataBeanList);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_studio_layout, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // The bean is final so the card's click listener can read its URL and ID later.
            final StudioDataBean studioDataBean = studioDataBeanList.get(position);
            holder.tv_studioName.setText(studioDataBean.getStudioName());

            List<ProgramDataBean> programDataBeans = studioDataBeanList.get(position).getProgramDataBeans();

            // Studios without programs get no nested adapter, and their arrow shows a toast
            // instead.
            if (programDataBeans != null) {
                holder.child_recylerView.setLayoutManager(new LinearLayoutManager(context));
                // A fresh SubCategoryAdapter is created on every bind, so recycled cards always
                // show the programs of the current position.
                SubCategoryAdapter subCategoryAdapter = new SubCategoryAdapter(context, programDataBeans);
                holder.child_recylerView.setAdapter(subCategoryAdapter);
                // setHasFixedSize tells the nested list that its size does not change when its
                // contents change.
                holder.child_recylerView.setHasFixedSize(true);
                subCategoryAdapter.notifyDataSetChanged();

                holder.img_arrowDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                holder.img_arrowDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UtilFunctions.showToast("There is no program here..!!", context);
                    }
                });
            }
            // The listener is set again on each bind so a recycled card opens the studio now bound
            // to it.
            holder.layout_relativeCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Program_list receives the studio URL under "rtmp_url_key" and the ID under
                    // "studio_id".
                    startActivity(new Intent(context, Program_list.class).
                            putExtra("rtmp_url_key", studioDataBean.getStudioURL()).
                            putExtra("studio_id", studioDataBean.getStudioId()));
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the list the adapter was built with, matching the positions read in
            // onBindViewHolder.
            return studioDataBeanList.size();
        }

        /**
         * Looks up the card views once per inflated item so binding only sets values.
         */
        private class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_studioName;
            private RelativeLayout layout_relativeCardView;
            private RecyclerView child_recylerView;
            private ImageView img_arrowDown;

            private MyViewHolder(View itemView) {
                super(itemView);
                tv_studioName = itemView.findViewById(R.id.tv_studioName);
                layout_relativeCardView = itemView.findViewById(R.id.layout_relativeCardView);
                child_recylerView = itemView.findViewById(R.id.child_recylerView);
                img_arrowDown = itemView.findViewById(R.id.img_arrowDown);
            }
        }
    }


    /**
     * SubCategory Of Studio Adapter Class Implementation is Here....
     */
    private class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.MyViewHolder> {
        /**
         * Nested adapter that shows one program row per ProgramDataBean inside a studio card.
         */
        private List<ProgramDataBean> programDataBeans;
        private ArrayList<ProgramDataBean> programDataBeanArrayList;
        private Context context;

        /**
         * programDataBeanArrayList is a copy made here; binding and counting use programDataBeans
         * directly.
         */
        private SubCategoryAdapter(Context context, List<ProgramDataBean> programDataBeans) {
            this.context = context;
            this.programDataBeans = programDataBeans;

            programDataBeanArrayList = new ArrayList<>();
            if (programDataBeans != null) {
                programDataBeanArrayList.addAll(programDataBeans);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_program_list, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Dates and times are shown exactly as the bean holds them, with no formatting.
            ProgramDataBean programDataBean = programDataBeans.get(position);
            holder.tv_programName.setText(programDataBean.getProgramName());
            holder.tv_startDate.setText(programDataBean.getStartDate());
            holder.tv_endDate.setText(programDataBean.getEndDate());
            holder.tv_startTime.setText(programDataBean.getStartTime());
            holder.tv_endTime.setText(programDataBean.getEndTime());
        }

        @Override
        public int getItemCount() {
            // The caller only builds this adapter when the list is non-null, so the size call has
            // a list to read.
            return programDataBeans.size();
        }

        private class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_programName, tv_startDate, tv_endDate, tv_startTime, tv_endTime;

            MyViewHolder(View itemView) {
                super(itemView);
                tv_programName = itemView.findViewById(R.id.tv_programName);
                tv_startDate = itemView.findViewById(R.id.tv_startDate);
                tv_endDate = itemView.findViewById(R.id.tv_endDate);
                tv_startTime = itemView.findViewById(R.id.tv_startTime);
                tv_endTime = itemView.findViewById(R.id.tv_endTime);

            }
        }
    }

    @Override
    protected void onDestroy() {
        queue.stop();
        super.onDestroy();
    }
}
