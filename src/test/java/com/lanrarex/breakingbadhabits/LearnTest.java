/*
 * UI tests that sign in through the app, open MainActivity and drive courses, lessons, the Explore
 * tab, articles and their comments, category and integration lists, and the ledger. They check
 * both the screens and the records the backend server holds. Small helpers turn adapter rows into
 * views, find views by text, click rows, pick dialog items and filter server records down to the
 * signed-in user. Each UI step is followed by settle so posted work runs before the next check.
 * The server's article list is copied at construction and put back after each test, because one
 * test adds articles to it.
 */
package com.lanrarex.breakingbadhabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrarex.breakingbadhabits.ui.ArticleDetailActivity;
import com.lanrarex.breakingbadhabits.ui.ArticlesListActivity;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.lanrarex.breakingbadhabits.ui.fragments.LessonDetailFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.QuestionsFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.TasksFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.TimelineFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.UserProfileFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.VideoPlayFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Courses, lessons, Explore, articles and the ledger, from sign-in onwards
 * through MainActivity's tabs and the Home grid.
 */
public class LearnTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    /**
     * A deep copy, taken before the test runs, because categoryListLoadsMoreAtTheEnd adds to the
     * same server array in place.
     */
    private final JsonArray articles = server.data.getAsJsonArray("articles").deepCopy();

    @After
    public void restoreArticles() {
        // Replaces the whole array with the saved copy. server is reached from static helpers, so
        // without this, added articles would carry into the next test.
        server.data.add("articles", articles);
    }

    private void openMain() {
        openMain(0);
    }

    /** Signs in, buys a product (unless 0), and opens the main screen. */
    private void openMain(int productId) {
        signInThroughApp();
        // Product 0 means no purchase. Otherwise a buy record for the signed-in user is stored
        // before MainActivity launches; openCourse passes 9.
        if (productId != 0) add("purchases", "{\"user_id\":" + Utilities.getUserId(app) + ",\"product_id\":" + productId + ",\"mode\":\"buy\"}");
        main = launch(new Intent(app, MainActivity.class));
        settle();
    }

    private static void add(String collection, String json) {
        // Creates the collection's list on first use and then appends the parsed object, so
        // callers may add to collections the server has never held.
        server.store.computeIfAbsent(collection, k -> new ArrayList<>()).add(JsonParser.parseString(json).getAsJsonObject());
    }

    private Fragment top() {
        return top(main.getSupportFragmentManager());
    }

    /** The row views a list's adapter makes, in order. */
    private static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        // Asks the adapter for a fresh view per position, with no recycled view. Rows off screen
        // are therefore included, and a row's index equals its adapter position.
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(list.getAdapter().getView(i, null, list));
        return rows;
    }

    /** The first view under root showing this text, or null. */
    private static TextView textView(View root, String text) {
        // Depth-first, parent before children, returning the first exact full-text match; text
        // must not be null.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int rowWith(ListView list, String text) {
        List<View> rows = rows(list);
        // Returns -1 when no row shows the text.
        for (int i = 0; i < rows.size(); i++) if (textView(rows.get(i), text) != null) return i;
        return -1;
    }

    private static void clickRow(ListView list, String text) {
        int i = rowWith(list, text);
        assertTrue("no row " + text, i >= 0);
        // Clicks with the row view the adapter made, its position, and the position again as id.
        // It then settles so the click's work runs.
        list.performItemClick(rows(list).get(i), i, i);
        settle();
    }

    private List<JsonObject> mine(String collection) {
        List<JsonObject> out = new ArrayList<>();
        // Keeps only records whose user_id equals the signed-in user's id; a record without
        // user_id would throw here.
        for (JsonObject x : server.held(collection)) if (x.get("user_id").getAsInt() == Utilities.getUserId(app)) out.add(x);
        return out;
    }

    /** Home -> the bought course's tile -> its timeline. */
    private View openCourse() {
        openMain(9);
        // Five seconds of main-looper time lets delayed work on Home run before the grids are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The tile may sit in either grid, so both are searched and every matching cell is tapped;
        // a grid with no adapter yet is skipped.
        for (int grid : new int[]{R.id.gridViewCoreApps, R.id.gridView1}) {
            android.widget.AdapterView<?> view = main.findViewById(grid);
            for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
                View cell = view.getAdapter().getView(i, null, (ViewGroup) view);
                if ("Quit in 21 days".equals(text(cell, R.id.text))) tap(cell.findViewById(R.id.mainView));
            }
        }
        settle();
        assertTrue(top() instanceof TimelineFragment);
        return top().getView();
    }

    private Activity openArticle(String title) {
        main.findViewById(R.id.tab_explore).performClick();
        settle();
        clickRow(main.findViewById(R.id.articleList), title);
        // The click only records the intent, so the helper launches it itself to get the article
        // screen running.
        Activity article = launch(shadowOf(main).getNextStartedActivity());
        settle();
        assertTrue(article instanceof ArticleDetailActivity);
        return article;
    }

    private static void waitMillis(long millis) {
        // Advances the paused main looper's clock, running tasks due within that time, then
        // settles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    private static void post(Activity article, String body) {
        ((EditText) article.findViewById(R.id.commentEditText)).setText(body);
        tap(article.findViewById(R.id.postBtn));
        settle();
    }

    private static void choose(String item) {
        // Works on the latest dialog only and matches items by toString. It clicks with a null
        // view and the position as id, and fails with an AssertionError when nothing matches.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** Timeline -> a one-video lesson plays; its end is reported, and back on the timeline the lesson shows done. */
    @Test
    public void videoLessonCompletesAndShowsDone() {
        View timeline = openCourse();
        clickRow(timeline.findViewById(R.id.lessons_list), "Replace the ritual");
        assertTrue(top() instanceof VideoPlayFragment);
        VideoView video = top().getView().findViewById(R.id.video_view);
        // Fires the video view's completion listener by hand, as if the clip had played to its
        // end.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        settle();
        // Both video 51's end and lesson 2's completion must reach the server.
        assertTrue(server.requests.contains("POST /api/v1/habits/videos/51/complete"));
        assertTrue(server.requests.contains("POST /api/v1/habits/lessons/2/complete"));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("You have completed\n a video lesson", text(done.getWindow().getDecorView(), R.id.desc));
        tap(done.findViewById(R.id.back_btn));
        settle();
        assertTrue(top() instanceof TimelineFragment);
        // Back on the timeline, the second row's status icon must come from the checkmark
        // drawable.
        View row = rows(top().getView().findViewById(R.id.lessons_list)).get(1);
        assertEquals(R.drawable.checkmark_lesson, shadowOf(row.findViewById(R.id.lesson_status_icon).getBackground()).getCreatedFromResId());
    }

    /** A lesson's quiz question: a wrong answer shows the app's message, the right one completes it; then its task. */
    @Test
    public void wrongQuizAnswerShowsMessageThenRightOneCompletes() {
        View timeline = openCourse();
        clickRow(timeline.findViewById(R.id.lessons_list), "Know your triggers");
        assertTrue(top() instanceof LessonDetailFragment);
        clickRow(top().getView().findViewById(R.id.lessons_detail_list), "How long does a craving last?");
        assertTrue(top() instanceof QuestionsFragment);
        View question = top().getView();
        ListView answers = question.findViewById(R.id.answers_list);
        // Row 1 is the wrong answer. Saving it must show the error toast and send no completion
        // for lesson 1.
        tap(textView(rows(answers).get(1), "All day"));
        tap(question.findViewById(R.id.question_save));
        settle();
        assertEquals("something went wrong. Try again later!", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests.contains("POST /api/v1/habits/lessons/1/complete"));
        // Row 0 is the right answer. Its save opens the done dialog, whose back button leads back
        // to the lesson detail list for the task.
        tap(textView(rows(answers).get(0), "A few minutes"));
        tap(question.findViewById(R.id.question_save));
        settle();
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("KEEP IT UP!", text(done.getWindow().getDecorView(), R.id.title));
        tap(done.findViewById(R.id.back_btn));
        settle();
        clickRow(top().getView().findViewById(R.id.lessons_detail_list), "List three triggers");
        assertTrue(top() instanceof TasksFragment);
        tap(top().getView().findViewById(R.id.task_save));
        settle();
        // The task's save is posted under course 41.
        assertTrue(server.requests.contains("POST /api/v1/habits/courses/41/user_tasks"));
    }

    /** The Explore tab lists the articles; a category's add button follows it on the server; an article's share is reported. */
    @Test
    public void exploreListsArticlesAndFollowsCategory() {
        openMain();
        main.findViewById(R.id.tab_explore).performClick();
        settle();
        ListView list = main.findViewById(R.id.articleList);
        assertTrue(rowWith(list, "Why habits stick") >= 0);
        assertTrue(rowWith(list, "A steady bedtime") >= 0);
        assertFalse(main.findViewById(R.id.noDataText).isShown()); // the no-data message shows only without articles
        RecyclerView categories = main.findViewById(R.id.articleCardView);
        // Tapping the first category's add button must create exactly one follow for the signed-in
        // user, for category 1.
        tap(categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.app_checked));
        settle();
        assertEquals(1, mine("follows").size());
        assertEquals(1, mine("follows").get(0).get("category_id").getAsInt());
        // a shared article is reported, though the share target answers as share targets do (cancelled), and earns volts
        rows(list).get(rowWith(list, "Why habits stick")).findViewById(R.id.shareBtn).performClick();
        // Taken from the activity started for a result, the share must be a SEND intent. Answering
        // it with RESULT_CANCELED is what drives the report checked below.
        Intent share = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, share.getAction());
        shadowOf(main).receiveResult(share, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals("share", mine("volts").get(mine("volts").size() - 1).get("reason").getAsString());
    }

    /** A comment posted on an article (the app asks for a name first) appears in its list and the count goes up. */
    @Test
    public void commentAppearsAndCountGoesUp() {
        openMain();
        Activity article = openArticle("Why habits stick");
        // The count starts at 0 for this article, and posting opens a name dialog before the
        // comment goes out.
        assertEquals("0", text(article.findViewById(android.R.id.content), R.id.commentsNumber));
        post(article, "Noted the cue");
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.name)).setText("Ann");
        tap(name.findViewById(R.id.ok));
        settle();
        // Two seconds of looper time, so work the post scheduled with a delay has run before the
        // list is read.
        waitMillis(2000);
        assertTrue(rowWith(article.findViewById(R.id.allCommentsList), "Noted the cue") >= 0);
        assertEquals("1", text(article.findViewById(android.R.id.content), R.id.commentsNumber));
        // The name typed in the dialog must be stored on the server's user record for the
        // signed-in email.
        assertEquals("Ann", server.held("users").stream().filter(u -> u.get("email").getAsString().equals(email)).findFirst().get().get("name").getAsString());
    }

    /** Reply to another user's comment, edit and delete the reply, flag their comment: each round-trips through the server. */
    @Test
    public void repliesEditsDeletesAndFlagsRoundTrip() {
        openMain();
        Utilities.saveUserName(app, "Ann");
        JsonObject other = server.addUser("Bo Other", "bo@example.com", PASSWORD, true);
        // Comment 900, by the other user on commentable 2 with parent_id 0, is the top-level
        // comment this article is expected to list.
        add("comments", "{\"id\":900,\"user_id\":" + other.get("id") + ",\"body\":\"Hard at first\",\"commentable_id\":2,\"parent_id\":0,"
                + "\"unread\":false,\"edited\":false,\"created_at\":\"2024-02-01T10:00:00.000Z\"}");
        Activity article = openArticle("Swap, don't stop");
        ListView list = article.findViewById(R.id.allCommentsList);
        View comment = rows(list).get(rowWith(list, "Hard at first"));

        tap(comment.findViewById(R.id.ReplyButton));
        waitMillis(600);
        post(article, "Gets easier");
        // The signed-in user has no other comment, so the first of their records is the reply, and
        // it must point at 900.
        JsonObject reply = mine("comments").get(0);
        assertEquals(900, reply.get("parent_id").getAsInt());

        tap(rows(list).get(rowWith(list, "Gets easier")).findViewById(R.id.mainReply));
        choose("Edit");
        waitMillis(900);
        post(article, "Gets easier each week");
        // reply is not fetched again, so this check holds only if server.held returns the very
        // stored objects the edit changed.
        assertEquals("Gets easier each week", reply.get("body").getAsString());
        assertTrue(reply.get("edited").getAsBoolean());

        tap(rows(list).get(rowWith(list, "Gets easier each week")).findViewById(R.id.mainReply));
        choose("Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // After the confirmation, none of the user's comments remain on the server.
        assertTrue(mine("comments").isEmpty());

        tap(rows(list).get(rowWith(list, "Hard at first")).findViewById(R.id.mainComment));
        choose("Report Comment");
        choose("Spam");
        // Choosing Report Comment and then Spam must store flag_type spam on comment 900.
        assertEquals("spam", server.held("comments").stream().filter(c -> c.get("id").getAsInt() == 900).findFirst().get().get("flag_type").getAsString());
    }

    /** Deleting one's own comment takes its replies off the list with it, and the count goes down. */
    @Test
    public void deletedCommentTakesItsRepliesOff() {
        openMain();
        Utilities.saveUserName(app, "Ann");
        JsonObject other = server.addUser("Bo Other", "bo@example.com", PASSWORD, true);
        // Comment 910 is the user's own and top-level; 911, by the other user, has parent_id 910
        // and so is a reply to it.
        add("comments", "{\"id\":910,\"user_id\":" + Utilities.getUserId(app) + ",\"body\":\"Day one done\",\"commentable_id\":2,\"parent_id\":0,"
                + "\"unread\":false,\"edited\":false,\"created_at\":\"2024-02-01T10:00:00.000Z\"}");
        add("comments", "{\"id\":911,\"user_id\":" + other.get("id") + ",\"body\":\"Well done\",\"commentable_id\":2,\"parent_id\":910,"
                + "\"unread\":false,\"edited\":false,\"created_at\":\"2024-02-01T11:00:00.000Z\"}");
        Activity article = openArticle("Swap, don't stop");
        ListView list = article.findViewById(R.id.allCommentsList);
        assertTrue(rowWith(list, "Well done") >= 0);
        // With one top-level comment and one reply the count shows 1, so the reply is not counted.
        // After the delete both rows leave and the count shows 0.
        assertEquals("1", text(article.findViewById(android.R.id.content), R.id.commentsNumber));

        tap(rows(list).get(rowWith(list, "Day one done")).findViewById(R.id.mainComment));
        choose("Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(-1, rowWith(list, "Day one done"));
        assertEquals(-1, rowWith(list, "Well done"));
        assertEquals("0", text(article.findViewById(android.R.id.content), R.id.commentsNumber));
    }

    /** A category card opens the list of that category's articles; its button follows the category. */
    @Test
    public void categoryCardListsItsArticlesAndFollows() {
        Activity list = openFirstCategory();
        assertTrue(list instanceof ArticlesListActivity);
        ListView articles = list.findViewById(R.id.integrationList);
        assertTrue(rowWith(articles, "Why habits stick") >= 0);
        // A steady bedtime must be absent, so the list holds only the first category's articles.
        assertEquals(-1, rowWith(articles, "A steady bedtime"));
        tap(list.findViewById(R.id.subscribedImg));
        settle();
        assertEquals(1, mine("follows").get(0).get("category_id").getAsInt());
        // a shared article is reported here too, whatever the share target answers
        rows(articles).get(rowWith(articles, "Why habits stick")).findViewById(R.id.shareBtn).performClick();
        // The share is answered as cancelled, as in the Explore test, before the report is
        // checked.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals("share", mine("volts").get(mine("volts").size() - 1).get("reason").getAsString());
    }

    /** A category with more articles than a page loads the next one at the end of its list, also after a like reloads the list. */
    @Test
    public void categoryListLoadsMoreAtTheEnd() {
        // Five copies of the first article, ids 101 to 105 titled Habit note 1 to 5, keep its
        // other fields and so its category. This makes that category's list longer.
        for (int i = 1; i <= 5; i++) {
            JsonObject note = articles.get(0).getAsJsonObject().deepCopy();
            note.addProperty("id", 100 + i);
            note.addProperty("title", "Habit note " + i);
            server.data.getAsJsonArray("articles").add(note);
        }
        Activity list = openFirstCategory();
        ListView rows = list.findViewById(R.id.integrationList);
        // Before scrolling, note 5 is not among the adapter's rows; after dragging to the end, the
        // next page must hold it.
        assertEquals(-1, rowWith(rows, "Habit note 5"));
        scrollList(rows, 1);
        assertTrue(rowWith(rows, "Habit note 5") >= 0);
        // a like on one of them reloads the list from its first page; it pages on again
        scrollList(rows, -1);
        clickRow(rows, "Why habits stick");
        Activity article = launch(shadowOf(list).getNextStartedActivity());
        settle();
        // The like is made on the article screen. The list behind it must then drop back to its
        // first page and page on again when dragged to the end.
        tap(article.findViewById(R.id.likeImg));
        settle();
        assertEquals(-1, rowWith(rows, "Habit note 5"));
        scrollList(rows, 1);
        assertTrue(rowWith(rows, "Habit note 5") >= 0);
    }

    /** Opens Explore and taps its first category card: the list of that category's articles. */
    private Activity openFirstCategory() {
        openMain();
        main.findViewById(R.id.tab_explore).performClick();
        settle();
        RecyclerView categories = main.findViewById(R.id.articleCardView);
        // Tapping the card only records an intent, which is launched here as the category list.
        tap(categories.findViewHolderForAdapterPosition(0).itemView);
        Activity list = launch(shadowOf(main).getNextStartedActivity());
        settle();
        return list;
    }

    /** Drags the list to its end (1) or back to its top (-1). */
    private static void scrollList(ListView list, int direction) {
        for (int i = 0; i < 4; i++) {
            // Four drags of 1500 pixels each, giving +1500 for the end and -1500 for the top. Each
            // drag is followed by settle so paging triggered midway runs.
            drag(list, 1500 * direction);
            settle();
        }
    }

    /** The integrations row shows the integration categories; one opens its own articles. */
    @Test
    public void integrationOpensItsArticles() {
        openMain();
        main.findViewById(R.id.tab_explore).performClick();
        settle();
        RecyclerView integrations = main.findViewById(R.id.appIntegrationCardView);
        View slack = integrations.findViewHolderForAdapterPosition(0).itemView;
        // The first integration card's title must also head the screen it opens, and that screen
        // must list the integration's own article.
        assertEquals("Slack", text(slack, R.id.title));
        tap(slack);
        Activity list = launch(shadowOf(main).getNextStartedActivity());
        settle();
        assertEquals("Slack", text(list.findViewById(android.R.id.content), R.id.title));
        assertTrue(rowWith(list.findViewById(R.id.integrationList), "Log urges from Slack") >= 0);
    }

    /** Whether the whole view shows on the screen: shown, and not cut off by the screen's or a parent's edge. */
    private static boolean onScreen(View view) {
        Rect seen = new Rect();
        // getGlobalVisibleRect returns false when nothing is visible. A visible rect smaller than
        // the view in either size means an edge clips it.
        return view.isShown() && view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth() && seen.height() == view.getHeight();
    }

    /** On a small phone: the ledger lists the user's device logs and volts; a like goes to the server; another user's icon opens their profile. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void ledgerListsLogsLikesAndOpensProfile() {
        openMain();
        int me = Utilities.getUserId(app);
        JsonObject other = server.addUser("Bo Other", "bo2@example.com", PASSWORD, true);
        // Stimulus 950, a shock of value 40 for the signed-in user, must appear in device logs as
        // Sent a shock (40%). Volts record 951 belongs to the other user, for the World list.
        add("stimuli", "{\"id\":950,\"user_id\":" + me + ",\"type\":\"shock\",\"value\":40,\"sent_at\":\"2024-02-01T10:00:00.000Z\","
                + "\"deleted\":false,\"created_at\":\"2024-02-01T10:00:00.000Z\"}");
        add("volts", "{\"id\":951,\"user_id\":" + other.get("id") + ",\"volts\":5,\"reason\":\"checkin\",\"message\":\"Earned 5 volts: checkin\","
                + "\"created_at\":\"2024-02-01T11:00:00.000Z\"}");
        main.findViewById(R.id.tab_ledger).performClick();
        settle();
        View ledger = top().getView();
        assertFalse(ledger.findViewById(R.id.deviceLogsBtn).isShown()); // the ledger opens on World: Me's tabs are hidden
        // On the 320 by 470 dp screen the Me button must be fully visible, not merely shown.
        assertTrue(onScreen(ledger.findViewById(R.id.meBtn)));
        tap(ledger.findViewById(R.id.meBtn));
        settle();
        // Switching to Me must show its device logs tab in full and hide the World volts tab.
        assertTrue(onScreen(ledger.findViewById(R.id.deviceLogsBtn)) && !ledger.findViewById(R.id.voltsWoldBtn).isShown());
        tap(ledger.findViewById(R.id.deviceLogsBtn));
        settle();
        ListView list = ledger.findViewById(R.id.logsList);
        View log = rows(list).get(rowWith(list, "Sent a shock (40%)"));
        tap(log.findViewById(R.id.thumbIcon));
        settle();
        // The like is stored against the log's id, 950.
        assertEquals(950, mine("feed_likes").get(0).get("feed_id").getAsInt());

        // Saved in preferences before World is opened; the World button must then be fully on
        // screen.
        SharedPrefUtils.saveIsUserChatUnlocked(app, true);
        assertTrue(onScreen(ledger.findViewById(R.id.worldBtn)));
        tap(ledger.findViewById(R.id.worldBtn));
        settle();
        View entry = rows(list).get(rowWith(list, "Earned 5 volts: checkin"));
        // The other user's icon must open a profile that shows their name.
        tap(entry.findViewById(R.id.userIcon));
        settle();
        assertTrue(top() instanceof UserProfileFragment);
        assertEquals("Bo Other", text(top().getView(), R.id.user_name));
    }
}
