/*
 * Shows a list of MessagesEntity rows in a RecyclerView, binding each mensaje and fecha into a
 * message_item_you layout.
 */
package com.evtalix.erp.Messages.Infrastructure;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtalix.erp.Messages.Infrastructure.Room.MessagesEntity;
import com.evtalix.erp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One message_item_you row per message: its text and date.
 */
public class MessagesRecyclerviewAdapter extends RecyclerView.Adapter<MessagesRecyclerviewAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 until setDataset is called.
     */
    private List<MessagesEntity> dataset = new ArrayList<>();

    /**
     * Callers notify the adapter afterwards.
     */
    public void setDataset(List<MessagesEntity> dataset) {
        // The list is kept by reference; passing null makes getItemCount fail with a
        // NullPointerException.
        this.dataset = dataset;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent's context and attachToRoot false, as RecyclerView attaches
        // cells itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item_you, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both fields are set on every bind, so a recycled holder does not keep the previous
        // message's text.
        holder.message.setText(dataset.get(position).mensaje);
        holder.datetime.setText(dataset.get(position).fecha);
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView message;
        final TextView datetime;

        public ViewHolder(@NonNull View view) {
            super(view);
            message = view.findViewById(R.id.text_message);
            datetime = view.findViewById(R.id.message_datetime);
        }
    }
}
