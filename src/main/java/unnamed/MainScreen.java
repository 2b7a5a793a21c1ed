/*
 * Shows the pre-game screen: background, title and logo images, then the game name, the player's
 * name and the server address as url:port. Connect (left soft key or fire) opens the record store
 * and starts a session; quit ends the midlet.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.SkyGardenMidlet;

/**
 * The screen shown before the player connects and after leaving the game: connect to the server
 * named in the descriptor, or quit.
 */
public final class MainScreen extends Screen {
    private static MainScreen instance;

    /**
     * Lazily created on the first call; later calls return the same screen.
     */
    public static MainScreen getInstance() {
        if (instance == null) {
            instance = new MainScreen();
        }
        return instance;
    }

    private MainScreen() {
        super((byte) -1);
        Action connect = new Action() {
            public void perform() {
                GameCanvas.openRecordStore();
                // a new session starts on the garden select screen (0)
                GameManager.getInstance().connect(0);
            }
        };
        leftCommand = new Button("Kết nối", connect);
        // The same button serves the centre key, so fire also connects.
        centerCommand = leftCommand;
        rightCommand = new Button("Thoát", new Action() {
            public void perform() {
                SkyGardenMidlet.instance.quit();
            }
        });
    }

    public void paintScene(Graphics g) {
        int w = GameCanvas.screenWidth;
        // The area above the soft key bar, which the images are centred in.
        int h = GameCanvas.screenHeight - GameCanvas.softKeyHeight;
        g.drawImage(SpriteAssets.backgroundImage, w / 2, h / 2, Graphics.HCENTER | Graphics.VCENTER);
        g.drawImage(SpriteAssets.titleImage, w / 2, h / 3, Graphics.HCENTER | Graphics.VCENTER);
        // The title is centred at h/3, so its bottom is half its height lower; e.g. h=300 with a
        // 40-pixel title puts the logo's top at 100+20+4=124.
        g.drawImage(SpriteAssets.logoImage, w / 2, h / 3 + SpriteAssets.titleImage.getHeight() / 2 + 4,
                Graphics.HCENTER | Graphics.TOP);
        // Text starts two thirds down; each line drops by the font height plus a small gap.
        int ty = h * 2 / 3;
        TextRenderer.drawText(g, "Sky Garden", w / 2, ty, 16776960, 0, Graphics.HCENTER | Graphics.VCENTER);
        ty += TextRenderer.font.height() + 4;
        TextRenderer.drawText(g, SkyGardenMidlet.playerName, w / 2, ty, 16777215, 0, Graphics.HCENTER | Graphics.VCENTER);
        ty += TextRenderer.font.height() + 2;
        TextRenderer.drawText(g, SkyGardenMidlet.settings.url + ":" + SkyGardenMidlet.settings.port, w / 2, ty,
                16777215, 0, Graphics.HCENTER | Graphics.VCENTER);
    }
}
