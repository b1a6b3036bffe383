package unnamed;

import com.wellatro.news.HipuApplication;
import com.wellatro.news.R;

/** The text of a question popup. */
public class QuestionFormatter {

    public static String format(QuestionInfo question) {
        return HipuApplication.getInstance().getString(R.string.question_more_news, question.keyword);
    }
}
