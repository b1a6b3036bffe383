/*
 * Shows a horizontally scrolling row of champion entries, each with a photo, a name and an
 * optional event line. setData stores the list and installs a fresh ChampionAdapter, whose holders
 * read from that stored list at bind time; a null list yields zero rows. Tapping an entry of type
 * "channel" opens that channel, using the booked-channel screen when the user already has it
 * booked, and reports the tap with channel and group ids.
 */
package com.wellatro.news.ui.newslist.cardWidgets;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatro.news.HipuApplication;
import com.wellatro.news.R;
import com.wellatro.news.image.YdNetworkImageView;
import com.wellatro.news.ui.lists.BookedChannelContentActivity;
import com.wellatro.news.ui.lists.ContentListActivity;

import java.util.ArrayList;

import unnamed.ChannelInfo;
import unnamed.ChannelManager;
import unnamed.StatsReporter;
import unnamed.ChampionItem;

/**
 * Olympic champion card view
 */
public class OlympicChampionCardView extends RecyclerView {

    /** Olympic champion items */
    private ArrayList<ChampionItem> items;

    /** Champion adapter */
	ChampionAdapter adapter = null;

    /** Layout manager */
	LayoutManager layoutManager;

    /** Constructor for the view */
    public OlympicChampionCardView(Context context) {
        super(context);
        // Every constructor sets the same horizontal, non-reversed linear layout manager, so the
        // row scrolls sideways from left to right.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        //use a linear layout manager
        setLayoutManager(layoutManager);
    }

    /** Constructor for the view */
    public OlympicChampionCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        //use a linear layout manager
        setLayoutManager(layoutManager);
    }

    /** Constructor for the view */
    public OlympicChampionCardView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        //use a linear layout manager
        setLayoutManager(layoutManager);
    }

    /**
     * Bind model to card view
     *
     * @param arr Model
     */
    public void setData(ArrayList<ChampionItem> arr) {
        this.items = arr;
        setupAdapter();
    }

    /** Set up adapter */
    private void setupAdapter() {
        // setData builds a new adapter on every call instead of notifying the old one, so all rows
        // rebind from the new list.
        adapter = new ChampionAdapter();
        setAdapter(adapter);
    }

    class ChampionAdapter extends RecyclerView.Adapter {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindHolder((ChampionViewHolder) holder, position);
        }

        public ChampionViewHolder inflateHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_athlete_infor, parent, false);

            return new ChampionViewHolder(v);
        }

        public void bindHolder(ChampionViewHolder vH, int position) {
            // A null entry leaves the recycled holder's previous views and item in place.
            ChampionItem data = items.get(position);
            if (data != null) {
                vH.photoView.setImageUrl(data.photoUrl, 4, true);
                vH.nameView.setText(data.name);
                // A null or empty event hides the detail line, so the row shows only photo and
                // name.
                if (!TextUtils.isEmpty(data.event)) {
                    vH.detailView.setText(data.event);
                    vH.detailView.setVisibility(View.VISIBLE);
                }
                else {
                    vH.detailView.setVisibility(View.GONE);
                }

                // Night mode changes only the name colour; in day mode the layout's colour is not
                // touched here.
                if (HipuApplication.getInstance().nightMode) {
                    vH.nameView.setTextColor(getResources().getColor(R.color.tally_title_text_nt));
                }

                vH.type = data.type;
                vH.item = data;
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

    }

    public static class ChampionViewHolder extends ViewHolder implements View.OnClickListener {

		/**
		 * A null item view skips the lookups and the click wiring, leaving the view fields null.
		 */
		public ChampionViewHolder(View vhItem) {
			super(vhItem);

			if (vhItem != null) {
				nameView = (TextView) vhItem.findViewById(R.id.athlete_name);
				detailView = (TextView) vhItem.findViewById(R.id.athlete_item);
				photoView = (YdNetworkImageView) vhItem.findViewById(R.id.athlete_photo);
				vhItem.setOnClickListener(this);
			}
		}

        /** Athlete name */
		TextView nameView;

        /** Detail information */
		TextView detailView;

        /** Athlete photo */
		YdNetworkImageView photoView;

        /** Item associated */
		ChampionItem item;

        /** Type of champion item */
		String type;

		@Override
		public void onClick(View v) {
			// Only channel entries react, and other types ignore the tap. This requires the item
			// that bindHolder sets.
			if (item.type.equals("channel")) {
				ChannelInfo ci = new ChannelInfo();
				ci.id = item.channelId;
				ci.fromId = ci.id;
				// An id starting with "m" marks the channel as media; e.g. "m42" gets type media,
				// while "42" keeps the default type.
				if (!TextUtils.isEmpty(ci.fromId) && ci.fromId.startsWith("m"))
					ci.type = "media";
				ci.name = item.name;
				// Membership in the booked list decides which screen opens. For a booked channel
				// the id is replaced by the booked entry's id, found by name, and the stats below
				// record that replaced id. Both launches require the view's context to be an
				// Activity.
				if (ChannelManager.getInstance().getBookedChannels().contains(ci)) {
					ChannelInfo bookedChannel = ChannelManager.getInstance().getBookedChannels().findByName(ci.name);
					if (bookedChannel != null) {
						ci.id = bookedChannel.id;
					}
					BookedChannelContentActivity.launch((Activity) v.getContext(), ci, 0);
				} else {
					ContentListActivity.launch((Activity) v.getContext(), ci, 0, true);
				}
                // The stats payload carries the channel ids and name plus the application's
                // current group ids, reported with codes 38 and 505.
                ContentValues cv = new ContentValues();
                cv.put("channelId", ci.id);
                cv.put("channelFromId", ci.fromId);
                cv.put("channelName", ci.name);
                cv.put("groupId", HipuApplication.getInstance().currentGroupId);
                cv.put("groupFromId", HipuApplication.getInstance().currentGroupFromId);
                StatsReporter.report(38, 505, ci, null, null, null,
                        cv);
			}
		}

	}
}
