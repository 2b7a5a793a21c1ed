package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Menu of four entries: indices 2, 1 and 0 are drawn from bitmaps, and -1 is the last entry, drawn
 * from menuImage and labelled by menuLabels[3]. There is one shared instance, and the constructor
 * starts a one-second idle timer.
 */
public final class SelectScreen extends Screen {

    private Flyer flyerA;
    private Flyer flyerB;

    /**
     * Vertical shift added to the selected row's drawings. It follows bounceSteps, and key
     * navigation resets it to 0 but a tap does not.
     */
    private int bounce;
    private int bounceIndex;
    // the selected entry rises 4 pixels and comes back, one step every 10 paints
    private static final int[] bounceSteps = { -2, -2, 2, 2 };

    private Button chooseItem;
    private Button exitItem;
    // chosen entry: 0 own garden, 1 egg floors, 2 guard garden, -1 love garden
    int menuIndex;

    public static boolean underAttack = false;

    private int maxY;

    /**
     * Static, so it refers to the timer of the last instance constructed; getInstance builds only
     * one.
     */
    private static Timer timer;

    private static SelectScreen instance = null;

	public static SelectScreen getInstance() {
		// Built on first use. The constructor reads sprite sizes, so the sprite assets must exist
		// by then.
		if (instance == null)
			instance = new SelectScreen();
		return instance;
	}

	@Override
    public final void onEnter() {
        // set menu size
        super.onEnter();
        // scrollLimit is restored from maxY on every entry because updateOption only scrolls when it
        // is positive.
        scrollLimit = maxY;
        // update menu for selected item
        updateOption();
    }

    
    /**
     * Index 3 labels the -1 entry. The length of 4 also sets where key navigation wraps.
     */
    private static String[] menuLabels = {"Địa Đàng", "Ấp Trứng", "Cảnh Vệ", "Tình Yêu"};
    private int baseY;

    private int tick = 0;
    // animation frame, 0 or 1
    private int animFrame = 0;

    // current animation frame of each item
    private int[] frames;
    /**
     * 22 vertical offsets for the row-0 icon. frames[0] steps through them every 3 paints, so one
     * full cycle takes 66 paints.
     */
    private int[] offsets;

    public SelectScreen() {
        super((byte) -1);
        // Initialize animation
        offsets = new int[] { +1, +2, +3, +4, +5, +4, +3, +2, +1, 0, -1, -2, -1, 0, +1, +2, +3, +2, +1, 0, -1, 0 };
        maxY = 0;
        // baseY is the centre line of the bottom row, which is index 2. Each row above it sits
        // bigSprite.height - 10 pixels higher.
        baseY = GameCanvas.screenHeight - SpriteAssets.instance.bigSprite.height;

        maxY = SpriteAssets.instance.bigSprite.height * 5;

        // If five sprite heights fit on screen, nothing scrolls. Otherwise the overflow past the
        // bottom row is split into thirds, one step per scroll stop. For example, with height 60
        // and h 240: 300 > 240, baseY = 180, maxY = (300 - 180) / 3 = 40.
        if (maxY <= GameCanvas.screenHeight) {
            maxY = 0;

        } else {
            maxY = (maxY - baseY) / 3;
        }

        scrollLimit = maxY;

        // too small? need to fill empty space
        if (scrollLimit == 0) {
            // With no scrolling, baseY is lifted by half the unused space. For example, with h 320
            // and height 60: 320 - (320 - 300) / 2 = 310.
            baseY = GameCanvas.screenHeight - ((GameCanvas.screenHeight - SpriteAssets.instance.bigSprite.height * 5) >> 1);
        }
        
        animFrame = 0;
        menuIndex = 0;
        tick = 0;
        // Only rows 0 to 2 animate through frames; the -1 row never reads it.
        frames = new int[3];

        chooseItem = new Button("Chọn", new ChooseAction(this));
        exitItem = new Button("Thoát Game", new ExitAction(this));
        // The left soft key exits and the right one chooses. A tap on the selected row also
        // chooses.
        leftCommand = exitItem;
        rightCommand = chooseItem;

        timer = new Timer();
        // The task runs once per second from now on. It only counts idle time and does nothing to
        // this screen.
        timer.schedule(new TickTask(), 0, 1000);
    }

    private static void drawFlag(Graphics g, int x, int y) {
        // Every flag is frame 0 of the cloud images, centred on the point.
        g.drawImage(SpriteAssets.instance.cloudFrames[0], x, y, Graphics.HCENTER | Graphics.VCENTER);
    }

    protected final void paintOverlay(Graphics g) {
    }

    @Override
    public final void paintScene(Graphics g) {
       
        // selY starts on row 2's centre line and moves up one row per pass.
        int selY = baseY;
        int badgeWidth = SpriteAssets.instance.badgeImage.getWidth();
        // distance from an item to its label
        int selC = badgeWidth / 2 + (SpriteAssets.instance.bigSprite.width >> 1);

        // position of the item's text
        int textX = 0;
        int textY = 0;

        int centerX;
        int selWidth = (badgeWidth + SpriteAssets.instance.bigSprite.width);

        // The 50 leaves room for the sideways offsets added in the loop. Screens narrower than
        // that start at x 0.
        int n = selWidth + 50;

        if (GameCanvas.screenWidth > n) {
            // For example, with screen 240 and selWidth 100, n is 150 and the menu starts at x 45.
            centerX = (GameCanvas.screenWidth - n) >> 1;
        } else {
            centerX = 0;
        }

        // Rows are painted from index 2 at the bottom up to -1 at the top, so lower rows are drawn
        // first.
        int menuX = centerX;
        int x;

        // in menu
        for (int i = 2; i >= -1; i--) {
            // take x at left
            x = menuX;

            // specific x for each state
            switch (i) {
                case 0:
                    // With badge 40 and sprite 60, the rows stand right of menuX by 50 (row 0), 85
                    // (rows 1 and -1) and 105 (row 2).
                    x += (badgeWidth / 2) + (SpriteAssets.instance.bigSprite.width / 2);

                    // draw flags
                    drawFlag(g, x - 7, selY + 30);
                    drawFlag(g, x - 30, selY + 25);
                    drawFlag(g, x + 30, selY + 17);
                    break;

                case -1:
                case 1:
                    x += 10 + (SpriteAssets.instance.bigSprite.width / 2) + badgeWidth + 5;
                    break;

                default:
                    x += 10 + (SpriteAssets.instance.bigSprite.width / 2) + (badgeWidth * 3 / 2) + 5;
                    break;
            }

            // draw menu
            if (i == -1) {
                // Only the -1 row uses a single image. The other rows take their frame of
                // bigSprite by index.
                g.drawImage(SpriteAssets.instance.menuImage, x, selY + (i == menuIndex ? bounce : 0), Graphics.HCENTER | Graphics.VCENTER);

            } else {
                SpriteAssets.instance.bigSprite.drawFrame(i, x, selY + (i == menuIndex ? bounce : 0), 0, g);
            }

            switch (i) {
                case 2:
                    // draw flags
                    drawFlag(g, x - 14, selY + 28);
                    drawFlag(g, x + 20, selY + 33);

                    // draw items
                    SpriteAssets.instance.coinSprite.drawFrame(frames[i], x + 24, selY - 12 + (i == menuIndex ? bounce : 0), 0, g);

                    // Each item animates at its own rate, since tick counts paints. The coin steps
                    // every 3 paints through 3 frames, and the badge every 5 paints through 2
                    // frames.
                    if (tick % 3 == 0) {
                        // Coin frames run 0, 1, 2, 0.
                        frames[i] = (frames[i] + 1) % 3;
                    }

                    // set for text
                    textX = x + 1;
                    textY = selY + 10;
                    break;

                case 1:
                    // draw flags
                    drawFlag(g, x + 13, selY + 17);

                    // draw eggs
                    SpriteAssets.instance.badgeSprite.drawFrame(frames[i], x + 5, selY - (SpriteAssets.instance.bigSprite.height / 2) + 10 + (i == menuIndex ? bounce : 0), 0, g);

                    if (tick % 5 == 0) {
                        // Badge frames alternate between 0 and 1.
                        frames[i] = (frames[i] + 1) % 2;
                    }

                    // set for text
                    textX = x + 12;
                    textY = selY + 3;
                    break;

                case 0: {
                    // get the animation frame
                    int iconY = selY - (SpriteAssets.instance.bigSprite.height / 2) - 13 + offsets[frames[i]];

                    // increase animating index
                    if (tick % 3 == 0) {
                        // Wraps at offsets.length, so the icon loops through all 22 offsets.
                        frames[i] = (frames[i] + 1) % offsets.length;
                    }

                    // draw icon
                    g.drawImage(SpriteAssets.instance.iconImage, x + 2, iconY + (i == menuIndex ? bounce : 0), Graphics.HCENTER | Graphics.VCENTER);

                    // set for text
                    textX = x - 5;
                    textY = selY - 6;
                    break;
                }
            }

            // draw text
            if (i >= 0) {
                // Row -1 has no label sprite; smallSprites is indexed 0 to 2 only.
                SpriteAssets.instance.smallSprites[i].drawFrame(animFrame, textX, textY + (i == menuIndex ? bounce : 0), 0, g);
            }

            // Only row 0 puts its label to the right of the item. The other rows put it to the
            // left.
            int labelX = ((i == 0) ? (x + selC) : (x - selC));

            // if current
            if (i == menuIndex) {
                // draw picked background
                g.drawImage(SpriteAssets.instance.badgeImage, labelX, selY, Graphics.HCENTER | Graphics.VCENTER);

                // draw label
                TextRenderer.drawText(g, menuLabels[i < 0 ? 3 : i], labelX + 5, selY + 8, 10241037, 16640197, 3);
            }

            // draw animals
            if (i == 0) {
                // The flyers exist only after the first pass through row 0 on a paint where tick
                // is a multiple of 3. Since tick starts at 0, that happens on the first paint.
                if (tick % 3 == 0) {
                    // This equals x, because row 0's label stands selC to its right; the flyers
                    // circle the item itself.
                    int areaX = labelX - selC;
                    int areaWidth = SpriteAssets.instance.bigSprite.width;
                    int areaHeight = SpriteAssets.instance.bigSprite.height;

                    if (flyerA == null) {
                        // Both flyers start in the same area. They are created once and only moved
                        // afterwards.
                        flyerA = createFlyer(areaX, selY, areaWidth, areaHeight);
                        flyerB = createFlyer(areaX, selY, areaWidth, areaHeight);
                    }

                    int halfWidth = areaWidth >> 1;
                    int halfHeight = areaHeight >> 1;
                    // The box is the item's size centred on areaX, selY, so the flyers stay within
                    // half a sprite of it.
                    moveFlyer(flyerA, halfWidth, halfHeight, areaX, selY);
                    moveFlyer(flyerB, halfWidth, halfHeight, areaX, selY);
                }

                if (flyerA != null) {
                    // Transform 2 is used while moving left and 0 while moving right.
                    SpriteAssets.instance.gemSprite.drawFrame(flyerA.frame, flyerA.x, flyerA.y, flyerA.dx > 0 ? 0 : 2, g);
                    SpriteAssets.instance.keySprite.drawFrame(flyerB.frame, flyerB.x, flyerB.y, flyerB.dx > 0 ? 0 : 2, g);
                }
            }

            // define next start y
            selY -= SpriteAssets.instance.bigSprite.height - 10;
        }

        // This dereferences flyerA unconditionally. It relies on row 0 having created the flyers
        // earlier in this same paint.
        if (tick % 4 == 0) {
            // increase animation frame
            animFrame = (animFrame + 1) % 2;
            flyerA.frame = (flyerA.frame + 1) % 2;
            flyerB.frame = (flyerB.frame + 1) % 2;

        }

        // Every 10 paints the next entry of bounceSteps is added to bounce, and the index wraps at
        // the end of the array. Key navigation resets both to zero.
        if (tick % 10 == 0) {
            // From 0 the values run -2, -4, -2, 0, so a cycle that starts at 0 keeps bounce
            // between -4 and 0.
            bounce += bounceSteps[bounceIndex];
            bounceIndex++;

            if (bounceIndex >= bounceSteps.length) {
                bounceIndex = 0;
            }
        }

        // tick counts paints, not time, so every rate above is measured in paints.
        tick++;
    }

    /**
     * Moves f one step and bounces it off a box that extends halfWidth on each side of centerX
     * horizontally and halfHeight on each side of centerY vertically. The position is clamped onto the edge and
     * the velocity is reversed.
     */
    private static void moveFlyer(Flyer f, int halfWidth, int halfHeight, int centerX, int centerY) {
        // update position and flip
        f.x += f.dx;

        // on edge
        if (f.x > centerX + halfWidth) {
            f.dx = -f.dx;
            f.x = centerX + halfWidth;
        }

        // on edge
        if (f.x < centerX - halfWidth) {
            f.dx = -f.dx;
            f.x = centerX - halfWidth;
        }

        // update position and flip
        f.y += f.dy;

        // on edge
        if (f.y > centerY + halfHeight) {
            f.dy = -f.dy;
            f.y = centerY + halfHeight;
        }

        // on edge
        if (f.y < centerY - halfHeight) {
            f.dy = -f.dy;
            f.y = centerY - halfHeight;
        }
    }

    /**
     * The start position is offset from (x, y) by randomInt of the area size. The velocity is ±1
     * on each axis, chosen by the sign of randomInt(10).
     */
    private static Flyer createFlyer(int x, int y, int width, int height) {
        Flyer f = new Flyer(x + RmsUtil.randomInt(width), y + RmsUtil.randomInt(height));
        f.dx = RmsUtil.randomInt(10) >= 0 ? 1 : -1;
        f.dy = RmsUtil.randomInt(10) >= 0 ? 1 : -1;

        return f;
    }

    @SuppressWarnings("static-access")
	public final void handleInput() {
        // handle pointer input
        if (GameCanvas.pointerDown) {
            // The row pitch used for hit testing matches the paint loop's bigSprite.height - 10
            // spacing.
            int rowPitch = SpriteAssets.instance.bigSprite.height - 10;

            // loop
            for (byte i = -1; i < 3; i++) {
                // row top, shifted by the scroll offset
                int rowTop = baseY - (rowPitch / 2) + scrollOffset;
                // add extra
                switch (i) {
                    case -1:
                        // Higher indices sit lower on screen: row 2 gets no shift, and each index
                        // below it moves up one pitch.
                        rowTop -= rowPitch * 3;
                        break;

                    case 0:
                        rowTop -= rowPitch << 1;
                        break;

                    case 1:
                        rowTop -= rowPitch;
                        break;
                }

                // check hit
                if (GameCanvas.hitTest(0, rowTop, GameCanvas.screenWidth, rowPitch)) {
                    // execute action if pick current item
                    if (i == menuIndex) {
                        // The first tap only selects an item. Tapping the already selected item
                        // runs the choose action.
                        chooseItem.action.perform();
                    }

                    // update current item
                    menuIndex = i;

                    updateOption();
                    // Rows are tried from -1 downward, and the first hit wins.
                    break;
                }
            }
        }
        // key navigation
        
        if (GameCanvas.keys[2] || GameCanvas.keys[4]) {
            
           
            // Moving up passes through -1, 2, 1, 0. Index 3 would be out of range, so reaching it
            // maps to -1.
            menuIndex--;

            if (menuIndex < -1) {
                // Going below -1 wraps to 2, the bottom row.
                menuIndex = menuLabels.length - 2;
            }
            if (menuIndex == menuLabels.length - 1) {
                menuIndex = -1;
            }

            // Scrolls to the new row's stop.
            updateOption();

            // reset animation
            bounceIndex = 0;
            bounce = 0;

            // unpress
           
            GameCanvas.keys[2] = false;
            GameCanvas.keys[4] = false;
        }
           else if(GameCanvas.keys[8] || GameCanvas.keys[6]) {
           // Moving down passes through 0, 1, 2, -1. Here again index 3 is mapped to -1.
           menuIndex++;

            if (menuIndex >= menuLabels.length) {
                menuIndex = 0;
            }
            if (menuIndex == menuLabels.length - 1) {
                menuIndex = -1;
            }

            updateOption();

            // reset animation
            bounceIndex = 0;
            bounce = 0;

            // unpress
           
            GameCanvas.keys[8] = false;
            GameCanvas.keys[6] = false;

        }

        // Fire reaches the base handler, but this screen sets no centre command itself.
        super.handleInput();
    }

    /**
     * Leaves the game for the main screen: no garden stays active.
     */
    public final void leaveScreen() {
        // gardenType -1 means no garden, and it is set before the main screen is entered.
        GardenFloorScreen.gardenType = -1;
        MainScreen.getInstance().onEnter();
    }

    // scroll the menu to the selected item
    private void updateOption() {
        // Each entry scrolls to its own stop: -1 uses all of scrollLimit, 0 uses two thirds, 1 uses
        // one third, and 2 uses none. For example, with scrollLimit 40 the stops are 40, 26, 13 and
        // 0.
        if (scrollLimit > 0) {

            switch (menuIndex) {
                case -1:
                    targetScroll = scrollLimit;
                    break;

                case 0:
                    targetScroll = (scrollLimit * 2) / 3;
                    break;

                case 1:
                    targetScroll = scrollLimit / 3;
                    break;

                default:
                    // Row 2, and any other index, scrolls to the top.
                    targetScroll = 0;
                    break;
            }
        }
    }

}
