package unnamed;

import android.view.View;

import com.wellatro.news.test.HybridSettingActivity;

/** The hybrid settings' buttons by their tag: "clear" drops the fetched app, "fetch" asks the API for a newer one. */
public class HybridActionClickListener implements View.OnClickListener, TaskListener {

    private final HybridSettingActivity.ItemHolder holder;

    public HybridActionClickListener(HybridSettingActivity.ItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if ("clear".equals(v.getTag())) {
            HybridAppStore.getInstance().clear();
            holder.replaceAdapter();
        } else if ("fetch".equals(v.getTag())) {
            HybridAppStore.getInstance().fetch(this);
        }
    }

    @Override
    public void onTaskFinished(ApiTask task) {
        if (!((ApiRequest) task).isSuccess()) {
            ToastUtil.show(((ApiRequest) task).getErrorMessage());
        }
        holder.replaceAdapter();
    }
}
