package com.evtalix.erp.Assignments.Infrastructure;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtalix.erp.R;
import com.evtalix.erp.Shared.Infrastructure.AppEvtalixERP;

import java.util.ArrayList;

/**
 * Grid of an order's media. The list is the caller's own, so adding to it and notifying the adapter
 * refreshes the grid. Images show themselves; videos show the play mark.
 */
public class GalleryRecyclerviewAdapter extends RecyclerView.Adapter<GalleryRecyclerviewAdapter.ViewHolder> {
    private final ArrayList<Uri> dataset;
    private final Context context;

    public GalleryRecyclerviewAdapter(ArrayList<Uri> dataset, Context context) {
        this.dataset = dataset;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gallery_img, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Uri uri = dataset.get(position);
        String mime = AppEvtalixERP.getMimeType(uri, context);
        boolean isVideo = mime != null && mime.contains("video");
        holder.image.setImageURI(isVideo ? null : uri);
        holder.video.setVisibility(isVideo ? View.VISIBLE : View.GONE);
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
