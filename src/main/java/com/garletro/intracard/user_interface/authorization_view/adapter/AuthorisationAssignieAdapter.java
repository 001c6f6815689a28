/*
 * Shows a searchable list of assignees, one name per row, and reports a tapped row's name and id
 * through the ItemClick callback. The constructor stores a full list and a displayed list that
 * start as the same object. The Filter from getFilter replaces only the displayed list, so every
 * count, bind and click reads that list, while each search runs against the full one. A row is
 * highlighted when its id equals the id held in the shared AppUtility instance.
 */
package com.garletro.intracard.user_interface.authorization_view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletro.intracard.R;
import com.garletro.intracard.apputility.AppUtility;
import com.garletro.intracard.user_interface.authorization_view.model.AssignieResponse;

import java.util.ArrayList;

public class AuthorisationAssignieAdapter extends RecyclerView.Adapter<AuthorisationAssignieAdapter.ViewHolder> implements Filterable {

    /**
     * recordList is the unfiltered source for every search; filteredResults is what the rows show
     * and is swapped out by publishResults.
     */
    ArrayList<AssignieResponse> recordList, filteredResults;

    ItemClick itemClick;

    /**
     * Receives the name and id of the tapped row; the adapter itself never changes the highlighted
     * id, so the highlight only moves if the caller updates the shared id and the rows are bound
     * again.
     */
    public interface ItemClick {
        void onClick(String assignie_name, String assignie_id);
    }

    public AuthorisationAssignieAdapter(ArrayList<AssignieResponse> recordList, ItemClick itemClick) {
        this.recordList = recordList;
        this.filteredResults = recordList;
        this.itemClick = itemClick;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_assignie_name;

        public RelativeLayout mainLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_assignie_name = itemView.findViewById(R.id.tv_assignie_name);
            mainLayout = itemView.findViewById(R.id.mainLayout);
        }
    }

    @Override
    public AuthorisationAssignieAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the custom layout
        View listItem = inflater.inflate(R.layout.row_authorisation_assignie_item, parent, false);
        // Return a new holder instance
        AuthorisationAssignieAdapter.ViewHolder viewHolder = new AuthorisationAssignieAdapter.ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AuthorisationAssignieAdapter.ViewHolder holder, int position) {
        // Position indexes the displayed list, not recordList, so after a search position 0 is the
        // first match.
        AssignieResponse dataItem = filteredResults.get(position);

        // An empty name shows "N/A", but the click still passes the empty name on.
        if (!dataItem.getAssignie_name().isEmpty()) {
            holder.tv_assignie_name.setText(dataItem.getAssignie_name());
        } else {
            holder.tv_assignie_name.setText("N/A");
        }

        // Checked on every bind, and both branches set background and colour, so a recycled row
        // cannot keep a stale highlight.
        if (AppUtility.getInstance().authorisation_assignee_id.equals(dataItem.getAssignie_id())) {
            holder.mainLayout.setBackgroundResource(R.drawable.selected_background);
            holder.tv_assignie_name.setTextColor(holder.tv_assignie_name.getContext().getResources().getColor(R.color.red));
        } else {
            holder.mainLayout.setBackgroundResource(R.drawable.selected_not_background);
            holder.tv_assignie_name.setTextColor(holder.tv_assignie_name.getContext().getResources().getColor(R.color.value_color));
        }

        // A new listener is set on each bind and captures this position's item, so recycled rows
        // report their current item.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    itemClick.onClick(dataItem.getAssignie_name(), dataItem.getAssignie_id());
                }
            });
        }

    @Override
    public int getItemCount() {
        return filteredResults.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                FilterResults filterResults = new FilterResults();
                // An empty query restores the full list object itself rather than a copy.
                if (charString.isEmpty()) {
                    filterResults.values = recordList;
                } else {
                    // The query is lowercased once here and getFilteredResults lowercases each
                    // name, which makes the match case-insensitive.
                    filterResults.values = getFilteredResults(charSequence.toString().toLowerCase());
                }


                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Android's Filter calls this on the UI thread after performFiltering; the whole
                // list is redrawn because matches can land at any position.
                filteredResults = (ArrayList<AssignieResponse>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Substring match that keeps recordList order: with query "ra", "Maria" and "Rahul" match and
     * "Tom" does not; no match gives an empty list and zero rows.
     */
    private ArrayList<AssignieResponse> getFilteredResults(String constraint) {
        ArrayList<AssignieResponse> results = new ArrayList<>();

        for (AssignieResponse items : recordList) {
            if (items.getAssignie_name().toLowerCase().contains(constraint)) {
                results.add(items);
            }
        }
        return results;
    }
}
