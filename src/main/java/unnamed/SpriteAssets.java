/*
 * Loads the game's images and sprites and keeps them in public fields for drawing code. The static
 * instance is built during class initialization, so every ImageLoader.load call in the constructor
 * runs then. The constructor also sets the static titleImage, logoImage and backgroundImage and
 * slot 0 of SharedImages.images, so a second instance would replace those. Three draw helpers
 * forward to private or public sprites.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteAssets
{

	/**
	 * Built during class initialization, so the first use of SpriteAssets runs the whole
	 * constructor.
	 */
	public static SpriteAssets instance = new SpriteAssets();
	
    public Sprite treeSprite;

    public Sprite flowerSprite;

    /**
     * Four slots, filled in the order 0, 2, 3, 1 by the constructor; all four hold an image once
     * it returns.
     */
    public Image floorImages[];
    // x, y, width, height of each region
    public static int tileLayout[][] = { 
        {
            0, 0, 27, 21
        }, {
            27, 0, 43, 21
        }, {
            70, 0, 19, 19
        }, {
            0, 21, 8, 9
        }, {
            0, 30, 8, 9
        }, {
            8, 21, 38, 21, 4
        }, {
            46, 21, 32, 33
        }, {
            78, 19, 19, 19
        }, {
            0, 42, 10, 18
        }, {
            10, 42, 10, 18
        }, {
            20, 42, 10, 18
        }, {
            0, 0, 6, 21
        }, {
            6, 0, 6, 21
        }, {
            0, 42, 30, 18
        }, {
            78, 38, 7, 13
        }, {
            85, 38, 7, 13
        }
    };
    /**
     * Two entries, at indexes 0 and 1, each containing one newline that splits it over two lines.
     */
    public static final String stoneDescriptions[] = {
        "Lam th\u1EA1ch l\u00E0 1 lo\u1EA1i \u0111\u00E1 k\u1EBFt tinh t\u1EEB kho\u00E1ng ch\u1EA5t c\u1EE7a tr\u1EDDi.\nC\u01B0\u1EDDng h\u00F3a gi\u00FAp ti\u00EAu di\u1EC7t chim s\u01A1n ca, \u0111\u1EA1i b\u00E0ng, ph\u01B0\u1EE3ng ho\u00E0ng, b\u01B0\u1EDBm ma.", "H\u1ED3ng th\u1EA1ch l\u00E0 1 lo\u1EA1i \u0111\u00E1 k\u1EBFt tinh t\u1EEB kho\u00E1ng ch\u1EA5t c\u1EE7a tr\u1EDDi.\nC\u01B0\u1EDDng h\u00F3a gi\u00FAp ti\u00EAu di\u1EC7t s\u00E2u, chim ru\u1ED3i, ch\u00E0o m\u00E0o, r\u1ED3ng, h\u1ED3ng h\u1EA1c."
    };
    /**
     * Static but assigned in the constructor, like logoImage and backgroundImage, so it holds the
     * image from the most recently built instance.
     */
    public static Image titleImage;
    public static Image logoImage;
    public Image menuImage;
    public Image buttonImage;

    public Image mapTileImage;

    public Image cursorImage;
    public Sprite selectSprite;

    public Image avatarImages[];

	/**
	 * Private, and read only by drawTop.
	 */
	private Sprite topSprite;

	/**
	 * Private, and read only by drawMiddle.
	 */
	private Sprite middleSprite;

    public Image leftArrowImage;

    public Image rightArrowImage;

    public Image leafImage;

    public Image seedImage;

    public Image petalImage;

    public Image scrollImage;

    public Sprite coinSprite;

    public Sprite gemSprite;

    public Sprite keySprite;

    public Image edgeImage;

    public Sprite badgeSprite;
    public Image frostImage;
    public Image dewImage;
    public Image cardImage;
    public Image snowImage;
    public Image mistImage;
    public static Image backgroundImage;
    public Sprite dotSprite;
    public Sprite orbSprite;
    public Sprite panelSprite;
    public Image iconImage;
    public Sprite iconSprite;
    public Image badgeImage;
    public Image frameImage;
    public Image overlayImage;
    public Sprite boardSprite;
    public Image cloudImage;
    public Image cloudSmall;
    /**
     * Three images, loaded in slot order.
     */
    public Image[] cloudFrames;
    public Image shadowImage;
    public Image glowImage;
    public Image sunImage;
    public Image moonImage;
    public Image starImage;
    public Sprite bigSprite;
    /**
     * Three sprites, each built from its own image with its own pair of numbers.
     */
    public Sprite smallSprites[];
    public Sprite crown;
    public Sprite rubySprite;
    public Image bellImage;
    public Image sealImage;
    public Image flagImage;
	public Image grassImage;
	public Image treeImage;
	public Image rockImage;
	public Image waveImage;
	public Image fogImage;
	public Image brickImage;
	public Image wallImage;
	public Image roofImage;
	public Image pillarImage;
	public Image lanternImage;
	public Image gateImage;
	public Image fenceImage;
	public Image doorImage;
	public Image bridgeImage;
	public Image stairImage;
	public Sprite bushSprite;
	/**
	 * Four images; slot 2 uses the same ImageLoader index as SharedImages.images[0].
	 */
	public Image[] portalFrames;

    
    public SpriteAssets()
    {
        // The loads run in statement order during class initialization, so each load added here
        // adds to that work.
        menuImage = ImageLoader.load(47);
        buttonImage = ImageLoader.load(68);
        cursorImage = ImageLoader.load(76);
        selectSprite = new Sprite(ImageLoader.load(73), 23, 21);
        leftArrowImage = ImageLoader.load(1);
        rightArrowImage = ImageLoader.load(2);
        scrollImage = ImageLoader.load(74);
        backgroundImage = ImageLoader.load(75);
        iconSprite = new Sprite(ImageLoader.load(37), 13, 12);
        panelSprite = new Sprite(ImageLoader.load(50), 23, 21);
        frameImage = ImageLoader.load(63);
        overlayImage = ImageLoader.load(30);
        boardSprite = new Sprite(ImageLoader.load(85), 58, 42);
        bigSprite = new Sprite(ImageLoader.load(72), 77, 70);
        smallSprites = (new Sprite[] {
            new Sprite(ImageLoader.load(82), 40, 53), new Sprite(ImageLoader.load(83), 10, 19), new Sprite(ImageLoader.load(84), 46, 30)
        });
        iconImage = ImageLoader.load(62);
        badgeImage = ImageLoader.load(12);
        badgeSprite = new Sprite(ImageLoader.load(13), 19, 19);
        coinSprite = new Sprite(ImageLoader.load(35), 13, 15);
        gemSprite = new Sprite(ImageLoader.load(10), 14, 14);
        keySprite = new Sprite(ImageLoader.load(11), 14, 14);
        dotSprite = new Sprite(ImageLoader.load(71), 7, 7);
        orbSprite = new Sprite(ImageLoader.load(33), 16, 16);
        crown = new Sprite(ImageLoader.load(31), 32, 32);
        rubySprite = new Sprite(ImageLoader.load(42), 31, 31);
        mapTileImage = ImageLoader.load(4);
        titleImage = ImageLoader.load(48);
        logoImage = ImageLoader.load(81);
        edgeImage = ImageLoader.load(3);
        frostImage = ImageLoader.load(54);
        dewImage = ImageLoader.load(15);
        cardImage = ImageLoader.load(14);
        snowImage = ImageLoader.load(45);
        mistImage = ImageLoader.load(5);
        flowerSprite = new Sprite(ImageLoader.load(55), 21, 21);
        bellImage = ImageLoader.load(52);
        sealImage = ImageLoader.load(61);
        grassImage = ImageLoader.load(0);
        // Slots 0 and 2 are set here and slots 3 and 1 further down.
        floorImages = new Image[4];
        floorImages[0] = ImageLoader.load(77);
        floorImages[2] = ImageLoader.load(80);
        brickImage = ImageLoader.load(25);
        wallImage = ImageLoader.load(26);
        roofImage = ImageLoader.load(23);
        pillarImage = ImageLoader.load(24);
        lanternImage = ImageLoader.load(65);
        gateImage = ImageLoader.load(58);
        fenceImage = ImageLoader.load(66);
        doorImage = ImageLoader.load(67);
        bridgeImage = ImageLoader.load(6);
        stairImage = ImageLoader.load(57);
        // Writes into the static array of another class.
        SharedImages.images[0] = ImageLoader.load(40);
        shadowImage = ImageLoader.load(22);
        glowImage = ImageLoader.load(20);
        floorImages[3] = ImageLoader.load(79);
        cloudFrames = new Image[3];
        cloudFrames[0] = ImageLoader.load(27);
        cloudFrames[1] = ImageLoader.load(28);
        cloudFrames[2] = ImageLoader.load(29);
        cloudImage = ImageLoader.load(21);
        cloudSmall = ImageLoader.load(19);
        floorImages[1] = ImageLoader.load(78);
        ImageLoader.load(34);
        sunImage = ImageLoader.load(49);
        moonImage = ImageLoader.load(56);
        starImage = ImageLoader.load(36);
        portalFrames = new Image[4];
        portalFrames[0] = ImageLoader.load(38);
        portalFrames[1] = ImageLoader.load(39);
        portalFrames[2] = ImageLoader.load(40);
        portalFrames[3] = ImageLoader.load(41);
        flagImage = ImageLoader.load(53);
        fogImage = ImageLoader.load(60);
        treeImage = ImageLoader.load(7);
        rockImage = ImageLoader.load(17);
        waveImage = ImageLoader.load(59);
        leafImage = ImageLoader.load(9);
        // One local variable is reused to pass each loaded image to the next Sprite constructor.
        Image image = ImageLoader.load(64);
        middleSprite = new Sprite(image, 17, 17);
        image = ImageLoader.load(16);
        topSprite = new Sprite(image, 33, 30);
        image = ImageLoader.load(18);
        treeSprite = new Sprite(image, 21, 21);
        image = ImageLoader.load(46);
        bushSprite = new Sprite(image, 20, 15);
        seedImage = ImageLoader.load(8);
        petalImage = ImageLoader.load(51);
        avatarImages = new Image[4];
        avatarImages[0] = ImageLoader.load(43);
        avatarImages[1] = ImageLoader.load(69);
        avatarImages[2] = ImageLoader.load(44);
        avatarImages[3] = ImageLoader.load(70);
    }

    /**
     * Draws topSprite with x and y and a constant 0 in the first and fourth places; type and
     * anchor are not read.
     */
    public final void drawTop(Graphics g, int type, int x, int y, int anchor)
    {
        topSprite.drawFrame(0, x, y, 0, g);
    }

    /**
     * Passes x, y and type to middleSprite.drawFrame with 0 in the fourth place; anchor is not
     * read.
     */
    public final void drawMiddle(Graphics g, int x, int y, int type, int anchor)
    {
        middleSprite.drawFrame(x, y, type, 0, g);
    }

    /**
     * Passes all four values to treeSprite, the same sprite the public treeSprite field exposes,
     * so one sprite serves both.
     */
    public final void drawBoard(Graphics g, int x, int y, int type, int anchor)
    {
        treeSprite.drawFrame(x, y, type, anchor, g);
    }
    
}
