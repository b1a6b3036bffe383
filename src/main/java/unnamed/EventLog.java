/*
 * Turns a card's id, impId and logMeta into a StatsReporter item and sends it as a card report, a
 * channel report or an event.
 */
package unnamed;

/** StatsReporter under the name the Olympic cards use. */
public class EventLog extends StatsReporter {

    public static void logCardEvent(int pageId, int cardId, Card card) {
        reportCard(pageId, cardId, item(card.id, card.impId, card.logMeta));
    }

    public static void logChannelEvent(int pageId, int cardId, ChannelInfo channel, Card card, String docId, String impId, String logMeta) {
        report(pageId, cardId, channel, docId, impId, logMeta, item(card.id, card.impId, card.logMeta));
    }

    public static void logEvent(int actionId, String value, Card card) {
        android.content.ContentValues values = item(card.id, card.impId, card.logMeta);
        values.put("value", value);
        // Event reports also carry the given value under "value" and the card's type under
        // "ctype".
        values.put("ctype", card.cardType);
        reportEvent(actionId, values);
    }
}
