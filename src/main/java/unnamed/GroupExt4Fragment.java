package unnamed;

import com.wellatro.news.R;

/** The channel fragment of a "groupext4" group: a few fixed, centred channel tabs above the news. */
public class GroupExt4Fragment extends ChannelFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.channel_fragment_fixed;
    }
}
