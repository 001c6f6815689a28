/*
 * Shows service desk entries in a RecyclerView and lets the user narrow them with a text query.
 * The list given to the constructor is kept as the full set, and a second reference holds the rows
 * currently shown. Item count and binding both read that shown list. The Filter from getFilter
 * builds a new shown list from the full set and swaps it in on publish before redrawing. Tapping a
 * row passes its entry to the caller's listener.
 */
package com.garletro.intracard.user_interface.service_desk.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletro.intracard.R;
import com.garletro.intracard.user_interface.service_desk.model.ServiceDeskResponse;

import java.util.ArrayList;
import java.util.List;

public class ServiceDeskAdapter extends RecyclerView.Adapter<ServiceDeskAdapter.ViewHolder> implements Filterable {

    /**
     * Both start as the same list object, so until a filter is published the positions map
     * straight onto the caller's data. After that, filteredResults may be a separate list holding
     * a subset.
     */
    private List<ServiceDeskResponse.Result> serviceListData, filteredResults;
    OnItemClikListener listener;
    public ServiceDeskAdapter(List<ServiceDeskResponse.Result> serviceListData, OnItemClikListener listener) {
        this.serviceListData = serviceListData;
        this.filteredResults = serviceListData;
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView serviceName;
        public TextView serviceId, serviceStatus, fSrvName;
        LinearLayout mainServiceDeskLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            serviceName = itemView.findViewById(R.id.serviceName);
            serviceId = itemView.findViewById(R.id.serviceId);
            serviceStatus = itemView.findViewById(R.id.serviceStatus);
            fSrvName = itemView.findViewById(R.id.fSrvName);
            mainServiceDeskLayout = itemView.findViewById(R.id.mainServiceDeskLayout);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_service_desk, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener created below can capture it. Each bind installs a
        // new listener, so a tap always reports the entry bound most recently to that holder.
        final ServiceDeskResponse.Result dataItem = filteredResults.get(position);
        holder.serviceName.setText(dataItem.getCompanyName());
        holder.serviceId.setText("SID-"+dataItem.getServiceId());
        holder.serviceStatus.setText(dataItem.getServiceType());
        // The color strings must be in a form Color.parseColor accepts, such as "#RRGGBB".
        // Otherwise it throws IllegalArgumentException and the bind fails.
        holder.serviceStatus.setTextColor(Color.parseColor(dataItem.getServiceTypeColor()));

        // Initials: first letters of the first two words, or the first two characters of a single word
        String [] splitStr = dataItem.getCompanyName().trim().split("\\s+");

        // Trimming first keeps split from producing an empty leading word, so "  North Star Co"
        // gives ["North", "Star", "Co"] and the initials "NS".
        if (splitStr.length > 1) {
            String firstname = splitStr[0];
            String secondname = splitStr[1];
            char first = firstname.charAt(0);
            char last = secondname.charAt(0);
            holder.fSrvName.setText("" + first + last);
        }
        // A blank name trims to "" and splits to one empty string, so it lands here and gets an
        // empty label. A name like "Delta" shows "De".
        if (splitStr.length == 1) {
            holder.fSrvName.setText(firstTwo(dataItem.getCompanyName().trim()));
        }

        holder.fSrvName.setTextColor(Color.parseColor(dataItem.getCircleColorCode()));

        holder.mainServiceDeskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(dataItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredResults.size();
    }

    /**
     * Returns the whole string when it is shorter than two characters, so "X" stays "X" instead of
     * making substring throw.
     */
    public String firstTwo(String str) {
       return str.length() < 2 ? str : str.substring(0, 2);
    }

    public interface OnItemClikListener {
        void onItemClick(ServiceDeskResponse.Result results);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                FilterResults filterResults = new FilterResults();

                // An empty query brings back the full list object itself, not a copy.
                if (charString.isEmpty()) {

                    filterResults.values = serviceListData;
                } else {

                    filterResults.values = getFilteredResults(charSequence.toString().toLowerCase());

                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The filtered list is set on the UI thread before the notify, so the count
                // and the bindings stay in step.
                filteredResults = (List<ServiceDeskResponse.Result>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Matches case-insensitively: the caller lowercases the query and each field is lowercased
     * here. For example, "Net" becomes "net" and keeps an entry whose service type is "Network".
     * An entry is added once even when several fields match, and the results keep the order of the
     * full list.
     */
    private List<ServiceDeskResponse.Result> getFilteredResults(String constraint) {
        List<ServiceDeskResponse.Result> results = new ArrayList<>();

        for (ServiceDeskResponse.Result item : serviceListData) {

            if (item.getCompanyName().toLowerCase().contains(constraint) ||
            item.getServiceId().toLowerCase().contains(constraint) ||
            item.getServiceType().toLowerCase().contains(constraint)) {
                results.add(item);
            }
        }
        return results;
    }
}
