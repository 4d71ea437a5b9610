/*
 * Same chat-row binding as the non-live adapter, but ownership is tested against the ID stored
 * under "key_sharedPref_userID_live", and names appear without any suffix for both text and image
 * entries. Rows are inflated once per holder and filled per position; each bind also reads the
 * previous entry to decide on the date divider. Image taps pass the entry's URL to the
 * ShowImagefcmLive set through setCustomButtonListner, which has to be set before any tap. zoom
 * builds a pinch-zoom popup whose download button writes the image into an Elernia folder on
 * external storage.
 */
package com.lanratec.adapter_class;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanratec.activities.ShowImagefcmLive;
import com.lanratec.beans.Dateformate;
import com.lanratec.beans.Upload;
import com.lanratec.common.SharedPrefManager;
import com.budania_learning_app.R;
import com.bumptech.glide.Glide;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class MyAdapterLive extends RecyclerView.Adapter<MyAdapterLive.ViewHolder> {

    /**
     * Context for the live-session preference lookup, Glide loads and the popup dialog.
     */
    private Context context;
    /**
     * The caller's list reference itself; changes to it show up the next time the RecyclerView
     * binds or counts rows.
     */
    private List<Upload> uploads;
    /**
     * Callback for image taps, assignable only through setCustomButtonListner with a
     * ShowImagefcmLive, which must therefore implement customListener.
     */
    MyAdapterLive.customListener customListner;

    public MyAdapterLive(Context context, List<Upload> uploads) {
        this.uploads = uploads;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is not attached here; RecyclerView attaches it, and parent only supplies layout
        // parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_images, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // final lets the click listeners below keep this binding's entry.
        final  Upload upload = uploads.get(position);


        // Position 0 has no earlier row to compare with, so its header is hidden. The header
        // shows only when this row's formatted date differs from the previous row's.
        // Same-day rows hide it because a recycled holder may still have it visible.
        if(position!=0){
            String str =  Dateformate.parseDateToddMMyyyy(uploads.get(position).getTime());
            if(!str.equals( Dateformate.parseDateToddMMyyyy(uploads.get(position-1).getTime()))){
                holder.header.setVisibility(View.VISIBLE);
                holder.date.setText(str);
            }else {
                holder.header.setVisibility(View.GONE);
            }


        }else {
            holder.header.setVisibility(View.GONE);
        }




        // Entries whose user equals the stored live ID show in the user container; showing one
        // container while hiding the other clears what a recycled holder last displayed.
        if(upload.getUser().equals(SharedPrefManager.getPreferences(context,"key_sharedPref_userID_live"))){
            holder.user.setVisibility(View.VISIBLE);
            holder.other.setVisibility(View.GONE);
            holder.sender_time.setVisibility(View.VISIBLE);
            // The first line takes characters 0 to 10 and the second characters 11 to 21, so a
            // time string shorter than 22 characters makes substring throw.
            holder.sender_time.setText(upload.getTime().substring(0,11)+"\n"+upload.getTime().substring(11,22));

            // An entry with both a message and a URL ends up showing the image, because the URL
            // check runs second; with neither, the holder's earlier text and image visibility stay
            // as they were.
            if(!upload.getMessage().equals("")) {
                holder.usertext.setVisibility(View.VISIBLE);
                holder.userimage.setVisibility(View.GONE);
                holder.usertext.setText(upload.getMessage());
                // Unlike the non-live adapter, the name is set bare here, matching the image case
                // below.
                holder.username.setText(upload.getName( ) );
            }
            if(!upload.getUrl().equals("")) {
                holder.usertext.setVisibility(View.GONE);
                holder.userimage.setVisibility(View.VISIBLE);
                holder.username.setText(upload.getName());
                Glide.with(context).load(upload.getUrl()).into(holder.userimage);
            }

        }else if(!upload.getUser().equals(SharedPrefManager.getPreferences(context,"key_sharedPref_userID_live"))) {
            holder.user.setVisibility(View.GONE);
            holder.other.setVisibility(View.VISIBLE);

            holder.reciver_time.setVisibility(View.VISIBLE);
            // Same 22-character minimum as the sender time.
            holder.reciver_time.setText(upload.getTime().substring(0,11)+"\n"+upload.getTime().substring(11,22));

            if(!upload.getMessage().equals("")) {
                holder.othertext.setVisibility(View.VISIBLE);
                holder.otherimage.setVisibility(View.GONE);
                holder.othertext.setText(upload.getMessage());
                holder.other_name.setText(upload.getName() );
            }

            if(!upload.getUrl().equals("")){
                holder.othertext.setVisibility(View.GONE);
                holder.otherimage.setVisibility(View.VISIBLE);
                holder.other_name.setText(upload.getName());
                // The image arrives asynchronously; Glide sets it on the view once decoded.
                Glide.with(context).load(upload.getUrl()).into(holder.otherimage);
            }
        }

        // Set fresh on each bind so the listener reports the URL of the entry currently in this
        // holder, even while the image view is hidden.
        holder.otherimage.setOnClickListener( new View.OnClickListener( ) {
            @Override
            public void onClick(View v) {
                customListner.onButtonClickListner(upload.getUrl());
            }
        } );
        holder.userimage.setOnClickListener( new View.OnClickListener( ) {
            @Override
            public void onClick(View v) {
                // A null URL reaches the listener as the text "null" here but as null from the
                // other image.
                customListner.onButtonClickListner(String.valueOf( upload.getUrl()));
            }
        } );

    }
    /**
     * Shows the image at imageUrl in a popup with pinch zoom and a download button; the send
     * button is hidden here.
     */
    private void zoom(String imageUrl)
    {
        Dialog dialog = new Dialog(context);
        // The transparent background makes the dialog window show only the popup layout itself.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.imagepopup);
        ImageView image = dialog.findViewById(R.id.image);
        ImageView download=dialog.findViewById( R.id.download );
        ImageView send=dialog.findViewById(R.id.send);


        // The dialog cannot be cancelled by the back key or by touching outside it.
        dialog.setCancelable(false);


        dialog.show();
        // The imagepopup layout carries a send control that this viewer keeps hidden.
        send.setVisibility( View.GONE );

        Glide.with(context).load(imageUrl).into( image );
        // Adds pinch zoom and panning to the image view; update() refreshes the attacher from the
        // view's current drawable.
        PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(image);
        photoViewAttacher.update();


        // Reads the image bytes from the URL for saving
        download.setOnClickListener( new View.OnClickListener( ) {
            @Override
            public void onClick(View view) {
                URL url = null;
                try {
                    url = new URL(imageUrl);
                } catch (MalformedURLException e) {

                    e.printStackTrace();
                    // Nothing is saved when the URL cannot be parsed.
                    return;
                }
                InputStream is = null;
                try {
                    is = new BufferedInputStream(url.openStream());
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
                int current = 0;
                // Reads up to 1024 bytes per call and appends them; a 3000-byte image takes reads
                // of 1024, 1024 and 952, then -1 stops the loop.
                byte[] buffer = new byte[1024];
                while (true) {
                    try {
                        if (!((current = is.read(buffer)) != -1)) break;

                    } catch (IOException e) {
                        e.printStackTrace();
                        // A read error stops the handler before the folder and file are touched.
                        return;
                    }
                    bytestream.write(buffer, 0, current);
                }
                try {
                    // Closing this in-memory stream does nothing, and toByteArray below still
                    // returns the collected bytes.
                    bytestream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                byte imageData[] = bytestream.toByteArray();




                File root = Environment.getExternalStorageDirectory();
                File dir = new File(root.getAbsolutePath() + "/Elernia");

                // mkdirs builds the folder and any missing parents; an existing folder is fine
                // because the result is ignored.
                dir.mkdirs();
                FileOutputStream out = null;
                try {
                    // Saves under the last segment of the URL path, so a path of /files/pic.png
                    // becomes pic.png; an existing file with that name is overwritten.
                    out = new FileOutputStream(new File(dir, new File(url.getPath()).getName()));
                    out.write(imageData);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        } );




    }

    @Override
    public int getItemCount() {
        return uploads.size();
    }

    public void setCustomButtonListner(ShowImagefcmLive listener) {
        this.customListner = listener;
    }

    public interface customListener {
        void onButtonClickListner(String url);
    }

    /**
     * Finds each row view once per holder so binds only set text, images and visibility.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout other,user,header;
        public TextView othertext,usertext,other_name,username;
        public ImageView otherimage,userimage;
        public TextView date;
        /**
         * Time labels for the user side and the other side respectively.
         */
        public TextView sender_time,reciver_time;

        public ViewHolder(View itemView) {
            super(itemView);
            other_name=itemView.findViewById(R.id.other_name);
            username=itemView.findViewById(R.id.username);
            other=itemView.findViewById(R.id.other);
            header=itemView.findViewById(R.id.header);
            user=itemView.findViewById(R.id.user);
            othertext=itemView.findViewById(R.id.othertext);
            otherimage=itemView.findViewById(R.id.otherimage);
            date=itemView.findViewById(R.id.date);
            usertext=itemView.findViewById(R.id.usertext);
            userimage=itemView.findViewById(R.id.userimage);
            sender_time=itemView.findViewById(R.id.sender_time);
            reciver_time=itemView.findViewById( R.id.reciver_time );

        }
    }
}
