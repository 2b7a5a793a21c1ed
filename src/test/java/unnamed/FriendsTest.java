/*
 * Plays the friends, search, messages, ranks, profile, diary and daily-quest flows through the
 * running game with keys, taps and canvas menus. It then checks what the client holds and how many
 * commands of each kind the server received. Each test takes Game.sent() just before the steps
 * under test, so Game.count(n, cmd) counts only that test's traffic. One started game and one
 * server world serve every test in the run, so tests reset the client state they depend on first
 * and accept state left by others, such as an existing marriage.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import main.GameCanvas;
import main.SkyGardenMidlet;
import org.junit.Test;

/** D1-D6 and B9: friends, search, invite, messages, ranks, quests, profile, visits. */
public class FriendsTest {
    /**
     * Client singletons read directly by the assertions; the screen list serves as the friend,
     * search, rank and diary list alike.
     */
    private static final ItemStore STORE = ItemStore.getInstance();
    private static final GameScreens LIST = GameScreens.getInstance();

    /** The friend list ("Chức năng" > "Cá Nhân") over the own garden. */
    private static void friends() throws Exception {
        // From the own garden, FIRE opens the function menu and entry 4 is the friend list.
        Game.ownGarden();
        Game.key(Game.FIRE);
        Game.pick(4);
        // Waiting on the selection's type as well as the screen ensures the friend data has
        // arrived before callers read the selected Friend.
        Game.waitFor("friends", () -> GameCanvas.currentScreen == LIST && LIST.getSelected() instanceof Friend);
    }

    /**
     * Picks an entry of the profile screen's left-soft-key menu (0 daily quests, 2 diary); it
     * waits until no panel is open over the profile screen before pressing the key.
     */
    private static void profileMenu(int entry) {
        Game.waitFor("profile", () -> GameCanvas.currentScreen == ProfileScreen.getInstance() && GameCanvas.currentPanel == null);
        Game.key(Game.SOFT_LEFT);
        Game.pick(entry);
    }

    private static boolean quest() {
        // Used as a wait condition: true while the quest dialog is the open panel.
        return GameCanvas.currentPanel == QuestDialog.getInstance();
    }

    @Test // D1, B9: list fetched once, visit, the visitor's header asks friendship, home; a stale '#' closes nothing
    public void friendListThenVisitAFriendAndGoHome() throws Exception {
        // A null friend cache makes the first opening fetch the list, so exactly one FRIENDS
        // command is expected, and the reopening after going home must reuse it.
        STORE.friends = null;
        Game.start();
        int n = Game.sent();
        friends();
        assertEquals(1, Game.count(n, GameManager.FRIENDS));
        Friend lan = (Friend) LIST.getSelected();
        assertEquals("Lan", lan.name);
        // The right soft key on the selected friend visits that garden; the wait checks owner id
        // and visit mode together, since either alone could still show the old garden.
        Game.key(Game.SOFT_RIGHT);
        GardenScreen g = GardenScreen.getInstance();
        Game.waitFor("visit", () -> GameCanvas.currentScreen == g && g.ownerId == lan.id && g.inVisitMode);
        assertEquals(lan, g.visitor);
        // Tapping the header corner while visiting asks for friendship; the server answers that
        // they are already friends, yet one FRIEND_REQUEST still goes out.
        Game.tap(10, 10);
        Game.waitForMessage("Lan đã là bạn của bạn");
        assertEquals(1, Game.count(n, GameManager.FRIEND_REQUEST));
        Game.key(Game.SOFT_RIGHT);
        Game.key(Game.SOFT_RIGHT);
        Game.waitFor("home", () -> g.ownerId == SkyGardenMidlet.player.id && !g.inVisitMode);
        // Key code 35 is the MIDP '#' key; pressed with nothing open it must not close the menu
        // opened next, so the list opens and is still current five frames later.
        Game.key(35);
        Game.key(Game.FIRE);
        Game.pick(4);
        Game.waitFor("friends", () -> GameCanvas.currentScreen == LIST);
        Game.frames(5);
        assertEquals(LIST, GameCanvas.currentScreen);
        // Still one FRIENDS command in total: the second opening used the cached list.
        assertEquals(1, Game.count(n, GameManager.FRIENDS));
    }

    @Test // D2: invite, search with nobody found, search and befriend (the answer adds the friend once)
    public void inviteSearchAndFriendAnswer() throws Exception {
        friends();
        int n = Game.sent();
        // Left soft key entry 1 invites the selected friend, confirmed by FIRE, giving one INVITE
        // command.
        Game.key(Game.SOFT_LEFT);
        Game.pick(1);
        Game.key(Game.FIRE);
        Game.waitForMessage("Đã gửi lời mời tới Lan");
        assertEquals(1, Game.count(n, GameManager.INVITE));
        friends();
        Game.key(Game.SOFT_LEFT);
        // Entry 0 searches by typed name; a name nobody has yields the not-found message.
        Game.pick(0);
        ShopTest.type("zzz");
        Game.waitForMessage("Không tìm thấy bạn");
        Game.key(Game.SOFT_RIGHT);
        Game.key(Game.SOFT_LEFT);
        Game.pick(0);
        ShopTest.type("Minh");
        Game.waitFor("found", () -> LIST.getSelected() instanceof Friend && ((Friend) LIST.getSelected()).name.equals("Minh"));
        // FIRE on the match sends a friend request, which the server accepts at once.
        Game.key(Game.FIRE);
        Game.waitForMessage("Minh đã nhận lời kết bạn");
        // The accepted friend must be in the store's list exactly once after the answer arrives.
        assertEquals(1, STORE.friends.stream().filter(f -> ((Friend) f).name.equals("Minh")).count());
        // Two SEARCH commands: the failed search and the successful one.
        assertEquals(2, Game.count(n, GameManager.SEARCH));
    }

    @Test // D3: no message; a chat answer counts unread; '*' opens the box (a '*' with none unread is not kept); the love garden's chat
    public void messagesCountUnreadAndOpenOnStar() throws Exception {
        Game.ownGarden();
        MessageBox box = MessageBox.getInstance();
        // Empties the box and the unread count so the no-incoming-messages branch and an unread
        // count of exactly one can be checked.
        box.messages.removeAllElements();
        ChatState.unreadMessages = 0;
        // Key code 42 is the MIDP '*' key; pressed here with nothing unread it must open nothing,
        // neither now nor after later steps.
        Game.key(42);
        Game.key(Game.FIRE);
        Game.pick(4);
        Game.waitFor("friends", () -> GameCanvas.currentScreen == LIST && LIST.getSelected() instanceof Friend);
        Game.key(Game.SOFT_LEFT);
        // Entry 2 of the left soft menu lists incoming messages.
        Game.pick(2);
        Game.waitForMessage("Không có tin nhắn đến");
        Game.key(Game.SOFT_RIGHT);
        int n = Game.sent();
        // FIRE on the selected friend starts a chat; the typed text goes out as one CHAT command
        // and the server's reply lifts unread to 1.
        Game.key(Game.FIRE);
        ShopTest.type("Chào Lan");
        Game.waitForMessage("Đã gửi tin nhắn tới Lan");
        Game.waitFor("answer", () -> ChatState.unreadMessages == 1);
        assertEquals(1, Game.count(n, GameManager.CHAT));
        Game.key(Game.SOFT_RIGHT);
        // '#' returns to the garden; five frames later the garden is still current, showing the
        // earlier '*' was not held back and replayed.
        Game.key(35);
        Game.waitFor("garden", () -> GameCanvas.currentScreen == GardenScreen.getInstance());
        Game.frames(5);
        assertEquals("the '*' pressed with nothing unread is not kept", GardenScreen.getInstance(), GameCanvas.currentScreen);
        // Now '*' opens the box and resets unread to zero; element 0 is the reply, its field 1 the
        // sender's name.
        Game.key(42);
        Game.waitFor("message box", () -> GameCanvas.currentScreen == box);
        assertEquals(0, ChatState.unreadMessages);
        assertEquals("Lan", ((String[]) box.messages.elementAt(0))[1]);
        // The left soft key opens the reply dialog and the right soft key dismisses it.
        Game.key(Game.SOFT_LEFT);
        Game.waitFor("reply", () -> GameCanvas.dialog.active);
        Game.key(Game.SOFT_RIGHT);

        // in the love garden the partner's answer shows over the partner, anyone else's counts unread
        if (!Player.married) {
            GameManager.getInstance().sendPartnerName((byte) 0, "Lan", true);
            Game.waitFor("married", () -> Player.married);
        }
        Game.atSelectScreen();
        // Menu index -1 on the select screen enters the love garden, gardenType 3, where the
        // partner is the visitor.
        SelectScreen.getInstance().menuIndex = -1;
        Game.key(Game.SOFT_RIGHT);
        GardenScreen g = GardenScreen.getInstance();
        Game.waitFor("love garden", () -> GameCanvas.currentScreen == g && GardenFloorScreen.gardenType == 3 && g.visitor != null);
        assertEquals("Lan", g.visitor.name);
        // Baselines taken before the two sends, so the checks are relative to whatever earlier
        // tests left.
        int unread = ChatState.unreadMessages, size = box.messages.size();
        GameManager.getInstance().sendMessage(g.visitor.id, "Chào Lan");
        Game.waitFor("the partner's answer", () -> box.messages.size() == size + 1);
        Game.frames(1);
        // The partner's reply goes to the visitor's private chat field (read by reflection) and
        // matches the text of the newest message.
        assertEquals(((String[]) box.messages.elementAt(0))[2], Game.field(g.visitor, "chat"));
        // A message to another player, whose id comes from the server's record, is answered too,
        // but that answer counts as unread, raising the count by one.
        GameManager.getInstance().sendMessage((Integer) Game.field(Game.player("minh"), "id"), "Chào Minh");
        Game.waitFor("Minh's answer", () -> box.messages.size() == size + 2);
        Game.frames(1);
        assertEquals(unread + 1, ChatState.unreadMessages);
    }

    @Test // D4: levels fetched, "Kỷ lục" the landowners (only that list kept), "Xem thông tin" another player
    public void ranksByCategoryThenAPlayersProfile() throws Exception {
        Game.ownGarden();
        // Cleared so the wait below sees freshly fetched level ranks.
        STORE.levelRanks = null;
        int n = Game.sent();
        Game.key(Game.SOFT_LEFT);
        Game.pick(1);
        Game.pick(2);
        Game.waitFor("levels", () -> GameCanvas.currentScreen == LIST && STORE.levelRanks != null);
        assertEquals("Lan", ((Friend) LIST.getSelected()).name);
        // The left soft key switches to the landowner ranking; the client then drops levelRanks,
        // keeping only the list on screen.
        Game.key(Game.SOFT_LEFT);
        Game.waitFor("landowners", () -> STORE.landlordRanks != null);
        assertNull(STORE.levelRanks);
        assertEquals("Tuấn", ((Friend) LIST.getSelected()).name);
        // The right soft key on a ranked player opens that player's profile, which has no left
        // command, unlike the own profile.
        Game.key(Game.SOFT_RIGHT);
        Game.waitFor("profile", () -> GameCanvas.currentScreen == ProfileScreen.getInstance());
        assertNull(ProfileScreen.getInstance().leftCommand);
        // One RANKS command per category viewed, and one PROFILE for the other player.
        assertEquals(2, Game.count(n, GameManager.RANKS));
        assertEquals(1, Game.count(n, GameManager.PROFILE));
    }

    @Test // D6, B9, D5: the own header asks the profile once, then shows it; its menu opens the diary
    public void ownProfileAndDiary() throws Exception {
        Game.ownGarden();
        // With infoLoaded false, the first header tap asks the server for the profile; the second
        // tap must reuse it, hence one PROFILE command in total.
        SkyGardenMidlet.player.infoLoaded = false;
        int n = Game.sent();
        Game.tap(10, 10);
        Game.waitFor("profile", () -> GameCanvas.currentScreen == ProfileScreen.getInstance());
        // The own profile carries a left command, which opens its menu.
        assertNotNull(ProfileScreen.getInstance().leftCommand);
        Game.key(Game.SOFT_RIGHT);
        Game.waitFor("garden", () -> GameCanvas.currentScreen == GardenScreen.getInstance());
        Game.tap(10, 10);
        profileMenu(2);
        Game.waitFor("diary", () -> GameCanvas.currentScreen == LIST && STORE.diaryEntries != null);
        // The diary holds the server's welcome entry.
        assertTrue(STORE.diaryEntries.contains("Chào mừng Hoa đến Vườn Trên Mây"));
        assertEquals(1, Game.count(n, GameManager.PROFILE));
    }

    @Test // D5: accept and rescue two, finish the sale quest (its item added), then all done
    public void dailyQuestsAcceptRescueCompleteThenAllDone() throws Exception {
        Game.ownGarden();
        int n = Game.sent();
        Game.tap(10, 10);
        // Entry 0 opens the daily quest dialog.
        profileMenu(0);
        // Three quests in turn: each is accepted with the right soft key; the first two are
        // reopened and rescued through the dialog's left command for 50 gold each; the third is
        // left to be finished by a sale.
        for (int q = 1; q <= 3; q++) {
            Game.waitFor("daily quest", FriendsTest::quest);
            Game.key(Game.SOFT_RIGHT);
            Game.waitForMessage("Nhận nhiệm vụ thành công");
            Game.key(Game.FIRE);
            Game.waitFor("quest", FriendsTest::quest);
            Game.key(Game.SOFT_RIGHT);
            if (q == 3) {
                break;
            }
            int gold = SkyGardenMidlet.player.money[0];
            profileMenu(0);
            // Rescue is possible only once the dialog offers a left command.
            Game.waitFor("rescue", () -> quest() && QuestDialog.getInstance().leftCommand != null);
            Game.key(Game.SOFT_LEFT);
            Game.waitForMessage("+50 vàng");
            Game.key(Game.FIRE);
            Game.waitFor("paid", () -> SkyGardenMidlet.player.money[0] == gold + 50);
        }
        // The third quest is finished in the bag: selling one item, which also adds one of item 2
        // of type zero, so that count must rise by exactly one.
        ShopTest.buyPots(1);
        ShopTest.bag(0);
        int daisies = ShopTest.count(STORE.typeZeroItems, 2) + 1;
        Game.key(Game.SOFT_LEFT);
        Game.pick(0);
        ShopTest.type("1");
        Game.waitForMessage("Hoa Cúc x1");
        assertEquals(daisies, ShopTest.count(STORE.typeZeroItems, 2));
        Game.key(Game.FIRE);
        // Back in the own garden, the quest entry now reports all of the day's quests done; totals
        // are three QUEST and two RESCUE commands.
        Game.ownGarden();
        Game.tap(10, 10);
        profileMenu(0);
        Game.waitForMessage("Bạn đã hoàn thành hết nhiệm vụ trong ngày!");
        assertEquals(3, Game.count(n, GameManager.QUEST));
        assertEquals(2, Game.count(n, GameManager.RESCUE));
    }
}
