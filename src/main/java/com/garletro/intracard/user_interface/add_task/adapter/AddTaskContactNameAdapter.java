/*
 * Backs a searchable drop-down list of contacts in a RecyclerView and highlights the contact whose
 * value equals the selected id held in a static field of AddTaskFragment. As in the other
 * drop-down adapters, a case-insensitive substring filter narrows the shown list. A row tap passes
 * the bound contact to OnContactNameSelectedInterface.selectedContact.
 */
package com.garletro.intracard.user_interface.add_task.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garletro.intracard.R;
import com.garletro.intracard.user_interface.add_task.AddTaskFragment;
import com.garletro.intracard.user_interface.add_task.model.ConatctDropDownDataModel.ContactDetailsDropdown;

import java.util.ArrayList;
import java.util.List;

public class AddTaskContactNameAdapter extends RecyclerView.Adapter<AddTaskContactNameAdapter.ViewHolder> implements Filterable {

    /**
     * Full contact list; every search filters this list.
     */
    private List<ContactDetailsDropdown> recordList;
    /**
     * Starts as the same object as recordList and is swapped for each filter result.
     */
    private List<ContactDetailsDropdown> filteredResults;

    OnContactNameSelectedInterface clickInteface;

    public AddTaskContactNameAdapter(List<ContactDetailsDropdown> recordList, OnContactNameSelectedInterface clickInteface) {
        this.recordList = recordList;
        this.filteredResults = recordList;
        this.clickInteface = clickInteface;

    }


    @NonNull
    @Override
    public AddTaskContactNameAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contact_drop_down, parent, false);
        AddTaskContactNameAdapter.ViewHolder viewHolder = new AddTaskContactNameAdapter.ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AddTaskContactNameAdapter.ViewHolder holder, int position) {
        final ContactDetailsDropdown myListData = filteredResults.get(position);
        holder.textContactName.setText(myListData.getData());
        // The highlight is decided only when a row binds, so a new selected id shows once the rows
        // rebind. When no id is set, both branches are skipped and the row's background and text
        // color are left untouched.
        if (AddTaskFragment.contact_name_selcted_id != null && !AddTaskFragment.contact_name_selcted_id.isEmpty()) {
            // Compares the contact's value, not its display text. Example: with the selected id
            // "12", only the row whose getValue() is "12" gets the red text and the selected
            // background.
            if (AddTaskFragment.contact_name_selcted_id.equals(myListData.getValue())) {
                holder.relativeLayout.setBackgroundResource(R.drawable.selected_background);
                holder.textContactName.setTextColor(holder.textContactName.getContext().getResources()
                        .getColor(R.color.red));
            } else {
                holder.relativeLayout.setBackgroundResource(R.drawable.selected_not_background);
                holder.textContactName.setTextColor(holder.textContactName.getContext().getResources()
                        .getColor(R.color.value_color));
            }
        }

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickInteface.selectedContact(myListData);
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
                // An empty query hands back recordList itself, so every contact shows again.
                if (charString.isEmpty()) {
                    filterResults.values = recordList;

                } else {
                    filterResults.values = getFilteredResults(charSequence.toString().toLowerCase());
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Applied on the main thread after background filtering; rebinding every row also
                // re-evaluates the highlight for the new positions.
                filteredResults = (List<ContactDetailsDropdown>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The constraint arrives lower-cased. Example: "SMI" becomes "smi" and keeps a contact shown
     * as "Smith & Co", in the order of recordList.
     */
    private List<ContactDetailsDropdown> getFilteredResults(String constraint) {
        List<ContactDetailsDropdown> results = new ArrayList<>();

        for (ContactDetailsDropdown items : recordList) {
            if (items.getData().toLowerCase().contains(constraint)) {
                results.add(items);
            }
        }
        return results;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textContactName;
        public RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // tv_contact_name and mainLayout belong to row_contact_drop_down, the row layout the
            // other drop-down adapters also use.
            this.textContactName = itemView.findViewById(R.id.tv_contact_name);
            this.relativeLayout = itemView.findViewById(R.id.mainLayout);
        }
    }

    public interface OnContactNameSelectedInterface {
        public void selectedContact(ContactDetailsDropdown contact);
    }
}
