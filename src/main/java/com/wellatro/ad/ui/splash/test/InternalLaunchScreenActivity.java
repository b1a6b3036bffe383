/*
 * Builds a debug screen that lists the stored splash ads with their fields, timing figures and a
 * preview button. onCreate fetches the cards from SplashAdRepository and hands them to
 * LaunchScreenAdapter, which flattens everything into one list of (ItemType, value) pairs. The
 * ItemType's ordinal doubles as the RecyclerView view type, so onCreateViewHolder picks an
 * ImageView, TextView or Button for each row. ItemViewHolder.bind then casts the pair's value
 * according to its type. Validity comes from SplashAdValidator as a green or red colour resource
 * id, which bind turns into a "valid" or "invalid" label.
 */
package com.wellatro.ad.ui.splash.test;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.news.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.PreviewSplashClickListener;
import unnamed.ServerTimeManager;
import unnamed.SplashAdCard;
import unnamed.SplashAdRepository;
import unnamed.SplashAdValidator;
import unnamed.SplashTimeRecorder;

public class InternalLaunchScreenActivity extends Activity {

    /**
     * Each constant's ordinal is used as the adapter's view type; Color rows are drawn with a
     * TextView, like Text.
     */
    public enum ItemType {
        Image, Text, Button, Color
    }

    class LaunchScreenAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private Context context;
        /**
         * The value's type depends on the key: Text holds a String, Color an int colour resource
         * id, Button the SplashAdCard itself, and Image a local path String that may be null or
         * empty.
         */
        private ArrayList<Pair<ItemType, ?>> items;

        LaunchScreenAdapter(Context context, SplashAdCard[] splashAdDetails) {
            // The capacity is only a starting size; the two timing rows plus 30 rows per ad give
            // 32 rows for a single ad.
            items = new ArrayList<>(20);
            items.add(new Pair<>(ItemType.Text, "Server diff:" + ServerTimeManager.getInstance().timeDiff));
            long fetchTime = SplashTimeRecorder.getInstance().getFetchTime();
            long waitingTime = SplashTimeRecorder.getInstance().getWaitingTime();
            items.add(new Pair<>(ItemType.Text, "Fetch time:" + fetchTime + "ms, waiting time:" + waitingTime + "ms, session time=" + SplashTimeRecorder.getInstance().getSessionTime() + "s."));

            // A null array yields a "No splash data." row, while an empty array leaves only the
            // two timing rows.
            if (splashAdDetails != null) {
                int index = 0;
                for (SplashAdCard splashAdDetail : splashAdDetails) {
                    // Pre-increment makes the numbering start at 1, so the first block's header
                    // reads "1: ----".
                    addAdDetails(splashAdDetail, ++index);
                }
            } else {
                items.add(new Pair<>(ItemType.Text, "No splash data."));
            }

            // Context is only needed later, when onCreateViewHolder builds views, so setting it
            // after the rows are built is enough.
            this.context = context;
        }

        @Override
        public int getItemViewType(int position) {
            Pair<ItemType, ?> item = getItem(position);
            return item.first.ordinal();
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every ItemType maps to a branch below, so a null holder is returned only for a view
            // type outside the enum.
            ItemViewHolder viewHolder = null;
            if (viewType == ItemType.Image.ordinal()) {
                ImageView view = new ImageView(context);
                viewHolder = new ItemViewHolder(view);
            } else if (viewType == ItemType.Text.ordinal() || viewType == ItemType.Color.ordinal()) {
                TextView view = new TextView(context);
                viewHolder = new ItemViewHolder(view);
            } else if (viewType == ItemType.Button.ordinal()) {
                Button button = new Button(context);
                viewHolder = new ItemViewHolder(button);
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            holder.bind(getItem(position));
        }

        public Pair<ItemType, ?> getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Appends one fixed block of 30 rows per ad: header, validity colour, field texts, preview
         * button, image, more fields and two blank spacers.
         */
        private void addAdDetails(final SplashAdCard splashAdDetail, int index) {
            items.add(new Pair<ItemType, Object>(ItemType.Text, index + ": ----------------------"));
            // Stores a colour resource id, not a resolved colour, so bind can compare it against
            // the two validity ids.
            items.add(new Pair<ItemType, Object>(ItemType.Color, getValidityColor(splashAdDetail)));
            items.add(new Pair<ItemType, Object>(ItemType.Text, "aid: " + splashAdDetail.getAid()));
            items.add(new Pair<ItemType, Object>(ItemType.Text, "adsfrom: " + splashAdDetail.getAdsFrom()));
            items.add(new Pair<ItemType, Object>(ItemType.Text, "dspName: " + splashAdDetail.getDspName()));
            items.add(new Pair<ItemType, Object>(ItemType.Text, "duration: " + splashAdDetail.getDuration()));
            items.add(new Pair<ItemType, Object>(ItemType.Text, "start time: " + splashAdDetail.getStartTime()));
            items.add(new Pair<ItemType, Object>(ItemType.Text, "end time: " + splashAdDetail.getEndTime()));
            items.add(new Pair<ItemType, Object>(ItemType.Text, "displayType: " + splashAdDetail.getDisplayType()));
            items.add(new Pair<ItemType, Object>(ItemType.Text, "displayProbability: " + splashAdDetail.getDisplayProbability()));
            // Keeps the whole card so the preview button can carry it as its tag.
            items.add(new Pair<ItemType, Object>(ItemType.Button, splashAdDetail));
            items.add(new Pair<ItemType, Object>(ItemType.Image, splashAdDetail.getLocalImagePath()));
            items.add(new Pair<ItemType, Object>(ItemType.Text, "click_url: " + splashAdDetail.getClickUrl()));
            items.add(new Pair<ItemType, Object>(ItemType.Text, "viewMonitorUrls: " + splashAdDetail.joinUrls(splashAdDetail.viewMonitorUrls)));
            items.add(new Pair<ItemType, Object>(ItemType.Text, "clickMonitorUrls: " + splashAdDetail.joinUrls(splashAdDetail.clickMonitorUrls)));
            items.add(new Pair<ItemType, Object>(ItemType.Text, "image url: " + splashAdDetail.getImageUrl()));
            items.add(new Pair<ItemType, Object>(ItemType.Text, "local image path: " + splashAdDetail.getLocalImagePath()));
            items.add(new Pair<ItemType, Object>(ItemType.Text, "max: " + splashAdDetail.getMax()));
            items.add(new Pair<ItemType, Object>(ItemType.Text, "report: " + splashAdDetail.getReport()));
            items.add(new Pair<ItemType, Object>(ItemType.Text, "type: " + splashAdDetail.getType()));
            items.add(new Pair<ItemType, Object>(ItemType.Text, "tid: " + splashAdDetail.getTid()));
            items.add(new Pair<ItemType, Object>(ItemType.Text, "eid: " + splashAdDetail.getEid()));
            items.add(new Pair<ItemType, Object>(ItemType.Text, "ex: " + splashAdDetail.getEx()));
            items.add(new Pair<ItemType, Object>(ItemType.Text, "externalApp: " + splashAdDetail.getExternalApp()));
            items.add(new Pair<ItemType, Object>(ItemType.Text, "channel_id: " + splashAdDetail.getChannelId()));
            items.add(new Pair<ItemType, Object>(ItemType.Text, "channel_name: " + splashAdDetail.getChannelName()));
            items.add(new Pair<ItemType, Object>(ItemType.Text, "channel_type: " + splashAdDetail.getChannelType()));
            items.add(new Pair<ItemType, Object>(ItemType.Text, "docid: " + splashAdDetail.getDocId()));
            // blank spacer rows between ads
            items.add(new Pair<ItemType, Object>(ItemType.Text, ""));
            items.add(new Pair<ItemType, Object>(ItemType.Text, ""));
        }

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public Button button;
        public TextView textView;
        public ImageView imageView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            // Button extends TextView, so it must be tested first, or buttons would fill textView
            // and leave button null.
            if (itemView instanceof Button) {
                button = (Button) itemView;
            } else if (itemView instanceof TextView) {
                textView = (TextView) itemView;
            } else if (itemView instanceof ImageView) {
                imageView = (ImageView) itemView;
            }
        }

        public void bind(Pair<ItemType, ?> item) {
            switch (item.first) {
                case Image:
                    // A null or empty path clears the image; a path whose decode returns null
                    // leaves the view's current bitmap as it was.
                    String path = (String) item.second;
                    if (!TextUtils.isEmpty(path)) {
                        Bitmap bitmap = loadBitmap(path);
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    } else {
                        imageView.setImageBitmap(null);
                    }
                    break;
                case Color:
                    int colorId = (int) item.second;
                    // Only the green and red validity ids get a label; any other id just sets the
                    // background.
                    if (colorId == R.color.role_select_green) {
                        textView.setText("valid");
                    } else if (colorId == R.color.role_select_red) {
                        textView.setText("invalid");
                    }
                    textView.setBackgroundColor(textView.getResources().getColor(colorId));
                    break;
                case Text:
                    textView.setBackgroundColor(textView.getResources().getColor(R.color.panel_bg));
                    textView.setText((String) item.second);
                    break;
                case Button:
                    button.setText("Preview splash");
                    button.setTag(item.second);
                    // The card tagged above travels with the button, and the listener is given
                    // this holder.
                    button.setOnClickListener(new PreviewSplashClickListener(this));
                    break;
            }
        }

        /**
         * Returns null when the file cannot be opened or BitmapFactory cannot decode it; the
         * stream is closed in finally either way.
         */
        public Bitmap loadBitmap(String iconPath) {
            FileInputStream fIn = null;
            Bitmap bitmap = null;
            try {
                fIn = new FileInputStream(iconPath);
                bitmap = BitmapFactory.decodeStream(fIn);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fIn != null) {
                    try {
                        fIn.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return bitmap;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // May be null; the adapter turns that into a "No splash data." row.
        SplashAdCard[] splashAdDetails = SplashAdRepository.getSplashAds();

        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setAdapter(new LaunchScreenAdapter(this, splashAdDetails));
        // Without a layout manager the RecyclerView lays out no rows, so one linear vertical list
        // is attached.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);
    }

    /**
     * Maps the validator's answer to a colour resource id, green for valid and red otherwise; the
     * adapter reaches it through the outer activity.
     */
    private int getValidityColor(SplashAdCard splashAdDetail) {
        return SplashAdValidator.isValid(splashAdDetail) ? R.color.role_select_green : R.color.role_select_red;
    }

}
