/*
 * Shows a paged member list in a RecyclerView with two row kinds chosen by getItemViewType: a
 * member card, or a loading footer for each null element. This adapter never changes
 * memberListDAOs, so whoever holds that list must add and remove the null footer and notify the
 * adapter. A scroll listener added in the constructor calls onLoadMore when the last visible row
 * nears the end, and the isLoading flag blocks further calls until the holder calls setLoaded.
 */
package liveon.does.com.sanwaliyasakhadmin.Adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import liveon.does.com.sanwaliyasakhadmin.Interface.OnLoadMoreListener;
import liveon.does.com.sanwaliyasakhadmin.R;
import liveon.does.com.sanwaliyasakhadmin.dao.MemberListDAO;

/**
 * Member rows, with a null entry shown as the loading footer. Scrolling near the end calls
 * onLoadMore once; no further call comes until setLoaded.
 */
public class MemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;
    /**
     * How close the last visible row may come to the end before more is asked for: with 10 rows,
     * seeing position 8 gives 10 <= 8 + 2, so loading starts.
     */
    private int visibleThreshold = 2;
    /**
     * Set on the scroll that triggers a load and cleared only by setLoaded; it is set even when no
     * listener is registered yet, so a scroll before setOnLoadMoreListener uses up the trigger
     * until setLoaded runs.
     */
    private boolean isLoading;
    private OnLoadMoreListener onLoadMoreListener;
    private List<MemberListDAO> memberListDAOs;
    private Activity activity;

    public MemberListAdapter(RecyclerView recyclerView, List<MemberListDAO> memberListDAOs, Activity activity) {
        this.memberListDAOs = memberListDAOs;
        this.activity = activity;
        // The RecyclerView must already have a LinearLayoutManager when this adapter is built;
        // another manager type makes this cast throw, and a missing one fails on the first scroll.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This count comes from the adapter, so it includes the footer row while one is
                // present.
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    isLoading = true;
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public int getItemViewType(int position) {
        return memberListDAOs.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == VIEW_TYPE_LOADING) {
            return new LoadingViewHolder(inflater.inflate(R.layout.item_loading, parent, false));
        }
        return new MemberViewHolder(inflater.inflate(R.layout.item_member, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders get nothing bound; this check skips them.
        if (holder instanceof MemberViewHolder) {
            MemberListDAO memberListDAO = memberListDAOs.get(position);
            MemberViewHolder viewHolder = (MemberViewHolder) holder;
            viewHolder.membername.setText(memberListDAO.getMembername());
            // Each label is joined to the raw string, so an empty field shows as the bare label,
            // such as "PAN: ", and a null one shows as "null" after the label.
            viewHolder.f_name.setText("Father: " + memberListDAO.getF_name());
            viewHolder.gendername.setText("Gender: " + memberListDAO.getGendername());
            viewHolder.age.setText("Age: " + memberListDAO.getAge());
            viewHolder.dob.setText("DOB: " + memberListDAO.getDob());
            viewHolder.mobno.setText("Mobile: " + memberListDAO.getMobno());
            viewHolder.add1.setText("Address: " + memberListDAO.getAdd1());
            viewHolder.cityname.setText("City: " + memberListDAO.getCityname());
            viewHolder.occupationname.setText("Occupation: " + memberListDAO.getOccupationname());
            viewHolder.aadharno.setText("Aadhaar: " + memberListDAO.getAadharno());
            viewHolder.panno.setText("PAN: " + memberListDAO.getPanno());
            viewHolder.reg_date.setText("Registered: " + memberListDAO.getReg_date());
            // A null path shows the placeholder and cancels any photo still loading for a recycled row.
            String mediapath = memberListDAO.getMem_mediapath();
            // Picasso rejects an empty path string, which is why an empty path is turned into null
            // first.
            Picasso.with(activity).load(mediapath.isEmpty() ? null : mediapath).placeholder(R.drawable.ic_member).into(viewHolder.memberImg);
        }
    }

    @Override
    public int getItemCount() {
        return memberListDAOs.size();
    }

    /**
     * Keeps the view lookups for one member card, so binding does not search the view tree again.
     */
    private class MemberViewHolder extends RecyclerView.ViewHolder {
        ImageView memberImg;
        TextView membername, f_name, gendername, age, dob, mobno, add1, cityname, occupationname, aadharno, panno, reg_date;

        MemberViewHolder(View view) {
            super(view);
            memberImg = view.findViewById(R.id.memberImg);
            membername = view.findViewById(R.id.membername);
            f_name = view.findViewById(R.id.f_name);
            gendername = view.findViewById(R.id.gendername);
            age = view.findViewById(R.id.age);
            dob = view.findViewById(R.id.dob);
            mobno = view.findViewById(R.id.mobno);
            add1 = view.findViewById(R.id.add1);
            cityname = view.findViewById(R.id.cityname);
            occupationname = view.findViewById(R.id.occupationname);
            aadharno = view.findViewById(R.id.aadharno);
            panno = view.findViewById(R.id.panno);
            reg_date = view.findViewById(R.id.reg_date);
        }
    }

    /**
     * The footer has no data to bind, so this holder keeps nothing beyond its view.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        LoadingViewHolder(View view) {
            super(view);
        }
    }
}
