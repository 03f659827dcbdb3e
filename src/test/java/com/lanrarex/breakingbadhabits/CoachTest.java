package com.lanrarex.breakingbadhabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrarex.breakingbadhabits.adapter.ChatListAdapter;
import com.lanrarex.breakingbadhabits.api.RoutineIteration;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CoachTaskResponse;
import com.lanrarex.breakingbadhabits.model.FirebaseChatModel;
import com.lanrarex.breakingbadhabits.model.FirebaseChatUserWithToken;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.lanrarex.breakingbadhabits.ui.ReamazeActivity;
import com.lanrarex.breakingbadhabits.ui.UserChatMessengerView;
import com.lanrarex.breakingbadhabits.ui.fragments.Coaching.CoachingFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.Coaching.GroupCoachingTaskActivity;
import com.lanrarex.breakingbadhabits.ui.fragments.Coaching.TaskSectionedCoachingFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.Coaching.taskBetOnboarding.*;
import com.lanrarex.breakingbadhabits.ui.fragments.*;
import com.lanrarex.breakingbadhabits.ui.fragments.meetManeesh.*;
import com.lanrarex.breakingbadhabits.ui.view.ChatMessengerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Coaching and chat: the coaching module's tasks, bet and stats, the coach and user
 * chats, the group-coaching hub, the DNA bot and the founder pages, opened from the main screen and
 * run against the backend stand-in.
 */
public class CoachTest extends AppTestBase {

    private static final String BET = "{'kind':'tasks','challenge_id':3,'volts':1000,'conditions':{'min_tasks_count':1,"
            + "'add_time_limit':'%1$s','complete_time_limit':'%1$s'}}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final JsonArray products = server.data.getAsJsonArray("products").deepCopy();

    @After
    public void restoreContent() {
        server.data.add("products", products);
    }

    /**
     * Opens the signed-in user's main screen and taps the module's Home tile; the module is offered
     * first, as the grid takes its last tile for the "add" tile of users who redeemed.
     */
    private MainActivity openModule(int id, String name) {
        JsonArray list = new JsonArray();
        list.add(JsonParser.parseString("{'id':" + id + ",'name':'" + name + "','short_name':'" + name + "','free':true}"));
        for (Object p : products) if (((JsonObject) p).get("id").getAsInt() != id) list.add((JsonObject) p);
        server.data.add("products", list);
        Utilities.saveLaunchingValue(app);
        MainActivity main = launch(new Intent(app, MainActivity.class));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        tapTile(main, name);
        return main;
    }

    private static void tapTile(MainActivity main, String name) {
        AdapterView<?> grid = main.findViewById(R.id.gridView1);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (name.equals(text(cell, R.id.text))) cell.findViewById(R.id.mainView).performClick();
        }
        settle();
    }

    /** Stores an item of the signed-in user on the stand-in, as if the server had made it. */
    private void hold(String collection, String json) {
        JsonObject item = JsonParser.parseString(json).getAsJsonObject();
        item.addProperty("id", 90000 + server.store.values().stream().mapToInt(List::size).sum());
        item.addProperty("user_id", Utilities.getUserId(app));
        item.addProperty("created_at", "2024-01-01T00:00:00.000Z");
        server.store.computeIfAbsent(collection, k -> new ArrayList<>()).add(item);
    }

    private static void tap(View root, int id) {
        tap(root.findViewById(id));
    }

    static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    private static Activity openTask(MainActivity main, String name) {
        ListView list = page(main, CoachingFragment.class).findViewById(R.id.listView);
        int[] row = {0};
        waitFor("the task in the list", () -> {
            for (row[0] = 0; row[0] < list.getAdapter().getCount(); row[0]++) {
                Object task = list.getAdapter().getItem(row[0]);
                if (task instanceof CoachTaskResponse && name.equals(((CoachTaskResponse) task).getName())) return true;
            }
            return false;
        });
        list.performItemClick(null, row[0], row[0]);
        return launch(shadowOf(main).getNextStartedActivity());
    }

    private void addTask(MainActivity main, String name) {
        tap(page(main, CoachingFragment.class), R.id.addTaskBtn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.taskNameEditText)).setText(name);
        dialog.findViewById(R.id.addBtn).performClick();
        settle();
    }

    /** Opens a task of today from the list and marks it done with a reflection; returns the server's task. */
    private JsonObject markDone(MainActivity main, String name) {
        Activity detail = openTask(main, name);
        assertEquals(name, text(detail.getWindow().getDecorView(), R.id.taskName));
        ((EditText) detail.findViewById(R.id.commentEditText)).setText("Felt good");
        tap(detail.getWindow().getDecorView(), R.id.doneBtn);
        settle();
        assertTrue(detail.isFinishing());
        return server.held("tasks").stream().filter(t -> name.equals(t.get("name").getAsString())).findFirst().get();
    }

    /**
     * Home -> Coaching -> add a task (its reminder switched on, then off again) -> open it -> mark it
     * done with a reflection. With a bet of one task a day, that wins the day's round, which the stats then list.
     */
    @Test
    public void taskMarkedDoneCountsInStats() {
        signInThroughApp();
        hold("bets", String.format(BET, "23:59:59"));
        MainActivity main = openModule(27, "Coaching");
        tap(page(main, CoachingFragment.class), R.id.addTaskBtn);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(dialog, R.id.reminderSwitch);
        reach(dialog.findViewById(R.id.timePicker));
        tap(dialog, R.id.reminderSwitch);
        assertEquals(View.GONE, dialog.findViewById(R.id.timePickerLayout).getVisibility());
        ((EditText) dialog.findViewById(R.id.taskNameEditText)).setText("Read 10 pages");
        tap(dialog, R.id.addBtn);
        settle();
        assertTrue(ReminderUtilities.SharedPref.getCoachTaskRemindersList(app).isEmpty()); // no reminder scheduled
        JsonObject task = markDone(main, "Read 10 pages");
        assertEquals("complete", task.get("status").getAsString());
        assertEquals("Felt good", task.get("comment").getAsString());
        main.onBackPressed();
        idle();
        tapTile(main, "Coaching");
        tap(page(main, CoachingFragment.class), R.id.statsTab);
        ListView results = page(main, CoachingFragment.class).findViewById(R.id.resultList);
        assertEquals(2, results.getAdapter().getCount()); // the summary header and today's round
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), ((RoutineIteration) results.getAdapter().getItem(1)).getDate());
    }

    /** With volts on the bet, no task can be added after the day's input time. */
    @Test
    public void taskAfterInputTimeIsRefused() {
        signInThroughApp();
        hold("bets", String.format(BET, "00:00:00"));
        addTask(openModule(27, "Coaching"), "Too late");
        assertEquals("You cannot add task after the given input time.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.held("tasks").stream().noneMatch(t -> "Too late".equals(t.get("name").getAsString())));
    }

    /** A day picked in the add-task dialog that is then cancelled leaves the next task on the day shown. */
    @Test
    public void cancelledDayPickLeavesTheNextTaskOnTheDayShown() {
        signInThroughApp();
        MainActivity main = openModule(27, "Coaching");
        tap(page(main, CoachingFragment.class), R.id.addTaskBtn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.getWindow().getDecorView(), R.id.dateTimeBtn);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        tap(dialog.getWindow().getDecorView(), R.id.cancelBtn);
        addTask(main, "Stretch");
        JsonObject task = server.held("tasks").stream().filter(t -> "Stretch".equals(t.get("name").getAsString())).findFirst().get();
        assertEquals(Utilities.getStringForHabitDaysDate(System.currentTimeMillis()), task.get("user_date").getAsString());
    }

    /** Coaching -> Bet -> set up: the app creates a challenge, and the bet pages join it with the stake (5k, dragged into view in its grid) and times chosen. */
    @Test
    public void setUpTaskBetJoinsTheChallenge() {
        signInThroughApp();
        hold("volts", "{'volts':6000,'reason':'redeem'}");
        MainActivity main = openModule(27, "Coaching");
        tap(page(main, CoachingFragment.class), R.id.betTab);
        tap(page(main, CoachingFragment.class), R.id.setupChallengeBtn);
        settle();
        FragmentActivity bet = launch(shadowOf(main).getNextStartedActivity());
        tap(page(bet, TaskBetIntroFragment.class), R.id.setUpBetBtn);
        View amount = page(bet, CoachCreateBetFragment.class);
        // the grid of 200 dp shows the first amount: a finger drags it on to 5k, which is chosen there
        GridView amounts = amount.findViewById(R.id.gridView1);
        for (int i = 0; i < 10 && amounts.getLastVisiblePosition() < 1; i++) drag(amounts, amounts.getHeight() / 2);
        assertTrue("5k is not reached", amounts.getLastVisiblePosition() >= 1);
        View fiveK = amounts.getChildAt(1 - amounts.getFirstVisiblePosition());
        assertEquals("5k", text(fiveK, R.id.volts));
        reach(fiveK);
        amounts.performItemClick(fiveK, 1, amounts.getItemIdAtPosition(1));
        tap(amount, R.id.next);
        tap(page(bet, CoachNumberOfTaskFragment.class), R.id.next);
        View times = page(bet, CoachDurationFragment.class);
        tap(times, R.id.next);
        assertEquals("Select Start and Complete times first.", ShadowToast.getTextOfLatestToast());
        for (int picker : new int[]{R.id.selectStartTime, R.id.selectCompleteTime}) {
            tap(times, picker);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        tap(times, R.id.next);
        settle();
        JsonObject joined = server.held("bets").stream().filter(b -> b.get("user_id").getAsInt() == Utilities.getUserId(app)).findFirst().get();
        assertEquals(5000, joined.get("volts").getAsInt());
        assertEquals(1, joined.getAsJsonObject("conditions").get("min_tasks_count").getAsInt());
        assertTrue(bet.isFinishing());
    }

    /** Coaching -> Coach -> the first conversation: returns the chat it opens in. */
    private static View openCoachChat(MainActivity main) {
        tap(page(main, CoachingFragment.class), R.id.coachTab);
        ListView coaches = page(main, CoachingFragment.class).findViewById(R.id.coachList);
        View row = coaches.getAdapter().getView(0, null, coaches);
        coaches.performItemClick(row, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        return find(page(main, CoachingFragment.class), ChatMessengerView.class, null);
    }

    /**
     * Coaching -> Coach: the conversations with the user's coach; one opens in the chat with the coach's
     * messages. A message sent there is the newest of the conversation, the user's, when the chat is opened again.
     */
    @Test
    public void coachConversationOpensInTheChat() {
        signInThroughApp();
        MainActivity main = openModule(27, "Coaching");
        tap(page(main, CoachingFragment.class), R.id.coachTab);
        ListView coaches = page(main, CoachingFragment.class).findViewById(R.id.coachList);
        View row = coaches.getAdapter().getView(0, null, coaches);
        assertEquals("Coach Sam", text(row, R.id.coachName));
        assertEquals("Let's set your first task.", text(row, R.id.lastMessageText));
        View chat = openCoachChat(main);
        assertEquals("Coach Sam", text(chat, R.id.name));
        ListView messages = chat.findViewById(R.id.mainChatList);
        assertEquals(2, messages.getAdapter().getCount());
        assertEquals("Hi! What would you like to change?",
                ((ChatListAdapter.ChatAdapterModel) messages.getAdapter().getItem(0)).chatObject.getBody());

        ((EditText) chat.findViewById(R.id.chatTextEditText)).setText("Can we start tomorrow?");
        tap(chat, R.id.sendChatBtn);
        settle();
        main.onBackPressed();
        idle();
        tapTile(main, "Coaching");
        messages = openCoachChat(main).findViewById(R.id.mainChatList);
        assertEquals(4, messages.getAdapter().getCount());
        ChatListAdapter.ChatAdapterModel sent = (ChatListAdapter.ChatAdapterModel) messages.getAdapter().getItem(2);
        assertEquals("Can we start tomorrow?", sent.chatObject.getBody());
        assertEquals(ChatListAdapter.ChatListType.RIGHT_SECTION, sent.dnaType);
    }

    /** A message sent in the open coach chat comes back over the chat cable and shows, and so does the coach's answer. */
    @Test
    public void coachChatShowsTheSentMessageAndTheAnswer() {
        signInThroughApp();
        MainActivity main = openModule(27, "Coaching");
        View chat = openCoachChat(main);
        ListView messages = chat.findViewById(R.id.mainChatList);
        ((EditText) chat.findViewById(R.id.chatTextEditText)).setText("I skipped my walk.");
        tap(chat, R.id.sendChatBtn);
        waitFor("the sent message and the answer", () -> messages.getAdapter().getCount() == 4);
        ChatListAdapter.ChatAdapterModel sent = (ChatListAdapter.ChatAdapterModel) messages.getAdapter().getItem(2);
        assertEquals("I skipped my walk.", sent.chatObject.getBody());
        assertEquals(ChatListAdapter.ChatListType.RIGHT_SECTION, sent.dnaType);
        ChatListAdapter.ChatAdapterModel answer = (ChatListAdapter.ChatAdapterModel) messages.getAdapter().getItem(3);
        assertEquals("You wrote: I skipped my walk. Let's work on it together.", answer.chatObject.getBody());
        assertEquals(ChatListAdapter.ChatListType.LEFT_SECTION, answer.dnaType);
    }

    /**
     * Adds the user Bo, signs in, redeems the user-chat code on Me and opens the Ledger's user search; returns the main
     * screen, with the search dialog the latest one.
     */
    private MainActivity openUserSearch() {
        signInThroughApp();
        FirebaseFirestore.getInstance().collection("users").document("7777")
                .set(new FirebaseChatUserWithToken("Bo Other", "", 7777, new ArrayList<>(), "bo@example.com"));
        MainActivity main = launch(new Intent(app, MainActivity.class));
        settle();
        tap(main.getWindow().getDecorView(), R.id.tab_me);
        tap(main.getWindow().getDecorView(), R.id.redeemLayout);
        AlertDialog redeem = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) find(redeem.getWindow().getDecorView(), EditText.class, null)).setText("UnlockUserChat");
        redeem.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        tap(main.getWindow().getDecorView(), R.id.tab_ledger);
        settle();
        ((Toolbar) page(main, FeedFragment.class).findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_remote, 0);
        return main;
    }

    /** Me -> redeem the user-chat code; Ledger -> search a user by e-mail -> chat: the message is stored in their room. */
    @Test
    public void chatWithAnotherUserStoresTheMessage() {
        MainActivity main = openUserSearch();
        View search = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.searchET)).setText("Bo@example.com");
        tap(search, R.id.searchBtn);
        assertEquals("Bo Other", text(search, R.id.userName));
        tap(search, R.id.userLayout);

        View chat = find(main.getWindow().getDecorView(), UserChatMessengerView.class, null);
        assertEquals("Bo Other", text(chat, R.id.chatTitle));
        ((EditText) chat.findViewById(R.id.chatTextEditText)).setText("Hello Bo");
        tap(chat, R.id.sendChatBtn);
        List<FirebaseChatModel> sent = new ArrayList<>();
        FirebaseFirestore.getInstance().collection("lanrarex_chats").document(Utilities.getUserId(app) + "_7777")
                .collection("messages").get().addOnSuccessListener(r -> r.forEach(doc -> sent.add(doc.toObject(FirebaseChatModel.class))));
        idle();
        assertEquals("Hello Bo", sent.get(0).message);
        assertEquals("7777", sent.get(0).receiverUids.get(0));
        assertEquals(1, ((ListView) chat.findViewById(R.id.messagesList)).getAdapter().getCount());
    }

    /** After a search that finds no one, a tap on the emptied result row starts no chat with the user found before. */
    @Test
    public void searchFindingNoOneStartsNoChat() {
        openUserSearch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View search = dialog.getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.searchET)).setText("bo@example.com");
        tap(search, R.id.searchBtn);
        assertEquals("Bo Other", text(search, R.id.userName));
        ((EditText) search.findViewById(R.id.searchET)).setText("nobody@example.com");
        tap(search, R.id.searchBtn);
        assertTrue(search.findViewById(R.id.noResultText).isShown());
        tap(search, R.id.userLayout);

        assertTrue(dialog.isShowing());
        int[] rooms = {-1};
        FirebaseFirestore.getInstance().collection("rooms").get().addOnSuccessListener(r -> rooms[0] = r.size());
        idle();
        assertEquals(0, rooms[0]);
    }

    /** The chat button of Home opens the live chat with the habit experts (the brand's support chat). */
    @Test
    public void homeChatOpensLiveChatWithExperts() {
        signInThroughApp();
        MainActivity main = launch(new Intent(app, MainActivity.class));
        settle();
        main.findViewById(R.id.chatBtn).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ReamazeActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("lanrarex", chat.getStringExtra("brand"));
    }

    /** Home -> group coaching -> my routines -> daily tasks: the coaching tasks show the user's coaching group. */
    @Test
    public void groupCoachingHubOpensDailyTasksWithTheGroup() {
        signInThroughApp();
        MainActivity main = openModule(37, "Group coaching");
        tap(page(main, GroupCoachingFragment.class), R.id.myRoutinesLayout);
        tap(page(main, RoutineGroupedFragment.class), R.id.dailyTasksLayout);
        settle();
        AdapterView<?> list = page(main, CoachingFragment.class).findViewById(R.id.listView);
        assertEquals("Morning group", ((CoachTaskResponse) list.getAdapter().getItem(1)).getGroup().getName());
        assertEquals("My Tasks", ((CoachTaskResponse) list.getAdapter().getItem(2)).getHeaderName());
        // the group row opens the group's screen, where a task added shows under the user's own header
        View groupRow = list.getChildAt(1 - list.getFirstVisiblePosition());
        reach(groupRow);
        list.performItemClick(groupRow, 1, 1);
        GroupCoachingTaskActivity group = launch(shadowOf(main).getNextStartedActivity());
        settle();
        tap(page(group, TaskSectionedCoachingFragment.class), R.id.addTaskBtn);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.taskNameEditText)).setText("Walk with the group");
        tap(dialog, R.id.addBtn);
        settle();
        ListView tasks = page(group, TaskSectionedCoachingFragment.class).findViewById(R.id.listView);
        int me = 0;
        while (me < tasks.getAdapter().getCount() - 1 && find(tasks.getAdapter().getView(me, null, tasks), TextView.class, "Test User (ME)") == null) me++;
        assertTrue("the user's own header", find(tasks.getAdapter().getView(me, null, tasks), TextView.class, "Test User (ME)") != null);
        assertEquals("Walk with the group", text(tasks.getAdapter().getView(me + 1, null, tasks), R.id.taskName));
    }

    /** Home -> DNA: the bot answers the user's reply with the movements to train; one opens its training card. */
    @Test
    public void dnaBotAnswersAndOffersTraining() {
        signInThroughApp();
        View dna = page(openModule(11, "DNA"), DnaFragment.class);
        find(dna, TextView.class, "Hi!").performClick();
        settle();
        ListView chat = dna.findViewById(R.id.dnaList);
        assertEquals("Hello! Which movement shall we train?",
                ((DnaFragment.DnaAdapterModel) chat.getAdapter().getItem(1)).dnaMessagesResponse.getText());
        find(dna, TextView.class, "Hand to mouth::Go!").performClick();
        settle();
        assertEquals("Hand to mouth", text(dna, R.id.movementTitle));
        assertEquals("Lanrarex-S not connected.", text(dna, R.id.failureText));
    }

    /** Home -> the founder's module: the YouTube, Twitter and contact pages open the channel, the profile and a mail. */
    @Test
    public void founderPagesOpenTheirLinks() {
        signInThroughApp();
        // the Facebook page reads a feed from the web: refused here through a closed local proxy, as there is no network
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        MainActivity main;
        try {
            main = openModule(28, "Meet the founder");
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        tap(page(main, ManeeshFragment.class), R.id.youtubeTab);
        page(main, YoutubeManeeshFragment.class).findViewById(R.id.linkBtn).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("https://www.youtube.com/channel/"));
        page(main, TwitterManeeshFragment.class).findViewById(R.id.linkBtn).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("https://twitter.com/"));
        tap(page(main, ManeeshFragment.class), R.id.contactTab);
        page(main, ContactManeeshFragment.class).findViewById(R.id.emailBtn).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@habits.example", mail.getDataString());
    }

    /** Coaching -> Coach: with one conversation open in the chat, another one tapped in the list shows its own messages. */
    @Test
    public void secondCoachConversationOpensWithItsOwnMessages() {
        JsonArray conversations = server.data.getAsJsonArray("conversations").deepCopy();
        server.data.getAsJsonArray("conversations").add(JsonParser.parseString("{'id':2,'name':'Coach Lee','updated_at':'2024-02-01T09:00:00.000Z',"
                + "'participations':[{'updated_at':'2024-02-01T09:00:00.000Z','user':{'id':9002,'name':'Coach Lee'}}],"
                + "'messages':[{'id':3,'conversation_id':2,'body':'Welcome, I am Lee.','created_at':'2024-02-01T09:00:00.000Z',"
                + "'user':{'id':9002,'name':'Coach Lee'}}]}"));
        try {
            signInThroughApp();
            MainActivity main = openModule(27, "Coaching");
            View chat = openCoachChat(main);
            assertEquals("Coach Sam", text(chat, R.id.name));
            ListView coaches = page(main, CoachingFragment.class).findViewById(R.id.coachList);
            int lee = text(coaches.getAdapter().getView(0, null, coaches), R.id.coachName).equals("Coach Lee") ? 0 : 1;
            coaches.performItemClick(coaches.getAdapter().getView(lee, null, coaches), lee, lee);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle();
            assertEquals("Coach Lee", text(chat, R.id.name));
            ListView messages = chat.findViewById(R.id.mainChatList);
            assertEquals(1, messages.getAdapter().getCount());
            assertEquals("Welcome, I am Lee.", ((ChatListAdapter.ChatAdapterModel) messages.getAdapter().getItem(0)).chatObject.getBody());
        } finally {
            server.data.add("conversations", conversations);
        }
    }
}
