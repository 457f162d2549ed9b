/*
 * Binds CityDao rows to item_city views and narrows them with a case-insensitive substring filter.
 * Each filter pass builds a fresh list from the full cityDaos list, and publishResults swaps it
 * into filteredCityDaos, which both getItemCount and onBindViewHolder read. A tap on a row passes
 * that city's id and name to the hosting MemberListActivity.
 */
package liveon.does.com.sanwaliyasakhadmin.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

import liveon.does.com.sanwaliyasakhadmin.Activity.MemberListActivity;
import liveon.does.com.sanwaliyasakhadmin.R;
import liveon.does.com.sanwaliyasakhadmin.dao.CityDao;

/**
 * The city rows of the "Select City" popup, filtered by name; a tap hands the city to
 * MemberListActivity.
 */
public class CitySearchSpinnerAdapter extends RecyclerView.Adapter<CitySearchSpinnerAdapter.MyViewHolder> implements Filterable {
    private Context context;
    /**
     * cityDaos is never changed here and stays the full set that every filter pass starts from;
     * filteredCityDaos is what is shown, and at first it is the very same list object.
     */
    private ArrayList<CityDao> cityDaos, filteredCityDaos;

    public CitySearchSpinnerAdapter(Context context, ArrayList<CityDao> cityDaos) {
        this.context = context;
        this.cityDaos = cityDaos;
        this.filteredCityDaos = cityDaos;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_city, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final CityDao cityDao = filteredCityDaos.get(position);
        holder.cityNameTx.setText(cityDao.getCityname());
        // The cast in this listener requires the adapter's context to be a MemberListActivity. The
        // row's own CityDao is captured, so a click reports the city shown in that row even after
        // filtering.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MemberListActivity) context).onCityPopupClick(cityDao.getCityid(), cityDao.getCityname());
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredCityDaos.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Both sides are lower-cased, so "UDAI" and "udai" match the same city; an empty
                // text is contained in every name, so clearing the filter brings back all rows.
                String text = constraint.toString().toLowerCase();
                ArrayList<CityDao> list = new ArrayList<>();
                for (CityDao cityDao : cityDaos) {
                    if (cityDao.getCityname().toLowerCase().contains(text)) {
                        list.add(cityDao);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = list;
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The shown list is replaced, not edited, and everything is redrawn, because
                // positions from the old filtered list no longer apply.
                filteredCityDaos = (ArrayList<CityDao>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView cityNameTx;

        MyViewHolder(View view) {
            super(view);
            cityNameTx = view.findViewById(R.id.cityNameTx);
        }
    }
}
