package unnamed;

import com.wellatro.news.event.IBaseEvent;

/** Posted when the home screen exits on a second Back. */
public class ExitEvent implements IBaseEvent {
}
