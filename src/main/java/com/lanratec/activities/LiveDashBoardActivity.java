/*
 * Runs the dashboard of the live section: two cards let the user load either the live folders or
 * the course list from the server, each into its own RecyclerView, while the cards are hidden.
 * Both loads post the admin ID read from shared preferences at creation, using one Volley request
 * queue that onDestroy stops. Tapping a list item opens the next screen with the chosen ID as an
 * extra. The back key first restores the cards, and a second press returns to DashBoardActivity.
 * Drawer items go through the static openMenuItem, except logout, which is handled here.
 */
package com.lanratec.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanratec.beans.CourseDataBean;
import com.lanratec.beans.LiveFolderBean;
import com.lanratec.common.ConversionHelper;
import com.lanratec.common.SharedPrefManager;
import com.lanratec.common.UtilFunctions;
import com.lanratec.utils.DialogUtil;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.budania_learning_app.R;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveDashBoardActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private Context context;
    private RecyclerView recyclerViewLiveCourse, recyclerViewOnlineCourse;
    private RequestQueue queue;
    private String str_sharedPrefAdminID = "", str_sharedPrefUserEmail = "",
            str_sharedPrefUserName = "", str_sharedPrefUserID = "";
    /**
     * Replaced by each course response rather than filled in place, which is why a new adapter is
     * built on every load.
     */
    private List<CourseDataBean> courseDataBeanList = new ArrayList<>();
    private List<LiveFolderBean> liveFolderBeanList = new ArrayList<>();
    private CourseAdapter courseAdapter;
    private LiveFolderAdapter liveFolderAdapter;
    private TextView tv_userName, tv_userEmail, tv_headingTitle;
    private CardView live_Course, online_course;
    private long backPressedTime = 0;
    /**
     * Counts back presses since a list was last opened: 0 means the next press only restores the
     * cards, above 0 means the next press leaves for DashBoardActivity; each card click resets it
     * to 0.
     */
    int backTime = 0;
    ImageView whatsup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_dash_board);
        whatsup = findViewById(R.id.whatsup);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays; the version
        // check only matters below API 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Set before anything else uses it, because the dialogs, toasts, adapters and request
        // callbacks all take this field as their context.
        context = this;
        queue = Volley.newRequestQueue(this);
        live_Course = findViewById(R.id.live_Course);
        online_course = findViewById(R.id.online_course);
        // The admin ID read here is what both requests post; it is read once, so a change in
        // preferences after creation is not seen until the activity is recreated.
        str_sharedPrefAdminID = SharedPrefManager.getPreferences(context, "key_sharedPref_adminID_live");
        str_sharedPrefUserID = SharedPrefManager.getPreferences(context, "key_sharedPref_userID_live");
        str_sharedPrefUserName = SharedPrefManager.getPreferences(context, "key_sharedPref_userName_live");
        str_sharedPrefUserEmail = SharedPrefManager.getPreferences(context, "key_sharedPref_email_live");
        // The live card fetches the folder list, which is shown in recyclerViewOnlineCourse; that
        // view becomes visible at once and fills only when the response arrives.
        live_Course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backTime = 0;
                getCourseFromLiveFolder();
                live_Course.setVisibility(View.GONE);
                online_course.setVisibility(View.GONE);
                recyclerViewOnlineCourse.setVisibility(View.VISIBLE);
                recyclerViewLiveCourse.setVisibility(View.GONE);
            }
        });
        // The online card fetches the course list into recyclerViewLiveCourse, hiding both cards
        // while the list is shown.
        online_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backTime = 0;
                fetchCourse();
                live_Course.setVisibility(View.GONE);
                online_course.setVisibility(View.GONE);
                recyclerViewOnlineCourse.setVisibility(View.GONE);
                recyclerViewLiveCourse.setVisibility(View.VISIBLE);
            }
        });
        whatsup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the fixed chat link with ACTION_VIEW, so whichever installed app or
                // browser claims the URL handles it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=910000000000"));
                startActivity(browserIntent);
            }
        });
        // Assigns the two RecyclerView fields that the card click handlers above use; clicks can
        // only arrive after onCreate returns, so the order here is enough.
        initView();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
    }

    private void initView() {
        recyclerViewLiveCourse = findViewById(R.id.recyclerViewLiveCourse);
        recyclerViewOnlineCourse = findViewById(R.id.recyclerViewOnlineCourse);
        // Warns when the stored admin ID is "0" or empty; loading still goes ahead and the
        // requests post that same value.
        if (str_sharedPrefAdminID.equals("0") || str_sharedPrefAdminID.equalsIgnoreCase("")) {
            UtilFunctions.showToast("Admin ID:-NULL", context);
        }

    }



    private void fetchCourse() {
        // Without a connection only the no-connection dialog is shown and no request is made.
        if (DialogUtil.checkInternetConnection(context)) {
            ProgressDialog progress = new ProgressDialog(this.context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progress.setMessage("Loading !! Please wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            // Not cancelable, so the spinner stays until one of the two Volley callbacks dismisses
            // it.
            progress.setCancelable(false);
            progress.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/proappapi/fetch_course_tb",
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progress.dismiss();
                            try {
                                // ConversionHelper parses the raw body; any exception there or
                                // while building the grid falls to the catch below and shows a
                                // toast instead of a list.
                                courseDataBeanList = ConversionHelper.getCourseList(response);
                                // Two columns; a fresh manager and adapter are set on every load,
                                // so repeated taps replace the previous list rather than append to
                                // it.
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                                recyclerViewLiveCourse.setLayoutManager(gridLayoutManager);
                                courseAdapter = new CourseAdapter(context, courseDataBeanList);
                                recyclerViewLiveCourse.setAdapter(courseAdapter);
                                courseAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                                UtilFunctions.showToast("No data are available", context);
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.dismiss();
                    // Names the error by its Volley type; NoConnectionError is tested before
                    // NetworkError because it is a subclass of it, and a type not listed gives an
                    // empty toast text.
                    String errorMessage = error instanceof TimeoutError ? "TimeoutError" : error instanceof NoConnectionError ? "NoConnectionError"
                            : error instanceof AuthFailureError ? "AuthFailureError" : error instanceof ServerError ? "ServerError"
                            : error instanceof NetworkError ? "NetworkError" : error instanceof ParseError ? "ParseError" : "";
                    UtilFunctions.showToast(errorMessage, context);

                }
            }) {
                @Override
                protected Map<String, String> getParams()  {
                    Map<String, String> params = new HashMap<>();
                    params.put("admin_id", str_sharedPrefAdminID);
                    return params;
                }
            };
            queue.add(stringRequest);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed with no action; every other item gets the default
        // handling.
        if (id == R.id.action_settings) {
            return true;

        }return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Logout starts DashBoardActivity in a cleared new task, which removes this activity and
        // everything else in the old task from the back stack.
        if (id == R.id.logout) {
         Intent intent = new Intent(context, DashBoardActivity.class);
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         startActivity(intent);
        } else {
            openMenuItem(context, id);
        }

        // The drawer is closed after any item, and returning true marks the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Opens the screen of a drawer item other than logout; DashBoardActivity's drawer uses it too.
     */
    static void openMenuItem(Context context, int id) {
     // Each branch opens one screen and tells it through an extra which page to show; an id that
     // matches no branch does nothing. Download_session gets the key download with four different
     // values, while AboutUsActivity gets a different key for each page.
     if (id == R.id.schedule) {
            context.startActivity(new Intent(context, Download_session.class).putExtra("download", "schedule"));
        } else if (id == R.id.item_aboutUs) {
            context.startActivity(new Intent(context, AboutUsActivity.class).putExtra("aboutUs_key", "aboutUs"));
        } else if (id == R.id.item_whatELearnea) {
            context.startActivity(new Intent(context, AboutUsActivity.class).putExtra("whatElearnea_key", "whatElearnea"));
        } else if (id == R.id.item_whyELearnea) {
            context.startActivity(new Intent(context, AboutUsActivity.class).putExtra("whyElearnea_key", "whyElearnea"));
        } else if (id == R.id.item_contact) {
            context.startActivity(new Intent(context, AboutUsActivity.class).putExtra("contact_key", "contact"));
        } else if (id == R.id.magazine) {
            context.startActivity(new Intent(context, Download_session.class).putExtra("download", "magazine"));
        } else if (id == R.id.assignment) {
            context.startActivity(new Intent(context, Download_session.class).putExtra("download", "assignment"));
        } else if (id == R.id.result) {
            context.startActivity(new Intent(context, Download_session.class).putExtra("download", "result"));
        } else if (id == R.id.item_abtApp) {
            context.startActivity(new Intent(context, AboutAppActivity.class));
        }
    }
    @Override
    public void onBackPressed() {
        // The cards are shown and both lists hidden first, so the check below holds on every press
        // and only backTime decides. Example: after a card tap backTime is 0, so the first press
        // shows the cards and sets it to 1, and the second resets it to 0 and opens
        // DashBoardActivity.
        live_Course.setVisibility(View.VISIBLE);
        online_course.setVisibility(View.VISIBLE);
        recyclerViewOnlineCourse.setVisibility(View.GONE);
        recyclerViewLiveCourse.setVisibility(View.GONE);
        // The first press returns to the course cards; a second press goes back to the main dashboard
        if (live_Course.getVisibility()==View.VISIBLE && online_course.getVisibility()==View.VISIBLE){
            if(backTime > 0){
                backTime = 0;
                Intent intent = new Intent(context,DashBoardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The default back behaviour is not called anywhere in this method, so leaving the
                // screen by back happens only through this cleared-task start.
                startActivity(intent);
            }else {
                backTime++;
            }
        }
    }

    private void getCourseFromLiveFolder() {
        // Same flow as fetchCourse but for live folders: it posts admin_id, parses the reply with
        // ConversionHelper and shows a list, and on failure it toasts the error's toString instead
        // of a type name.
        if (DialogUtil.checkInternetConnection(context)) {
            ProgressDialog progress = new ProgressDialog(this.context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progress.setMessage("Loading !! Please wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/proappapi/get_live_folders",
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progress.dismiss();
                            try {
                                liveFolderBeanList = ConversionHelper.getLiveFolderList(response);
                                // One column, so each folder takes a full row.
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
                                recyclerViewOnlineCourse.setLayoutManager(gridLayoutManager);
                                liveFolderAdapter = new LiveFolderAdapter(context, liveFolderBeanList);
                                recyclerViewOnlineCourse.setAdapter(liveFolderAdapter);
                                liveFolderAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                                UtilFunctions.showToast("No data are available", context);
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.dismiss();
                    UtilFunctions.showToast(error.toString(), context);

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("admin_id", str_sharedPrefAdminID);
                    return params;
                }
            };
            queue.add(stringRequest);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }

    }

    /**
     * Binds each course name to an item_card_layout card, and a tap on the card opens
     * SubjectActivity for that course.
     */
    private class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.MyViewHolder> {
        private Context context;
        private List<CourseDataBean> courseDataBeanList;
        private ArrayList<CourseDataBean> courseDataBeanArrayList;

        public CourseAdapter(Context context, List<CourseDataBean> courseDataBeanList) {
            this.context = context;
            this.courseDataBeanList = courseDataBeanList;
            courseDataBeanArrayList = new ArrayList<>();
            if (this.courseDataBeanList != null) {
                this.courseDataBeanArrayList.addAll(this.courseDataBeanList);
            }
        }

        @Override
        public CourseAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_layout, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(CourseAdapter.MyViewHolder holder, int position) {
            final CourseDataBean courseDataBean = courseDataBeanList.get(position);
            holder.tv_courseName.setText(courseDataBean.getCourseName());
            holder.layout_relativeCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the course ID under courseId_key; startActivity is the enclosing
                    // activity's method, and the adapter's context only builds the Intent.
                    startActivity(new Intent(CourseAdapter.this.context, SubjectActivity.class).putExtra("courseId_key", courseDataBean.getCourseId()));
                }
            });
        }

        @Override
        public int getItemCount() {
            // Size of the list handed to the constructor, so it reflects a newer response only
            // after a new adapter is built.
            return courseDataBeanList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_courseName;
            private RelativeLayout layout_relativeCardView;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv_courseName = itemView.findViewById(R.id.tv_courseName);
                layout_relativeCardView = itemView.findViewById(R.id.layout_relativeCardView);

            }
        }
    }

    /**
     * Same shape as CourseAdapter and the same item_card_layout, but it shows folder names and
     * opens LiveCoursesActivity.
     */
    private class LiveFolderAdapter extends RecyclerView.Adapter<LiveFolderAdapter.MyViewHolder> {
        private Context context;
        private List<LiveFolderBean> liveFolderBeanList;
        private ArrayList<LiveFolderBean> liveFolderBeanArrayList;

        public LiveFolderAdapter(Context context, List<LiveFolderBean> liveFolderBeanList) {
            this.context = context;
            this.liveFolderBeanList = liveFolderBeanList;
            liveFolderBeanArrayList = new ArrayList<>();
            if (this.liveFolderBeanList != null) {
                this.liveFolderBeanArrayList.addAll(this.liveFolderBeanList);
            }
        }

        @Override
        public LiveFolderAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_layout, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(LiveFolderAdapter.MyViewHolder holder, int position) {
            final LiveFolderBean liveFolderBean = liveFolderBeanList.get(position);
            holder.tv_courseName.setText(liveFolderBean.getFolderName());
            holder.layout_relativeCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The folder ID travels under liveFolderId_key.
                    startActivity(new Intent(LiveFolderAdapter.this.context, LiveCoursesActivity.class).putExtra("liveFolderId_key", liveFolderBean.getLiveFolderId()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return liveFolderBeanList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_courseName;
            private RelativeLayout layout_relativeCardView;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv_courseName = itemView.findViewById(R.id.tv_courseName);
                layout_relativeCardView = itemView.findViewById(R.id.layout_relativeCardView);

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so queued requests are no longer processed
        // once the activity is destroyed.
        queue.stop();
        super.onDestroy();
    }
}
