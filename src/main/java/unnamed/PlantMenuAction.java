/*
 * Decides what tapping the selected plot does. The choice depends on whether the plot holds an
 * item, whether that item holds a plant, the plant's status, and whether the garden belongs to the
 * logged-in account. Some cases act at once through GameManager or another command's action. The
 * rest fill a vector with commands or PlantMenuItem entries, which is shown as a popup. Stock
 * counts come from the real store when gardenType is 0 and from the temporary store otherwise. The
 * remembered selected kind and item id let a repeated tap reuse the last choice without opening a
 * menu.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.SkyGardenMidlet;

final class PlantMenuAction
implements Action {
    /**
     * PlantSelectAction reaches the selected plot and the remembered kind through this screen.
     */
    final GardenScreen farm;

    PlantMenuAction(GardenScreen gardenScreen) {
        this.farm = gardenScreen;
    }

    @Override
    public final void perform() {
        int n;
        GardenItem stockItem;
        GardenItem gardenItem = (GardenItem)this.farm.items[this.farm.selectedIndex[0]];
        Vector vector = new Vector();
        // Handles an empty plot (item id -1) in the player's own garden: either replant the
        // remembered kind or list the stock that can be planted.
        if (gardenItem.id == -1 && this.farm.ownerId == SkyGardenMidlet.account.userId) {
            if (GardenScreen.getSelectedKind(this.farm) != -1) {
                // If the remembered kind still has stock above 0, the plant request is sent and no
                // menu opens. At count 0 the memory is reset to -1 and the full list is built
                // instead.
                n = GardenFloorScreen.gardenType == 0 ? ItemStore.getInstance().getTypeOneCount(GardenScreen.getSelectedKind(this.farm)) : ItemStore.getInstance().getTempTypeOneCount(GardenScreen.getSelectedKind(this.farm));
                if (n > 0) {
                    GameManager.getInstance().plant(GardenFloorScreen.gardenType == 0, this.farm.selectedIndex[0], GardenScreen.getSelectedKind(this.farm));
                    return;
                }
                GardenScreen.setSelectedKind(this.farm, -1);
            }
            if (ItemStore.getInstance().typeOneItems != null) {
                n = GardenFloorScreen.gardenType == 0 ? ItemStore.getInstance().typeOneItems.size() : ItemStore.getInstance().tempTypeOneItems.size();
                for (int i = 0; i < n; ++i) {
                    stockItem = GardenFloorScreen.gardenType == 0 ? (GardenItem)ItemStore.getInstance().typeOneItems.elementAt(i) : (GardenItem)ItemStore.getInstance().tempTypeOneItems.elementAt(i);
                    // Each entry is labelled name(count), so a name N with count 2 becomes N(2),
                    // and picking it runs a PlantSelectAction for that item.
                    vector.addElement(new PlantMenuItem(this, new StringBuffer(String.valueOf(stockItem.name)).append("(").append(stockItem.count).append(")").toString(), new PlantSelectAction(this, stockItem), stockItem));
                }
            }
            // With no stock at all, the buy hint for category 0 is shown and no popup opens.
            if (vector.size() == 0) {
                GardenScreen.showBuyHintFor(this.farm, 0);
                return;
            }
        } else if (gardenItem.plant.id == -1 && this.farm.ownerId == SkyGardenMidlet.account.userId) {
            // Handles an item without a plant in the player's own garden. A remembered item id
            // that still has stock is placed at once through setPlant. Once its count reaches 0,
            // the id is reset to -1 and the flower command's action runs instead.
            if (GardenScreen.getSelectedItemId(this.farm) != -1) {
                n = GardenFloorScreen.gardenType == 0 ? ItemStore.getInstance().getTypeZeroCount(GardenScreen.getSelectedItemId(this.farm)) : ItemStore.getInstance().getTempTypeZeroCount(GardenScreen.getSelectedItemId(this.farm));
                if (n > 0) {
                    GameManager.getInstance().setPlant(GardenFloorScreen.gardenType == 0, this.farm.selectedIndex[0], GardenScreen.getSelectedItemId(this.farm));
                } else {
                    GardenScreen.setSelectedItemId(this.farm, -1);
                    GardenScreen.getFlowerCommand(this.farm).action.perform();
                }
            } else {
                // With no remembered id, the menu offers the flower, move, upgrade and stash
                // commands.
                vector.addElement(GardenScreen.getFlowerCommand(this.farm));
                vector.addElement(GardenScreen.getMoveItemCommand(this.farm));
                vector.addElement(GardenScreen.getUpgradeCommand(this.farm));
                vector.addElement(GardenScreen.getStashItemCommand(this.farm));
            }
        } else if (gardenItem.plant.id >= 0) {
            // The owner gets commands chosen by plant status; a visitor gets collect and pest
            // where allowed, plus friends.
            if (this.farm.ownerId == SkyGardenMidlet.account.userId) {
                switch (gardenItem.plant.status) {
                    // For status -52, water is offered only while the plant is ready, fertilize
                    // only once growth is past two thirds of maxGrowth, and till always.
                    case -52: {
                        if (gardenItem.plant.ready) {
                            // While a confirmation is pending, a ready plant is watered at once
                            // instead of showing a menu.
                            if (GardenScreen.isConfirmPending(this.farm)) {
                                GardenScreen.getWaterCommand(this.farm).action.perform();
                                return;
                            }
                            // The threshold uses integer division: maxGrowth 100 gives 200 / 3 =
                            // 66, so growth 66 still hides fertilize and growth 67 shows it.
                            if (gardenItem.plant.growth <= (gardenItem.plant.maxGrowth << 1) / 3) {
                                vector.addElement(GardenScreen.getWaterCommand(this.farm));
                                vector.addElement(GardenScreen.getTillCommand(this.farm));
                                break;
                            }
                            vector.addElement(GardenScreen.getWaterCommand(this.farm));
                            vector.addElement(GardenScreen.getFertilizeCommand(this.farm));
                            vector.addElement(GardenScreen.getTillCommand(this.farm));
                            break;
                        }
                        if (gardenItem.plant.growth <= (gardenItem.plant.maxGrowth << 1) / 3) {
                            vector.addElement(GardenScreen.getTillCommand(this.farm));
                            break;
                        }
                        vector.addElement(GardenScreen.getFertilizeCommand(this.farm));
                        vector.addElement(GardenScreen.getTillCommand(this.farm));
                        break;
                    }
                    // For status -51, enhance, collect money and pest appear only when gardenType
                    // is 0; water appears only when ready; till is always added last.
                    case -51: {
                        if (GardenFloorScreen.gardenType == 0) {
                            vector.addElement(GardenScreen.getEnhanceCommand(this.farm));
                        }
                        if (gardenItem.plant.ready) {
                            if (GardenScreen.isConfirmPending(this.farm)) {
                                GardenScreen.getWaterCommand(this.farm).action.perform();
                                return;
                            }
                            vector.addElement(GardenScreen.getWaterCommand(this.farm));
                        }
                        if (GardenFloorScreen.gardenType == 0) {
                            vector.addElement(GardenScreen.getCollectMoneyCommand(this.farm));
                            vector.addElement(GardenScreen.getPestCommand(this.farm));
                        }
                        vector.addElement(GardenScreen.getTillCommand(this.farm));
                        break;
                    }
                    // Types -50 and -49 act at once without a menu: -50 is harvested, -49 (withered) goes
                    // to RemovePlantAction (fertilizeCommand's action), which clears it without asking.
                    case -50: {
                        GameManager.getInstance().harvestNow(GardenFloorScreen.gardenType == 0, this.farm.selectedIndex[0]);
                        break;
                    }
                    case -49: {
                        GardenScreen.getFertilizeCommand(this.farm).action.perform();
                    }
                }
            } else {
                // A visitor gets no collect or pest option on a -52 plant. Collect needs
                // isCollectable, and pest needs hasPest and a status other than -50.
                if (gardenItem.plant.status != -52) {
                    if (gardenItem.isCollectable()) {
                        vector.addElement(GardenScreen.getCollectMoneyCommand(this.farm));
                    }
                    if (gardenItem.plant.hasPest && gardenItem.plant.status != -50) {
                        vector.addElement(GardenScreen.getPestCommand(this.farm));
                    }
                }
                vector.addElement(this.farm.friendsCommand);
            }
        } else {
            // Any other case, such as a plot with no plant in a garden the player does not own,
            // offers only the friends command.
            vector.addElement(this.farm.friendsCommand);
        }
        // Cases that acted directly leave the vector empty, so no popup opens. The popup's bottom
        // edge sits 65 pixels above the soft keys: a 320-pixel screen with a 20-pixel bar gives y
        // = 235.
        if (vector.size() > 0) {
            GameCanvas.popupMenu.show(vector, GameCanvas.centerX, GameCanvas.screenHeight - GameCanvas.softKeyHeight - 65, Graphics.BOTTOM);
        }
    }
}
