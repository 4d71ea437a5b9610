/*
 * Shows one of four text pages in a toolbar screen with a white back arrow, chosen by which extra
 * the starting intent carries. onCreate copies that extra into str_aboutUs before calling
 * initView. initView matches the value against "aboutUs", "whatElearnea", "whyElearnea" or
 * "contact" and fills the title and body from HTML strings. The contact page also shows a phone
 * number that opens the dialer, and the WhatsApp icon opens a chat link on every page. CALL_PHONE
 * is requested at start when it is not already granted.
 */
package com.lanratec.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.lanratec.common.UtilFunctions;
import com.budania_learning_app.R;

public class AboutUsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private Context context;
    /**
     * Starts empty, so when no known extra is present no branch in initView matches and the layout
     * text stays as inflated.
     */
    private String str_aboutUs = "";
    private TextView tv_aboutUs, tv_title, tv_phone1;
    private String str_phoneCall = "";
    ImageView whatsup;
    /**
     * Request code passed with the CALL_PHONE permission request.
     */
    private static final int PERMISSION_ALL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        whatsup = findViewById(R.id.whatsup);
        context = this;
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The back arrow is tinted white with SRC_IN, which keeps the icon's shape and replaces
        // its color.
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // Only the first extra found, in this order, is used: an intent carrying both aboutUs_key
        // and contact_key shows the about page.
        if (getIntent().hasExtra("aboutUs_key")) {
            str_aboutUs = getIntent().getStringExtra("aboutUs_key");
        } else if (getIntent().hasExtra("whatElearnea_key")) {
            str_aboutUs = getIntent().getStringExtra("whatElearnea_key");
        } else if (getIntent().hasExtra("whyElearnea_key")) {
            str_aboutUs = getIntent().getStringExtra("whyElearnea_key");
        } else if (getIntent().hasExtra("contact_key")) {
            str_aboutUs = getIntent().getStringExtra("contact_key");
        }
        String[] PERMISSIONS = {
                Manifest.permission.CALL_PHONE,
        };

        // The prompt appears only when hasPermissions reports CALL_PHONE as missing.
        if (!hasPermissions(context, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
        whatsup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);

                // The system routes this link to whichever app can open it, such as WhatsApp or a
                // browser.
                intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=915550100124"));
                startActivity(intent);
            }
        });
        initView();


    }

    private void initView() {
        tv_aboutUs = findViewById(R.id.tv_aboutUs);
        tv_title = findViewById(R.id.tv_title);
        tv_phone1 = findViewById(R.id.tv_phone1);


        // The empty check adds nothing, since an empty string never equals "aboutUs"; matching
        // ignores case, so "ABOUTUS" also selects this page.
        if (!str_aboutUs.equalsIgnoreCase("") && str_aboutUs.equalsIgnoreCase("aboutUs")) {
            tv_title.setText("WELCOME TO SAMPLE ACADEMY");
            // FROM_HTML_MODE_COMPACT separates block elements with a single line break instead of
            // a blank line.
            tv_aboutUs.setText(Html.fromHtml("<h5>" + "SAMPLE ACADEMY" + "</h5> <p>" + "SAMPLE ACADEMY is a well-known Institute preparing candidates for the Civil Services Examination at all the three levels – Preliminary Test, Main Examination and Personality Test. The Institute was founded by SAMPLE EDUCATION GROUP . Since its inception the Institute has helped students to enter the Civil Services including I.A.S., I.F.S., I.P.S.,R.A.S. and other Central Services. " + "</p>", Html.FROM_HTML_MODE_COMPACT));
        } else if (!str_aboutUs.equalsIgnoreCase("") && str_aboutUs.equalsIgnoreCase("whatElearnea")) {
            tv_title.setText("What is SAMPLE ACADEMY.. ?");
            tv_aboutUs.setText(Html.fromHtml("<p>" + "SAMPLE ACADEMY GROUP is a group that is dedicated to students for quality education with the help of comprehensive and well structured training-cum-guidance civil cervices coaching programme, SAMPLE ACADEMY group wants to cover all aspects of coaching. In this regard, our IAS coaching in India has adopted top skills, intuitive training methods which has proven to accelerate professional skills and transform our students into successful IAS professionals" + "</p>", Html.FROM_HTML_MODE_COMPACT));
        } else if (!str_aboutUs.equalsIgnoreCase("") && str_aboutUs.equalsIgnoreCase("whyElearnea")) {
            tv_title.setText("Why to register on SAMPLE ACADEMY..?");
            tv_aboutUs.setText(Html.fromHtml("Provisions regarding the Public Service Commissions are provided in Articles 315 to 323. The Article says that there shall be a Public Service Commission (UPSC) for the Union and Public Service Commissions for the States (SPSC). The SPSC is created, like UPSC, directly by the Constitution, a Joint State Public Service Commission (JSPSC) can be created by an act of the Parliament on the request of the Legislature of the State concerned.The UPSC can also serve the needs of a State on the request of the State Governor and with the approval of the President of India. The UPSC is the central recruiting agency in India. It is an independent Constitutional body in the sense that it is directly created by the Constitution of India. The members of the UPSC and the SPSCs are to be appointed by the President and the Governor respectively.", Html.FROM_HTML_MODE_COMPACT));
        } else if (!str_aboutUs.equalsIgnoreCase("") && str_aboutUs.equalsIgnoreCase("contact")) {
            tv_title.setText("Contact Us");
            // The phone view is made visible only on the contact page; on other pages it keeps the
            // visibility set in the layout.
            tv_phone1.setVisibility(View.VISIBLE);
            tv_phone1.setText("Phone No:5550100123");
            tv_aboutUs.setText(Html.fromHtml("<h3>" + "Sample Academy Group" + "</h3><br><p>" + "1st Floor, Example Road, Example Nagar" + "</p><br><p>" + "Example Colony, Example City 000000" + "</p><br><p> SAMPLE ACADEMY GROUP EXAMPLE NAGAR EXAMPLE ROAD EXAMPLE CITY</p>",Html.FROM_HTML_MODE_COMPACT));

            tv_phone1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    str_phoneCall = "5550100123";
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call; if no app can handle it, a toast reports the error.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + str_phoneCall));
                        context.startActivity(callIntent);
                    } catch (ActivityNotFoundException e) {
                        UtilFunctions.showToast("Error in your phone call", context);
                    }
                }

            });

        }
    }

    /**
     * Returns false at the first permission not granted. Below API 23, or when context or
     * permissions is null, it returns true without checking.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow has the id android.R.id.home and is treated as a back press; the
        // event is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
