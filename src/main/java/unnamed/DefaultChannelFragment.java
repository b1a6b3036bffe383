package unnamed;

import com.wellatro.news.R;

/** The channel fragment of a plain group: the channel tabs in a row above the news. */
public class DefaultChannelFragment extends ChannelFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.channel_fragment;
    }
}
