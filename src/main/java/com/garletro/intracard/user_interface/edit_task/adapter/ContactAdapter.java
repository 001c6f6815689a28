/*
 * Backs a contact dropdown in a RecyclerView: it shows each contact's text, narrows the rows by
 * substring search, and reports taps through ItemClickListener. The constructor uses the given
 * list as both the full set and the shown set. The filter builds a new list from contactList, and
 * binding reads only filteredResults. Unlike the other dropdown adapters here, it reads no
 * selection from EditTaskActivity and marks no row as selected.
 */
package com.garletro.intracard.user_interface.edit_task.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletro.intracard.R;
import com.garletro.intracard.user_interface.edit_task.model.EditTaskContactName;

import java.util.ArrayList;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder>  implements Filterable {


    /**
     * Full set of contacts. Searches always start from here, so deleting query characters widens
     * the results again.
     */
    private ArrayList<EditTaskContactName> contactList;
    /**
     * Contacts currently displayed. The filter replaces this list, and the constructor's list is
     * not changed.
     */
    private ArrayList<EditTaskContactName> filteredResults;
    ItemClickListener itemClickListener;


    public ContactAdapter(ArrayList<EditTaskContactName> listdata, ItemClickListener itemClickListener) {
        this.contactList = listdata;
        this.filteredResults = listdata;
        this.itemClickListener = itemClickListener;


    }


    @Override
    public ContactAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.row_contact_drop_down, parent, false);
        ContactAdapter.ViewHolder viewHolder = new ContactAdapter.ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ContactAdapter.ViewHolder holder, final int position) {
        // Reads from the filtered list, so the captured contact matches the text shown in this
        // row.
        final EditTaskContactName myListData = filteredResults.get(position);
        holder.tv_contact_name.setText(myListData.getData());

        // A fresh listener on each bind keeps a recycled row tied to the contact it now shows.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                itemClickListener.onContactDropDownClick(myListData);

            }
        });

    }

    @Override
    public int getItemCount() {
        return filteredResults.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_contact_name;
        public RelativeLayout mainLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tv_contact_name = itemView.findViewById(R.id.tv_contact_name);
            this.mainLayout = itemView.findViewById(R.id.mainLayout);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs on the worker thread and only builds the result; publishResults swaps it in.
                String charString = charSequence.toString();
                FilterResults filterResults = new FilterResults();
                // An empty query returns the original ArrayList, so the full list is shown again
                // without copying.
                if (charString.isEmpty()) {
                    filterResults.values = contactList;
                } else {
                    ArrayList<EditTaskContactName> filteredList = getFilteredResults(charSequence.toString().toLowerCase());
                    filterResults.values = filteredList;
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // This cast holds because both branches of performFiltering produce an ArrayList:
                // either contactList or the list built by getFilteredResults.
                filteredResults = (ArrayList<EditTaskContactName>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Lowercases each contact's text and keeps it when it contains the lowercased query. For
     * example, "jo" keeps "John" and "Major". The result is a new list in source order.
     */
    private ArrayList<EditTaskContactName> getFilteredResults(String constraint) {
        ArrayList<EditTaskContactName> results = new ArrayList<>();
        for(EditTaskContactName item: contactList){
            if (item.getData().toLowerCase().contains(constraint)) {
                results.add(item);
            }
        }
        return results;
    }

    /**
     * Implemented by the screen that owns the dropdown to receive the chosen contact.
     */
    public interface  ItemClickListener{
        void onContactDropDownClick( EditTaskContactName recordData);
    }
}
