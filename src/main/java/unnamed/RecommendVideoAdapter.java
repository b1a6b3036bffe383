/*
 * Lists recommended videos as title rows in a RecyclerView. setData rebuilds the list from the
 * server's items, dropping nulls and the video just played, and then redraws every row. Each bound
 * row gets a click that launches full-screen playback, but only for items that are VideoCard.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatro.news.R;
import com.wellatro.news.ui.content.VideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

/** The recommended videos at a video's end, other than that video; a tap plays one full screen. */
public class RecommendVideoAdapter extends RecyclerView.Adapter<RecommendVideoAdapter.Holder> {

    private final Context context;
    /**
     * The adapter's own list, so changes to the caller's list show only after setData runs again.
     */
    private final List<NewsItem> videos = new ArrayList<NewsItem>();

    public RecommendVideoAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<NewsItem> list, String playedDocId) {
        videos.clear();
        for (NewsItem item : list) {
            // TextUtils.equals takes nulls: an item with a null docid is kept unless playedDocId
            // is null too.
            if (item != null && !TextUtils.equals(item.docId, playedDocId)) {
                videos.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.recommend_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final NewsItem item = videos.get(position);
        holder.title.setText(item.title);
        // A new listener on each bind captures this position's item, so a recycled row never opens
        // the video it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Other NewsItem types show a title but ignore taps.
                if (item instanceof VideoCard) {
                    VideoCard video = (VideoCard) item;
                    // The cast needs an adapter built with an Activity context.
                    VideoPlayActivity.launch((Activity) context, video.videoUrl, video.docId, video.channelId);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Keeps the title view, looked up once for each inflated row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.recommend_video_title);
        }
    }
}
