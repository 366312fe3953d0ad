/*
 * Lists favorites groups as rows of name and count, and keeps the chosen one by feature id rather
 * than by position, so the choice survives a new list from setItemGroups. A tap on a row chooses
 * it, redraws every row so the old mark clears, then hands the group to the click listener.
 * getSelectedFeatureGroup falls back to the first group, so when nothing is chosen, or the chosen
 * feature is gone, the first row is drawn as selected.
 */
package com.brivivel.android.app.adapters.bookmarks;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivivel.android.app.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * The groups of the favorites panel, with their counts and the one chosen marked.
 */
public class FeatureBriefcaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Filled only through setItemGroups, which copies the given elements into this list, so later
     * changes to the caller's list don't show until it is passed again.
     */
    private final List<FeatureBriefcaseGroup> groups = new ArrayList<>();
    /**
     * Null until a choice is made; it may name a feature no longer in groups, and then the first
     * group is treated as chosen.
     */
    private String selectedFeatureId;
    private Action1<FeatureBriefcaseGroup> bookmarksClickListener;

    public FeatureBriefcaseAdapter(Context context) {
        this.context = context;
    }

    public void setBookmarksClickListener(Action1<FeatureBriefcaseGroup> listener) {
        bookmarksClickListener = listener;
    }

    public void setItemGroups(List<FeatureBriefcaseGroup> itemGroups) {
        groups.clear();
        groups.addAll(itemGroups);
        notifyDataSetChanged();
    }

    /**
     * Chooses the group of the feature; an id no group has leaves the choice as it is.
     */
    public void setSelectedFeature(String featureId) {
        for (FeatureBriefcaseGroup group : groups) {
            if (group.featureId.equals(featureId)) {
                selectedFeatureId = featureId;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * The group chosen, or the first when the chosen one is gone; null without groups.
     */
    public FeatureBriefcaseGroup getSelectedFeatureGroup() {
        for (FeatureBriefcaseGroup group : groups) {
            if (group.featureId.equals(selectedFeatureId)) {
                return group;
            }
        }
        return groups.isEmpty() ? null : groups.get(0);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_item_feature_group, parent, false);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FeatureBriefcaseGroup group = groups.get(position);
        ((TextView) holder.itemView.findViewById(R.id.group_name)).setText(group.featureName);
        ((TextView) holder.itemView.findViewById(R.id.group_count)).setText(String.valueOf(group.count));
        // Compared by reference against an element of this same list, so exactly one row is marked
        // whenever groups is not empty.
        holder.itemView.setSelected(group == getSelectedFeatureGroup());
        holder.itemView.setOnClickListener(v -> {
            selectedFeatureId = group.featureId;
            notifyDataSetChanged();
            if (bookmarksClickListener != null) {
                bookmarksClickListener.call(group);
            }
        });
    }
}
