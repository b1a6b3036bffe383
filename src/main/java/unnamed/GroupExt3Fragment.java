package unnamed;

import com.wellatro.news.R;

/** The channel fragment of a "groupext3" group: the channel tabs in a column beside the news. */
public class GroupExt3Fragment extends ChannelFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.channel_fragment_side;
    }
}
