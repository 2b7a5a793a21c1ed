/*
 * Keeps the game's item data in one shared instance: the player's owned and temporary inventories,
 * the item catalogs, the server list, an event payload and large images. Catalogs and the other
 * blobs are stored as DataOutputStream records through RmsUtil. Inventory arrives as mixed vectors
 * that distributeItems and distributeTempItems sort by type, and changeItemCount then adjusts
 * counts one kind at a time. Catalog refresh is a handshake: saveItems loads every catalog whose
 * stored version matches and requests the rest, counting them in pendingSaves; each later saveX
 * call stores one list, decrements the counter, and the screen refresh runs once it reaches zero.
 * initBigImages and saveBigImage use the same counter and end in onImagesReady.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.SkyGardenMidlet;

/**
 * Singleton holding all item state; callers reach it through getInstance, and nearly every field
 * is public and changed in place by other code.
 */
public final class ItemStore {
    /**
     * Number of requested lists or images not yet delivered; saveItems and initBigImages reset it
     * to zero, and each saveX or saveBigImage call subtracts one. Both flows use this same static
     * counter.
     */
    private static int pendingSaves = 0;
    /**
     * Sized by initBigImages to the number of announced images; slots stay null until a matching
     * record is loaded or saveBigImage fills them.
     */
    private BigImage[] bigImages;
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static ItemStore instance = new ItemStore();
    /**
     * Owned inventory lists, one per item type, filled by distributeItems and adjusted by
     * changeItemCount; they start empty rather than null.
     */
    public Vector typeOneItems = new Vector();
    public Vector typeZeroItems = new Vector();
    public Vector typeTwoItems = new Vector();
    public Vector typeThreeItems = new Vector();
    public Vector typeFiveItems = new Vector();
    public Vector typeFourItems = new Vector();
    public Vector typeSevenItems = new Vector();
    public Vector typeEightItems = new Vector();
    public Vector typeNineItems = new Vector();
    public Vector typeSixItems = new Vector();
    public Vector typeTenItems = new Vector();
    /**
     * Temporary counterparts used when changeItemCount is called with owned false;
     * distributeTempItems fills them, and only types 0, 1, 2, 3 and 5 have one.
     */
    public Vector tempTypeOneItems = new Vector();
    public Vector tempTypeZeroItems = new Vector();
    public Vector tempTypeTwoItems = new Vector();
    public Vector tempTypeThreeItems = new Vector();
    public Vector tempTypeFiveItems = new Vector();
    /**
     * Left null until other code assigns them; the count getters and lookups below check for null
     * before scanning.
     */
    public Vector friends = null;
    public Vector diaryEntries = null;
    public Vector searchResults = null;
    public Vector levelRanks = null;
    public Vector landlordRanks = null;
    public Vector tycoonRanks;
    /**
     * Catalog lists, null until the matching loadX reads its record or a saveX call installs a
     * received list; listForType maps a type number to one of them.
     */
    public Vector animals = null;
    public Vector toys = null;
    public Vector pots = null;
    public Vector flowers = null;
    public Vector fertilizers = null;
    public Vector worms = null;
    public Vector specialItems = null;
    public Vector avatars = null;
    public Vector eggs = null;
    public Vector gifts = null;
    public Vector spareItems = new Vector();
    /**
     * Entries are ServerInfo objects; loadServerList appends to this vector and saveServerList
     * writes all of it.
     */
    public Vector servers = new Vector();
    public String statusText = null;
    /**
     * Id of the current event; loadEvent compares the stored id against it before accepting the
     * stored payload.
     */
    public byte eventId;
    /**
     * Payload paired with eventId; saveEvent writes its length and bytes, so it must be set before
     * that call.
     */
    public byte[] eventData;
    /** Enhanced plants waiting in the store for the guard garden (EnhancePanel), one Avatar each. */
    public Vector enhanceTrees = new Vector();

    public static ItemStore getInstance() {
        return instance;
    }

    /**
     * Reads the record as a short count followed by name, url and port for each server, appending
     * each one to servers. The vector is not cleared first, so calling this twice duplicates
     * entries. It returns false when the record is missing or a read fails; entries added before
     * the failure stay in the list.
     */
    public final boolean loadServerList() {
        byte[] b = RmsUtil.loadRecord("sg_serverList128");
        if (b == null) {
            return false;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(b);
        DataInputStream in = new DataInputStream(bais);
        try {
            // The count is a signed short, so the format holds at most 32767 servers; a negative
            // count skips the loop and still returns true.
            short count = in.readShort();
            for (int i = 0; i < count; i++) {
                ServerInfo info = new ServerInfo();
                info.name = in.readUTF();
                info.url = in.readUTF();
                info.port = in.readInt();
                servers.addElement(info);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Writes the same layout loadServerList reads: a short count, then UTF name, UTF url and int
     * port per entry. Errors are printed and swallowed, so the caller gets no signal that the save
     * failed.
     */
    public final void saveServerList() {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(baos);
        try {
            final int size = this.servers.size();
            out.writeShort(size);
            for (int i = 0; i < size; ++i) {
                final ServerInfo serverInfo = (ServerInfo) this.servers.elementAt(i);
                out.writeUTF(serverInfo.name);
                out.writeUTF(serverInfo.url);
                out.writeInt(serverInfo.port);
            }
            // The record is saved before the stream is closed; DataOutputStream writes straight
            // through to the ByteArrayOutputStream, so the bytes are already complete here.
            RmsUtil.saveRecord("sg_serverList128", baos.toByteArray());
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns 0 when there is no record or it cannot be read, 1 when the stored event id differs
     * from eventId (the payload is left untouched), and 2 when the ids match and eventData has
     * been replaced by the stored bytes. For example, with eventId 5 and a record starting with
     * byte 5 and short 3, three bytes are read and 2 is returned.
     */
    public final byte loadEvent() {
        byte[] b = RmsUtil.loadRecord("sg_Event128");
        if (b == null) {
            return 0;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(b);
        DataInputStream in = new DataInputStream(bais);
        try {
            byte id;
            if ((id = in.readByte()) != this.eventId) {
                return 1;
            }
            // The length is a signed short; a negative stored value makes the array allocation
            // throw, which the catch turns into 0.
            this.eventData = new byte[in.readShort()];
            for (int i = 0; i < this.eventData.length; ++i) {
                this.eventData[i] = in.readByte();
            }
            return 2;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Record layout: one byte for eventId, a short length, then the payload one byte at a time;
     * loadEvent reads it back in the same order. Payloads longer than 32767 bytes would not read
     * back correctly because the length is a short.
     */
    public final void saveEvent() {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(baos);
        try {
            out.writeByte(this.eventId);
            out.writeShort(this.eventData.length);
            for (int i = 0; i < this.eventData.length; ++i) {
                out.writeByte(this.eventData[i]);
            }
            RmsUtil.saveRecord("sg_Event128", baos.toByteArray());
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Static helper that empties a vector in place and ignores null.
     */
    public static void clearVector(final Vector vector) {
        if (vector != null) {
            vector.removeAllElements();
        }
    }

    /**
     * Sorts a mixed vector of GardenItems into the owned lists by their type field and then
     * empties the source vector, so the caller's list no longer holds the items. Types 6 and 7 and
     * any unknown type have no case and are dropped. typeNineItems is not among the lists cleared
     * first, so type 9 entries are added to whatever it already holds.
     */
    public final void distributeItems(final Vector vector) {
        this.typeTwoItems.removeAllElements();
        this.typeOneItems.removeAllElements();
        this.typeZeroItems.removeAllElements();
        this.typeThreeItems.removeAllElements();
        this.typeFourItems.removeAllElements();
        this.typeFiveItems.removeAllElements();
        this.typeEightItems.removeAllElements();
        this.typeTenItems.removeAllElements();
        int size;
        if ((size = vector.size()) > 0) {
            for (int i = 0; i < size; ++i) {
                final GardenItem item;
                // Every element is cast to GardenItem, so a vector holding another class throws
                // ClassCastException here.
                switch ((item = ((GardenItem) vector.elementAt(i))).type) {
                case 0: {
                    this.typeZeroItems.addElement(item);
                    break;
                }
                case 1: {
                    this.typeOneItems.addElement(item);
                    break;
                }
                case 2: {
                    this.typeTwoItems.addElement(item);
                    break;
                }
                case 3: {
                    this.typeThreeItems.addElement(item);
                    break;
                }
                case 4: {
                    this.typeFourItems.addElement(item);
                    break;
                }
                case 5: {
                    this.typeFiveItems.addElement(item);
                    break;
                }
                case 8: {
                    this.typeEightItems.addElement(item);
                    break;
                }
                case 9: {
                    this.typeNineItems.addElement(item);
                    break;
                }
                case 10: {
                    this.typeTenItems.addElement(item);
                    break;
                }
                }
            }
        }
        // Emptied even when nothing matched, leaving the sorted lists as the only holders of the
        // items.
        vector.removeAllElements();
    }

    /**
     * Same sorting as distributeItems, but into the five temporary lists. Elements of types
     * without a temporary list (4 and above, except 5) are discarded, and the source vector is
     * emptied at the end.
     */
    public final void distributeTempItems(final Vector vector) {
        this.tempTypeOneItems.removeAllElements();
        this.tempTypeZeroItems.removeAllElements();
        this.tempTypeTwoItems.removeAllElements();
        this.tempTypeThreeItems.removeAllElements();
        this.tempTypeFiveItems.removeAllElements();
        final int size;
        if ((size = vector.size()) > 0) {
            for (int n = 0; n < size; ++n) {
                final GardenItem item;
                switch ((item = ((GardenItem) vector.elementAt(n))).type) {
                case 0: {
                    this.tempTypeZeroItems.addElement(item);
                    break;
                }
                case 1: {
                    this.tempTypeOneItems.addElement(item);
                    break;
                }
                case 2: {
                    this.tempTypeTwoItems.addElement(item);
                    break;
                }
                case 3: {
                    this.tempTypeThreeItems.addElement(item);
                    break;
                }
                case 5: {
                    this.tempTypeFiveItems.addElement(item);
                    break;
                }
                }
            }
        }
        vector.removeAllElements();
    }

    /**
     * Adds amount to the count of the first item matching id and removes it once the count reaches 0 or
     * below; returns false when no item has that id so the caller can create one.
     */
    private static boolean addToCount(final Vector vector, final int id, final int amount) {
        // Size is re-read on each pass, but the method returns right after any removal, so the
        // loop never continues past a change to the vector.
        for (int i = 0; i < vector.size(); ++i) {
            final GardenItem item;
            if ((item = ((GardenItem) vector.elementAt(i))).id == id) {
                item.count += amount;
                if (item.count <= 0) {
                    vector.removeElement(item);
                }
                return true;
            }
        }
        return false;
    }

    // owned selects the player's own lists, otherwise the temporary lists are used
    public final void changeItemCount(final int kind, final int id, final int amount, final boolean owned) {
        boolean found = false;
        switch (kind) {
        case 0: {
            Vector list;
            // When no entry exists, a new Plant starts with count equal to amount and its stage
            // set from its plantInfo's seedType. A negative amount on a missing id therefore
            // creates an entry with a negative count.
            if (!addToCount(list = (owned ? this.typeZeroItems : this.tempTypeZeroItems), id, amount)) {
                Plant item;
                (item = new Plant(id)).id = id;
                item.count = amount;
                item.stage = item.plantInfo.seedType;
                list.addElement(item);
                break;
            }
            break;
        }
        case 1: {
            Vector list = owned ? this.typeOneItems : this.tempTypeOneItems;
            // Temporary pots are not stacked: adding 3 creates three PotItems of count 1 each.
            // Negative amounts fall through to addToCount, which subtracts from the first matching
            // entry.
            if (!owned && amount > 0) {
                for (int n = 0; n < amount; ++n) {
                    PotItem item;
                    (item = new PotItem(id)).count = 1;
                    list.addElement(item);
                }
                break;
            }
            if (!addToCount(list, id, amount)) {
                PotItem item;
                (item = new PotItem(id)).count = amount;
                list.addElement(item);
                break;
            }
            break;
        }
        case 2: {
            Vector list = owned ? this.typeTwoItems : this.tempTypeTwoItems;
            boolean removed = false;
            // Scans every entry with this id: each has amount added, is removed if its count drops
            // to 0 or below, and then has its count set to 1. Only a removal sets removed.
            for (int i = 0; i < list.size(); ++i) {
                final GardenItem gardenItem;
                if ((gardenItem = ((GardenItem) list.elementAt(i))).id == id) {
                    gardenItem.count += amount;
                    if (gardenItem.count <= 0) {
                        list.removeElement(gardenItem);
                        removed = true;
                    }
                    gardenItem.count = 1;
                }
            }
            // A new entry is appended whenever nothing was removed, which includes the case where
            // a matching entry was found and kept.
            if (!removed) {
                if (owned) {
                    AbstractAnimal animal;
                    (animal = new AbstractAnimal(id)).count = 1;
                    // Owned animals start at the stage given by their animalInfo seedType.
                    animal.stage = animal.animalInfo.seedType;
                    this.typeTwoItems.addElement(animal);
                    break;
                }
                TempTypeTwoItem temp;
                (temp = new TempTypeTwoItem(id)).count = 1;
                // Temporary animals get an area spanning the full screen width and the bottom 110
                // pixels; on a 320-pixel-high screen areaY is 210. One Flyer is placed at a random
                // offset inside that area, using randomRange over the width and over the 110-pixel
                // height.
                temp.areaX = 0;
                temp.areaY = GameCanvas.screenHeight - 110;
                temp.areaHeight = 110;
                temp.areaWidth = GameCanvas.screenWidth;
                temp.addFlyer(new Flyer(0 + RmsUtil.randomRange(0, temp.areaWidth), temp.areaY + RmsUtil.randomRange(0, temp.areaHeight)));
                this.tempTypeTwoItems.addElement(temp);
                break;
            }
            break;
        }
        case 3: {
            Vector list = owned ? this.typeThreeItems : this.tempTypeThreeItems;
            // Unlike kind 1, the check is amount >= 0, so an amount of 0 enters the loop and adds
            // nothing. Each temporary PlotCell is a separate entry of count 1.
            if (!owned && amount >= 0) {
                for (int n3 = 0; n3 < amount; ++n3) {
                    PlotCell item;
                    (item = new PlotCell(id)).count = 1;
                    list.addElement(item);
                }
                break;
            }
            if (!addToCount(list, id, amount)) {
                PlotCell item;
                (item = new PlotCell(id)).count = amount;
                list.addElement(item);
                break;
            }
            break;
        }
        case 4: {
            Vector list;
            // Kind 4 has no temporary list, so owned is ignored.
            if (!addToCount(list = this.typeFourItems, id, amount)) {
                TypeFourItem item;
                (item = new TypeFourItem(id)).count = amount;
                list.addElement(item);
                break;
            }
            break;
        }
        case 5: {
            Vector list;
            if (!addToCount(list = (owned ? this.typeFiveItems : this.tempTypeFiveItems), id, amount)) {
                FertilizerItem item;
                (item = new FertilizerItem(id)).count = amount;
                list.addElement(item);
                break;
            }
            break;
        }
        case 7: {
            Vector list;
            // A new kind 7 entry always starts at count 1, whatever the amount.
            if (!addToCount(list = this.typeSevenItems, id, amount)) {
                TypeSevenItem item;
                (item = new TypeSevenItem(id)).count = 1;
                list.addElement(item);
                break;
            }
            break;
        }
        case 8: {
            int i = 0;
            // Entries that are not TypeEightItem instances are skipped, so the cast is reached
            // only for matching classes. The first item whose id matches receives the amount and
            // is removed if its count reaches 0 or below.
            while (i < this.typeEightItems.size()) {
                TypeEightItem itemTypeEight;
                if (!(this.typeEightItems.elementAt(i) instanceof TypeEightItem) || (itemTypeEight = (TypeEightItem) this.typeEightItems.elementAt(i)).id != id) {
                    ++i;
                } else {
                    found = true;
                    final TypeEightItem typeEightItem = itemTypeEight;
                    typeEightItem.count += amount;
                    if (itemTypeEight.count <= 0) {
                        this.typeEightItems.removeElement(itemTypeEight);
                        break;
                    }
                    break;
                }
            }
            // No matching TypeEightItem was found, so a new one is appended with count equal to
            // amount.
            if (!found) {
                TypeEightItem item;
                (item = new TypeEightItem(id)).count = amount;
                this.typeEightItems.addElement(item);
                break;
            }
            break;
        }
        case 9: {
            Vector list;
            // Kinds 9 and 10 follow the addToCount pattern on owned lists only; a new entry takes
            // the full amount as its count.
            if (!addToCount(list = this.typeNineItems, id, amount)) {
                EggItem item;
                (item = new EggItem(id)).count = amount;
                this.typeNineItems.addElement(item);
                break;
            }
            break;
        }
        case 10: {
            Vector list;
            if (!addToCount(list = this.typeTenItems, id, amount)) {
                TypeTenItem item;
                (item = new TypeTenItem(id)).count = amount;
                this.typeTenItems.addElement(item);
                break;
            }
            break;
        }
        }
    }

    /** A purchase the server confirmed: the items bought join the owned or the temporary lists. */
    public final void purchase(final byte kind, final short id, final short amount, final boolean owned) {
        // byte and short arguments widen to int; a negative amount subtracts through the same code
        // path.
        changeItemCount(kind, id, amount, owned);
    }

    /**
     * Maps a type number to its catalog list. It returns null for type 6, for unknown types, and
     * for any catalog that has not been loaded or received yet.
     */
    private Vector listForType(final int type) {
        switch (type) {
        case 0: {
            return this.flowers;
        }
        case 1: {
            return this.pots;
        }
        case 2: {
            return this.animals;
        }
        case 3: {
            return this.toys;
        }
        case 4: {
            return this.worms;
        }
        case 5: {
            return this.fertilizers;
        }
        case 7: {
            return this.avatars;
        }
        case 8: {
            return this.specialItems;
        }
        case 9: {
            return this.eggs;
        }
        case 10: {
            return this.gifts;
        }
        default: {
            return null;
        }
        }
    }

    /**
     * Linear scan that returns the first ItemInfo with the given id. A null list or a missing id
     * returns null, so callers must check the result.
     */
    private static ItemInfo findById(final Vector vector, final int id) {
        if (vector != null) {
            for (int size = vector.size(), i = 0; i < size; ++i) {
                final ItemInfo info;
                if ((info = ((ItemInfo) vector.elementAt(i))).id == id) {
                    return info;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Each typed getter looks up one catalog through listForType and casts the result, so it
     * returns null when that catalog is not loaded or has no such id.
     */
    public final ShopItem getToy(final int id) {
        return (ShopItem) findById(this.listForType(3), id);
    }

    public final TypeNineItem getEgg(final int id) {
        return (TypeNineItem) findById(this.listForType(9), id);
    }

    public final Gift getGift(final int id) {
        return (Gift) findById(this.listForType(10), id);
    }

    public final Animal getAnimal(final int id) {
        return (Animal) findById(this.listForType(2), id);
    }

    public final Worm getWorm(final int id) {
        return (Worm) findById(this.listForType(4), id);
    }

    public final Avatar getAvatar(final int id) {
        return (Avatar) findById(this.listForType(7), id);
    }

    public final Decoration getFertilizer(final int id) {
        return (Decoration) findById(this.listForType(5), id);
    }

    public final Flower getFlower(final int id) {
        return (Flower) findById(this.listForType(0), id);
    }

    public final Pot getPot(final int id) {
        return (Pot) findById(this.listForType(1), id);
    }

    // Item types whose stored version matches are loaded from the record store, the others are requested
    public final void saveItems(final Vector vector) {
        // Reset here so leftover counts from earlier rounds cannot delay the refresh.
        pendingSaves = 0;
        int size;
        if ((size = vector.size()) > 0) {
            for (int i = 0; i < size; ++i) {
                ItemInfo info;
                ItemInfo stored;
                // A missing or unreadable version record gives null and counts as outdated.
                if ((stored = loadItemType((info = (ItemInfo) vector.elementAt(i)).type)) == null || stored.value != info.value) {
                    GameManager.getInstance().requestItemType(info.type);
                    ++pendingSaves;
                    // The header is written before the requested list arrives, so on the next
                    // start this type will be treated as current even if its list never arrives in
                    // this session.
                    saveItemType(info);
                } else {
                    // The loadX methods do nothing when their catalog is already in memory, so
                    // this branch re-reads a record only when the field is still null. Type 6 has
                    // no case and is neither loaded nor requested.
                    switch (info.type) {
                    case 0: {
                        this.loadFlowers();
                        break;
                    }
                    case 1: {
                        this.loadPots();
                        break;
                    }
                    case 2: {
                        this.loadAnimals();
                        break;
                    }
                    case 3: {
                        this.loadToys();
                        break;
                    }
                    case 4: {
                        this.loadWorms();
                        break;
                    }
                    case 5: {
                        this.loadFertilizers();
                        break;
                    }
                    case 7: {
                        this.loadAvatars();
                        break;
                    }
                    case 8: {
                        this.loadSpecialItems();
                        break;
                    }
                    case 9: {
                        this.loadEggs();
                        break;
                    }
                    case 10: {
                        this.loadGifts();
                        break;
                    }
                    }
                }
            }
        }
        // The caller's vector is emptied after processing.
        vector.removeAllElements();
        refreshWhenIdle();
    }

    /**
     * Record layout: one byte of type, UTF name, int value (the version), stored under the record
     * name followed by the decimal type number. loadItemType reads the same three fields back.
     */
    private static void saveItemType(final ItemInfo info) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(baos);
        try {
            out.write(info.type);
            out.writeUTF(info.name);
            out.writeInt(info.value);
            final byte[] byteArray = baos.toByteArray();
            RmsUtil.saveRecord("sg_ItemType128" + info.type, byteArray);
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns null when the record is missing or truncated, which saveItems treats as an outdated
     * version.
     */
    private static ItemInfo loadItemType(final byte type) {
        final byte[] b;
        if ((b = RmsUtil.loadRecord("sg_ItemType128" + type)) == null) {
            return null;
        }
        final ByteArrayInputStream bais = new ByteArrayInputStream(b);
        final DataInputStream in = new DataInputStream(bais);
        try {
            final ItemInfo info;
            (info = new ItemInfo()).type = in.readByte();
            info.name = in.readUTF();
            info.value = in.readInt();
            return info;
        } catch (Exception ex) {
            return null;
        }
    }

    // Runs once no requested item list is outstanding
    private static void refreshWhenIdle() {
        if (pendingSaves == 0) {
            GameManager.getInstance().resetState();
            GameState.selectedIndex = -1;
            GameManager.getInstance().showScreen(SkyGardenMidlet.settings.startScreen);
        }
    }

    /**
     * Loads the fertilizer catalog from its record only when none is in memory; a missing record
     * leaves the field null. The field order must match saveFertilizers exactly: type, id, name,
     * seedType, two values, level, flag, description.
     */
    private void loadFertilizers() {
        if (this.fertilizers == null) {
            final byte[] b;
            if ((b = RmsUtil.loadRecord("sg_ListFertilizerInfo128")) == null) {
                return;
            }
            final ByteArrayInputStream bais = new ByteArrayInputStream(b);
            final DataInputStream in = new DataInputStream(bais);
            try {
                // The vector is assigned before parsing, so a read failure part way through leaves
                // a partial catalog in place rather than null.
                this.fertilizers = new Vector();
                final short count = in.readShort();
                for (int i = 0; i < count; ++i) {
                    final Decoration decoration;
                    (decoration = new Decoration()).type = in.readByte();
                    decoration.id = in.readByte();
                    decoration.name = in.readUTF();
                    decoration.seedType = in.readByte();
                    decoration.values[0] = in.readInt();
                    decoration.values[1] = in.readInt();
                    decoration.level = in.readShort();
                    decoration.flag = in.readBoolean();
                    decoration.setDescription(in.readUTF());
                    // setup runs after all fields are read, because it may depend on any of them;
                    // this catalog passes false, while pots and flowers pass true.
                    decoration.setup(false);
                    this.fertilizers.addElement(decoration);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Installs the received list as the cached catalog, writes it to its record, then counts one
     * pending save as done. The previous cached vector is emptied before it is dropped, so any
     * other code still holding that vector sees it empty. ids are written as single bytes, so
     * values outside -128..127 do not survive a round trip.
     */
    public final void saveFertilizers(final Vector list) {
        if (this.fertilizers != null) {
            this.fertilizers.removeAllElements();
            this.fertilizers = null;
        }
        this.fertilizers = list;
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(baos);
        try {
            out.writeShort(list.size());
            for (int i = 0; i < list.size(); ++i) {
                final Decoration decoration;
                out.writeByte((decoration = (Decoration) list.elementAt(i)).type);
                out.writeByte(decoration.id);
                out.writeUTF(decoration.name);
                out.writeByte(decoration.seedType);
                out.writeInt(decoration.values[0]);
                out.writeInt(decoration.values[1]);
                out.writeShort(decoration.level);
                out.writeBoolean(decoration.flag);
                out.writeUTF(decoration.description);
            }
            RmsUtil.saveRecord("sg_ListFertilizerInfo128", baos.toByteArray());
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The counter is decremented even when writing fails, so a failed save still lets the
        // refresh happen.
        --pendingSaves;
        refreshWhenIdle();
    }

    /**
     * Reads type, id, name, two values and description per Reward, then calls init. It runs only
     * while the cached list is null, and the same field order is written by saveSpecialItems.
     */
    private void loadSpecialItems() {
        if (this.specialItems == null) {
            final byte[] b;
            if ((b = RmsUtil.loadRecord("sg_ListSpecialItem128")) == null) {
                return;
            }
            final ByteArrayInputStream bais = new ByteArrayInputStream(b);
            final DataInputStream in = new DataInputStream(bais);
            try {
                this.specialItems = new Vector();
                final short count = in.readShort();
                for (int i = 0; i < count; ++i) {
                    final Reward reward;
                    (reward = new Reward()).type = in.readByte();
                    reward.id = in.readByte();
                    reward.name = in.readUTF();
                    reward.values[0] = in.readInt();
                    reward.values[1] = in.readInt();
                    reward.setDescription(in.readUTF());
                    reward.init();
                    this.specialItems.addElement(reward);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same install, write and decrement sequence as the other savers. Elements are cast only to
     * ItemInfo here, while loading always builds Reward objects.
     */
    public final void saveSpecialItems(final Vector list) {
        if (this.specialItems != null) {
            this.specialItems.removeAllElements();
            this.specialItems = null;
        }
        this.specialItems = list;
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(baos);
        try {
            final int size = list.size();
            out.writeShort(size);
            for (int i = 0; i < size; ++i) {
                final ItemInfo info;
                out.writeByte((info = (ItemInfo) list.elementAt(i)).type);
                out.writeByte(info.id);
                out.writeUTF(info.name);
                out.writeInt(info.values[0]);
                out.writeInt(info.values[1]);
                out.writeUTF(info.description);
            }
            RmsUtil.saveRecord("sg_ListSpecialItem128", baos.toByteArray());
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        --pendingSaves;
        refreshWhenIdle();
    }

    /**
     * Loads toy entries in the order saveToys writes them. The price, coins and gems fields follow
     * the description, and rarity and size are single bytes.
     */
    private void loadToys() {
        if (this.toys == null) {
            final byte[] b;
            if ((b = RmsUtil.loadRecord("sg_ListToyInfo128")) == null) {
                return;
            }
            final ByteArrayInputStream bais = new ByteArrayInputStream(b);
            final DataInputStream in = new DataInputStream(bais);
            try {
                this.toys = new Vector();
                final short count = in.readShort();
                for (int i = 0; i < count; ++i) {
                    final ShopItem shopItem;
                    (shopItem = new ShopItem()).type = in.readByte();
                    shopItem.id = in.readByte();
                    shopItem.name = in.readUTF();
                    shopItem.values[0] = in.readInt();
                    shopItem.values[1] = in.readInt();
                    shopItem.level = in.readShort();
                    shopItem.flag = in.readBoolean();
                    shopItem.url = in.readUTF();
                    shopItem.setDescription(in.readUTF());
                    shopItem.price = in.readInt();
                    shopItem.coins = in.readInt();
                    shopItem.gems = in.readInt();
                    shopItem.rarity = in.readByte();
                    shopItem.size = in.readByte();
                    // maxCount is not stored; it is derived from the second value when loading, so
                    // saveToys does not need to write it.
                    shopItem.maxCount = shopItem.values[1];
                    shopItem.unlockLevel = in.readInt();
                    shopItem.setup(false);
                    this.toys.addElement(shopItem);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Writes every toy field that loadToys reads, in the same order. The derived maxCount is left
     * out because loading recomputes it.
     */
    public final void saveToys(final Vector list) {
        if (this.toys != null) {
            this.toys.removeAllElements();
            this.toys = null;
        }
        this.toys = list;
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(baos);
        try {
            final int size = list.size();
            out.writeShort(size);
            for (int i = 0; i < size; ++i) {
                final ShopItem shopItem;
                out.writeByte((shopItem = (ShopItem) list.elementAt(i)).type);
                out.writeByte(shopItem.id);
                out.writeUTF(shopItem.name);
                out.writeInt(shopItem.values[0]);
                out.writeInt(shopItem.values[1]);
                out.writeShort(shopItem.level);
                out.writeBoolean(shopItem.flag);
                out.writeUTF(shopItem.url);
                out.writeUTF(shopItem.description);
                out.writeInt(shopItem.price);
                out.writeInt(shopItem.coins);
                out.writeInt(shopItem.gems);
                out.writeByte(shopItem.rarity);
                out.writeByte(shopItem.size);
                out.writeInt(shopItem.unlockLevel);
            }
            RmsUtil.saveRecord("sg_ListToyInfo128", baos.toByteArray());
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        --pendingSaves;
        refreshWhenIdle();
    }

    /**
     * Animal layout: seedType, level and stageTime are shorts, while stageCount, productId and
     * category are bytes. init runs after the description has been set.
     */
    private void loadAnimals() {
        if (this.animals == null) {
            final byte[] b;
            if ((b = RmsUtil.loadRecord("sg_ListAnimalInfo128")) == null) {
                return;
            }
            final ByteArrayInputStream bais = new ByteArrayInputStream(b);
            final DataInputStream in = new DataInputStream(bais);
            try {
                this.animals = new Vector();
                final short count = in.readShort();
                for (int i = 0; i < count; ++i) {
                    final Animal animal;
                    (animal = new Animal()).type = in.readByte();
                    animal.id = in.readByte();
                    animal.name = in.readUTF();
                    animal.values[0] = in.readInt();
                    animal.values[1] = in.readInt();
                    animal.seedType = in.readShort();
                    animal.level = in.readShort();
                    animal.stageCount = in.readByte();
                    animal.stageTime = in.readShort();
                    animal.productId = in.readByte();
                    animal.flag = in.readBoolean();
                    animal.category = in.readByte();
                    animal.setDescription(in.readUTF());
                    animal.init();
                    this.animals.addElement(animal);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Mirrors loadAnimals field for field. A type, id, stageCount, productId or category that does
     * not fit in a byte is truncated when written.
     */
    public final void saveAnimals(final Vector list) {
        if (this.animals != null) {
            this.animals.removeAllElements();
            this.animals = null;
        }
        this.animals = list;
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(baos);
        try {
            final int size = list.size();
            out.writeShort(size);
            for (int j = 0; j < size; ++j) {
                final Animal animal;
                out.writeByte((animal = (Animal) list.elementAt(j)).type);
                out.writeByte(animal.id);
                out.writeUTF(animal.name);
                out.writeInt(animal.values[0]);
                out.writeInt(animal.values[1]);
                out.writeShort(animal.seedType);
                out.writeShort(animal.level);
                out.writeByte(animal.stageCount);
                out.writeShort(animal.stageTime);
                out.writeByte(animal.productId);
                out.writeBoolean(animal.flag);
                out.writeByte(animal.category);
                out.writeUTF(animal.description);
            }
            RmsUtil.saveRecord("sg_ListAnimalInfo128", baos.toByteArray());
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        --pendingSaves;
        refreshWhenIdle();
    }

    /**
     * Egg entries use a short id and int seedType, price and coins; count is fixed at 1 rather
     * than read from the record. The note slot is read whether or not it is kept.
     */
    private void loadEggs() {
        if (this.eggs == null) {
            final byte[] b;
            if ((b = RmsUtil.loadRecord("sg_ListEggInfo128")) == null) {
                return;
            }
            final ByteArrayInputStream bais = new ByteArrayInputStream(b);
            final DataInputStream in = new DataInputStream(bais);
            try {
                this.eggs = new Vector();
                final short count = in.readShort();
                for (int i = 0; i < count; ++i) {
                    final TypeNineItem typeNineItem;
                    (typeNineItem = new TypeNineItem()).type = in.readByte();
                    typeNineItem.id = in.readShort();
                    typeNineItem.name = in.readUTF();
                    typeNineItem.values[0] = in.readInt();
                    typeNineItem.values[1] = in.readInt();
                    typeNineItem.seedType = in.readInt();
                    typeNineItem.price = in.readInt();
                    typeNineItem.count = 1;
                    typeNineItem.coins = in.readInt();
                    typeNineItem.setUrl(in.readUTF());
                    typeNineItem.flag = in.readBoolean();
                    typeNineItem.setDescription(in.readUTF());
                    // category 2 stores no note, its slot is skipped
                    if (typeNineItem.category == 2) {
                        in.readUTF();
                    } else {
                        typeNineItem.note = in.readUTF();
                    }
                    typeNineItem.rank = in.readShort();
                    typeNineItem.init();
                    this.eggs.addElement(typeNineItem);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Gift layout per entry: byte type, short id, UTF name, int seedType, then one UTF string
     * passed to setDescription.
     */
    private void loadGifts() {
        if (this.gifts == null) {
            final byte[] b;
            if ((b = RmsUtil.loadRecord("sg_ListGiftInfo128")) == null) {
                return;
            }
            final ByteArrayInputStream bais = new ByteArrayInputStream(b);
            final DataInputStream in = new DataInputStream(bais);
            try {
                this.gifts = new Vector();
                final short count = in.readShort();
                for (int i = 0; i < count; ++i) {
                    final Gift gift;
                    (gift = new Gift()).type = in.readByte();
                    gift.id = in.readShort();
                    gift.name = in.readUTF();
                    gift.seedType = in.readInt();
                    gift.setDescription(in.readUTF());
                    this.gifts.addElement(gift);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Writes type, id, name, seedType and the url field as the final string; loadGifts hands that
     * last string to setDescription.
     */
    public final void saveGifts(final Vector list) {
        if (this.gifts != null) {
            this.gifts.removeAllElements();
            this.gifts = null;
        }
        this.gifts = list;
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(baos);
        try {
            final int size = list.size();
            out.writeShort(size);
            for (int i = 0; i < size; ++i) {
                final Gift gift;
                out.writeByte((gift = (Gift) list.elementAt(i)).type);
                out.writeShort(gift.id);
                out.writeUTF(gift.name);
                out.writeInt(gift.seedType);
                out.writeUTF(gift.url);
            }
            RmsUtil.saveRecord("sg_ListGiftInfo128", baos.toByteArray());
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        --pendingSaves;
        refreshWhenIdle();
    }

    /**
     * Mirrors loadEggs. For category 2 a fixed placeholder string is written in place of note, so
     * the slot count stays the same and loadEggs can skip it.
     */
    public final void saveEggs(final Vector list) {
        if (this.eggs != null) {
            this.eggs.removeAllElements();
            this.eggs = null;
        }
        this.eggs = list;
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(baos);
        try {
            final int size = list.size();
            out.writeShort(size);
            for (int i = 0; i < size; ++i) {
                final TypeNineItem typeNineItem;
                out.writeByte((typeNineItem = (TypeNineItem) list.elementAt(i)).type);
                out.writeShort(typeNineItem.id);
                out.writeUTF(typeNineItem.name);
                out.writeInt(typeNineItem.values[0]);
                out.writeInt(typeNineItem.values[1]);
                out.writeInt(typeNineItem.seedType);
                out.writeInt(typeNineItem.price);
                out.writeInt(typeNineItem.coins);
                out.writeUTF(typeNineItem.url);
                out.writeBoolean(typeNineItem.flag);
                out.writeUTF(typeNineItem.description);
                if (typeNineItem.category == 2) {
                    out.writeUTF("1");
                } else {
                    out.writeUTF(typeNineItem.note);
                }
                out.writeShort(typeNineItem.rank);
            }
            RmsUtil.saveRecord("sg_ListEggInfo128", baos.toByteArray());
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        --pendingSaves;
        refreshWhenIdle();
    }

    /**
     * Pot layout is the longest fixed one: after the two values come seedType as a byte, nine
     * shorts or ints of bonus and level data, the flag, unlockLevel, the description and then
     * sellPrice. setup(true) runs after everything is read.
     */
    private void loadPots() {
        if (this.pots == null) {
            final byte[] b;
            if ((b = RmsUtil.loadRecord("sg_ListPotInfo128")) == null) {
                return;
            }
            final ByteArrayInputStream bais = new ByteArrayInputStream(b);
            final DataInputStream in = new DataInputStream(bais);
            try {
                this.pots = new Vector();
                final short count = in.readShort();
                for (int i = 0; i < count; ++i) {
                    final Pot pot;
                    (pot = new Pot()).type = in.readByte();
                    pot.id = in.readShort();
                    pot.name = in.readUTF();
                    pot.values[0] = in.readInt();
                    pot.values[1] = in.readInt();
                    pot.seedType = in.readByte();
                    pot.slotCount = in.readShort();
                    pot.growthBonus = in.readShort();
                    pot.requiredExp = in.readInt();
                    pot.waterBonus = in.readShort();
                    pot.level = in.readShort();
                    pot.harvestBonus = in.readShort();
                    pot.expBonus = in.readShort();
                    pot.moneyBonus = in.readShort();
                    pot.flag = in.readBoolean();
                    pot.unlockLevel = in.readShort();
                    pot.setDescription(in.readUTF());
                    pot.sellPrice = in.readInt();
                    pot.setup(true);
                    this.pots.addElement(pot);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Mirrors loadPots field for field; any change in order or width must be made in both methods
     * or existing records will be misread.
     */
    public final void savePots(final Vector list) {
        if (this.pots != null) {
            this.pots.removeAllElements();
            this.pots = null;
        }
        this.pots = list;
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(baos);
        try {
            final int size = list.size();
            out.writeShort(list.size());
            for (int i = 0; i < size; ++i) {
                final Pot pot;
                out.writeByte((pot = (Pot) list.elementAt(i)).type);
                out.writeShort(pot.id);
                out.writeUTF(pot.name);
                out.writeInt(pot.values[0]);
                out.writeInt(pot.values[1]);
                out.writeByte(pot.seedType);
                out.writeShort(pot.slotCount);
                out.writeShort(pot.growthBonus);
                out.writeInt(pot.requiredExp);
                out.writeShort(pot.waterBonus);
                out.writeShort(pot.level);
                out.writeShort(pot.harvestBonus);
                out.writeShort(pot.expBonus);
                out.writeShort(pot.moneyBonus);
                out.writeBoolean(pot.flag);
                out.writeShort(pot.unlockLevel);
                out.writeUTF(pot.description);
                out.writeInt(pot.sellPrice);
            }
            RmsUtil.saveRecord("sg_ListPotInfo128", baos.toByteArray());
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        --pendingSaves;
        refreshWhenIdle();
    }

    /**
     * Flower layout: seedType is read before the two values (unlike pots and toys), two strings
     * are read through setDescription and setExtraInfo, and bonusCoins and bonusExp come last.
     */
    private void loadFlowers() {
        if (this.flowers == null) {
            final byte[] b;
            if ((b = RmsUtil.loadRecord("sg_ListFlowerInfo128")) == null) {
                return;
            }
            final ByteArrayInputStream bais = new ByteArrayInputStream(b);
            final DataInputStream in = new DataInputStream(bais);
            try {
                this.flowers = new Vector();
                final short count = in.readShort();
                for (int i = 0; i < count; ++i) {
                    final Flower flower;
                    (flower = new Flower()).type = in.readByte();
                    flower.id = in.readShort();
                    flower.name = in.readUTF();
                    flower.seedType = in.readShort();
                    flower.values[0] = in.readInt();
                    flower.values[1] = in.readInt();
                    flower.growTime = in.readShort();
                    flower.harvestCount = in.readShort();
                    flower.sellPrice = in.readInt();
                    flower.level = in.readShort();
                    flower.expReward = in.readShort();
                    flower.waterInterval = in.readShort();
                    flower.flag = in.readBoolean();
                    flower.minLevel = in.readShort();
                    flower.colorId = in.readShort();
                    flower.setDescription(in.readUTF());
                    flower.setExtraInfo(in.readUTF());
                    flower.bonusCoins = in.readInt();
                    flower.bonusExp = in.readInt();
                    flower.setup(true);
                    this.flowers.addElement(flower);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Mirrors loadFlowers, including seedType before the values and extraInfo after description.
     */
    public final void saveFlowers(final Vector list) {
        if (this.flowers != null) {
            this.flowers.removeAllElements();
            this.flowers = null;
        }
        this.flowers = list;
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(baos);
        try {
            out.writeShort(list.size());
            for (int i = 0; i < list.size(); ++i) {
                final Flower flower;
                out.writeByte((flower = (Flower) list.elementAt(i)).type);
                out.writeShort(flower.id);
                out.writeUTF(flower.name);
                out.writeShort(flower.seedType);
                out.writeInt(flower.values[0]);
                out.writeInt(flower.values[1]);
                out.writeShort(flower.growTime);
                out.writeShort(flower.harvestCount);
                out.writeInt(flower.sellPrice);
                out.writeShort(flower.level);
                out.writeShort(flower.expReward);
                out.writeShort(flower.waterInterval);
                out.writeBoolean(flower.flag);
                out.writeShort(flower.minLevel);
                out.writeShort(flower.colorId);
                out.writeUTF(flower.description);
                out.writeUTF(flower.extraInfo);
                out.writeInt(flower.bonusCoins);
                out.writeInt(flower.bonusExp);
            }
            RmsUtil.saveRecord("sg_ListFlowerInfo128", baos.toByteArray());
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        --pendingSaves;
        refreshWhenIdle();
    }

    /**
     * Worm layout: byte type and id, name, two values, short level, flag, description, then init.
     */
    private void loadWorms() {
        if (this.worms == null) {
            final byte[] b;
            if ((b = RmsUtil.loadRecord("sg_ListWormInfo128")) == null) {
                return;
            }
            final ByteArrayInputStream bais = new ByteArrayInputStream(b);
            final DataInputStream in = new DataInputStream(bais);
            try {
                this.worms = new Vector();
                final short count = in.readShort();
                for (int i = 0; i < count; ++i) {
                    final Worm worm;
                    (worm = new Worm()).type = in.readByte();
                    worm.id = in.readByte();
                    worm.name = in.readUTF();
                    worm.values[0] = in.readInt();
                    worm.values[1] = in.readInt();
                    worm.level = in.readShort();
                    worm.flag = in.readBoolean();
                    worm.setDescription(in.readUTF());
                    worm.init();
                    this.worms.addElement(worm);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Avatar layout: the flag is read before the short seedType, the reverse of the animal order;
     * saveAvatars writes them in the same order.
     */
    private void loadAvatars() {
        if (this.avatars == null) {
            final byte[] b;
            if ((b = RmsUtil.loadRecord("sg_ListAvatarInfo128")) == null) {
                return;
            }
            final ByteArrayInputStream bais = new ByteArrayInputStream(b);
            final DataInputStream in = new DataInputStream(bais);
            try {
                this.avatars = new Vector();
                final short count = in.readShort();
                for (int i = 0; i < count; ++i) {
                    final Avatar avatar;
                    (avatar = new Avatar()).type = in.readByte();
                    avatar.id = in.readByte();
                    avatar.name = in.readUTF();
                    avatar.values[0] = in.readInt();
                    avatar.values[1] = in.readInt();
                    avatar.flag = in.readBoolean();
                    avatar.seedType = in.readShort();
                    avatar.setDescription(in.readUTF());
                    avatar.init();
                    this.avatars.addElement(avatar);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same install, write and decrement sequence as the other savers, with fields in the order
     * loadAvatars reads them.
     */
    public final void saveAvatars(final Vector list) {
        if (this.avatars != null) {
            this.avatars.removeAllElements();
            this.avatars = null;
        }
        this.avatars = list;
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(baos);
        try {
            final int size = list.size();
            out.writeShort(size);
            for (int i = 0; i < size; ++i) {
                final Avatar avatar;
                out.writeByte((avatar = (Avatar) list.elementAt(i)).type);
                out.writeByte(avatar.id);
                out.writeUTF(avatar.name);
                out.writeInt(avatar.values[0]);
                out.writeInt(avatar.values[1]);
                out.writeBoolean(avatar.flag);
                out.writeShort(avatar.seedType);
                out.writeUTF(avatar.description);
            }
            RmsUtil.saveRecord("sg_ListAvatarInfo128", baos.toByteArray());
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        --pendingSaves;
        refreshWhenIdle();
    }

    /**
     * Same sequence for worms; the field order matches loadWorms.
     */
    public final void saveWorms(final Vector list) {
        if (this.worms != null) {
            this.worms.removeAllElements();
            this.worms = null;
        }
        this.worms = list;
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(baos);
        try {
            final int size = list.size();
            out.writeShort(size);
            for (int i = 0; i < size; ++i) {
                final Worm worm;
                out.writeByte((worm = (Worm) list.elementAt(i)).type);
                out.writeByte(worm.id);
                out.writeUTF(worm.name);
                out.writeInt(worm.values[0]);
                out.writeInt(worm.values[1]);
                out.writeShort(worm.level);
                out.writeBoolean(worm.flag);
                out.writeUTF(worm.description);
            }
            RmsUtil.saveRecord("sg_ListWormInfo128", baos.toByteArray());
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        --pendingSaves;
        refreshWhenIdle();
    }

    /**
     * Deletes the version headers for types 0 through 10 and every catalog record, plus the event
     * record, so the next saveItems round treats every type as outdated. The server list and
     * big-image records are not deleted.
     */
    public static void clearAllStored() {
        try {
            for (int i = 0; i < 11; ++i) {
                // Each header deletion has its own try, so a missing record for one type does not
                // stop deletion of the others.
                try {
                    RmsUtil.deleteRecord("sg_ItemType128" + i);
                } catch (Exception ex) {
                }
            }
            // These deletions share the outer try, so the first one that throws skips all that
            // follow it.
            RmsUtil.deleteRecord("sg_ListFertilizerInfo128");
            RmsUtil.deleteRecord("sg_ListSpecialItem128");
            RmsUtil.deleteRecord("sg_ListToyInfo128");
            RmsUtil.deleteRecord("sg_ListAnimalInfo128");
            RmsUtil.deleteRecord("sg_ListWormInfo128");
            RmsUtil.deleteRecord("sg_ListPotInfo128");
            RmsUtil.deleteRecord("sg_ListFlowerInfo128");
            RmsUtil.deleteRecord("sg_ListAvatarInfo128");
            RmsUtil.deleteRecord("sg_ListEggInfo128");
            RmsUtil.deleteRecord("sg_ListGiftInfo128");
            RmsUtil.deleteRecord("sg_Event128");
        } catch (Exception ex2) {
        }
    }

    /**
     * Returns null for an index outside the array. It reads the image from the slot directly, so a
     * slot that is still waiting for its download must not be read.
     */
    public final Image getBigImage(final int n) {
        if (n >= 0 && n < this.bigImages.length) {
            return this.bigImages[n].image;
        }
        return null;
    }

    /**
     * Stores a downloaded image at the slot named by its own index, decodes it through load,
     * writes the record and then counts one pending download as done. Record layout: short index,
     * short version, int length, then the raw bytes.
     */
    public final void saveBigImage(final BigImage bigImage) {
        this.bigImages[bigImage.index] = bigImage;
        bigImage.load();
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(baos);
        try {
            out.writeShort(bigImage.index);
            out.writeShort(bigImage.version);
            out.writeInt(bigImage.data.length);
            out.write(bigImage.data);
            final byte[] byteArray = baos.toByteArray();
            RmsUtil.saveRecord("sg_BigImg128" + bigImage.index, byteArray);
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        --pendingSaves;
        // Called even when writing the record fails, so image readiness depends only on the
        // counter.
        notifyImagesReady();
    }

    /**
     * Receives the announced images with their versions. Each one whose stored record has the same
     * version is loaded into position i; the rest are requested and counted in pendingSaves. For
     * example, four announced images with one outdated leave pendingSaves at 1 until saveBigImage
     * arrives. This resets the same counter that saveItems uses.
     */
    public final void initBigImages(final Vector vector) {
        this.bigImages = new BigImage[vector.size()];
        pendingSaves = 0;
        for (int length = this.bigImages.length, i = 0; i < length; ++i) {
            final BigImage announced;
            final BigImage bigImage;
            if ((bigImage = loadBigImage((announced = (BigImage) vector.elementAt(i)).index)) == null || bigImage.version != announced.version) {
                GameManager.getInstance().requestBigImage(announced.index);
                ++pendingSaves;
            } else {
                this.bigImages[i] = bigImage;
                bigImage.load();
            }
        }
        // The announcement vector is emptied after use; if nothing was requested, onImagesReady
        // fires right here.
        RmsUtil.clearVector(vector);
        notifyImagesReady();
    }

    /**
     * Reads the record saveBigImage writes. It returns null when the record is missing or
     * truncated, which initBigImages treats as an outdated image.
     */
    private static BigImage loadBigImage(final short index) {
        final byte[] b;
        if ((b = RmsUtil.loadRecord("sg_BigImg128" + index)) == null) {
            return null;
        }
        final ByteArrayInputStream bais = new ByteArrayInputStream(b);
        final DataInputStream in = new DataInputStream(bais);
        try {
            final BigImage bigImage;
            (bigImage = new BigImage()).index = in.readShort();
            bigImage.version = in.readShort();
            bigImage.data = new byte[in.readInt()];
            // A single read call may fill fewer bytes than the array holds if the stream returns
            // early; the array keeps its full declared length either way.
            in.read(bigImage.data);
            return bigImage;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Fires GameManager.onImagesReady once no requested image is outstanding.
     */
    private static void notifyImagesReady() {
        if (pendingSaves == 0) {
            GameManager.getInstance().onImagesReady();
        }
    }

    /**
     * Returns the count of the first owned type 1 entry with this id, or 0 when none matches.
     * Every element is cast to PotItem.
     */
    public final int getTypeOneCount(final int id) {
        if (this.typeOneItems != null) {
            for (int i = 0; i < this.typeOneItems.size(); ++i) {
                final GardenItem gardenItem;
                if ((gardenItem = ((PotItem) this.typeOneItems.elementAt(i))).id == id) {
                    return gardenItem.count;
                }
            }
            return 0;
        }
        return 0;
    }

    /**
     * Same lookup over the owned type 0 list, casting each element to Plant; 0 means the id is
     * absent.
     */
    public final int getTypeZeroCount(final int id) {
        if (this.typeZeroItems != null) {
            for (int i = 0; i < this.typeZeroItems.size(); ++i) {
                final Plant plant;
                if ((plant = ((Plant) this.typeZeroItems.elementAt(i))).id == id) {
                    return plant.count;
                }
            }
            return 0;
        }
        return 0;
    }

    /**
     * Temporary-list version of getTypeOneCount; because temporary pots are stored one per entry,
     * this returns 1 for any present id rather than a total.
     */
    public final int getTempTypeOneCount(final int id) {
        if (this.tempTypeOneItems != null) {
            for (int i = 0; i < this.tempTypeOneItems.size(); ++i) {
                final GardenItem gardenItem;
                if ((gardenItem = ((PotItem) this.tempTypeOneItems.elementAt(i))).id == id) {
                    return gardenItem.count;
                }
            }
            return 0;
        }
        return 0;
    }

    /**
     * Temporary-list version of getTypeZeroCount; temporary plants are stacked through addToCount,
     * so this returns the full count.
     */
    public final int getTempTypeZeroCount(final int id) {
        if (this.tempTypeZeroItems != null) {
            for (int i = 0; i < this.tempTypeZeroItems.size(); ++i) {
                final Plant plant;
                if ((plant = ((Plant) this.tempTypeZeroItems.elementAt(i))).id == id) {
                    return plant.count;
                }
            }
            return 0;
        }
        return 0;
    }

    /**
     * Generic catalog lookup by type number that dispatches to the typed getters. Types without a
     * case here return null, as do ids that are not found or catalogs that are not loaded.
     */
    public final ItemInfo getItem(final int type, final int id) {
        switch (type) {
        case 0: {
            return this.getFlower(id);
        }
        case 1: {
            return this.getPot(id);
        }
        case 2: {
            return this.getAnimal(id);
        }
        case 3: {
            return this.getToy(id);
        }
        case 4: {
            return this.getWorm(id);
        }
        case 5: {
            return this.getFertilizer(id);
        }
        case 7: {
            return this.getAvatar(id);
        }
        case 8: {
            return this.getSpecialItem(id);
        }
        case 9: {
            return this.getEgg(id);
        }
        default: {
            return null;
        }
        }
    }

    /**
     * Looks up a Reward in the type 8 catalog, returning null when that catalog is not loaded or
     * has no such id.
     */
    public final Reward getSpecialItem(final int id) {
        return (Reward) findById(this.listForType(8), id);
    }

}
