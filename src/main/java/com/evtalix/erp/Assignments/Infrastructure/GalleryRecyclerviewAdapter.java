/*
 * Binds each Uri in the shared list to an item_gallery_img cell. onBindViewHolder asks
 * AppEvtalixERP.getMimeType for the Uri's type. A type containing "video" shows the gallery_video
 * mark over a blank image. Any other type, a null type included, is decoded through the
 * ContentResolver at reduced size into gallery_img, on every bind.
 */
package com.evtalix.erp.Assignments.Infrastructure;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtalix.erp.R;
import com.evtalix.erp.Shared.Infrastructure.AppEvtalixERP;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Grid of an order's media. The list is the caller's own, so adding to it and notifying the adapter
 * refreshes the grid. Images show themselves; videos show the play mark.
 */
public class GalleryRecyclerviewAdapter extends RecyclerView.Adapter<GalleryRecyclerviewAdapter.ViewHolder> {
    private static final String TAG = "GalleryRecyclerviewAdapter";
    /**
     * getItemCount and onBindViewHolder read this list directly, so its size must not change
     * without a matching notify call.
     */
    private final ArrayList<Uri> dataset;
    private final Context context;

    public GalleryRecyclerviewAdapter(ArrayList<Uri> dataset, Context context) {
        this.dataset = dataset;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell to the parent itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gallery_img, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Uri uri = dataset.get(position);
        String mime = AppEvtalixERP.getMimeType(uri, context);
        // For example "video/mp4" picks the play mark, while "image/jpeg" or a null type goes on
        // to decoding.
        boolean isVideo = mime != null && mime.contains("video");
        holder.video.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        // Holders are recycled, so the cell is cleared first; otherwise a video or an unreadable
        // file would keep the previous item's picture.
        holder.image.setImageBitmap(null);
        if (isVideo) {
            return;
        }
        // A reduced copy is enough for a grid cell; a file that is gone leaves the cell empty.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Each side is divided by 4, so a 4000x3000 photo decodes as 1000x750, one sixteenth of
        // the pixels.
        options.inSampleSize = 4;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // decodeStream gives null for data it cannot decode, which also leaves the cell blank.
            holder.image.setImageBitmap(BitmapFactory.decodeStream(in, null, options));
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "media not readable: " + uri);
        }
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView video;

        public ViewHolder(@NonNull View view) {
            super(view);
            image = view.findViewById(R.id.gallery_img);
            video = view.findViewById(R.id.gallery_video);
        }
    }
}
