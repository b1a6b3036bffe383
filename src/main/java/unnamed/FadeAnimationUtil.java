package unnamed;

/** Another name of ViewAnimUtil. */
public class FadeAnimationUtil extends ViewAnimUtil {
}
