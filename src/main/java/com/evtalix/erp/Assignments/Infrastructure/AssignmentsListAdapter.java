package com.evtalix.erp.Assignments.Infrastructure;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtalix.erp.R;
import com.evtalix.erp.Shared.Domain.AssignmentStateFlags;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * AssignmentsListAdapter se encarga de manejar el RecyclerView con id "assignments_recyclerview" renderizando
 * el ItemView (R.layout.assignments_list_item) en el layout del RecyclerView (R.layout.fragment_assignments)
 */

public class AssignmentsListAdapter extends RecyclerView.Adapter<AssignmentsListAdapter.ViewHolder> {

    private static final String TAG = "AssignmentsListAdapter";

    /**
     * May be null, which getItemCount treats as an empty list.
     */
    private JSONArray localDataSet;
    private EventListener eventListener;

    /**
     * Listener para la implementación de acciones en un fragmento o clase que tenga un RecyclerView y necesite
     * obtener el ItemView clickeado por el usuario
     */
    public interface EventListener {
        public void onItemViewClicked(View itemView);
    }

    /**
     * One listener is shared by every row. It passes on the row's root view, not a position.
     */
    private final View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onItemViewClick(view);
        }
    };

    /**
     * Al hacer click en un item view del recyclerview este devolverá el view del ItemView clickeado por el usuario al "eventListener"
     *
     * @param   view el ItemView clickeado por el usuario
     */
    private void onItemViewClick(View view) {
        // Clicks before setEventListener is called are dropped.
        if(eventListener != null) {
            eventListener.onItemViewClicked(view);
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public AssignmentsListAdapter.ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int viewType) {

        //Inflar el layout
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.assignments_list_item, viewGroup, false);
        view.setOnClickListener(onItemClickListener);

        return new AssignmentsListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AssignmentsListAdapter.ViewHolder viewHolder, @SuppressLint("RecyclerView")  final int position) {

        // Obtener elemento del dataset en este puesto y remplazar los contenidos de la vista

        try {

            String title;
            String number;

            // getString also converts numbers to text, and a missing key throws JSONException.
            // Blank names show "Sin título".
            if(localDataSet.getJSONObject(position).getString("name").trim().equals("")) {
                title = "Sin título";
            } else {
                title = localDataSet.getJSONObject(position).getString("name");
            }

            // "id" is written as an int, so it arrives here as digits. "Sin ID" appears only for a
            // blank value.
            if(localDataSet.getJSONObject(position).getString("id").trim().equals("")) {
                number = "Sin ID";
            } else {
                number = localDataSet.getJSONObject(position).getString("id");
            }

            viewHolder.getOtTitle().setText(title);
            // AssignmentsFragment.onRecyclerViewItemClicked strips this exact prefix to recover
            // the id.
            viewHolder.getOtNumber().setText("OT N°\n" + number);

            // Reset on every bind because rows are recycled. Only BUDGET_SENT makes it visible
            // again.
            viewHolder.itemView.findViewById(R.id.budget_sent).setVisibility(View.GONE);
            // Se encarga de verificar cual es el estado de la OT y de acuerdo a eso define el diseño del ItemView
            // a través del ripple effect para esa OT.
            switch(localDataSet.getJSONObject(position).getInt("state")) {
                // No vista
                case AssignmentStateFlags.NOT_VIEWED:
                    viewHolder.itemView.setBackgroundResource(R.drawable.ripple_not_viewed);
                    break;

                // Presupuesto enviado
                case AssignmentStateFlags.BUDGET_SENT:
                    viewHolder.itemView.findViewById(R.id.budget_sent).setVisibility(View.VISIBLE);
                    viewHolder.itemView.setBackgroundResource(R.drawable.ripple_effect);
                    break;

                // Lista para enviar
                case AssignmentStateFlags.READY_TO_SEND_REPORT:
                    viewHolder.itemView.setBackgroundResource(R.drawable.ripple_ready_to_send);
                    break;

                default:
                    viewHolder.itemView.setBackgroundResource(R.drawable.ripple_effect);
            }


        } catch (JSONException e) {
            // On a missing or malformed key, the error is logged and the row keeps what it showed
            // before.
            Log.e(TAG, e.getMessage());
        }



    }

    @Override
    public int getItemCount() {
        if(localDataSet != null) {
            return localDataSet.length();
        }
        return 0;

    }

    /**
     * The array is kept as given, not copied. Callers must notify the adapter afterwards.
     */
    public void setLocalDataSet(JSONArray localDataSet) {
        this.localDataSet = localDataSet;
    }

    /**
     * Proporciona una copia de los cardview (cada uno de los ítems mostrados en la lista)
     * contiene los elementos de las vistas para cada uno de los ítems.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView ot_title;
        /**
         * Read as a TextView by AssignmentsFragment, which works because Button extends TextView.
         */
        private final Button ot_number;

        public ViewHolder(@NonNull View view) {
            super(view);

            // Define el texto con el título de la OT con id "ot_title"
            ot_title = view.findViewById(R.id.ot_title);

            // Define el botón con el número de la OT con id "ot_number"
            ot_number = view.findViewById(R.id.ot_number);
        }

        public TextView getOtTitle() {
            return ot_title;
        }

        public Button getOtNumber() {
            return ot_number;
        }
    }
}
