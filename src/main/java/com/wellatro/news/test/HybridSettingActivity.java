/*
 * Shows a debug screen describing the local hybrid app held by HybridAppStore: its version,
 * folder, verification result, locations, MD5 entries and preload version. ItemAdapter copies that
 * state once, in its constructor, into a list of (ItemType, payload) pairs. The ItemType ordinal
 * doubles as the RecyclerView view type, which picks a TextView or a Button. ItemHolder.bindItem
 * then casts the payload according to the same ItemType. Button rows carry an action string as
 * their view tag plus a HybridActionClickListener, and replaceAdapter swaps in a freshly built
 * adapter, which reads the store again.
 */
package com.wellatro.news.test;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.wellatro.news.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.DebugConfig;
import unnamed.HybridActionClickListener;
import unnamed.HybridAppLocation;
import unnamed.HybridAppStore;
import unnamed.Md5Store;

public class HybridSettingActivity extends Activity {
    /**
     * The ordinal of each constant is the view type (Text 0, Button 1, Color 2). Both createHolder
     * and getItemViewType use ordinal(), so reordering keeps them in step.
     */
    public static enum ItemType {Text, Button, Color};
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DebugConfig.init();
        recyclerView = new RecyclerView(this);
        recyclerView.setAdapter(new ItemAdapter(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);
    }



    /**
     * Each holder wraps exactly one view, so only one of button or textView is set and the other
     * stays null. bindItem touches only the field that matches the item's type, which holds
     * because the view type comes from that same ItemType.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public Button button;
        public TextView textView;

        public void bindItem(final Pair<ItemType, ?> item) {
            switch (item.first) {
                case Text:
                    textView.setBackgroundColor(textView.getResources().getColor(R.color.panel_bg));
                    textView.setText((String) item.second);
                    break;
                case Color:
                    // Unchecked cast: a Color payload must be a Pair of label text and a color
                    // resource id, as the adapter constructor builds it.
                    Pair<String, Integer> data = (Pair<String, Integer>) item.second;
                    String text = data.first;
                    int _colorResId = data.second;
                    textView.setText(text);
                    textView.setBackgroundColor(textView.getResources().getColor(_colorResId));
                    break;
                case Button:
                    Object payload = item.second;
                    // If the payload is not a Pair, the button keeps whatever text and tag it had
                    // from an earlier binding, since holders are recycled.
                    if (payload instanceof Pair) {
                        Pair<String, String> buttonProp = (Pair<String, String>) item.second;
                        button.setText(buttonProp.first);
                        // The tag holds the action string from the adapter ("clear" or "fetch"),
                        // and the listener is given this holder.
                        button.setTag(buttonProp.second);
                        button.setOnClickListener(new HybridActionClickListener(this));
                    }
                default:
                    break;
            }
        }

        public ItemHolder(View itemView) {
            super(itemView);
            // Button is tested before TextView because Button is a subclass of TextView. In the
            // other order, buttons would land in textView and button would stay null.
            if (itemView instanceof Button) {
                this.button = (Button) itemView;
            } else if (itemView instanceof TextView) {
                this.textView = (TextView) itemView;
            }
        }

        /**
         * A new ItemAdapter rebuilds the whole item list from the store's current state. Setting
         * it on the shared recyclerView replaces every row.
         */
        public void replaceAdapter() {
            ItemAdapter adapter = new ItemAdapter(HybridSettingActivity.this);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    class ItemAdapter extends RecyclerView.Adapter {
        private Context context;
        private ArrayList<Pair<ItemType, ?>> items = new ArrayList<>(20);

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
           return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ItemHolder) holder, position);
        }

        /**
         * The list is built only here, so later changes to the store show up only after
         * replaceAdapter installs a new adapter.
         */
        ItemAdapter(Context context) {
            HybridAppStore store = HybridAppStore.getInstance();
            items.add(new Pair<>(ItemType.Text, "App version: " + store.getAppVersion()));
            String folder = store.getFolder();
            items.add(new Pair<>(ItemType.Text, "Folder location: " + folder));
            String verfiyMsg;
            int colorId;
            boolean isValid = store.isFolderValid();
            // An empty folder means no local app is deployed. The row color still follows
            // isFolderValid, but no timing is appended.
            if (TextUtils.isEmpty(folder)) {
                // No local hybrid app deployed.
                verfiyMsg = "Default folder. No verification required.";
                colorId = isValid ? R.color.role_select_green : R.color.role_select_red;
            } else {
                // The verification time is read only for a non-empty folder. For example, a valid
                // folder with time 42 gives "Local App folder is valid. Spent 42ms for
                // verification." on green.
                long time = store.getVerifyTime();
                if (isValid) {
                    verfiyMsg = "Local App folder is valid.";
                    colorId = R.color.role_select_green;
                } else {
                    verfiyMsg = "Local App folder is corrupted.";
                    colorId = R.color.role_select_red;
                }
                verfiyMsg += " Spent " + time + "ms for verification.";
            }
            items.add(new Pair<>(ItemType.Color, new Pair<>(verfiyMsg, colorId)));
            items.add(new Pair<>(ItemType.Button, new Pair<>("Clear current app", "clear")));
            items.add(new Pair<>(ItemType.Button, new Pair<>("Check new app", "fetch")));
            items.add(new Pair<>(ItemType.Text, ""));
            items.add(new Pair<>(ItemType.Text, "Location store"));
            items.add(new Pair<>(ItemType.Text, "-----------------------------------------------"));
            addLocationItems(items, HybridAppStore.getInstance().getLocations());
            items.add(new Pair<>(ItemType.Text, ""));
            items.add(new Pair<>(ItemType.Text, "MD5 store"));
            items.add(new Pair<>(ItemType.Text, "-----------------------------------------------"));
            addMd5Items(items, store.getMd5Store());
            items.add(new Pair<>(ItemType.Text, ""));
            items.add(new Pair<>(ItemType.Text, "Preload App version: " + store.getPreloadVersion()));
            items.add(new Pair<>(ItemType.Text, ""));
            items.add(new Pair<>(ItemType.Text, "Default Location store"));
            items.add(new Pair<>(ItemType.Text, "-----------------------------------------------"));

            // context is set last, but createHolder uses it only when the RecyclerView asks for
            // views, which happens after construction.
            this.context = context;
        }

        private void addLocationItems(ArrayList<Pair<ItemType, ?>> items, List<HybridAppLocation> list) {
            int idx = 1;
            for (HybridAppLocation location : list) {
                items.add(new Pair<ItemType, String>(ItemType.Text, idx++ + ". " + location.toString()));
            }
            // idx starts at 1 and rises once per row. Two locations give "1. …" and "2. …" and
            // leave idx at 3, so idx is still 1 only when the list was empty, and then a single
            // "empty" row is added.
            if (idx == 1) {
                items.add(new Pair<ItemType, String>(ItemType.Text, "empty"));
            }
        }

        private void addMd5Items(ArrayList<Pair<ItemType, ?>> items, Md5Store store) {
            int idx = 1;
            Map<String, String> md5Map = store.getEntries();
            for (Map.Entry<String, String> entry : md5Map.entrySet()) {
                items.add(new Pair<ItemType, String>(ItemType.Text, idx++ + ". " + entry.getKey() + " , " + entry.getValue()));
            }
            // Same numbering and empty check as for locations, here over the MD5 store's key/value
            // entries.
            if (idx == 1) {
                items.add(new Pair<ItemType, String>(ItemType.Text, "empty"));
            }
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).first.ordinal();
        }

        public ItemHolder createHolder(ViewGroup viewGroup, int viewType) {
            // create View
            View v = null;

            // Text and Color rows both use a plain TextView; they differ only in how bindItem
            // fills it.
            if (viewType == ItemType.Text.ordinal() || viewType == ItemType.Color.ordinal()) {
                v = new TextView(context);
            } else if (viewType == ItemType.Button.ordinal()) {
                v = new Button(context);
            }

            // create ViewHolder

            ItemHolder vh = null;
            // An unknown view type leaves v null, so no holder is created and null is returned.
            if (v != null) {
                vh = new ItemHolder(v);
            }

            return vh;
        }

        public void bindHolder(ItemHolder itemHolder, int position) {
            // - get data from your itemsData at this position
            // - replace the contents of the view with that itemsData
            itemHolder.bindItem(getItem(position));
        }

        public Pair<ItemType, ?> getItem(int idx) {
            return items.get(idx);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
